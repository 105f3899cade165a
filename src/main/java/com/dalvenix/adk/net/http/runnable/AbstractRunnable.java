/*
 * Runs one request as a Callable, either serving cached bytes or issuing an HTTP call with ETag
 * revalidation. call hands cached data to setSuccess or calls doRequest, which checks
 * connectivity, executes through HttpHelper and dispatches on status: 200 reads and may cache the
 * body, 304 reads the cache, anything else reads the error body. Failures map to SystemError
 * values; those raised while running the request retry through doRequest while the attempt counter
 * is below the request's total. Results reach subclasses through setSuccess or setError, and the
 * counter is shared by all attempts of this object.
 */
package com.dalvenix.adk.net.http.runnable;

import android.text.TextUtils;
import android.util.Log;

import com.dalvenix.adk.TCBaseApplication;
import com.dalvenix.adk.common.PhoneInfo;
import com.dalvenix.adk.net.NetSettings;
import com.dalvenix.adk.net.NetSettings.HTTPError;
import com.dalvenix.adk.net.NetSettings.SystemError;
import com.dalvenix.adk.net.http.ICacheCallback;
import com.dalvenix.adk.net.http.exception.NetworkException;
import com.dalvenix.adk.net.http.helper.HttpHelper;
import com.dalvenix.adk.net.http.request.IRequest;
import com.dalvenix.adk.net.http.response.AliHttpResponse;
import com.dalvenix.adk.net.io.IOUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.UnknownHostException;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.SSLProtocolException;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.conn.ConnectTimeoutException;

public abstract class AbstractRunnable implements Callable<String> {

	protected static final boolean DEBUG = true;

	private static final String TAG = "AbstractRunnable";

	/**
	 * Counts attempts made by doRequest(boolean); it starts at 0 and rises before each execute,
	 * including retries and the 304 refetch.
	 */
	private AtomicInteger mConnectionNumber = null;

	private IRequest request;// 使用者可以通过request设置参数 你可以将请求请求的参数改为自己的

	private ICacheCallback cacheCallback;// 请求设置的缓存回调数据

	/**
	 * A request that uses the cache must supply a cache callback or construction throws
	 * RuntimeException; for other requests cacheCallback stays null.
	 */
	protected AbstractRunnable(IRequest request) {
		this.request = request;
		mConnectionNumber = new AtomicInteger(0);
		if (request.isUseCache()) {
			if (request.getCacheCallback() == null) {
				throw new RuntimeException("CacheCallback is null");
			} else {
				cacheCallback = request.getCacheCallback();
			}
		}

	}

	public int getCurrentConnectNumber() {
		if (mConnectionNumber == null) {
			mConnectionNumber = new AtomicInteger(0);
		}
		return mConnectionNumber.get();
	}

	public int getReconnectTotal() {
		return request.getReConnectTotal();
	}

	protected boolean hasReconncet() {
		// Example: with reconnect enabled and a total of 3, attempts 1 and 2 allow a retry,
		// attempt 3 does not.
		return request.isNeedReconnect() && (getCurrentConnectNumber() < request.getReConnectTotal());
	}

	private String getHttpETag(HttpResponse response) {
		String etagValue = null;
		Header[] eTags2 = response.getHeaders("ETag");
		// Keeps the last ETag header when several are present; returns null when there is none.
		for (Header header : eTags2) {
			etagValue = header.getValue();
		}
		return etagValue;
	}

	/**
	 * 设置ETag 上次请求返回的ETag值，如果唯一标记的资源在服务器端发生了变化，服务器端将返回新内容，否则返回304。
	 */
	private void setETag() {
		if (cacheCallback != null) {
			String etag = cacheCallback.getETag(request);
			// A null or empty stored ETag leaves the request's ETag as it was.
			if (!TextUtils.isEmpty(etag)) {
				request.setETag(etag);
			}
		}
	}

	protected void doRequest() {
		// Connectivity is checked only here; calls to doRequest(false) skip it.
		if (!PhoneInfo.checkNetWork(TCBaseApplication.getInstance())) {
			onCallError(NetSettings.SystemError.NETWORK_NOT_CONNECTED);
		} else {
			doRequest(true);
		}
	}

