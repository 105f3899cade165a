package com.dalvenix.adk.net.http.request;

import com.dalvenix.adk.cache.CacheConfig;
import com.dalvenix.adk.net.http.ICacheCallback;

import java.lang.reflect.Type;
import java.util.Map;

/**
 * http request接口数据对象
 */
public interface IRequest {

	long getLoginUserId();

	void setLoginUserId(long loginUser);

	/**
	 * True only when the reconnect total is above 1. With the default of 1, a failed request is
	 * not retried.
	 */
	boolean isNeedReconnect();

	/**
	 * 如果该值大于 1。则变标识断网重连 为这个数目 此值在构造的时候默认为1
	 * 
	 * @return
	 */
	int getReConnectTotal();

	void setReConnectTotal(int connectTimes);

	boolean isUseCache(); 
	
	void setUseCache(boolean useCache); 
	
	/**返回这条http数据独一无二的标识
	 * @return
	 */
	String getRequestId() ; 
	
	void setRequestId(String id); 
	/**请求的返回的实体类的Class对象
	 * @return
	 */
	Class<?> getResultClass();
	
	/**需要设置一个返回类型的class 或者 type 
	 * @param resultClass
	 */
	void setResultClass(Class<?> resultClass); 
	/**
	 * 设置Method的类型,不设置默认是Get
	 */
	void setMethod(String method); 
	
	/**获取http请求的方法: GET, POST...
	 * @return
	 */
	String getMethod(); 
	
	/**需要认证
	 * @return
	 */
	boolean isNeedAuthCheck() ; 
	
	/**设置是否需要认证
	 * @param isNeedAuthCheck
	 */
	void setNeedAuthCheck(boolean isNeedAuthCheck); 
	/**
	 * 是否需要对请求进行签名,默认为true
	 * @return
	 */
	boolean isNeedSign(); 
	
	/**
	 * 设置是否需要进行对请求进行签名 
	 * @param isNeedSign
	 */
	void setNeedSign(boolean isNeedSign);
	
	/**设置返回数据的类型,设置后getResultClass返回null
	 * @param typeClass
	 */
	void setType(Type typeClass);
	
	/**
	 * When this is non-null, getResultClass returns null, so the type takes precedence over any
	 * result class.
	 */
	Type getType(); 
	
	/**获取请求的url
	 * @return
	 */
	String getUrl() ; 
	
	/**获取缓存callback
	 * 缓存返回的结果按照http request发起方需要来决定如何处理返回的数据,也许是List也许是String 也许可能一个字段等等
	 * 因此我们提供这个接口
	 * @return
	 */
	ICacheCallback getCacheCallback() ; 
	
	/**
	 * 设置缓存写东西的回调
	 * @param callback
	 */
	void setCacheCallback(ICacheCallback callback) ; 
	
	/**获取缓存的key的id
	 * @return
	 */
	String getCacheKey() ; 
	
	/**获取这个请求的缓存配置
	 * @return
	 */
	CacheConfig getCacheConfig();
	
	void setCacheConfig(CacheConfig config) ;
	
	/**请求的参数,包括基本参数
	 * @return
	 */
	Map<String, Object> getParams();
	
	/**
	 * Adds to the map that getParams returns. An implementation that only sends a JSON body
	 * ignores it.
	 */
	void setParam(String key, String value) ;
	
	void setParam(String key, int value) ;
	
	void setParam(String key, long value);
	
	/**
	 * Body text for JSON requests. It is null for requests built from a parameter map.
	 */
	String getJsonParams();
	
	void setETag(String etag);
	
	String getETag();
	
	
	/**
	 * Set together with uuid and logType through setLogType(boolean, String, String).
	 */
	boolean isFlag();
	
	String getUuid();
	
	String getLogType() ;
	/**
	 * 
	 * @param flag 是否需要对logType进行重新设置参数 
	 * @param logType 新的参数
	 */
	void setLogType(boolean flag, String uuid, String logType) ; 

}
