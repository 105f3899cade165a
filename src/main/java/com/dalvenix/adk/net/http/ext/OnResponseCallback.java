package com.dalvenix.adk.net.http.ext;

/**
 * 所有网络回调实体类在规定 回调函数的命名上有严格要求
 * <p>
 * 方法名中 on 与 succ/fail 之间的部分为请求的 requestId, 命名根据类型有以下几种：
 * <li>第一种：表示成功的回调，即on{requestId}succ(Object object),
 * <li>第二种：表示失败的回调，即on{requestId}fail(ErrorInfo errorInfo),
 * <li>第三种的命名是在失败的情况下， 继承该接口的子类的具体表现方法 最基类的异常情况有以下几种:
 * <li>一:handleResponseNull(String errMsg),网络连接请求正常，但解析数数据失败返回 为null
 * <li>二:handleNetworkConnectionError(String errMsg),网络连接错误，无网络
 * <li>三:handleTimeoutError(String errMsg),网络连接超时错误
 * <li>四:handleRequestError(String reqErr), 请求不合法的错误处理
 * 
 */
public interface OnResponseCallback {

}
