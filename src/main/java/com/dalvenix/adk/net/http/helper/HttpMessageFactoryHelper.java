/*
 * Turns an IRequest into an Apache HttpClient GET or POST, signing it first when the request asks
 * for that. create() routes JSON requests (a string body) and map requests (key/value pairs) to
 * the matching generatorSignString overload. When signing, that overload strips the host, moves
 * any query into the parameter list and computes a hex digest from the path, the parameters and
 * the API key secret from TCSettings. The resulting Sign carries the URL, digest and parameters
 * back, and create() appends the digest as _tcp_signature before handing off to createGetParts or
 * a createPostFromParts overload. The two getAccessToken helpers read a cached token from
 * CommonPreferences or fetch one through HttpHelper.
 */
package com.dalvenix.adk.net.http.helper;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.dalvenix.adk.CommonPreferences;
import com.dalvenix.adk.TCBaseApplication;
import com.dalvenix.adk.TCSettings;
import com.dalvenix.adk.net.http.exception.NetworkException;
import com.dalvenix.adk.net.http.request.IRequest;
import com.dalvenix.adk.net.http.request.JSONRequest;
import com.dalvenix.adk.util.SecurityUtil;
import com.dalvenix.adk.util.StringUtil;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeoutException;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicNameValuePair;

public class HttpMessageFactoryHelper {
	
	final private static String TAG = "HttpMessageFactoryHelper";
	
	/** json get请用请求使用 */
	public final static String METHOD_GET = "GET";
	/** json post请用请求使用 */
	public final static String METHOD_POST = "POST";
	
	// 接口签名参数名称
	public final static String AOP_SIGNATURE = "_tcp_signature";
	/**
	 * Key that map2ListNameValuePair leaves out of unsigned parameter lists; the signed path in
	 * generatorSignString keeps it.
	 */
	public final static String ACCESS_TOKEN = "accessToken";
	
	/**
	 * Result holder from generatorSignString: each constructor fills either the parameter list or
	 * the JSON string and leaves the other null. josnParameters has no getter, so create() reads
	 * it and parameters directly as fields of this nested class.
	 */
	public static class Sign {
		// 参数列表
		private List<NameValuePair> parameters = null;
		// json格式的请求参数
		private String josnParameters = null;
		// 签名字符串
		private String signString = null;
		// 子URL路径
		private String subUrl = null;

		/**
		 * 
		 * @param subUrl
		 *            ?之前的url是子url路径
		 * @param signString
		 *            签名字符串
		 * @param josnParameters
		 *            请求所需要的参数（json串）
		 */
		public Sign(String subUrl, String signString, String josnParameters) {
			this.josnParameters = josnParameters;
			this.signString = signString;
			this.subUrl = subUrl;
		}

		/**
		 * 
		 * @param subUrl
		 *            ?之前的url是子url路径
		 * @param signString
		 *            签名字符串
		 * @param parameters
		 *            请求所需要的参数
		 */
		public Sign(String subUrl, String signString,
				List<NameValuePair> parameters) {
			this.parameters = parameters;
			this.signString = signString;
			this.subUrl = subUrl;
		}

		public List<NameValuePair> getParameters() {
			return parameters;
		}

		public void setParameters(List<NameValuePair> parameters) {
			this.parameters = parameters;
		}

		public String getSubUrl() {
			return subUrl;
		}

		public void setSubUrl(String subUrl) {
			this.subUrl = subUrl;
		}

		public String getSignString() {
			return signString;
		}

		public void setSignString(String signString) {
			this.signString = signString;
		}

	}

