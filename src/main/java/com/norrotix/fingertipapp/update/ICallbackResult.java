/*
 * Declares one callback that receives an untyped result after an asynchronous call.
 */
package com.norrotix.fingertipapp.update;

/**
 * 异步调用后回调接口
 */
public interface ICallbackResult {

	public void OnBackResult(Object s);
}
