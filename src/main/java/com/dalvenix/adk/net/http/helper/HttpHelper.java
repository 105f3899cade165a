/*
 * Sends HTTP requests through an Apache HttpClient that supports gzip, wraps each result in
 * AliHttpResponse, and fetches OAuth access tokens. execute(IRequest) builds an HttpUriRequest
 * with HttpMessageFactoryHelper, adds If-None-Match from the request's ETag, and runs it through
 * the private execute; on a 401 it sends the request once more. Each client comes from
 * createHttpClient, which combines fresh HttpParams with a SchemeRegistry and an SSL socket
 * factory that are cached in static fields after their first creation. getRemoteAccessToken sends
 * a signed refresh-token request, stores the returned token in CommonPreferences, and releases the
 * entity and aborts the response in its finally block. When TCSettings enables the network
 * watcher, each request's timing is logged as one pipe-separated line.
 */
package com.dalvenix.adk.net.http.helper;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.dalvenix.adk.CommonPreferences;
import com.dalvenix.adk.TCBaseApplication;
import com.dalvenix.adk.TCSettings;
import com.dalvenix.adk.common.PhoneInfo;
import com.dalvenix.adk.net.NetSettings;
import com.dalvenix.adk.net.http.exception.NetworkException;
import com.dalvenix.adk.net.http.exception.NullUserException;
import com.dalvenix.adk.net.http.request.IRequest;
import com.dalvenix.adk.net.http.request.RestRequest;
import com.dalvenix.adk.net.http.response.AliHttpResponse;
import com.dalvenix.adk.util.StringUtil;
import com.dalvenix.adk.util.UIUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.UnknownHostException;
import java.security.KeyStore;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeoutException;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.SSLProtocolException;

import org.apache.http.Header;
import org.apache.http.HeaderElement;
import org.apache.http.HttpEntity;
import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.HttpResponse;
import org.apache.http.HttpResponseInterceptor;
import org.apache.http.HttpVersion;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.HttpEntityWrapper;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;

public class HttpHelper {
	
	/**
	 * Values are in milliseconds, so CONNECTION_TIMEOUT is 20 seconds; createHttpParams applies it
	 * as the connect timeout.
	 */
	private static final int CONNECTION_TIMEOUT = 20000,	//连接超时
			TIMEOUT = 10000,
			WAIT_RESPONSE_TIMEOUT = 20000;
	private static final int DEFAULT_MAX_RETRIES = 5;
	/**
	 * Relative path that UIUtils.generateRequestUrl turns into the token endpoint used by
	 * getRemoteAccessToken.
	 */
	private static final String ACCESS_TOKEN_URL = "/param2/1/system.oauth2/getAccessToken/";
	/**
	 * isRunning and stop test and clear this field; both are synchronized on the class.
	 */
	private static volatile HttpClient mHttpClient;
	private static HttpHelper instance;
	/**
	 * Built on first use by createSchemeRegistry and then reused by every later registry.
	 */
	private static volatile SSLSocketFactory mSSLSocketFactory = null;
	/**
	 * Cached by createHttpClient, so every client after the first shares the same http and https
	 * schemes.
	 */
	private static volatile SchemeRegistry mSchemeRegistry = null;
	private static final String ENCODING_GZIP = "gzip";
	private static final String HEADER_ACCEPT_ENCODING = "Accept-Encoding";
	private static final String TAG = "HttpHelper";

	private HttpHelper() {
	}

	/**
	 * Synchronized, so concurrent first calls still create a single instance.
	 */
	public static synchronized HttpHelper getInstance() {
		if (instance == null) {
			instance = new HttpHelper();
		}
		return instance;
	}

	/**
	 * Shutting down the connection manager releases its pooled connections; the field is then
	 * cleared so isRunning reports false. Does nothing when no client is held.
	 */
	public static synchronized void stop() {

		if (isRunning()) {
			mHttpClient.getConnectionManager().shutdown();
			mHttpClient = null;
		}
	}

