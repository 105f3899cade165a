/*
 * Eagerly created single instance wrapping a one-thread scheduled pool for log sending. Callables
 * go through submit, which either returns at once or waits for the result. Runnables repeat at a
 * fixed rate through schedule, and the ScheduledFuture it returns is what cancelSendLogTask takes.
 * All work shares the one thread, so queued tasks wait behind a running send.
 */
package com.dalvenix.adk.log.service;

import android.util.Log;

import com.dalvenix.adk.TCSettings;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * 线程池服务
 */
public final class ScheduledThreadPoolService extends ThreadPoolService {

    private static final String TAG = "ScheduledThreadPoolService";
    // 任务延迟时间 ms
    private static final int TASK_DELAY = 300000;
    // 任务周期
    private static final int TASK_PERIOD = TCSettings.getSendLogTaskPeriod();

    private static ScheduledThreadPoolService instance = new ScheduledThreadPoolService();

    /**
     * 私有化默认构造函数
     */
    private ScheduledThreadPoolService() {
        // Builds the pool through the overridden createThreadPool; one thread means tasks run
        // strictly one after another.
        setPoolSize(1);
    }

    /**
     * 返回实例
     */
    public static final ScheduledThreadPoolService getInstance() {
        return instance;
    }

    /**
     * 异步执行任务<br/>
     * 
     * 
     * @param task 待执行的任务
     * @return 始终为null
     */
    public <T extends Callable<K>, K> K asyncSubmit(T task) {
        return submit(task, true);
    }

    /**
     * 同步执行任务<br/>
     * 需要注意的是，线程池的容量有限，在异步线程中同步执行会占用线程池的空间，影响线程池的承载能力。
     * 
     * @param task 待执行的任务
     * @return 任务的结果
     */
    public <T extends Callable<K>, K> K syncSubmit(T task) {
        return submit(task, false);
    }

    private <T extends Callable<K>, K> K submit(T task, boolean async) {
        Future<K> future = executorService.<K>submit(task);
        K result = null;
        if (!async) {
            try {
                // If the task has not finished within 3000 ms, the timeout exception is logged and
                // null is returned while the task keeps running.
                result = future.get(3000, TimeUnit.MILLISECONDS);
            } catch (Exception e) {
                Log.e(TAG, "Error get result of the sync data", e);
            }
        }
        return result;
    }

    /**
     * 按固定周期执行任务
     * 
     * @param task 待执行的任务
     * @return 任务的ScheduledFuture
     */
    public <T extends Runnable> ScheduledFuture<?> schedule(T task) {
        return schedule(task, TASK_DELAY, TASK_PERIOD);
    }

    /**
     * 延迟一定的时间按固定周期执行任务
     * 
     * @param task 待执行的任务
     * @return 任务的ScheduledFuture
     */
    public <T extends Runnable> ScheduledFuture<?> schedule(T task, long delay, long period) {

        // Both values are milliseconds and the period must be positive; null is returned when the
        // pool is not a scheduled executor.
        return executorService instanceof ScheduledExecutorService ? ((ScheduledExecutorService)executorService).scheduleAtFixedRate(task, delay, period, TimeUnit.MILLISECONDS) : null;
    }

    /**
     * 创建特定size的线程池
     */
    @Override
    protected ExecutorService createThreadPool(int poolSize) {
        return Executors.newScheduledThreadPool(poolSize);
    }

    /**
     * 取消任务
     */
    public void cancelSendLogTask(final ScheduledFuture<?> mScheduledFuture) {
        // The cancel runs on the pool thread after any work queued ahead of it, not on the
        // caller's thread.
        executorService.submit(new Runnable() {

            @Override
            public void run() {
                mScheduledFuture.cancel(true);
            }
        });
    }
}