	protected void doRequest(boolean needETag) {
		HttpEntity entity = null;
		AliHttpResponse aliResponse = null;
		try {
			// Incremented first so the retry check sees this attempt even if execute throws.
			mConnectionNumber.incrementAndGet();
			if (needETag) {
				setETag();// 设置ETag
			}
			aliResponse = HttpHelper.execute(request);
			// A null wrapper is treated as a bad address and reported without retrying.
			if (aliResponse == null) {
				// 请求地址错误 直接返回
				onCallError(SystemError.URI_NULL);
				return;
			}
			if (!aliResponse.isNetworkConnected()) {
				onCallError(SystemError.NETWORK_NOT_CONNECTED);
				return;
			}
			final HttpResponse response = aliResponse.getHttpResponse();
			int statusCode = response.getStatusLine().getStatusCode();

			// Example: 200 reads the body and may cache it, 304 serves the local cache, 404 or 500
			// reads the error body and reports SERVER_ERROR, retrying if allowed.
			switch (statusCode) {
			case HttpStatus.SC_OK: {
				entity = response.getEntity();
				String eTagValue = getHttpETag(response);
				setHttpOK(entity, eTagValue);
				break;
			}
			case HttpStatus.SC_NOT_MODIFIED: {
				setHttpNotModified();
				break;
			}
			default: {
				onHttpError(statusCode, response);
				break;
			}
			}// end switch
		} catch (SSLProtocolException e) {
			onCallError(SystemError.NETWORK_NOT_CONNECTED);
		} catch (UnknownHostException e) {
			onCallError(SystemError.NETWORK_NOT_CONNECTED);
		} catch (NetworkException e) {
			onCallError(SystemError.NETWORK_NOT_CONNECTED);
		} catch (ConnectTimeoutException e) {
			onCallError(SystemError.TIME_OUT);
		} catch (TimeoutException e) {
			onRunExcepion(SystemError.TIME_OUT, e);
		} catch (IOException e) {
			onRunExcepion(SystemError.IO_ERRPR, e);
		} catch (NullPointerException e) {
			onRunExcepion(SystemError.URI_NULL, e);
		} catch (RuntimeException e) {
			onRunExcepion(SystemError.SERVER_ERROR, e);
		} catch (Exception e) {
			onCallError(SystemError.NETWORK_NOT_CONNECTED);
		} finally {
			// Runs after every branch, including after a nested retry returns, so cleanup happens
			// once this attempt's handling ends.
			HttpHelper.closeEntity(entity);
			HttpHelper.abortHttp(aliResponse);
		}
	}

	private void onHttpError(int statusCode, final HttpResponse response) throws IllegalStateException, IOException {
		HttpEntity entity = null;
		InputStream in = null;
		try {
			entity = response.getEntity();
			if (entity == null) {
				onCallError(NetSettings.SystemError.READ_DATA_FAILED);
				return;
			}
			in = getHttpInputStream(entity);
			if (in == null) {
				onCallError(NetSettings.SystemError.READ_DATA_FAILED);
				return;
			}
			// The error body is decoded as UTF-8 and passed on as the error text; with retries
			// left, this starts a new request instead of reporting.
			String strError = IOUtils.toString(in, "UTF-8");
			onRunExcepion(NetSettings.SystemError.SERVER_ERROR, strError, new RuntimeException("Response code ["
					+ statusCode + "] error content [" + strError + "]"));
			// Reached only after onRunExcepion returns, which may be after a whole retry has run.
			entity.consumeContent();

		} catch (Exception e) {
			Log.e(TAG, "Handle http error failed!");
			onCallExcepion(NetSettings.SystemError.READ_DATA_FAILED, e);
		} finally {
			HttpHelper.closeEntity(entity);
			if (in != null) {
				in.close();
			}
		}
	}

	/**
	 * 设置服务器缓存没有修改，直接从本地缓存中获取数据
	 */
	private void setHttpNotModified() {
		// Relies on cacheCallback, which the constructor sets only for requests that use the
		// cache.
		byte[] data = cacheCallback.getCache(request);
		if (data == null) {
			// If the cache has no body, the ETag is cleared and the request repeated without one
			// so the server sends a full 200; this refetch counts as an attempt.
			request.setETag(null);
			doRequest(false);
			return;
		}
		setSuccess(data);
	}

	/**
	 * 获取数据
	 * 
	 * @param entity
	 * @return
	 * @throws IllegalStateException
	 * @throws IOException
	 */
	private InputStream getHttpInputStream(HttpEntity entity) throws IllegalStateException, IOException {
		return entity.getContent();
	}