	/**
	 * Runs the system ping with one packet (-c 1) and counts exit status 0 as reachable. The
	 * caller blocks until ping exits, and class-level synchronization makes concurrent calls wait
	 * their turn. An IOException or interrupt yields false.
	 */
	public static synchronized boolean pingIpAddr(String ip) {
		boolean result = false;
		final String thread = Thread.currentThread().getName();
		Log.i("HttpHelper" + "thread", "pingIpAddr() current thread name:"
			+ thread);

		try {
			Process p = Runtime.getRuntime().exec(
				new String[] { "ping", "-c", "1", String.valueOf(ip) });
			final int status = p.waitFor();

			if (status == 0) {
				result = true;
			}
		} catch (IOException | InterruptedException e) {
		}

		return result;
	}

	public static void getCaller() {
		Log.d(TAG + "thread", "getCaller()...........");

		// Element 0 is getCaller itself; each later element is one caller further up the stack.
		StackTraceElement[] calls = new Throwable().getStackTrace();

		for (int i = 0; i < calls.length; i++) {
			StackTraceElement ste = calls[i];
			Log.d(TAG + "thread", ste.getClassName() + "."
				+ ste.getMethodName() + "(...);");
		}
	}

	/**
	 * Builds a new client on each call. Any Exception during creation is logged in debug mode and
	 * yields null, which the private execute turns into a not-connected AliHttpResponse.
	 */
	public HttpClient getHttpClient() {
		HttpClient httpClient = null;
		try {
			httpClient = createHttpClient();
		} catch (Exception e) {
			if (TCSettings.isDebug()) {
				Log.i(TAG, "init httpclient error", e);
			}
		}
		return httpClient;
	}

	public static void cancel(final String activityName) {
	}

	/**
	 * Returns null for a null request. Every catch clause rethrows the same exception unchanged,
	 * so callers see the original type.
	 */
	private static AliHttpResponse execute(final HttpUriRequest httpUriRequest)
			throws IOException, SSLProtocolException, TimeoutException,
			NetworkException, ConnectTimeoutException, UnknownHostException,
			java.lang.NullPointerException, java.lang.RuntimeException,
			java.lang.Exception {
		if (httpUriRequest == null) {
			return null;
		}
		long startTime = -1;
		// The start time is recorded only when timing can be used; watcher is only reached when
		// isUseNetworkWatcher is true, so startTime is set whenever it is read.
		if (TCSettings.isUseNetworkWatcher() || TCSettings.isDebug()) {
			startTime = System.currentTimeMillis();
		}
		AliHttpResponse aliHttpResponse;
		try {
			final HttpHelper httpHelper = getInstance();
			final HttpClient httpClient = httpHelper.getHttpClient();

			// The false flag marks the result as not connected; callers check it through
			// isNetworkConnected before reading getHttpResponse.
			if (httpClient == null) {
				aliHttpResponse = new AliHttpResponse(false, httpUriRequest);
			}

			else {
				final HttpResponse httpResponse =
					httpClient.execute(httpUriRequest);
				if (TCSettings.isUseNetworkWatcher()) {
					// Elapsed wall time in ms; for example, a start of 1000 and an end of 1350
					// gives 350.
					long targetTime = System.currentTimeMillis() - startTime;
					watcher(httpUriRequest, httpResponse, targetTime);
				}
				aliHttpResponse =
					new AliHttpResponse(true, httpUriRequest, httpResponse);

			}
			return aliHttpResponse;

		} catch (UnknownHostException e) {
			throw e;
		} catch (SSLProtocolException e) {
			throw e;
		} catch (ConnectTimeoutException e) {
			throw e;
		} catch (NetworkException e) {
			throw e;
		} catch (IOException e) {
			throw e;
		} catch (NullPointerException e) {
			throw e;
		} catch (RuntimeException e) {
			throw e;
		} catch (Exception e) {
			throw e;
		}

	}

