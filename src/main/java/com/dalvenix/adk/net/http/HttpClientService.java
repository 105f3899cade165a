/*
 * Runs HTTP requests either on the calling thread through HttpHelper.execute or on a static thread
 * pool created on demand. The asynchronous calls wrap a request in HttpChainingRunnable or
 * ReflectionCallbackRunnable and pass it to submit. submit wraps it again in a FutureTask whose
 * done hook turns the outcome into callbacks on that runnable. Tasks given a tag are kept in a tag
 * map so cancel(tag) can forget them after asking HttpHelper to cancel. start, stop, isRunning and
 * submit are synchronized on the class, which guards the pool field.
 */
package com.dalvenix.adk.net.http;

import android.text.TextUtils;
import android.util.Log;

import com.dalvenix.adk.TCSettings;
import com.dalvenix.adk.net.NetSettings;
import com.dalvenix.adk.net.http.ext.AbstractCallback;
import com.dalvenix.adk.net.http.ext.ReflectionCallbackRunnable;
import com.dalvenix.adk.net.http.helper.HttpHelper;
import com.dalvenix.adk.net.http.request.IRequest;
import com.dalvenix.adk.net.http.response.AliHttpResponse;
import com.dalvenix.adk.net.http.response.IHttpResponseRunnable;
import com.dalvenix.adk.net.http.runnable.AbstractRunnable;
import com.dalvenix.adk.net.http.runnable.HttpChainingRunnable;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketException;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.http.HttpResponse;
import org.apache.http.conn.ConnectionPoolTimeoutException;

/**
 * 
 * HttpClient链接池
 *
 */
public class HttpClientService  {

    public static final String TAG   = "HttpClientService";
    
    /**
     * The ExecutorService
     */
    private static ExecutorService mExecutorService;
    

    /**
     * With these bounds and the 10-slot queue, the pool runs up to 5 threads, then queues up to 10
     * tasks, then adds threads up to 128. Once all threads are busy and the queue is full, submit
     * throws RejectedExecutionException; with 5 busy and 10 queued, the 16th task starts a sixth
     * thread.
     */
    private static final int CORE_POOL_SIZE = 5;
    private static final int MAXIMUM_POOL_SIZE = 128;
    private static final int KEEP_ALIVE = 1;
    
    /**
     * Holds only the most recently submitted task; each submit overwrites it.
     */
    private static FutureTask<String> mFuture;
    
    /**
     * One static queue instance, used by every pool that start creates.
     */
    private static final BlockingQueue<Runnable> sWorkQueue =
            new LinkedBlockingQueue<Runnable>(10);
    
    private static final ThreadFactory sThreadFactory = new ThreadFactory() {
        private final AtomicInteger mCount = new AtomicInteger(1);

        // The counter lives in the static factory, so thread numbers keep rising across pool
        // restarts.
        public Thread newThread(Runnable r) {
            return new Thread(r, "AsyncTask #" + mCount.getAndIncrement());
        }
    };

    /**
     * Maps a tag to the tasks submitted under it; filled in submit, pruned as each task finishes
     * and dropped whole by cancel.
     */
    private static Map<String,List<FutureTask<String>>> map = new ConcurrentHashMap<String,List<FutureTask<String>>>();

    /**
     * Stop the connection pool
     */
    public static synchronized void stop() {
        if (isRunning()) {
            // shutdown lets tasks already submitted or queued finish; clearing the field lets the
            // next start build a fresh pool.
            mExecutorService.shutdown();
            mExecutorService = null;
        }
    }

    /**
     * Start the connection pool
     */
    public static synchronized void start() {
        if (!isRunning())
        	mExecutorService = new ThreadPoolExecutor(CORE_POOL_SIZE, MAXIMUM_POOL_SIZE, KEEP_ALIVE,
                    TimeUnit.SECONDS, sWorkQueue, sThreadFactory);
    }

    /**
     * Check whether the connection pool is running
     *
     * @return <code>true</code> if the connection pool is running,
     *         <code>false</code> otherwise
     */
    public static synchronized boolean isRunning() {
        return (mExecutorService != null) && !mExecutorService.isShutdown();
    }
    
    /**
     * Runs on the caller's thread; returns null when HttpHelper gives no response and lets every
     * exception through.
     */
    public static HttpResponse synGet(IRequest request) throws IOException,
    		URISyntaxException, TimeoutException,
    		ConnectionPoolTimeoutException, ConnectException, SocketException,
    		RuntimeException, Exception {

        AliHttpResponse response = HttpHelper.execute(request);
         return response == null ? null : response.getHttpResponse();
    }
    
    public static HttpResponse synPost(IRequest request) throws IOException,
    		URISyntaxException, TimeoutException,
    		ConnectionPoolTimeoutException, ConnectException, SocketException,
    		RuntimeException, Exception {
    	
    	// Sets the method on the caller's own request object, so it stays POST afterwards.
    	request.setMethod("POST");
        AliHttpResponse response = HttpHelper.execute(request);
         return response == null ? null : response.getHttpResponse();
    }
    
