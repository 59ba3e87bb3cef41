/*
 * A process-wide singleton runs one trace route at a time on a single-thread pool. traceRoute
 * cancels any running trace, stores the URL in a field that the shared TraceRouteTask reads when
 * it runs, and then submits that task. cancel stops both the TraceRoute utility and the future.
 */
package com.cn21.ecloud.tv.business;

import android.text.TextUtils;

import com.cn21.ecloud.util2.TraceRoute;
import com.cn21.thread.ThreadPools;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

/**
 * 方便外部调用的Trace route接口
 *
 */
public class TraceRouteManager {
  /**
   * The holder class defers creating the instance until getInstance is first called.
   */
  private static final class InstanceHolder {
    private static final TraceRouteManager instance = new TraceRouteManager();
  }

  public static final TraceRouteManager getInstance() {
    return InstanceHolder.instance;
  }

  /**
   * With one thread, submitted traces run one after another.
   */
  private static ExecutorService executor = ThreadPools.newFixedPool(1, "trace_route");

  private Future future;
  private TraceRouteManager() {
  }

  String url;
	/**
	 * A single Runnable is reused, and it reads url only when it runs.
	 */
	private Runnable traceTask = new TraceRouteTask(this);

  /**
   * 启动TraceRoute
   *
   * @param url 要检测的URL
   */
  public void traceRoute(String url) {
    // A null or empty URL is ignored, and any running trace continues.
    if (!TextUtils.isEmpty(url)) {
      // Cancels before overwriting url so a running trace is stopped before the new one is
      // submitted.
      cancel();

      this.url = url;
      future = executor.submit(traceTask);
    }
  }

  /**
   * 取消检测
   */
  public void cancel() {
    if (future != null) {
      TraceRoute.cancel();
      // true interrupts the worker thread if the trace is already running.
      future.cancel(true);
    }
    future = null;
  }


}
