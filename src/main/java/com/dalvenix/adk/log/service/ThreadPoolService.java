/*
 * Base for services that own one executor. setPoolSize records the size and rebuilds the pool
 * through createThreadPool, which subclasses override to choose the pool kind. setPoolSize or
 * createExecutorService must run before execute, since executorService starts null.
 */
package com.dalvenix.adk.log.service;

import android.util.Log;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * 线程池服务
 */
public abstract class ThreadPoolService {

    private static final String TAG = "ThreadPoolService";

    // 默认任务超时 ms
    public static final long DEFAULT_TASK_TIMEOUT = 1000;

    // 默认线程池大小
    public static final int DEFAULT_POOL_SIZE = 2;

    private int poolSize = DEFAULT_POOL_SIZE;

    protected ExecutorService executorService;

    /**
     * 释放缓存线程池
     * 
     * @param timeout 直至所有任务完成，或者超时
     */
    public void destoryExecutorService(long timeout) {

        // shutdown lets queued tasks finish but rejects new ones; the field keeps the stopped
        // executor, so later execute calls are rejected until the pool is rebuilt.
        if (executorService != null && !executorService.isShutdown()) {
            executorService.shutdown();
            try {
                // Returns after the timeout even if tasks are still running.
                executorService.awaitTermination(timeout, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                Log.e(TAG, "Error destory Thread pool.", e);
            }
        }
    }

    /**
     * 创建缓存线程池
     */
    protected void createExecutorService() {
        // Stops the old pool, waiting up to 1000 ms; its tasks are not moved to the new one.
        destoryExecutorService(1000);
        executorService = createThreadPool(poolSize);

    }

    /**
     * 创建特定size的线程池
     */
    protected ExecutorService createThreadPool(int poolSize) {
        return Executors.newFixedThreadPool(poolSize);
    }

    /**
     * 设置线程数量
     */
    public void setPoolSize(int size) {
        poolSize = size;
        createExecutorService();
    }

    /**
     * 获取线程池大小
     */
    public int getPoolSize() {
        return poolSize;
    }

    /**
     * 执行任务
     */
    public <T extends Runnable> void execute(T task) {
        executorService.execute(task);
    }

    /**
     * 结束服务
     */
    public void endService() {
        try {
            destoryExecutorService(5000);
        } catch (Exception e) {
            Log.e(TAG, "Error release thread pool.");
        }
    }

}
