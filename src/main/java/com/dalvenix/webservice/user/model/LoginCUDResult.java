/*
 * Extends CUDResult with login-related outcomes. Each failure has a string code plus a prebuilt
 * shared instance whose success flag, code and error message the static block fills in once.
 * createParamLackResult instead builds a fresh failure that carries the caller's message. Results
 * can also carry a url and a LoginResult.
 */
package com.dalvenix.webservice.user.model;

import com.dalvenix.webservice.common.CUDResult;

import java.io.Serializable;

public class LoginCUDResult extends CUDResult implements Serializable {
	private static final long serialVersionUID = 134375712146363092L;

	/**
	 * 用户已经存在
	 */
	public static final String RESULT_CODE_USER_EXIST = "USER_EXIST";
	/**
	 * Each constant is one instance shared by every caller; return it unchanged, because setting
	 * url or loginResult on it would carry over into every later use.
	 */
	public static final LoginCUDResult USER_EXIST = new LoginCUDResult();

	/**
	 * 邮件格式不正确
	 */
	public static final String RESULT_CODE_EMAIL_NOT_VALID = "EMAIL_NOT_VALID";
	public static final LoginCUDResult EMAIL_NOT_VALID = new LoginCUDResult();

	// 错误码
	public static final String RESULT_CODE_USER_NOT_EXIST = "USER_NOT_EXIST";
	public static final LoginCUDResult USER_NOT_EXIST = new LoginCUDResult();

	public static final String RESULT_CODE_PASSWORD_ERROR = "PASSWORD_ERROR";
	public static final LoginCUDResult PASSWORD_ERROR = new LoginCUDResult();

	public static final String RESULT_CODE_EXCEED_LOGIN_ERROR_TIMES_LIMIT = "EXCEED_LOGIN_ERROR_TIMES_LIMIT";
	public static final LoginCUDResult EXCEED_LOGIN_ERROR_TIMES_LIMIT = new LoginCUDResult();

	/**
	 * 必传参数缺少
	 */
	public static final String RESULT_CODE_PARAM_LACK = "PARAM_LACK";

	static {
		// The static block runs after the constant initializers above it, in source order, so all
		// five instances exist before their fields are set; url and loginResult stay null on them.
		USER_NOT_EXIST.setSuccess(false);
		USER_NOT_EXIST.setResultCode(RESULT_CODE_USER_NOT_EXIST);
		USER_NOT_EXIST.setErrorMessage("用户不存在");

		PASSWORD_ERROR.setSuccess(false);
		PASSWORD_ERROR.setResultCode(RESULT_CODE_PASSWORD_ERROR);
		PASSWORD_ERROR.setErrorMessage("密码错误");

		EXCEED_LOGIN_ERROR_TIMES_LIMIT.setSuccess(false);
		EXCEED_LOGIN_ERROR_TIMES_LIMIT.setResultCode(RESULT_CODE_EXCEED_LOGIN_ERROR_TIMES_LIMIT);
		EXCEED_LOGIN_ERROR_TIMES_LIMIT.setErrorMessage("当日登录次数超限");

		USER_EXIST.setSuccess(false);
		USER_EXIST.setResultCode(RESULT_CODE_USER_EXIST);
		USER_EXIST.setErrorMessage("用户已经存在");
		
		EMAIL_NOT_VALID.setSuccess(false);
		EMAIL_NOT_VALID.setResultCode(RESULT_CODE_EMAIL_NOT_VALID);
		EMAIL_NOT_VALID.setErrorMessage("邮件格式不正确");
	}

	private String url;
	private LoginResult loginResult;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public LoginResult getLoginResult() {
		return loginResult;
	}

	public void setLoginResult(LoginResult loginResult) {
		this.loginResult = loginResult;
	}

	/**
	 * Builds a new instance on each call rather than using a shared constant, because the error
	 * message differs per call; only the code PARAM_LACK is fixed.
	 */
	public static LoginCUDResult createParamLackResult(String errMsg) {
		LoginCUDResult result = new LoginCUDResult();
		result.setSuccess(false);
		result.setResultCode(RESULT_CODE_PARAM_LACK);
		result.setErrorMessage(errMsg);
		return result;
	}
}