	/**
	 * 根据请求生成http请求头
	 * 
	 * @param request
	 * @return
	 * @throws Exception
	 */
	public static HttpUriRequest create(IRequest request, boolean isRefreshAccessToken)
			throws Exception {

		if (request == null) {
			throw new NullPointerException();
		}

		// jsonParams is set only for JSON requests and mapParams only for the others, so each
		// later branch must repeat the same instanceof test to pick the populated one.
		String jsonParams = null;
		Map<String, Object> mapParams = null;
		boolean isContainsParams = false;

		// 获取json_post请求的请求参数
		if (request instanceof JSONRequest) {
			jsonParams = request.getJsonParams();
		} else {
			mapParams = request.getParams();
		}

		boolean isNeedSign = request.isNeedSign();
		// 获取请求路径
		String url = request.getUrl();

		String method = request.getMethod();

		// 默认请求参数不为空
		if (null == mapParams && !(request instanceof JSONRequest)) {
			// Map requests with no params get an empty map, because both paths of
			// generatorSignString(Map) iterate over it; JSON requests keep a possibly null string.
			mapParams = new HashMap<String, Object>();
		}

		Sign sign;
		// get和post请求参数的拼接方式不同
		if (request instanceof JSONRequest) {
			sign = HttpMessageFactoryHelper.generatorSignString(isNeedSign, url,
					jsonParams);
		} else {
			sign = HttpMessageFactoryHelper.generatorSignString(isNeedSign, url,
					mapParams);
		}

		// From here the URL is the one returned by signing: for signed map requests it is host
		// plus path without its query, whose entries now sit in sign.parameters.
		url = sign.getSubUrl();

		// An unsigned Sign carries "" and is skipped here. Example: a signed GET to
		// host+"/user/login?a=1" becomes host+"/user/login?_tcp_signature=<hex>", and
		// isContainsParams then tells createGetParts to join its query with '&' rather than '?'.
		if (!TextUtils.isEmpty(sign.getSignString()) && isNeedSign) {
			if (url.contains("?")) {
				url = url + "&" + AOP_SIGNATURE + "="
						+ sign.getSignString();
			} else {
				url = url + "?" + AOP_SIGNATURE + "="
						+ sign.getSignString();
			}
			isContainsParams = true;
		}
		
		
			// Dispatch by method string and request kind; any method other than "POST" or "GET"
			// yields null, which callers must handle.
			if (method.equals(METHOD_POST) && request instanceof JSONRequest) {
				return createPostFromParts(url, sign.josnParameters);
			} else if (method.equals(METHOD_POST) && !(request instanceof JSONRequest)) {
				return createPostFromParts(url, sign.parameters);
			} else if (method.equals(METHOD_GET)) {
				return createGetParts(isContainsParams, url, sign.parameters);
			}
		return null;
	}
	
	
	/**
	 * 将get方式的url解析成map
	 * 
	 * @param query
	 */
	private static Map<String, String> query2Map(String query) {
		Map<String, String> queryMap = new HashMap<String, String>();
		if (!TextUtils.isEmpty(query)) {
			// 如果有参数
			String[] queryString = query.split("&");
			if (queryString != null) {
				// Each pair is split on '='; the remaining pieces are appended together and
				// URL-decoded as UTF-8, keeping the raw text if decoding throws. A pair without
				// '=' maps its name to "", and a later duplicate name overwrites an earlier one.
				for (String param : queryString) {
					// 切割成相应的参数
					String[] keyValue = param.split("=");
					StringBuffer value = new StringBuffer();
					for (int i = 1; i < keyValue.length; i++) {
						value.append(keyValue[i]);
					}
					try {
						queryMap.put(keyValue[0], URLDecoder.decode(value.toString(), "utf-8"));
					} catch (UnsupportedEncodingException e) {
						queryMap.put(keyValue[0], value.toString());
					} catch (IllegalArgumentException e) {
						queryMap.put(keyValue[0], value.toString());
					}
				}
			}
		}
		return queryMap;
	}

	/**
	 * 
	 * 根据参数生成签名字符串（给定的URL函数非常不通用。todo：改进）
	 * 
	 * @param isNeedSign
	 *            是否需要签名
	 * @param url
	 *            请求路径
	 * @param params
	 *            请求参数
	 * @return
	 * @throws URISyntaxException
	 * 
	 */