	private static void watcher(HttpUriRequest httpUriRequest,
			HttpResponse httpResponse, long targetTime) {
		// Logs nothing if the request, URI, URL text, response, status line or entity is missing.
		if (httpUriRequest == null) {
			return;
		}
		URI uri = httpUriRequest.getURI();
		if (uri == null) {
			return;
		}
		String url = uri.toString();
		if (TextUtils.isEmpty(url)) {
			return;
		}
		if (httpResponse == null) {
			return;
		}
		StatusLine statusLine = httpResponse.getStatusLine();
		if (statusLine == null) {
			return;
		}
		int statusCode = statusLine.getStatusCode();

		HttpEntity entity = httpResponse.getEntity();
		if (entity != null) {
			if (httpUriRequest.getMethod().equals("")) {
			}
			long requestContentlen =
				httpUriRequest.getURI().toString().length();
			// Comes out as -1 for gzip responses, because the response interceptor has already
			// replaced the entity with InflatingEntity.
			long responseContentLen = entity.getContentLength();
			debugWatcher(url, requestContentlen, responseContentLen,
				statusCode, targetTime);
		}
	}

	private static void debugWatcher(String url, long requestContentlen,
			long responseContentLen, int statusCode, long targetTime) {
		String networkType = PhoneInfo.getNetworkType2(TCBaseApplication.getInstance());
		// With no detectable network type, no line is produced.
		if (TextUtils.isEmpty(networkType)) {
			return;
		}
		// The line reads url|requestLen|responseLen|status|elapsedMs|networkType|timestamp, and it
		// is written only in debug mode.
		StringBuffer sb = new StringBuffer();
		sb.append(url);
		sb.append("|");
		sb.append(requestContentlen);
		sb.append("|");
		sb.append(responseContentLen);
		sb.append("|");
		sb.append(statusCode);
		sb.append("|");
		sb.append(targetTime);
		sb.append("|");
		sb.append(networkType);
		sb.append("|");
		sb.append(StringUtil.formatByType(new Date(),
			"yyyy-MM-dd'T'HH:mm:ss.SSSZ"));
		if (TCSettings.isDebug()) {
			Log.i(TAG + "_watcher", sb.toString());
		}
	}

	public static AliHttpResponse execute(final IRequest request)
			throws IOException, SSLProtocolException, TimeoutException,
			NetworkException, ConnectTimeoutException, UnknownHostException,
			java.lang.NullPointerException, java.lang.RuntimeException,
			java.lang.Exception {
		try {
			HttpUriRequest httpUriRequest =
				HttpMessageFactoryHelper.create(request, false);

			// If-None-Match lets the server answer 304 Not Modified when its copy still matches
			// this ETag.
			String eTag = request.getETag();

			if (!TextUtils.isEmpty(eTag)) {
				httpUriRequest.setHeader("If-None-Match", eTag);
			}

			AliHttpResponse aliHttpResponse = execute(httpUriRequest);

			// A null here comes from the private execute receiving a null HttpUriRequest.
			if (aliHttpResponse == null) {
				return null;
			}
			// 获取httpreponse成功
			else if (aliHttpResponse.isNetworkConnected()) {
				HttpResponse httpResponse =
					aliHttpResponse.getHttpResponse();

				// A 401 triggers exactly one more attempt, built with the factory flag set to true
				// and without the If-None-Match header; its result replaces the first response.
				if (httpResponse.getStatusLine().getStatusCode() == 401) {
					aliHttpResponse =
						execute(HttpMessageFactoryHelper.create(request,
							true));
				}
			}

			return aliHttpResponse;

		} catch (SSLProtocolException e) {
			throw e;
		} catch (ConnectTimeoutException e) {
			throw e;
		} catch (TimeoutException e) {
			throw e;
		} catch (URISyntaxException e) {
			throw e;
		} catch (IOException e) {

			throw e;
		} catch (NullPointerException e) {

			throw e;
		} catch (RuntimeException e) {

			throw e;
		} catch (Exception e) {

			throw e;
		}
	}