	/**
	 * <pre>
	 * 返回状态为OK,服务器向客户机发出时加ETag标记,代表响应成功，并返回数据
	 * 1.向服务器请求数据，Header里不带ETag标记,响应假定成功返回200,服务器向客户机发出时加ETag标记,客户机收到后缓存ETag,
	 * 2.在第二次向服务器请求数据，Header 里带ETag标记,服务器与ETag比较，没有修改，返回304,告诉客户机使用本地缓存，客户机就使用上次加载好的数据（这样不用重复加载服务器无变化的数据，如天气预报等）
	 * 如果ETag不匹配,需要重新加载服务器上的数据,服务器就返回200,并加上新的ETag 供下次比较使用
	 * </pre>
	 * 
	 * @param entity
	 * @param etag
	 * @throws IllegalStateException
	 * @throws IOException
	 */
	private void setHttpOK(HttpEntity entity, String etag) throws IllegalStateException, IOException {
		InputStream in = null;
		try {
			if (entity == null) {
				onCallError(NetSettings.SystemError.READ_DATA_FAILED);
				return;
			}
			in = getHttpInputStream(entity);
			if (in == null) {
				onCallError(NetSettings.SystemError.READ_DATA_FAILED);
				return;
			}
			byte[] data = IOUtils.toByteArray(in);
			// An ETag is stored and the body cached only when a cache callback is present.
			if (!TextUtils.isEmpty(etag) && cacheCallback != null) {
				// 设置ETag
				request.setETag(etag);
				cacheCallback.setCache(request, data);
				setSuccess(data);
			} else {
				// Without an ETag the body is still cached when the request uses the cache, and in
				// that case the constructor has set cacheCallback.
				if (request.isUseCache()) {
					cacheCallback.setCache(request, data);
					setSuccess(data);
				} else {
					setSuccess(data);
				}
			}
		} catch (Exception e) {
			// Exceptions thrown from setSuccess also land here and are reported as
			// READ_DATA_FAILED.
			onCallExcepion(NetSettings.SystemError.READ_DATA_FAILED, e);
		} finally {
			HttpHelper.closeEntity(entity);
			if (in != null) {
				in.close();
			}
		}
	}

	protected abstract void setError(int httpErrorCode, String error, Exception e);

	protected abstract void setSuccess(byte[] result);

	/** 打印错误日志 */
	private void debug(SystemError systemError, Exception e) {
		if (e == null) {
			Log.e(TAG, systemError.getErrorMsg());
		} else {
			Log.e(TAG, systemError.getErrorMsg(), e);
		}
	}

	/** 属于请求执行发生的异常 */
	public void onRunExcepion(SystemError systemError) {
		onRunExcepion(systemError, null);
	}

	private void onRunExcepion(SystemError systemError, String error, Exception e) {

		// Example: with a total of 3, failing on the second attempt retries, failing on the third
		// passes the error text to setError.
		if (hasReconncet()) {
			doRequest();
		} else {
			debug(systemError, e);
			setError(systemError.getHttpErrorCode(), error, e);
		}
	}

	/** 属于请求执行发生的异常 */
	public void onRunExcepion(SystemError systemError, Exception e) {
		if (hasReconncet()) {
			doRequest();
		} else {
			// Unlike the three-argument form, the final error is normalized to an HTTPError code
			// and message.
			sysError2HttpError(systemError, e);
		}
	}

	/** 属于客户端调用引起的异常 */
	public void onCallError(SystemError systemError) {
		sysError2HttpError(systemError, null);
		NetSettings.setRestart();
	}

	/** 属于客户端调用引起的异常 */
	public void onCallExcepion(SystemError systemError, Exception e) {
		sysError2HttpError(systemError, e);
	}

	/** 统一的错误处理 */
	private void sysError2HttpError(SystemError systemError, Exception e) {
		debug(systemError, e);
		// Only three codes keep their own meaning; any other SystemError is reported as
		// REQUEST_ERROR with that error's message.
		if (systemError.getHttpErrorCode() == HTTPError.RESPONSE_NULL.getErrorCode()) {
			setError(HTTPError.RESPONSE_NULL.getErrorCode(), HTTPError.RESPONSE_NULL.getErrorMsg(), e);
		} else if (systemError.getHttpErrorCode() == HTTPError.NETWORK_NOT_CONNECTED.getErrorCode()) {
			setError(HTTPError.NETWORK_NOT_CONNECTED.getErrorCode(), HTTPError.NETWORK_NOT_CONNECTED.getErrorMsg(), e);
		} else if (systemError.getHttpErrorCode() == HTTPError.TIME_OUT.getErrorCode()) {
			setError(HTTPError.TIME_OUT.getErrorCode(), HTTPError.TIME_OUT.getErrorMsg(), e);
		} else {
			// 其他的异常都定义为请求发生的错误
			setError(HTTPError.REQUEST_ERROR.getErrorCode(), HTTPError.REQUEST_ERROR.getErrorMsg(), e);
		}
	}

	@Override
	public String call() throws Exception {
		// A cache hit skips the network entirely; the returned string is a fixed marker, not the
		// response body.
		if (request.isUseCache()) {
			byte[] data = cacheCallback.getCache(request);
			if (data != null) {
				setSuccess(data);
			} else {
				doRequest();
			}
		} else {
			doRequest();
		}
		return "requet_done";
	}
}