	public static Sign generatorSignString(boolean isNeedSign, String url,
			Map<String, Object> params) throws URISyntaxException{

		List<NameValuePair> parameters = null;
		// 参与签名的路径
		String signString = null;
		List<String> dataEncode = new ArrayList<String>();
		String noHostUrl = null;
		String query = null;

		// 若url为空，则出现异常
		if (TextUtils.isEmpty(url)) {
			throw new NullPointerException(url + "is null");
		}

		// 不需要签名的，获取url及参数的list
		if (!isNeedSign) {
			// Unsigned path: the URL is returned untouched, query included, with signString "" and
			// a list from map2ListNameValuePair, which drops accessToken and needs params
			// non-null.
			Sign sign = new Sign(url, "",
					map2ListNameValuePair(params));
			return sign;
		}

		// url开始字符匹配不相等，则出现异常
		if (!url.startsWith(TCSettings.getHost())) {
			// Signing requires the URL to start with TCSettings.getHost(), because the signed path
			// is whatever follows that prefix.
			throw new URISyntaxException(url, url + " not found"
					+ TCSettings.getHost());
		}

		// 判断是否有参数
		String[] urls = url.split("\\?");

		int len = urls.length;
		if (len >= 1) {
			noHostUrl = urls[0];
			// Query entries are merged into params only when the URL has exactly one '?'. When the
			// caller passed a map, that same map object receives them, and a query key replaces a
			// same-named param.
			if (params == null) {
				params = new HashMap<String, Object>();
			}
			if (len == 2) {
				query = urls[1];
				params.putAll(query2Map(query));
			}
			if (isNeedSign) {
				signString = noHostUrl.substring(TCSettings.getHost().length());
			}

		}

		parameters = new ArrayList<NameValuePair>();

		// Only String, Integer and Long values are kept; any other type, a null, an empty key or
		// an empty value is dropped from both the parameter list and the signed data. Each kept
		// pair adds key+value with no separator, e.g. username=115 gives "username115". The list
		// order follows the map's iteration order.
		Iterator<Map.Entry<String, Object>> iter = params.entrySet().iterator();

		while (iter.hasNext()) {
			Map.Entry<String, Object> entry = iter.next();
			String key = entry.getKey();

			String value = "";
			if (entry.getValue() instanceof String) {
				value = (String) entry.getValue();
			} else if (entry.getValue() instanceof Integer) {
				value = ((Integer) entry.getValue()).toString();
			} else if (entry.getValue() instanceof Long) {
				value = ((Long) entry.getValue()).toString();
			}

			if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
				if (isNeedSign) {
					dataEncode.add(key + value);
				}
				parameters.add(new BasicNameValuePair(key, value));
			}
		}

		String signStr = null;
		if (isNeedSign) {
			// signStr为noHostUrl与参数转化之后的字符串，举例：/user/login + username=115&password=223344
			if (!TextUtils.isEmpty(signString)) {
				// Only the key+value strings are sorted, and the path is then put in front, so
				// params {b:2, a:1} on /user/login give ["/user/login", "a1", "b2"]. That array
				// and the bytes of the API key secret go to SecurityUtil.hmacSha1, and the result
				// is hex-encoded. signStr stays null when the path is empty, e.g. a url equal to
				// the host, and create() then adds no signature.
				Collections.sort(dataEncode);
				dataEncode.add(0, signString);
				String[] encodeArray = new String[dataEncode.size()];
				dataEncode.toArray(encodeArray);

				if (dataEncode.size() > 0) {
					signStr = StringUtil.encodeHexStr(SecurityUtil.hmacSha1(
							encodeArray,
							StringUtil.toBytes(TCSettings.getApiKeySecret())));
				}
			}
		}

