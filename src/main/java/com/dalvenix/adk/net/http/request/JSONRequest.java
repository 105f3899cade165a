package com.dalvenix.adk.net.http.request;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.dalvenix.adk.TCSettings;
import com.dalvenix.adk.log.util.UILogUtils;

import java.lang.reflect.Type;
import java.util.Map;

/**
 * 发送接口的时候使用
 * 参数传递为json
 */
public class JSONRequest extends Request {
	
	/**
	 * Serialized once at construction. It stays null when no body was given.
	 */
	private String jsonParams;
	private String cacheKey;
	

	
	/**
	 * 参数为对象,内部转换为json
	 * @param uri
	 * @param jsonParams 这里传入对象,他会自动转化为json字符串
	 */
	public JSONRequest(String uri,Object jsonParams) {
		this(uri,jsonParams,false);
	}
	
	/**构造函数
	 * @param uri uri
	 * @param jsonParams 
	 * @param needAuthCheck
	 */
	public JSONRequest(String uri, Object jsonParams, boolean needAuthCheck) {
		super(uri,needAuthCheck);
		if (jsonParams != null) {
			// Converted only here, so later changes to the passed object do not reach the body.
			this.jsonParams = JSON.toJSONString(jsonParams);
		}
	}
	
	/**构造函数
	 * @param uri uri
	 * @param jsonParams  是一个json字符串就好
	 * @param needAuthCheck
	 */
	public JSONRequest(String uri, String jsonParams, boolean needAuthCheck) {
		super(uri,needAuthCheck);
		this.jsonParams = jsonParams;
	}
	
	@Override
	public Map<String, Object> getParams() {
		// JSON requests expose no parameter map, so callers must read getJsonParams instead.
		return null;//只允许json
	}

	@Override
	public String getJsonParams() {
		return jsonParams;
	}

	/**
	 * Ignored, because parameters for this request travel only in the JSON body.
	 */
	@Override
	public void setParam(String key, String value) {
		
	}

	@Override
	public void setParam(String key, int value) {
		
	}

	@Override
	public void setParam(String key, long value) {
		
	}

	
	@Override
	public String getCacheKey() {
		// The key is the host-stripped path followed by the raw JSON text, e.g. "/user/info" +
		// "{\"id\":7}". It is recomputed on each call while caching is on. With caching off, this
		// returns the last computed key, or null if none was computed.
		if (isUseCache()) {
			cacheKey = (getApiPath() == null ? "" : getApiPath())
					+ (this.jsonParams == null ? "" : this.jsonParams);
		}
		return cacheKey;
	}
	

	@Override
	public void setLogType(boolean flag, String uuid, String logType) {
		super.setLogType(flag, uuid,logType);
		resetRequestParams(flag, uuid,logType); 
	}

	private static final String TAG = "JSONRequest";
	private void resetRequestParams(boolean flag,String uuid ,String logType){
		// Without a uuid, nothing is changed.
		if(TextUtils.isEmpty(uuid)){
			Log.d(TAG,"<AbstractRunnable> resetRequestParams , uuid is null");
			return  ; 
		}
		String value = logType; 
		if(TextUtils.isEmpty(value)){
			// Falls back to the log type held in UILogUtils. With flag set and a JSON body
			// present, that shared value is cleared after it is read here.
			value = UILogUtils.getLogType();
			if(flag){
				if(jsonParams != null && !TextUtils.isEmpty(value)){
					UILogUtils.setLogType(null);
				}else{
					return ;
				}
			}else {
				return ; 
			}
		}

		if(TCSettings.isDebug()){
			Log.d(TAG," value = " + value + " Thread.name = " + Thread.currentThread().getName());
		}
	}
	/**
	 * 创建一个json参数的请求
	 * @param requestURLDef request URL
	 * @param requestIdef request Identity
	 * @param resultClass java class for json data
	 * @param type result type
	 * @param params request params
	 * @param useCache if cache
	 * @param needAccessToken if need access Token
	 * @return request
	 */
	public static IRequest createRequestAndAction(String requestURLDef,
													String requestIdef,
													Class<?> resultClass, 
													Type type,	
													Object params,
													boolean useCache,
													boolean needAccessToken){
		// setType runs after setResultClass, so when both are given, getResultClass returns null.
		IRequest ir = new JSONRequest(requestURLDef, params, needAccessToken);
		ir.setRequestId(requestIdef);
		if (resultClass != null) {
			ir.setResultClass(resultClass);
		}
		if(type != null){
			ir.setType(type);
		}
		ir.setUseCache(useCache);
		return ir; 
	}
	

}
