/*
 * Stand-in for the maker's async task base (com.cn21.common.util.AsyncTaskBase), which no
 * registry serves. It carries the code for the whole family: the AsyncTaskBase of the other
 * packages, BaseAsyncTask, AsyncFramework and AutoCancelFramework extend it, and the type-only
 * names (base.util.AsyncTaskBase, Cn21AsyncTask, BackgroundTask) are interfaces it implements.
 *
 * doInBackground runs on the executor given (or a shared pool); onPreExecute, onProgressUpdate,
 * onPostExecute and onCancelled run on the main looper. cancel() stops a task that has not started
 * and turns the post of its result into onCancelled. A task made with an owner (a TaskExecutor) is
 * kept in that owner while it runs, so cancelling the owner cancels it.
 */
package com.cn21.common.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class AsyncTaskBase<Params, Progress, Result> implements CancelableTask,
        com.cn21.base.util.AsyncTaskBase<Params, Progress, Result>, Cn21AsyncTask, BackgroundTask {

    static final ExecutorService DEFAULT_POOL = Executors.newCachedThreadPool();

    private final TaskExecutor owner;
    private volatile boolean cancelled;
    private volatile boolean started;

    public AsyncTaskBase() {
        this(null);
    }

    protected AsyncTaskBase(TaskExecutor owner) {
        this.owner = owner;
    }

    /** Runs on the owner given at construction, else on the shared pool. */
    public AsyncTaskBase<Params, Progress, Result> execute(Params... params) {
        return executeOnExecutor(owner != null ? owner : DEFAULT_POOL, params);
    }

    public AsyncTaskBase<Params, Progress, Result> executeOn(Executor executor, Params... params) {
        return executeOnExecutor(executor, params);
    }

    /** Runs with no parameters on the executor given. */
    public AsyncTaskBase<Params, Progress, Result> start(Executor executor) {
        return executeOnExecutor(executor);
    }

    /**
     * Runs with no parameters: doInBackground gets an empty array of the type it declares (a task's
     * Void[] rejects an Object[]). One declaring Object[] (raw-typed, or Kotlin's Any?) gets a Void[],
     * which raw-typed tasks may cast and Kotlin's non-null vararg accepts.
     */
    @SuppressWarnings("unchecked")
    public AsyncTaskBase<Params, Progress, Result> executeOnExecutor(Executor executor) {
        Class<?> type = Void.class;
        search:
        for (Class<?> c = getClass(); c != null && c != AsyncTaskBase.class; c = c.getSuperclass()) {
            for (java.lang.reflect.Method m : c.getDeclaredMethods()) {
                Class<?>[] p = m.getParameterTypes();
                if (m.getName().equals("doInBackground") && !m.isBridge() && p.length == 1 && p[0].isArray()) {
                    if (p[0] != Object[].class) {
                        type = p[0].getComponentType();
                    }
                    break search;
                }
            }
        }
        return executeOnExecutor(executor, (Params[]) java.lang.reflect.Array.newInstance(type, 0));
    }

    public AsyncTaskBase<Params, Progress, Result> executeOnExecutor(final Executor executor, final Params... params) {
        synchronized (this) {
            if (started) {
                throw new IllegalStateException("Cannot execute task: the task has already been executed");
            }
            started = true;
        }
        if (owner != null) {
            owner.addTask(this);
        }
        final Runnable background = new Runnable() {
            @Override
            public void run() {
                Result result = null;
                try {
                    if (!cancelled) {
                        result = doInBackground(params);
                    }
                } finally {
                    final Result r = result;
                    post(new Runnable() {
                        @Override
                        public void run() {
                            finish(r);
                        }
                    });
                }
            }
        };
        Runnable start = new Runnable() {
            @Override
            public void run() {
                if (!cancelled) {
                    onPreExecute();
                }
                executor.execute(background);
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            start.run();
        } else {
            post(start);
        }
        return this;
    }

    public void cancel() {
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    protected void onPreExecute() {
    }

    protected abstract Result doInBackground(Params... params);

    protected final void publishProgress(final Progress... values) {
        if (!cancelled) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (!cancelled) {
                        onProgressUpdate(values);
                    }
                }
            });
        }
    }

    protected void onProgressUpdate(Progress... values) {
    }

    protected void onPostExecute(Result result) {
    }

    protected void onCancelled(Result result) {
        onCancelled();
    }

    protected void onCancelled() {
    }

    /** Called on the main looper after onCancelled, when a cancelled task ends. */
    protected void onCancelled2() {
    }

    /** On the main looper once doInBackground has returned (or was skipped). */
    protected void finish(Result result) {
        if (owner != null) {
            owner.removeTask(this);
        }
        if (cancelled) {
            onCancelled(result);
            onCancelled2();
        } else {
            onPostExecute(result);
        }
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