	public static synchronized boolean isRunning() {
		return mHttpClient != null;
	}

	/**
	 * Registers plain http on port 80 and https on 443. The SSL factory is chosen only once: it
	 * uses the bundled keystore when NetSettings.HTTP_AUTH is set and the platform default
	 * otherwise.
	 */
	private static SchemeRegistry createSchemeRegistry() throws Exception {
		SchemeRegistry schReg = new SchemeRegistry();
		if (mSSLSocketFactory == null) {
			if (NetSettings.HTTP_AUTH) {
				mSSLSocketFactory = newSslSocketFactory();
			}
			else {
				mSSLSocketFactory = SSLSocketFactory.getSocketFactory();
			}
		}
		schReg.register(new Scheme("http", PlainSocketFactory
			.getSocketFactory(), 80));
		schReg.register(new Scheme("https", mSSLSocketFactory, 443));
		return schReg;
	}

	/** 创建httpclient对象并且添加gzip压缩支持 */
	private HttpClient createHttpClient() throws Exception {

		// A fresh set of parameters is built for each client, while the scheme registry is shared.
		final HttpParams params = createHttpParams();
		if (mSchemeRegistry == null) {
			mSchemeRegistry = createSchemeRegistry();
		}
		// The thread-safe manager lets one client serve requests from several threads at the same
		// time.
		final ClientConnectionManager conMgr =
			new ThreadSafeClientConnManager(params, mSchemeRegistry);

		DefaultHttpClient httpClient =
			new DefaultHttpClient(conMgr, params);

		httpClient.addRequestInterceptor(new HttpRequestInterceptor() {
			@Override
			public void process(HttpRequest request, HttpContext context) {
				// Add header to accept gzip content
				if (!request.containsHeader(HEADER_ACCEPT_ENCODING)) {
					request.addHeader(HEADER_ACCEPT_ENCODING, ENCODING_GZIP);
				}
			}
		});

		httpClient.addResponseInterceptor(new HttpResponseInterceptor() {

			@Override
			public void process(HttpResponse response, HttpContext context) {
				// Inflate any responses compressed with gzip
				final HttpEntity entity = response.getEntity();
				final Header encoding =
					entity == null ? null : entity.getContentEncoding();
				if (encoding != null) {
					// Checks each Content-Encoding element case-insensitively, so "GZIP" also
					// matches; it wraps the entity at most once and then stops.
					for (HeaderElement element : encoding.getElements()) {
						if (element.getName().equalsIgnoreCase(ENCODING_GZIP)) {
							response.setEntity(new InflatingEntity(response
								.getEntity()));
							break;
						}
					}
				}
			}
		});
		return httpClient;
	}

	/**
	 * Decompresses lazily, wrapping the compressed stream each time getContent is called. The
	 * length is -1 because the header describes the compressed size, not the inflated one.
	 */
	private static class InflatingEntity extends HttpEntityWrapper {
		public InflatingEntity(HttpEntity wrapped) {
			super(wrapped);
		}

		@Override
		public InputStream getContent() throws IOException {
			return new GZIPInputStream(wrappedEntity.getContent());
		}

		@Override
		public long getContentLength() {
			return -1;
		}
	}

