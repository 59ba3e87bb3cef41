/*
 * Coordinates hot-patch setup and restart for the app process through a lazily created singleton.
 * init must run first: it picks a Dex or Tinker loader, wipes all stored patch data when the app's
 * signature differs from the last recorded one, starts a patch check and loads patches. The
 * Application lifecycle hooks then forward to that loader; in the main process they also count
 * started activities and listen for the patch-ready broadcast. When a new patch is ready, the
 * process kills itself once the app is in the background, which lets the next launch load the
 * patch. Config changes are written off the caller's thread.
 */
package com.cn21.phoenix;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.cn21.phoenix.patch.PatchLoader;
import com.cn21.phoenix.database.ConfigInfoDao;
import com.cn21.phoenix.database.PatchInfoDao;
import com.cn21.phoenix.error.PatchException;
import com.cn21.phoenix.model.ConfigInfo;
import com.cn21.phoenix.model.DeviceInfo2;
import com.cn21.phoenix.model.RetryRecord;
import com.cn21.phoenix.patch.dex.DexPatchManager;
import com.cn21.phoenix.patch.tinker.TinkerPatchManager;
import com.cn21.phoenix.service.IHotFixService;
import com.cn21.phoenix.service.PhoenixService;
import com.cn21.phoenix.utils.Config;
import com.cn21.phoenix.utils.DeviceStateUtils;
import com.cn21.phoenix.utils.Logger;
import com.cn21.phoenix.utils.PhoenixPrefs;
import com.cn21.phoenix.utils.ProcessUtils;
import com.tencent.tinker.loader.shareutil.SharePatchFileUtil;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.json.JSONObject;

public class HotFixManager {
    static final String TAG = HotFixManager.class.getSimpleName();
    /**
     * 1 * 60 * 60 * 1000 = 3,600,000 ms, so a patch check reruns at most about once an hour from
     * activity stops.
     */
    public static final int TRY_CHECK_PATCH_INTERVAL_MS = 1 * 60 * 60 * 1000;
    private static volatile HotFixManager instance = null;
    /**
     * Result of the last loadPatches call; it stays null when init skips loading or fails before
     * loading.
     */
    private RetryRecord patchResult;
    private PatchLoader patchManager = null;
    //是否调试
    private static boolean debugFlag = false;
    private static boolean skipPatchLoad = false;
    /**
     * Only set inside init when loading is not skipped, so with skipPatchLoad the lifecycle
     * tracking and the patch-ready receiver are never registered.
     */
    private static boolean inMainProcess = false;
    IHotFixService hotFixService = null;
    //前台Activity数
    long foregroundCount = 0;
    // 是否等待切到后台重启
    boolean restartOnBackground = false;
    public final static String ACTION_BROADCASST_PATCH_READY = "action_broadcasst_patch_ready";
    /**
     * Updated by tryCheckPatch and compared in onActivityStopped to throttle repeated checks.
     */
    long lastCheckTime = 0;

    /**
     * A single worker thread runs the config writes one at a time, in the order they were
     * submitted.
     */
    private Executor executor = Executors.newSingleThreadExecutor();

    private HotFixManager() {

    }

    /**
     * Static, so init on any instance sets the context shared by the receiver, callbacks and
     * config writes; it is null until init runs.
     */
    static Context appContext;

    /**
     * 获取SDK Context
     *
     * @return the context
     */
    public Context getContext() {
        return appContext;
    }

    /**
     * Config.PATCH_TYPE decides the loader: "DEXPatch" in any letter case initializes the dex
     * loader with appContext first, and any other value selects Tinker.
     */
    private PatchLoader createPatchManager() {
        // 初始化补丁管理器
        PatchLoader patchManager;
        if (Config.PATCH_TYPE.equalsIgnoreCase("DEXPatch")) {
            //dex
            com.cn21.phoenix.patch.dex.loader.PatchLoader.init(appContext);
            patchManager = new DexPatchManager();
        } else {
            //tinerpatch
            patchManager = new TinkerPatchManager();
        }
        return patchManager;
    }

    /**
     * 获取SDK管理实例
     *
     * @return the HotFixManager
     */
    public static HotFixManager getInstance() {
        // Double-checked locking on a volatile field, so only one instance is created even when
        // threads race on first access.
        if (instance == null) {
            synchronized (HotFixManager.class) {
                if (instance == null) {
                    instance = new HotFixManager();
                }
            }
        }
        return instance;
    }

    /**
     * 补丁就绪后，应用在后台时退出进程，否则等待灭屏后退出
     */
    private BroadcastReceiver patchReadyReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // 如果Application没有初始化退出
                if (appContext == null) {
                    return;
                }

