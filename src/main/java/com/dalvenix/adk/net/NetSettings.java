/*
 * Holds network constants and shared state: connection attempt counts, the REQUEST_DONE marker
 * that HttpClientService compares a finished task's result against, a default status code, an auth
 * switch and a volatile restart flag. While the restart flag is set, every HttpClientService
 * submit stops and recreates its thread pool; setDefalutRestart clears the flag. Two enums pair
 * error codes with messages for request failures.
 */
package com.dalvenix.adk.net;

public class NetSettings {

	/** 首次链接次数 */
	public static final int INIT_CONNECT_COUNT = 1;
	/** 失败重试链接次数 */
	public static final int RE_CONNECT_COUNT = 3;
	/** 请求处理完成 */
	public static final String REQUEST_DONE = "requet_done";

	/**默认请求状态码*/
	public static final int HTTP_STATUS_CODE = -1;

	/**是否开启HTTP认证*/

	public static boolean HTTP_AUTH = false;

	/**网络线程池是否需要重启*/
	private static volatile boolean HAS_RESTART = false;

	/**
	 * Read by HttpClientService.submit on every call, from whichever thread submits, hence the
	 * volatile field.
	 */
	public static boolean hasRestart() {
		return HAS_RESTART;
	}

	public static void setRestart() {
		HAS_RESTART = true;
	}

	public static void setDefalutRestart() {
		HAS_RESTART = false;
	}

	/**
	 * Each constant carries a site-level code and a finer system code; several share -500 and
	 * differ only in the system code, e.g. IO_ERRPR is -500/-5004.
	 */
	public enum SystemError {
		URI_NULL(-500, -5001, "uri is null"),
		URI_NOT_FOUND_OCEAN_API_PREFIX(-500, -5002,"uri not found ocean api prefix"),
		NULL_USER(-500, -5003, "not found memberId"),
		IO_ERRPR(-500, -5004, "io error"),
		READ_DATA_FAILED(-500, -5005, "read data failed or null"),
		RESPONSE_DATA_NULL(-300, "response data null"),
		PARSE_ERROR_CODE(-500, -5006,"error parse response data."),
		SERVER_ERROR(-500, -5007, "server is error"),
		NETWORK_NOT_CONNECTED(-400, "the network is not connected"),
		TIME_OUT(-404, "request time out");

		private int httpErrorCode;//默认是站点对应错误编码，包括网络 错误 ，站点错误，超时等错误
		private int sysErrorCode;
		private String errorMsg;

		/**
		 * The two-argument form copies the HTTP code into the system code, so TIME_OUT reports
		 * -404 for both.
		 */
		SystemError(int httpErrorCode, String errorMsg) {
			this.httpErrorCode = httpErrorCode;
			this.sysErrorCode = httpErrorCode;
			this.errorMsg = errorMsg;
		}

		SystemError(int httpCode, int sysErrorCode, String msg) {
			this.httpErrorCode = httpCode;
			this.sysErrorCode = sysErrorCode;
			this.errorMsg = msg;
		}

		/**
		 * @return the httpErrorCode
		 */
		public int getHttpErrorCode() {
			return httpErrorCode;
		}

		/**
		 * @param httpCode the httpErrorCode to set
		 */
		public void setHttpErrorCode(int httpCode) {
			// Enum constants are process-wide singletons, so these setters change the value every
			// later user of the constant sees.
			this.httpErrorCode = httpCode;
		}

		/**
		 * @return the sysErrorCode
		 */
		public int getSysErrorCode() {
			return sysErrorCode;
		}

		/**
		 * @param sysErrorCode the sysErrorCode to set
		 */
		public void setSysErrorCode(int sysErrorCode) {
			this.sysErrorCode = sysErrorCode;
		}

		/**
		 * @return the errorMsg
		 */
		public String getErrorMsg() {
			return errorMsg;
		}

		/**
		 * @param errorMsg
		 *            the errorMsg to set
		 */
		public void setErrorMsg(String errorMsg) {
			this.errorMsg = errorMsg;
		}

	}

	/**
	 * Single-code counterpart of SystemError; NETWORK_NOT_CONNECTED and TIME_OUT keep the same
	 * -400 and -404 values here.
	 */
	public enum HTTPError {

		RESPONSE_NULL(-300, "response is null"),
		REQUEST_ERROR(-500, "request error"),
		NETWORK_NOT_CONNECTED(-400, "the network is not connected"),
		TIME_OUT(-404, "request time out");

		private int errorCode;
		private String errorMsg;

		HTTPError(int httpErrorCode, String errorMsg) {
			this.errorCode = httpErrorCode;
			this.errorMsg = errorMsg;
		}

		/**
		 * @return the errorCode
		 */
		public int getErrorCode() {
			return errorCode;
		}

		/**
		 * @param errorCode
		 *            the errorCode to set
		 */
		public void setErrorCode(int errorCode) {
			this.errorCode = errorCode;
		}

		/**
		 * @return the errorMsg
		 */
		public String getErrorMsg() {
			return errorMsg;
		}

		/**
		 * @param errorMsg
		 *            the errorMsg to set
		 */
		public void setErrorMsg(String errorMsg) {
			this.errorMsg = errorMsg;
		}

	}

}