	public static String getRemoteAccessToken(final long loginUserId)
			throws IOException, SSLProtocolException, TimeoutException,
			NetworkException, UnknownHostException,
			java.lang.NullPointerException, java.lang.RuntimeException,
			java.lang.Exception {

		// An empty stored refresh token throws NullUserException before any request is made.
		// Inside the try, every failure, including the NullUserException thrown there, comes out
		// as a new RuntimeException with no cause attached.
		final Context context = TCBaseApplication.getInstance();
		String refreshToken =
			CommonPreferences.getInstance(context).getUserRefreshToken(
				loginUserId);
		if (TextUtils.isEmpty(refreshToken)) throw new NullUserException();

		AliHttpResponse aliHttpResponse = null;
		HttpEntity entity = null;
		try {
			final Map<String, Object> params = new HashMap<String, Object>();
			// The refresh token is the only parameter, and setNeedSign(true) has the request
			// signed.
			params.put("refreshToken", refreshToken);

			final IRequest request =
				new RestRequest(UIUtils.generateRequestUrl(ACCESS_TOKEN_URL),
					params);
			request.setNeedSign(true);

			aliHttpResponse = execute(request);
			final HttpResponse httpResponse =
				aliHttpResponse.getHttpResponse();
			entity = httpResponse.getEntity();

			if (entity == null) {
				throw new NullUserException();
			}
			else {
				// Expects a JSON object with an accessToken string; for example,
				// {"accessToken":"abc"} stores and returns "abc" for this user id.
				final String responseStr = EntityUtils.toString(entity);
				final String accessToken =
							JSONObject.parseObject(
								responseStr)
								.getString("accessToken");

				if (TextUtils.isEmpty(accessToken)) {
					throw new NullUserException();
				}
				else {

					CommonPreferences.getInstance(context)
						.setUserAccessToken(accessToken, loginUserId);
					return accessToken;
				}
			}
		} catch (Exception e) {
			throw new RuntimeException();
		} finally {
			// Runs on both success and failure; both helpers accept null, so an early failure
			// before the response exists is handled.
			closeEntity(entity);
			abortHttp(aliHttpResponse);

		}
	}

	/**
	 * consumeContent drains the entity so its connection can be reused; an IOException is
	 * swallowed and logged only in debug mode.
	 */
	public static void closeEntity(HttpEntity entity) {
		try {
			if (entity != null) {
				entity.consumeContent();
			}
		} catch (IOException e) {
			if (TCSettings.isDebug()) {
				Log.e(TAG, "closeEntity", e);
			}
		}
	}

	public static void abortHttp(AliHttpResponse aliHttpResponse) {
		if (aliHttpResponse != null) {
			aliHttpResponse.abort();
		}
	}

	/**
	 * Loads a BKS keystore from the app assets as the trust store. The strict hostname verifier
	 * requires the certificate host to match, and a wildcard covers only one label.
	 */
	private static SSLSocketFactory newSslSocketFactory() throws Exception {

		try {
			KeyStore trusted = KeyStore.getInstance("BKS");
			InputStream in =
				TCBaseApplication.getInstance().getAssets().open("mykey.bks");
			try {
				trusted.load(in, "KEYSTORE_PASSWORD".toCharArray());
			} finally {
				// The stream is closed even if load throws.
				in.close();
			}
			SSLSocketFactory sf = new SSLSocketFactory(trusted);
			sf.setHostnameVerifier(SSLSocketFactory.STRICT_HOSTNAME_VERIFIER);
			return sf;
		} catch (Exception e) {
			// AssertionError is an Error, not an Exception, so the catch (Exception) in
			// getHttpClient does not intercept it.
			throw new AssertionError(e);
		}
	}

	private final synchronized static HttpParams createHttpParams() {
		final HttpParams params = new BasicHttpParams();

		// HTTP/1.1 with a UTF-8 default content charset. Disabling Expect: 100-continue sends
		// request bodies immediately instead of waiting for an interim response.
		HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
		HttpProtocolParams.setContentCharset(params, "UTF-8");
		HttpProtocolParams.setUseExpectContinue(params, false);
		HttpConnectionParams.setConnectionTimeout(params,
			CONNECTION_TIMEOUT);
		return params;
	}

	public static InputStream getUngzippedContent(HttpEntity entity)
			throws IOException {

		// The entity must be non-null, because getContent is called before any check.
		InputStream responseStream = entity.getContent();
		if (responseStream == null) return responseStream;

		Header header = entity.getContentEncoding();
		if (header == null) return responseStream;

		String contentEncoding = header.getValue();
		if (contentEncoding == null) return responseStream;

		return responseStream;
	}
}
