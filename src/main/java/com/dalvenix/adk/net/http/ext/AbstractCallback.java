/*
 * Finds the callback methods of a concrete callback class once, when it is constructed, and files
 * them in two maps keyed by request id, one for success and one for errors. A method is taken when
 * it carries @OnSuccess or @OnError with a non-empty id. Otherwise its name must follow
 * on{requestId}succ or on{requestId}fail, or match one of the three handle* error names.
 * ReflectionCallbackRunnable later looks methods up by the request's id or by a handle* constant
 * and invokes them.
 */
package com.dalvenix.adk.net.http.ext;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * 回调方法的处理 所有回调类都必须继承此类 如果项目中有自定义的网络回调基类，也必须继承自AbstractCallback 如需扩展此类
 * 可继承并覆写此类的doWith方法
 */
public abstract class AbstractCallback implements OnResponseCallback {
	/** 网络连接正常，获取数据为空，数据解析失败等情况回调 */
	public static final String HANDLE_RESPONSE_NULL = "handleResponseNull";

	/** 网络连接错误 */
	public static final String HANDLE_CONNECTION_ERROR = "handleNetworkConnectionError";

	/** 连接超时,不包括访问数据过程中的超时回调 */
	public static final String HANDLE_TIMEOUT_ERROR = "handleTimeoutError";

	/** 请求不合法的错误回调 */
	public static final String HANDLE_REQUEST_ERROR = "handleRequestError";

	/** 回调方法是否已初始化的标记 */
	private volatile boolean mInitMethods = false;

	/** 为true表示同时加载父类中的回调方法 */
	private boolean mInitParentMethods = false;

	/**
	 * http失败时回调的函数列表
	 */
	private Map<String, Method> mOnErrorMethodsMap = new HashMap<String, Method>();

	/**
	 * http成功时回调的函数列表
	 */
	private Map<String, Method> mOnSuccessMethodsMap = new HashMap<String, Method>();

	/** 回调成功方法后缀 */
	private static final String SUCCESS_TYPE = "succ";

	/** 回调失败方法后缀 */
	private static final String FAIL_TYPE = "fail";

	public AbstractCallback() {
		initMethods();
	}

	private void initMethods() {
		if (!mInitMethods) {
			if (mInitParentMethods) {
				doWithMethods(this.getClass());
			} else {
				// Only methods declared by the concrete class are scanned, so the empty handle*
				// defaults below are found only when a subclass overrides them.
				doWithDeclaredMethods(this.getClass());
			}
			mInitMethods = true;
		}
	}

	private final void doWithMethods(Class<?> targetClass)
			throws IllegalArgumentException {
		Class<?> clazz = targetClass;
		do {
			doWithDeclaredMethods(clazz);
			clazz = clazz.getSuperclass();
		} while (clazz != null);
	}

	/**
	 * Every declared method is examined, and any method that fails the naming checks is
	 * skipped.
	 */
	private void doWithDeclaredMethods(Class<?> clazz) {
		Method[] methods = clazz.getDeclaredMethods();
		for (int i = 0; i < methods.length; i++) {
			try {
				doWith(methods[i]);
			} catch (IllegalAccessException ex) {
				throw new IllegalStateException(
						"Shouldn't be illegal to access method '"
								+ methods[i].getName() + "': " + ex);
			}
		}
	}

	protected void doWith(Method method) throws IllegalArgumentException,
			IllegalAccessException {
		// An annotation takes precedence over the naming convention. A method with both
		// annotations is filed only as a success. An annotated method with an empty id is left
		// unregistered, without falling back to its name.
		if (method.isAnnotationPresent(OnSuccess.class)) {
			OnSuccess os = method.getAnnotation(OnSuccess.class);
			// When two methods share an id, the later put wins, and getDeclaredMethods returns
			// methods in no fixed order.
			if (os != null && os.id() != null && !"".equals(os.id()))
				mOnSuccessMethodsMap.put(os.id(), method);
		} else if (method.isAnnotationPresent(OnError.class)) {
			OnError oe = method.getAnnotation(OnError.class);
			if (oe != null && oe.id() != null && !"".equals(oe.id()))
				mOnErrorMethodsMap.put(oe.id(), method);
		} else {
			parseConventionMethod(method);
		}
	}

	private void parseConventionMethod(Method method) {
		String methodName = method.getName();
		// Seven characters is the minimum for "on" + a one-character id + "succ"/"fail". Any
		// shorter unannotated method, such as a helper, is not a callback and is skipped.
		if (methodName.length() < 7) {
			return;
		}
		// 方法名称规范：on{requestId}{succ|fail}，去掉前两个字符和后四个字符即为requestId
		String requestId = methodName.substring(2, methodName.length() - 4);
		String type = methodName.substring(methodName.length() - 4);
		if (SUCCESS_TYPE.equalsIgnoreCase(type)) {
			mOnSuccessMethodsMap.put(requestId, method);
		} else if (FAIL_TYPE.equalsIgnoreCase(type)) {
			mOnErrorMethodsMap.put(requestId, method);
		} else if (methodName.equals(HANDLE_CONNECTION_ERROR)) {
			mOnErrorMethodsMap.put(HANDLE_CONNECTION_ERROR, method);
		} else if (methodName.equals(HANDLE_TIMEOUT_ERROR)) {
			mOnErrorMethodsMap.put(HANDLE_TIMEOUT_ERROR, method);
		} else if (methodName.equals(HANDLE_RESPONSE_NULL)) {
			mOnErrorMethodsMap.put(HANDLE_RESPONSE_NULL, method);
		}
	}

	public int getOnSucessMethodsNum() {
		return mOnSuccessMethodsMap.size();
	}

	public int getOnErrorMethodNum() {
		return mOnErrorMethodsMap.size();
	}

	public Method getOnSucessMethod(String key) {
		return mOnSuccessMethodsMap.get(key);
	}

	public Method getOnErrorMethod(String key) {
		return mOnErrorMethodsMap.get(key);
	}

	/**
	 * 处理网络回调为空的情况
	 */
	protected void handleResponseNull(String errMsg) {

	}

	/**
	 * 处理网络连接错误的处理
	 * 
	 * @param errMsg
	 *            错误信息
	 */
	protected void handleNetworkConnectionError(String errMsg) {

	}

	/**
	 * 处理网络连接超时的错误
	 * 
	 * @param errMsg
	 *            错误信息
	 */
	protected void handleTimeoutError(String errMsg) {

	}

	/**
	 * 请求不合法的错误处理
	 * 
	 * @param errMsg
	 *            错误信息
	 */
	protected void handleRequestError(String errMsg) {
	}
}