                if (intent.getAction().equals(ACTION_BROADCASST_PATCH_READY)) {
                    // The receiver unregisters itself before acting, so further ready broadcasts
                    // from this process are ignored after the first one.
                    Logger.info(TAG, "Patch ready ----------> ");
                    // 注销通知
                    context.unregisterReceiver(this);

                    // 直接判断是否在后台,如果在后台状态下补丁加载完毕立即重启
                    if (DeviceStateUtils.isScreenOff()) {
                        // 当前进程在后台状态
                        Logger.info(TAG, "It's in background, just restart process");
                        // DeviceStateUtils.isScreenOff() is also set to true by the lifecycle
                        // callbacks when no activity is started, so this branch covers both
                        // screen-off and app-in-background.
                        android.os.Process.killProcess(android.os.Process.myPid());
                    } else {
                        // The flag makes onActivityStopped schedule a delayed kill once the last
                        // activity stops, alongside the screen-off watcher below.
                        restartOnBackground = true;
                        Logger.info(TAG, "Wait screen off to restart.");
                        new DeviceStateUtils.ScreenOffWatcher(appContext, new DeviceStateUtils.ScreenOffWatcher.ScreenOffListener() {
                            public void onScreenOff() {
                                Logger.info(TAG, "App is background now, kill quietly");
                                android.os.Process.killProcess(android.os.Process.myPid());
                            }
                        });
                    }

                    if (hotFixService  != null) {
                    }
                }
            } catch (Throwable ex) {
                ex.printStackTrace();
                Logger.error(TAG, "catch Throwable: " + Logger.getStackTraceString(ex));
            }
        }
    };

    /**
     * Must be called before the onBefore and onAfter hooks, since those do nothing while
     * patchManager is null; every Throwable is logged and swallowed, so the app starts even if
     * setup fails.
     */
    public void init(final Context appContext, boolean skipPatchLoad) {
        this.appContext = appContext;
        this.skipPatchLoad = skipPatchLoad;
        Logger.info(TAG, "初始化SDK ------------> " + Config.getPropertisString());
        try {
            // 创建patch类型
            patchManager = createPatchManager();

            //Signature
            String currentSignature = DeviceInfo2.getSignature(appContext);
            String lastSignature = PhoenixPrefs.getLastEnvKey(appContext);
            // A differing signature, including a first run with no stored key, drops all patch
            // state, because patches built for the old environment would not match.
            if (!currentSignature.equals(lastSignature)) {
                Logger.warn(TAG, "系统或应用环境发生变化，将清理全部补丁信息！");
                Object lock = null;
                try {
                    // The cleanup runs under a patch lock from ProcessUtils, and the finally block
                    // releases it even when a step throws.
                    lock = ProcessUtils.getPatchLock(appContext);
                    PhoenixPrefs.savePatchTask(appContext, new JSONObject());
                    // delete tinker patch info
                    SharePatchFileUtil.deleteDir(SharePatchFileUtil.getPatchDirectory(appContext));
                    PatchInfoDao.getInstance().deleteAll(appContext);
                    // The new key is saved last, so if any earlier step throws, the mismatch
                    // remains and the cleanup is tried again on the next init.
                    PhoenixPrefs.saveLastEnvKey(appContext, currentSignature);
                } catch (Throwable ex) {
                    ex.printStackTrace();
                } finally {
                    if (lock != null) {
                        ProcessUtils.releaseLock(lock);
                    }
                }
            }
            if (!skipPatchLoad) {
                inMainProcess = ProcessUtils.isMainProcess(appContext);
                // 检查补丁更新
                tryCheckPatch();
                Logger.info(TAG, "Start to load patch.");
                // The check above runs first and only starts the check service; loading here uses
                // whatever patches are already stored.
                patchResult = patchManager.loadPatches(appContext);
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
            if (ex instanceof PatchException) {
                int code = ((PatchException) ex).code;
            }
            Logger.error(TAG, "catch Throwable: " + Logger.getStackTraceString(ex));
        }
    }

    /**
     * 检查补丁
     */
    public void tryCheckPatch() {
        try {
            // The time is recorded before the service starts, so a failed start still resets the
            // hourly throttle.
            lastCheckTime = System.currentTimeMillis();
            PhoenixService.startCheckService(appContext);
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Each hook simply forwards to the loader and is a no-op until init has created it.
     */
    public void onBeforeApplicationAttach(Application app, Context context) {
        if (patchManager != null) {
            patchManager.onBeforeApplicationAttach(app, context);
        }
    }

    public void onBeforeApplicationInitialze(Application app) {
        if (!skipPatchLoad) {
        }
        if (patchManager != null) {
            patchManager.onBeforeApplicationInitialze(app);
        }
    }

    public void onAfterApplicationInitialized(Application app) {
        if (patchManager != null) {
            patchManager.onAfterApplicationInitialized(app);
        }

        // Activity counting and the restart receiver exist only in the main process, because only
        // that process is killed for a restart.
        if (inMainProcess) {
            app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                // Bound to the main looper, so the delayed restart and its cancellation run on the
                // UI thread.
                Handler handler = new Handler(Looper.getMainLooper());

                //Runnable定义
                private Runnable restartRunnable = new Runnable() {
                    /**
                     * 如果应用处于后台状态下退出进程
                     */
                    public void run() {
                        killIfBackground();
                    }
                };

                /**
                 * 应用处于后台且等待重启时退出进程
                 */
                public void killIfBackground() {
                    // Re-checks the state when the delay ends, so returning to the foreground
                    // within the delay prevents the kill.
                    if (DeviceStateUtils.isScreenOff()) {
                        Logger.info(TAG, "It looks like we are in background.");

                        if (restartOnBackground) {
                            Logger.info(TAG, "--------- We will kill the main process in background now.");
                            android.os.Process.killProcess(android.os.Process.myPid());
                        }
                    }
                }


                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                }

                public void onActivityStarted(Activity activity) {
                    // The move from zero to one started activity marks the app as being in the
                    // foreground again.
                    if (0 == foregroundCount) {
                        DeviceStateUtils.setScreenOff(false);
                    }
                    foregroundCount++;
                }

                public void onActivityResumed(Activity activity) {
                    // Clears the background mark on every resume, which also covers a resume with
                    // no start before it.
                    DeviceStateUtils.setScreenOff(false);
                }

                public void onActivityPaused(Activity activity) {
                }

                public void onActivityStopped(Activity activity) {
                    try {
                        // When the count reaches zero the app counts as backgrounded; for example,
                        // two started activities both stopping takes it 2 → 1 → 0.
                        foregroundCount--;
                        if (0 == foregroundCount) {
                            DeviceStateUtils.setScreenOff(true);

                            // 去除已经挂起的restartRunnable
                            handler.removeCallbacks(restartRunnable);

                            //如果准备重启，等10秒后如果用户没有切换到前台则重启程序
                            if (restartOnBackground) {
                                // 1000 * 10 = 10,000 ms of grace; any earlier pending run was
                                // removed just above, so only one restart is ever queued.
                                handler.postDelayed(restartRunnable, 1000 * 10);
                            }
                        } else if (foregroundCount < 0) {
                            // A negative count means starts and stops no longer pair up, so
                            // tracking is reset and turned off, and the planned restart is
                            // dropped.
                            Logger.warn(TAG, "--------- Forground activity count is incorrect:" + foregroundCount);
                            //修复当前前台Activity数量
                            foregroundCount = 0;
                            DeviceStateUtils.setScreenOff(false);

                            // 重启动作取消
                            restartOnBackground = false;

                            // 去除已经挂起的restartRunnable
                            handler.removeCallbacks(restartRunnable);

                            // 注销生命周期回调
                            activity.getApplication().unregisterActivityLifecycleCallbacks(this);
                        } else {
                            //距上次检查超过间隔时重新检查补丁
                            if (System.currentTimeMillis() - lastCheckTime >= TRY_CHECK_PATCH_INTERVAL_MS) {
                                // Reached only while some activities stay started, and only when
                                // at least an hour has passed since the last check.
                                tryCheckPatch();
                            }
                        }
                    } catch (Throwable ex) {
                        ex.printStackTrace();
                    }
                }

                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                }

                public void onActivityDestroyed(Activity activity) {
                }
            });

            // 注册补丁成功结束事件
            IntentFilter patchReadyFilter = new IntentFilter(ACTION_BROADCASST_PATCH_READY);
            // Registered on the application context, and the receiver unregisters through the
            // context passed to onReceive.
            app.getApplicationContext().registerReceiver(patchReadyReceiver, patchReadyFilter);
        }
    }

    public boolean onCleanupPatches() {
        if (patchManager != null) {
            // Returns false when init has not created a loader; otherwise the loader's own result
            // is returned.
            return patchManager.cleanupPatches(appContext);
        }
        return false;
    }

    public boolean isPatched() {
        // True only when a load result exists and its retryCount is 0.
        return patchResult != null && patchResult.retryCount == 0;
    }

    public void needToUrgencyPatch() {

    }

    public void onNewPatchReady(String patchId) {
        if (appContext != null) {
            // The broadcast carries the patch id as the "patchId" extra, but the receiver acts
            // only on the action string.
            Intent intent = new Intent(ACTION_BROADCASST_PATCH_READY);
            intent.putExtra("patchId", patchId);
            try {
                appContext.sendBroadcast(intent);
            } catch (Throwable ex) {
                ex.printStackTrace();
            }
        }
    }

    public void setConfigInfo(final ConfigInfo c) {
        // Runs on the single executor, so setConfigInfo, setProxy and setUserId persist in call
        // order; errors are logged and not rethrown to the caller.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    ConfigInfoDao.getInstance().insertConfigInfo(appContext, c);
                } catch (Throwable ex) {
                    ex.printStackTrace();
                    Logger.error(TAG, "setConfigInfo ex: " + Logger.getStackTraceString(ex));
                }
            }
        });
    }

    public void setProxy(final String proxy, final int port) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Proxy host and port are written together in one DAO call.
                    ConfigInfoDao.getInstance().updateProxy(appContext, proxy, port);
                } catch (Throwable ex) {
                    ex.printStackTrace();
                    Logger.error(TAG, "setProxy ex: " + Logger.getStackTraceString(ex));
                }
            }
        });
    }

    public void setUserId(final String userid) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Stores the user id through the same serialized executor as the other config
                    // writes.
                    ConfigInfoDao.getInstance().updateUser(appContext, userid);
                } catch (Throwable ex) {
                    ex.printStackTrace();
                    Logger.error(TAG, "setUserId ex: " + Logger.getStackTraceString(ex));
                }
            }
        });
    }
}