		Sign sign = new Sign(noHostUrl, signStr, parameters);
		return sign;
	}

	/**
	 * 
	 * 根据参数生成签名字符串（比较不通用，待：改进）
	 * 
	 * @param isNeedSign
	 *            是否需要签名
	 * @param url
	 *            请求路径
	 * @param params
	 *            请求参数
	 * @return
	 * @throws URISyntaxException
	 * 
	 */

	public static Sign generatorSignString(boolean isNeedSign, String url,
			String params) throws URISyntaxException {

		String noHostUrl = null;
		// 参与签名的路径
		String signString = null;
		// 参与签名的参数
		List<String> dataEncode = new ArrayList<String>();

		// 若url为空，则出现异常
		if (TextUtils.isEmpty(url)) {
			throw new NullPointerException(url + "is null");
		}

		// 不需要签名的，获取url及参数的list
		if (!isNeedSign) {
			Sign sign = new Sign(url, "", params);
			return sign;
		}

		// url开始字符匹配不相等，则出现异常
		if (!url.startsWith(TCSettings.getHost())) {
			throw new URISyntaxException(url, url + " not found"
					+ TCSettings.getHost());
		}

		// 判断是否有参数
		String[] urls = url.split("\\?");

		// Unlike the map overload, any query is neither merged nor kept: the returned URL is only
		// the part before '?'.
		if (urls.length >= 1) {
			noHostUrl = urls[0];
			if (isNeedSign) {
				signString = noHostUrl.substring(TCSettings.getHost().length());
			}

		}

		// The whole JSON string is one signed item, so the sort has nothing to reorder and the
		// array is [path, json].
		if (isNeedSign && !TextUtils.isEmpty(params)) {
			dataEncode.add(params);
		}

		String signStr = null;
		if (isNeedSign) {
			// signStr为noHostUrl与参数转化之后的字符串，举例：/user/login + username=115&password=223344
			if (!TextUtils.isEmpty(signString)) {
				Collections.sort(dataEncode);
				dataEncode.add(0, signString);
				String[] encodeArray = new String[dataEncode.size()];
				dataEncode.toArray(encodeArray);

				if (dataEncode.size() > 0) {
					signStr = StringUtil.encodeHexStr(SecurityUtil.hmacSha1(
							encodeArray,
							StringUtil.toBytes(TCSettings.getApiKeySecret())));
				}
			}
		}

		// The computed digest is passed on, so create() appends it for JSON requests.
		Sign sign = new Sign(noHostUrl, signStr, params);
		return sign;
	}

	/**
	 * map转为NameValuePair参数
	 * 
	 * @param params
	 *            map的参数
	 * @return
	 */
	private static List<NameValuePair> map2ListNameValuePair(
			Map<String, Object> params) {
		// Precondition: params must be non-null; create() supplies an empty map when needed.
		// Values follow the same conversion and empty-value rules as the signed path, with
		// accessToken also removed.
		List<NameValuePair> parameters = new ArrayList<NameValuePair>();
		Iterator<Map.Entry<String, Object>> iter = params.entrySet().iterator();

		while (iter.hasNext()) {
			Map.Entry<String, Object> entry = iter.next();
			String key = entry.getKey();

			String value = "";
			if (entry.getValue() instanceof String) {
				value = (String) entry.getValue();
			} else if (entry.getValue() instanceof Integer) {
				value = ((Integer) entry.getValue()).toString();
			} else if (entry.getValue() instanceof Long) {
				value = ((Long) entry.getValue()).toString();
			}

			if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)
					&& !ACCESS_TOKEN.equals(key)) {
				parameters.add(new BasicNameValuePair(key, value));
			}
		}
		return parameters;
	}

	
	/**
	 * 把参数列表转换为请求字符串
	 * 
	 * @param parameters
	 *            参数对列表
	 * @param bURLEncoded
	 *            是否需要URLEncode
	 * @return 格式化好的键值对，形如"key1=value1&key2=value2"
	 */
	private static String nameValuePair2queryStr(
			List<NameValuePair> parameters, boolean bURLEncoded)
			throws UnsupportedEncodingException {

		// Names are appended unchanged; only values are URL-encoded as UTF-8, and only when
		// bURLEncoded is set. A null or empty list gives "". Example: [(a,"1 2"), (b,"x")] encoded
		// gives "a=1+2&b=x".
		StringBuffer sb = new StringBuffer();

		String result = null;

		// 当请求参数为空，则不设置
		if (parameters == null) {
			result = "";
		} else {
			int n = parameters.size();
			for (int i = 0; i < n; i++) {
				NameValuePair pair = parameters.get(i);
				sb.append(pair.getName() + "="
						+ (bURLEncoded ? URLEncoder.encode(pair.getValue(), "utf-8") : pair.getValue()));
				if (i < n - 1) {
					sb.append("&");
				}
			}
			result = sb.toString();
		}

		return result;
	}

	/**
	 * 构建get请求的http头
	 * 
	 * @param isContainsParams
	 *            url中是否已带有参数
	 * @param url
	 *            请求路径
	 * @param parameters
	 *           请求参数
	 * @return http请求头
	 * @throws URISyntaxException
	 * @throws IllegalStateException
	 * @throws IOException
	 */
	private static HttpUriRequest createGetParts(boolean isContainsParams,
			String url, List<NameValuePair> parameters)
			throws URISyntaxException, IllegalStateException, IOException {

		// isContainsParams is true only when create() already appended _tcp_signature, so the
		// query is joined with '&'; otherwise '?' starts it. An empty list leaves the URL
		// unchanged.
		String queryStr = nameValuePair2queryStr(parameters, true);
		if (!TextUtils.isEmpty(queryStr)) {
			if(isContainsParams){
				url = url + "&" + queryStr;
			}else{
				url = url + "?" + queryStr;
			}
		}
		if (TCSettings.isDebug()){
			Log.d(TAG, "url==>" + url);
		}

		HttpUriRequest request = new HttpGet(url);

		return request;
	}

	/**
	 * 构建post请求的http头
	 * 
	 * @param url
	 *            请求路径
	 * @param parameters
	 *            请求参数
	 * @return http请求头
	 * @throws URISyntaxException
	 * @throws IllegalStateException
	 * @throws IOException
	 */
	private static HttpUriRequest createPostFromParts(String url,
			List<NameValuePair> parameters) throws URISyntaxException,
			IllegalStateException, IOException {

		if (TCSettings.isDebug()){
            Log.d(TAG, "url==>" + url);
        }

		HttpUriRequest request = new HttpPost(url);
		
		// The pairs become a UTF-8 form body, so a signed form POST carries only the signature in
		// its URL.
		HttpEntity entity = new UrlEncodedFormEntity(parameters, "UTF-8");
		
		request.setHeader("Content-Type",
		"application/x-www-form-urlencoded; charset=utf-8");
		
		((HttpPost) request).setEntity(entity);
		return request;
	}

	/**
	 * 构建post请求的http头<br/>
	 * 针对post_json的处理
	 * 
	 * @param url
	 *            请求路径
	 * @param parameters
	 *            请求参数
	 * @return http请求头
	 * @throws URISyntaxException
	 * @throws IllegalStateException
	 * @throws IOException
	 */
	private static HttpUriRequest createPostFromParts(String url,
			String parameters) throws URISyntaxException,
			IllegalStateException, IOException {

		if (TCSettings.isDebug()){
            Log.d(TAG, "url==>" + url);
        }

		HttpUriRequest request = new HttpPost(url);

		// A null or empty JSON string gives a POST with no body but still with the JSON content
		// type.
		if (!TextUtils.isEmpty(parameters)) {
			((HttpPost) request).setEntity(new StringEntity(parameters,
					"UTF-8"));
		}

		request.setHeader("Content-Type", "application/json");
		
		// The session id saved in CommonPreferences is sent in an Authentication header only on
		// this JSON POST path; form POSTs and GETs get no such header.
		Context context = TCBaseApplication.getInstance();
		String sessionId = CommonPreferences.getInstance(context).getSessionId();
		if (!TextUtils.isEmpty(sessionId)){
			request.setHeader("Authentication", sessionId);
		}

		if (TCSettings.isDebug()){
			Log.i(TAG, "method=" + request.getMethod());
			Log.i(TAG, "parameters=" + parameters);
		}

		return request;
	}
	
	/**
	 * 主动请求，获取新的access token并从网络获取
	 *
	 *
	 * @throws NetworkException
	 *             网络异常（磁盘无空间等）
	 * @throws NullPointerException
	 *             对返回的json处理时使用
	 * @throws IOException
	 *             获取token异常
	 * @throws TimeoutException
	 *             超时异常
	 */
	private static String getAccessToken(long loginUserId)throws IOException, TimeoutException,
	NetworkException, NullPointerException, RuntimeException,
	Exception {
		// Fetches a token from HttpHelper without consulting the cache; any exception from the
		// fetch propagates unchanged.
		String accessToken = HttpHelper.getRemoteAccessToken(loginUserId);
		return accessToken;
	}

	/**
	 * 获取access token. 本地没有或需要更新时从网络获取
	 *
	 *
	 * @throws NetworkException
	 *             网络异常（磁盘无空间等）
	 * @throws NullPointerException
	 *             对返回的json处理时使用
	 * @throws IOException
	 *             获取token异常
	 * @throws TimeoutException
	 *             超时异常
	 */
	private static String getAccessToken(boolean isUpdate) throws IOException,
			TimeoutException, NetworkException, NullPointerException,
			RuntimeException, Exception {

		Context context = TCBaseApplication.getInstance();
		long userId = CommonPreferences.getInstance(context).getUserId();
		String accessToken = null;
		// A stored user id of 0 means no logged-in user, so nothing is read or fetched. Otherwise
		// the cached token is used unless isUpdate is set or it is empty, in which case HttpHelper
		// fetches one; this method does not store the fetched token.
		if (userId == 0){
			return null;
		}else{
			accessToken = CommonPreferences.getInstance(context).getUserAccessToken(userId);
			if(isUpdate || TextUtils.isEmpty(accessToken)){
				accessToken = HttpHelper.getRemoteAccessToken(userId);
			}
		}
		return accessToken;
	}

}