    /**
     * 添加
     * 
     * @param activity
     * @param future
     */

    private static void add(String activity, FutureTask<String> future) {
        // The check and the put are separate steps, and add is only called from inside the
        // synchronized submit.
        if (map.containsKey(activity)) {
            map.get(activity).add(future);
        } else {
            List<FutureTask<String>> list = new ArrayList<FutureTask<String>>();
            list.add(future);
            map.put(activity,list);
        }
    }
    
    private static void remove(String activity) {
        if (map.containsKey(activity)) {
            map.remove(activity);
        }
    }

    /**
     * Removes one finished task; the tag's list stays in the map even when it becomes empty.
     */
    private static void remove(String activity,FutureTask<String> future) {
        if (map.containsKey(activity)) {
           map.get(activity).remove(future);
        }
    }

    
    private static void submit(final AbstractRunnable chainingRunnable){
        submit(null, chainingRunnable);
    }
    
    /**
     * Order matters: the pool is recreated if NetSettings asks for it, started if not running, and
     * the task is registered under its tag before the pool receives it.
     */
    private static synchronized void submit(final String activity,final AbstractRunnable chainingRunnable) {
    	if(NetSettings.hasRestart()){
    		if(TCSettings.isDebug()){
    			Log.i(TAG, "restart network thead pool");
    		}
    		stop();
    	}
    	start();
        mFuture = new FutureTask<String>(chainingRunnable) {

            @Override
            protected void done() {
                try {
                    // done runs once the task has finished, so get returns without waiting. Only
                    // the exact REQUEST_DONE string counts as success; any other value, empty or
                    // null included, is reported as TIME_OUT.
                    String value = get(30L,TimeUnit.SECONDS);
                    if(TextUtils.isEmpty(value)){
                    	chainingRunnable.onCallError(NetSettings.SystemError.TIME_OUT);
                    }else if(NetSettings.REQUEST_DONE.equals(value)){
                    	//OK
                    }else{
                    	chainingRunnable.onCallError(NetSettings.SystemError.TIME_OUT);
                    }
                } catch (InterruptedException e) {
                    // Each failure is reported as TIME_OUT: interruption, cancellation, and any
                    // other throwable, which is wrapped in a RuntimeException first.
                    chainingRunnable.onCallExcepion(NetSettings.SystemError.TIME_OUT,e);
                } catch (CancellationException e) {
                    chainingRunnable.onCallExcepion(NetSettings.SystemError.TIME_OUT,e);
                } catch(Throwable t){
                    chainingRunnable.onCallExcepion(NetSettings.SystemError.TIME_OUT
                            ,new RuntimeException("An error occured while executing do request",t)
                            );
                }finally{
                    // Runs on every outcome so that a finished task leaves its tag's list.
                    remove(activity,this);
                }
            }
        };
        // Tasks with a null or empty tag are not tracked, so cancel cannot reach them.
        if(!TextUtils.isEmpty(activity)){
            add(activity, mFuture);
        }
        
        mExecutorService.submit(mFuture);
    }

    /**
     * 异步请求调用
     * <p>
     * 只需调用IRequest接口的传入请求链接和请求方式即可自动进入处理操作
     * </p>
     * <p>
     * 如果需要自定义回调处理可以调用
     * {@link #asyn(IRequest, IHttpResponseRunnable)}
     * </p>
     * 
     * @param request
     *            http请求接口
     */
    public static void asyn(IRequest request) {
        // Submits with no custom response runnable and no tag.
        asyn(request,null,null);
    }

    public static void asyn(IRequest request,final String activity) {
        asyn(request,null,activity);
    }

    /**
     * 异步请求调用
     * 
     * <p>
     * 只需调用IRequest接口的传入请求链接和请求方式即可自动进入处理操作
     * </p>
     * 
     * @param request
     *            http请求接口
     * @param runnable
     *            自定义的回调处理类
     */
    public static  void asyn(final IRequest request,IHttpResponseRunnable runnable) {
        asyn(request,runnable,null);
    }

    public static  void asyn(final IRequest request,IHttpResponseRunnable runnable,final String tag) {
        // HttpChainingRunnable drives the request; the optional runnable, which may be null, gets
        // the response.
        HttpChainingRunnable chainingRunnable = new HttpChainingRunnable(request);
        chainingRunnable.setResponseRunnable(runnable);
        submit(tag,chainingRunnable);
    }
    
    /**
     * 取消tag对应的所有请求
     * @param tag
     */
    public static void cancel(String tag) {
        // Asks HttpHelper to cancel the tag's requests, then drops the tag's task list; this
        // method calls cancel on none of those FutureTasks.
        HttpHelper.cancel(tag);
        remove(tag);
    }
    
    /**
     * Tasks from this path carry no tag, so cancel cannot reach them.
     */
    public static void asynExt(IRequest request,AbstractCallback callback){
    	ReflectionCallbackRunnable chainingRunnable = new ReflectionCallbackRunnable(request,callback);
    	submit(chainingRunnable);
    }

}
