/*
 * Eagerly created shared pool, configured with size 2, that LogServiceImpl uses to write logs to
 * the database off the calling thread.
 */
package com.dalvenix.adk.log.service;

/**
 * 默认线程池服务类。
 *
 */
public final class DefaultThreadPoolService extends ThreadPoolService {
    private static DefaultThreadPoolService instance = new DefaultThreadPoolService(2);

    private DefaultThreadPoolService(int poolSize) {
        setPoolSize(poolSize);
    }

    /**
     * 获取默认点击线程池实例。
     *
     * @return 线程池实例
     */
    public static final DefaultThreadPoolService getInstance() {
        return instance;
    }
}
