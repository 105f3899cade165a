/*
 * Builds requests whose parameters travel as a key/value map. On top of the caller's entries, the
 * constructor adds platform, version, phone, device, user name and channel values. The cache key
 * joins the API path with the map's hash code, so it changes whenever any entry changes. Three
 * static factories set the request id and then the result class or type when non-null. Each one
 * then tags the request with the device uuid through setLogType and sets the cache flag last. Only
 * the first factory builds a RestRequest; the other two build a JSONRequest, from an object or
 * from a ready JSON string.
 */
package com.dalvenix.adk.net.http.request;

import com.dalvenix.adk.CommonPreferences;
import com.dalvenix.adk.TCBaseApplication;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class RestRequest extends Request {
	/**
	 * This is the caller's map itself, so the common fields added below also appear in the
	 * caller's map.
	 */
	private Map<String, Object> mParams;
	
	
	/**
	 * 当你使用restful类型的传递的时候
	 * 你只需要传递一个http结构的数据结构 
	 * @param uri
	 * @param params
	 */
	public RestRequest(String uri,Map<String,Object> params) {
		this(uri,params,false);
	}
	
	/**构造函数
	 * @param uri uri
	 * @param params 
	 * @param needAuthCheck
	 */
	public RestRequest(String uri, Map<String,Object> params, boolean needAuthCheck) {
		super(uri,needAuthCheck);
		mParams = params;
		// A null map is replaced with an empty HashMap, so every later read of mParams in this
		// class sees a map.
		if (mParams == null) {
			mParams = new HashMap<String, Object>();
		}
		if (mParams != null) {
			// The common fields are written after the caller's entries, so they overwrite any
			// caller values stored under the same keys.
			mParams.put(KEY_PLATFORM_NAME, TCBaseApplication.getPlatformName());
			mParams.put(KEY_VERSION_NAME, TCBaseApplication.getInstance().getVersionName());
			mParams.put(KEY_PHONE_NO, TCBaseApplication.getInstance().getPhoneNumber());
			mParams.put(KEY_DEVICE_ID, TCBaseApplication.getInstance().getDeviceUUIDString());
			mParams.put(KEY_MEMBER_ID, CommonPreferences.getInstance(TCBaseApplication.getInstance()).getUserName());
			mParams.put(KEY_CHANNEL_ID, TCBaseApplication.getInstance().getChannelId());
		}
	}
	
	@Override
	public Map<String, Object> getParams() {
		return mParams;
	}

	@Override
	public String getJsonParams() {
		return null;
	}

	@Override
	public String getCacheKey() {
		if (isUseCache()) {
			// Example: path "/api/list" and a map hash code of 12345 give "/api/list12345". The
			// key is computed on each call, so a later setParam changes it.
			return (getApiPath() == null ? "" : getApiPath())
					+ (mParams == null ? "" :  mParams.hashCode());
		}
		// When caching is off there is no key.
		return null;
	}
	
	
	

	/**
	 * 创建一个map参数的请求
	 * @param requestURLDef
	 * @param requestIdef
	 * @param resultClass
	 * @param type
	 * @param params
	 * @param useCache
	 * @param needAccessToken
	 * @return
	 */
	public static IRequest createRequestAndAction(String requestURLDef,
													String requestIdef,
													Class<?> resultClass, 
													Type type,
													Map<String, Object> params, 
													boolean useCache, 
													boolean needAccessToken){
		// A Map argument, or a null literal, selects this overload over the Object one, because
		// Map is the more specific type.
		IRequest ir = new RestRequest(requestURLDef, params, needAccessToken);
		ir.setRequestId(requestIdef);
		if (resultClass != null) {
			ir.setResultClass(resultClass);
		}
		if(type != null){
			ir.setType(type);
		}
		// A null logType lets the request's setLogType decide whether to pick up the shared log
		// type.
		ir.setLogType(true, TCBaseApplication.getInstance().getDeviceUUIDString(), null);
		ir.setUseCache(useCache);
		return ir; 
	}
	
	

	/**
	 * 
	 * @param requestURLDef
	 * @param requestIdef
	 * @param resultClass
	 * @param type
	 * @param jsonParams 这里默认是一个对象 内部使用fastjson转换。
	 * @param useCache
	 * @param needAccessToken
	 * @return
	 */
	public static IRequest createRequestAndAction(String requestURLDef,
													String requestIdef,
													Class<?> resultClass, 
													Type type,
													Object jsonParams, 
													boolean useCache, 
													boolean needAccessToken){
		// The object is serialised to JSON by the JSONRequest constructor; a null object leaves
		// the JSON body null.
		IRequest ir = new JSONRequest(requestURLDef,jsonParams, needAccessToken);
		ir.setRequestId(requestIdef);
		if (resultClass != null) {
			ir.setResultClass(resultClass);
		}
		if(type != null){
			ir.setType(type);
		}
		ir.setLogType(true, TCBaseApplication.getInstance().getDeviceUUIDString(), null);
		ir.setUseCache(useCache);
		return ir; 
	}
	
	
	/**
	 * 
	 * @param requestURLDef
	 * @param requestIdef
	 * @param resultClass
	 * @param type
	 * @param jsonParams 已经是json字符串传递进来了
	 * @param useCache
	 * @param needAccessToken
	 * @return
	 */
	public static IRequest createJsonRequestAndAction(String requestURLDef,
													String requestIdef,
													Class<?> resultClass, 
													Type type,
													String jsonParams, 
													boolean useCache, 
													boolean needAccessToken){
		// The string is stored as the JSON body without parsing or checking.
		IRequest ir = new JSONRequest(requestURLDef, jsonParams, needAccessToken);
		ir.setRequestId(requestIdef);
		if (resultClass != null) {
			ir.setResultClass(resultClass);
		}
		if(type != null){
			ir.setType(type);
		}
		ir.setLogType(true, TCBaseApplication.getInstance().getDeviceUUIDString(), null);
		ir.setUseCache(useCache);
		return ir; 
	}

	@Override
	public void setParam(String key, String value) {
		if (mParams == null) {
			throw new NullPointerException("Request parameters not initialized!");
		}
		// put replaces an existing value, including any of the common fields added by the
		// constructor.
		mParams.put(key, value);
	}

	@Override
	public void setParam(String key, int value) {
		if (mParams == null) {
			throw new NullPointerException("Request parameters not initialized!");
		}
		mParams.put(key, value);
	}

	@Override
	public void setParam(String key, long value) {
		if (mParams == null) {
			throw new NullPointerException("Request parameters not initialized!");
		}
		mParams.put(key, value);
	}

}
