/*
 * Holds one process-wide pool of two threads. Tasks submitted beyond two wait in its queue, and
 * the pool is never shut down.
 */
package com.veldania.souyue.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 后台任务线程池.
 */
public final class AppExecutor {

	private static final AppExecutor instance = new AppExecutor();

	private final ExecutorService executor = Executors.newFixedThreadPool(2);

	private AppExecutor() {
	}

	public static AppExecutor getInstance() {
		return instance;
	}

	public void execute(Runnable task) {
		executor.execute(task);
	}
}
