/*
 * Holds the shared state of one HTTP request: URL, method, auth and sign flags, reconnect count,
 * result class or type, cache settings and log tags. Subclasses supply the parameters and the
 * cache key. The constructor and field initialisers set the defaults: method "GET", signing on,
 * one connect attempt and no cache. getApiPath gives subclasses the host-free, query-free path
 * that they build cache keys from. getCacheCallback falls back to a database callback when caching
 * is on.
 */
package com.dalvenix.adk.net.http.request;

import android.text.TextUtils;

import com.dalvenix.adk.TCSettings;
import com.dalvenix.adk.cache.CacheConfig;
import com.dalvenix.adk.net.http.ICacheCallback;
import com.dalvenix.adk.net.http.cache.DBCacheCallback;

import java.lang.reflect.Type;

/**
 * 表示一个http请求，通过json转换或者其他方法把结果转换成bean
 * 可以通过缓存和http两种不同方式获取数据
 */
public abstract class Request implements IRequest {

	/**
	 * Parameter names that RestRequest writes into every map-based request alongside the caller's
	 * entries.
	 */
	protected static final String KEY_PLATFORM_NAME = "platform";
	protected static final String KEY_VERSION_NAME = "version";
	protected static final String KEY_PHONE_NO = "phone";
	protected static final String KEY_MEMBER_ID = "taobaoNick";
	protected static final String KEY_DEVICE_ID = "deviceId";
	protected static final String KEY_CHANNEL_ID = "channelId";

	private long loginUser;
	private String url; 
	
	private String requestId; 
	protected Class<?> resultClass; 
	private String method; 
	/**是否需要认证
	 */
	private boolean isNeedAuthCheck = false;
	/**
	 * Signing is on by default, so a request is signed unless setNeedSign(false) is called.
	 */
	private boolean isNeedSign = true;
	/**
	 * 网络请求失败的话,通过这个值能够重新配置次数
	 */
	private int reConnectCount = 1;
	/**
	 * 缓存的相关配置
	 */
	private CacheConfig cacheConfig = null;
	/**是否需要进行缓存 
	 */
	private boolean isUseCache = false;
	
	/**
	 * When non-null, this takes priority over resultClass in getResultClass.
	 */
	private Type type;
	
	/**
	 * 标示是否需要该动作需要和日志联合
	 */
	private boolean flag; 
	/**
	 * uuid and logType are normally set together with flag through setLogType(boolean, String,
	 * String).
	 */
	private String uuid; 
	private String logType; 
	
	/*if we use cache, then we need cacheCallback used*/
	private ICacheCallback cacheCallback;
	
	/**
	 * Only the URL, auth flag and method are set here; a caller that needs POST must call
	 * setMethod afterwards.
	 */
	public Request(String uri, boolean needAuthCheck) {
		this.url = uri;
		this.isNeedAuthCheck = needAuthCheck;
		method = "GET";
	}

	@Override
	public boolean isNeedReconnect() {
		// The default total of 1 gives false, so reconnect is off until a total of 2 or more is
		// set; zero or negative totals also give false.
		return getReConnectTotal() > 1;
	}
	
	@Override
	public int getReConnectTotal() {
		return reConnectCount;
	}
	
	@Override
	public void setReConnectTotal(int reConnectTotal) {
		this.reConnectCount = reConnectTotal; 
	}
	/**
	 * Stored and returned unchanged; nothing in this class reads it.
	 */
	private String ETag;

	@Override
	public String getETag() {
		return ETag;
	}
	
	@Override
	public void setETag(String eTag) {
		this.ETag = eTag;
	}
	@Override
	public CacheConfig getCacheConfig() {
		return this.cacheConfig;
	}


	@Override
	public void setCacheConfig(CacheConfig config) {
		this.cacheConfig = config;
	}

	@Override
	public long getLoginUserId() {
		return loginUser;
	}

