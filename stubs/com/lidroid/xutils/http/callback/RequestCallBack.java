// Stand-in for xUtils 2's RequestCallBack (com.lidroid.xutils.http.callback), which no registry
// serves as a jar. Written from the app's callers.
package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

/**
 * Told on the main thread how a request goes.
 */
public abstract class RequestCallBack<T> {

    /**
     * The xUtils class also has onCancelled and a settable progress rate, which this stub lacks.
     */
    public void onStart() {
    }

    public void onLoading(long total, long current, boolean isUploading) {
    }

    public abstract void onSuccess(ResponseInfo<T> responseInfo);

    public abstract void onFailure(HttpException error, String msg);
}