	@Override
	public void setLoginUserId(long loginUser) {
		this.loginUser = loginUser;
	}

	@Override
	public boolean isNeedSign() {
		return isNeedSign;
	}

	@Override
	public void setNeedSign(boolean isNeedSign) {
		this.isNeedSign = isNeedSign;
	}

	@Override
	public Type getType() {
		return type;
	}
	
	@Override
	public void setType(Type type) {
		this.type = type;
	}

	@Override
	public String getUrl() {
		return this.url;
	}

	@Override
	public boolean isNeedAuthCheck() {
		return isNeedAuthCheck;
	}
	
	@Override
	public boolean isUseCache() {
		return isUseCache;
	}
	

	@Override
	public String getMethod() {
		return method;
	}

	@Override
	public String getRequestId() {
		return requestId;
	}

	@Override
	public Class<?> getResultClass() {
		// A non-null type hides the stored class, so setting both makes this return null and
		// callers must use getType. The class is kept and is returned again if the type is reset
		// to null.
		if (type != null) {
			return null; 
		}
		return resultClass;
	}


	@Override
	public void setRequestId(String id) {
		this.requestId = id;
	}
	
	@Override
	public void setNeedAuthCheck(boolean isNeedAuthCheck) {
		 this.isNeedAuthCheck = isNeedAuthCheck;
	}
	
	@Override
	public void setUseCache(boolean isUseCache) {
		this.isUseCache = isUseCache;
	}
	

	@Override
	public void setMethod(String method) {
		this.method = method;
	}

	@Override
	public void setResultClass(Class<?> resultClass) {
		this.resultClass = resultClass; 
	}

	@Override
	public abstract String getCacheKey() ;

	@Override
	public ICacheCallback getCacheCallback() {
		// The default DBCacheCallback is created lazily, only while caching is on. Once created it
		// stays in the field, so it is still returned after setUseCache(false).
		if (isUseCache) {
			if (cacheCallback == null) {
				//如果使用了缓存,但是你没有设置缓存回调，缺省使用DBCacheCallback
				cacheCallback = new DBCacheCallback();
			}
		}
		return cacheCallback;
	}

	@Override
	public void setCacheCallback(ICacheCallback callback) {
		this.cacheCallback = callback;
	}

	/**
	 * Example: with host H and url H + "/api/list?id=1", the result is "/api/list". An empty or
	 * null url gives null.
	 */
	public String getApiPath() {  //获取去掉域名和参数的path
		String apiPath = getUrl();
		String value = null ; 
		if(!TextUtils.isEmpty(apiPath)){
			//url可能包括域名和?后面的参数
			String[] value1 = apiPath.split("\\?");
			// Index 0 is the text before the first '?', or the whole url if there is none; "?x=1"
			// gives an empty path.
			if(value1 != null && value1.length >=1){
				value = value1[0] ; 
			}
			if(value != null){
				// The host is removed only as a prefix, so a relative url such as "/a?b" keeps its
				// full path "/a".
				if (value.startsWith(TCSettings.getHost())) {
					value = value.substring(TCSettings.getHost().length());
				}
			}
		}
		return value;
	}
	
	
	@Override
	public boolean isFlag() {
		return flag;
	}
	
	public void setFlag(boolean flag) {
		this.flag = flag;
	}
	
	@Override
	public String getUuid(){
		return uuid;
	}
	
	public void setUuid(String uuid){
		this.uuid=uuid;
	}
	
	@Override
	public String getLogType() {
		return logType;
	}

	public void setLogType(String logType) {
		this.logType = logType;
	}
	/**
	 * http请求的时候需要设置标志位 标示
	 * @param flag
	 * @param uuid
	 * @param logType
	 */
	@Override
	public void setLogType(boolean flag,String uuid,String logType){
		// JSONRequest overrides this method, calls it first, and then runs its own handling of the
		// shared log type.
		this.flag=flag;
		this.logType = logType;
		this.uuid = uuid;
	}
}
