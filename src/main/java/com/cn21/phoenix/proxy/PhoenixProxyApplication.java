/*
 * Stands in as the Application the platform creates, then hands the process over to a separately
 * configured Application. attachBaseContext initializes HotFixManager, installing MultiDex first
 * when ProcessUtils reports the phoenix process. In that process onCreate runs this class as the
 * app. Elsewhere runOriginalApplication loads Config.DELEGATE_APPLICATION_CLASS_NAME, attaches it
 * to this base context and rewrites ActivityThread and loaded-package references to point at it.
 * It then runs the delegate's onCreate between HotFixManager hooks. The two instance fields gate
 * the overrides below: only once both are set do Context and lifecycle calls go to the delegate.
 */
package com.cn21.phoenix.proxy;

import android.annotation.TargetApi;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentCallbacks;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;

import com.cn21.phoenix.HotFixManager;
import com.cn21.phoenix.utils.Config;
import com.cn21.phoenix.utils.Logger;
import com.cn21.phoenix.utils.ProcessUtils;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PhoenixProxyApplication extends Application {

    private static final String LOG_TAG = PhoenixProxyApplication.class.getSimpleName();

    /**
     * Set as soon as the delegate is constructed, before it is attached; on its own it does not
     * enable forwarding.
     */
    private Application delegateApplication = null;
    /**
     * Becomes true only after attach and the reference swap have succeeded, so forwarding never
     * reaches a delegate that lacks a base context.
     */
    private boolean delegateAttached = false;

    private void installMultiDex() {
        try {
            // Looked up by name, so no compile-time dependency on the support library is needed;
            // any failure, including the class being absent, is printed and ignored.
            Class<?> multiDexClazz = Class.forName("android.support.multidex.MultiDex");
            Method installMethod = multiDexClazz.getMethod("install", Context.class);
            installMethod.invoke(null, this);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    // Points ActivityThread and every loaded package entry at the real application instead of this proxy.
    private void replaceApplicationInstances(Application realApplication) throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        // mInitialApplication is set unconditionally, while the mAllApplications update below is
        // best-effort: its failure does not stop the rest of the swap.
        FieldAccessor.setField(ActivityThreadAccess.currentActivityThread(), "mInitialApplication", realApplication);

        try {
            List<Application> applicationList = (List<Application>) FieldAccessor.getField(
                    ActivityThreadAccess.currentActivityThread(),
                    "mAllApplications", true);
            for (int i = 0; i < applicationList.size(); i++) {
                // Compared by identity, so only entries that are this exact proxy instance are
                // replaced.
                if (applicationList.get(i) == this) {
                    Logger.info(LOG_TAG, "Found proxy application in Application list, replace to the real one.");
                    applicationList.set(i, realApplication);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        Logger.info(LOG_TAG, "setAPKApplication()");

        Class<?> apkClass = null;
        try {
            Logger.info(LOG_TAG, "Try to get android.app.LoadedApk");
            // Where LoadedApk is absent, the loaded-package record is looked up under the
            // ActivityThread$PackageInfo name; if both lookups fail, the ClassNotFoundException
            // propagates.
            apkClass = Class.forName("android.app.LoadedApk");
        } catch (ClassNotFoundException e) {
            Logger.warn(LOG_TAG, "ClassNotFound! Now try to get android.app.ActivityThread$PackageInfo class");
            apkClass = Class.forName("android.app.ActivityThread$PackageInfo");
        }

        Field applicationField = FieldAccessor.getDeclaredField(apkClass, "mApplication", true);

        Field apkField = null;
        try {
            // Optional back-link from the application to its loaded package; when it is missing,
            // only the forward link mApplication is rewritten.
            apkField = Application.class.getDeclaredField("mLoadedApk");
        } catch (NoSuchFieldException e) {
            Logger.warn(LOG_TAG, "No mLoadedApk field!");
        }
        String[] mBindingsFields = new String[]{"mPackages",
                "mResourcePackages"};

        // Both maps hold weak references to loaded-package records keyed by string, and each is
        // scanned the same way.
        for (String mBindingsField : mBindingsFields) {
            Map<String, WeakReference<?>> bindings = (Map<String, WeakReference<?>>) FieldAccessor.getField(
                    ActivityThreadAccess.currentActivityThread(),
                    mBindingsField, true);
            final Set<Map.Entry<String, WeakReference<?>>> entries = bindings.entrySet();
            for (Map.Entry<String, WeakReference<?>> entry : entries) {
                WeakReference<?> reference = entry.getValue();
                Object loadApk = reference.get();
                // Cleared references are skipped, and a record is rewritten only if its
                // mApplication is still this proxy, so records of other applications are left
                // alone.
                if (loadApk != null) {
                    if (applicationField.get(loadApk) == this) {
                        if (realApplication != null) {
                            applicationField.set(loadApk, realApplication);
                            if (apkField != null) {
                                // Keeps both directions consistent: the record points at the
                                // delegate and the delegate points back at the record.
                                apkField.set(realApplication, loadApk);
                            }
                        }
                    }
                }
            }
        }
    }

    private void runOriginalApplication() {
        try {
            String applicationClassName = Config.DELEGATE_APPLICATION_CLASS_NAME;
            Logger.info(LOG_TAG, "runOriginalApplication applicationName 1：" + applicationClassName);
            // With an empty class name nothing runs, and the proxy's own onCreate is not called
            // either.
            if (!TextUtils.isEmpty(applicationClassName)) {
                // delegateAttached is still false here, so this is the proxy's own class loader.
                ClassLoader classLoader = getClassLoader();
                Class<?> originalApplicationClazz = classLoader.loadClass(applicationClassName);
                // Requires a public no-argument constructor; any failure here is wrapped by the
                // catch below.
                Application originalApplication = (Application) originalApplicationClazz.newInstance();
                delegateApplication = originalApplication;

                HotFixManager.getInstance().onBeforeApplicationAttach(originalApplication, getBaseContext());
                // attach is looked up by name on the delegate's runtime class or a superclass and
                // receives this proxy's base context, so both share one context; the hook runs
                // before it, before any delegate code.
                MethodInvoker.invokeInstance(originalApplication, "attach", this.getBaseContext());

                // The swap happens before delegateAttached is set and before either onCreate, so
                // the platform's references already name the delegate when its onCreate runs.
                replaceApplicationInstances(originalApplication);

                delegateAttached = true;
                // Runs the proxy's own Application.onCreate, after forwarding has been switched
                // on.
                super.onCreate();

                HotFixManager.getInstance().onBeforeApplicationInitialze(originalApplication);
                originalApplication.onCreate();
                HotFixManager.getInstance().onAfterApplicationInitialized(originalApplication);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            // Any failure, whether reflective or from the delegate's own code, is rethrown
            // wrapped, so startup stops.
            throw new IllegalStateException(e);
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        // The base context must be set first, because Logger and HotFixManager receive it and the
        // process check reads it.
        super.attachBaseContext(base);
        try {
            Logger.setContext(base);
            // The boolean passed to init tells HotFixManager whether this is the phoenix process;
            // exceptions from either path are logged and swallowed so the app still starts.
            if (ProcessUtils.isPhoenixProcess(base)) {
                installMultiDex();

                HotFixManager.getInstance().init(base, true);
            } else {
                HotFixManager.getInstance().init(base, false);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            Logger.warn(LOG_TAG, "catch Throwable : " + Logger.getStackTraceString(e));
        }
    }

    @Override
    public boolean bindService(Intent service, ServiceConnection conn, int flags) {
        // Same gate in every override below: before the delegate is attached the proxy answers
        // from its own base context, afterwards the delegate does, so code holding the proxy sees
        // the delegate's state.
        if (delegateAttached && delegateApplication != null) {
            return delegateApplication.bindService(service, conn, flags);
        }
        return super.bindService(service, conn, flags);
    }

    @Override
    public AssetManager getAssets() {
        if (delegateAttached && delegateApplication != null) {
            return delegateApplication.getAssets();
        }
        return super.getAssets();
    }

    @Override
    public ClassLoader getClassLoader() {
        // Until attach this returns the proxy's loader, which runOriginalApplication relies on to
        // load the delegate class.
        if (delegateAttached && delegateApplication != null) {
            return delegateApplication.getClassLoader();
        }
        return super.getClassLoader();
    }

    @Override
    public ContentResolver getContentResolver() {
        if (delegateAttached && delegateApplication != null) {
            return delegateApplication.getContentResolver();
        }
        return super.getContentResolver();
    }

    @Override
    public Resources getResources() {
        if (delegateAttached && delegateApplication != null) {
            return delegateApplication.getResources();
        }
        return super.getResources();
    }

    @Override
    public Object getSystemService(String name) {
        if (delegateAttached && delegateApplication != null) {
            return delegateApplication.getSystemService(name);
        }
        return super.getSystemService(name);
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public String getSystemServiceName(Class<?> serviceClass) {
        if (delegateAttached && delegateApplication != null) {
            return delegateApplication.getSystemServiceName(serviceClass);
        }
        return super.getSystemServiceName(serviceClass);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Once attached, lifecycle calls go only to the delegate, not to the proxy as well.
        if (delegateAttached && delegateApplication != null) {
            delegateApplication.onConfigurationChanged(newConfig);
        } else {
            super.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public void onCreate() {
        try {
            // In the phoenix process this proxy is itself the application: the hooks surround its
            // own onCreate and no delegate is loaded.
            if (ProcessUtils.isPhoenixProcess(this)) {
                HotFixManager.getInstance().onBeforeApplicationInitialze(this);
                super.onCreate();
                HotFixManager.getInstance().onAfterApplicationInitialized(this);
                return;
            }
        } catch (Throwable e) {
            // A Throwable raised in that branch, including one from the hooks, is logged, and
            // execution falls through to runOriginalApplication.
            e.printStackTrace();
            Logger.warn(LOG_TAG, "catch Throwable : " + Logger.getStackTraceString(e));
        }

        runOriginalApplication();
    }

    @Override
    public void onLowMemory() {
        if (delegateAttached && delegateApplication != null) {
            delegateApplication.onLowMemory();
        } else {
            super.onLowMemory();
        }
    }

    @Override
    public void onTerminate() {
        if (delegateAttached && delegateApplication != null) {
            delegateApplication.onTerminate();
        } else {
            super.onTerminate();
        }
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    @Override
    public void onTrimMemory(int level) {
        if (delegateAttached && delegateApplication != null) {
            delegateApplication.onTrimMemory(level);
        } else {
            super.onTrimMemory(level);
        }
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    @Override
    public void registerActivityLifecycleCallbacks(ActivityLifecycleCallbacks callback) {
        if (delegateAttached && delegateApplication != null) {
            // Registration and unregistration forward by the same rule, so after attach a callback
            // added here is later removed from the same delegate instance.
            delegateApplication.registerActivityLifecycleCallbacks(callback);
        } else {
            super.registerActivityLifecycleCallbacks(callback);
        }
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    @Override
    public void registerComponentCallbacks(ComponentCallbacks callback) {
        if (delegateAttached && delegateApplication != null) {
            delegateApplication.registerComponentCallbacks(callback);
        } else {
            super.registerComponentCallbacks(callback);
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    @Override
    public void registerOnProvideAssistDataListener(OnProvideAssistDataListener callback) {
        if (delegateAttached && delegateApplication != null) {
            delegateApplication.registerOnProvideAssistDataListener(callback);
        } else {
            super.registerOnProvideAssistDataListener(callback);
        }
    }

    @Override
    public Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        if (delegateAttached && delegateApplication != null) {
            return delegateApplication.registerReceiver(receiver, filter);
        } else {
            return super.registerReceiver(receiver, filter);
        }
    }

    @Override
    public void unbindService(ServiceConnection conn) {
        if (delegateAttached && delegateApplication != null) {
            delegateApplication.unbindService(conn);
        } else {
            super.unbindService(conn);
        }
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    @Override
    public void unregisterActivityLifecycleCallbacks(ActivityLifecycleCallbacks callback) {
        if (delegateAttached && delegateApplication != null) {
            delegateApplication.unregisterActivityLifecycleCallbacks(callback);
        } else {
            super.unregisterActivityLifecycleCallbacks(callback);
        }
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    @Override
    public void unregisterComponentCallbacks(ComponentCallbacks callback) {
        if (delegateAttached && delegateApplication != null) {
            delegateApplication.unregisterComponentCallbacks(callback);
        } else {
            super.unregisterComponentCallbacks(callback);
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    @Override
    public void unregisterOnProvideAssistDataListener(OnProvideAssistDataListener callback) {
        if (delegateAttached && delegateApplication != null) {
            delegateApplication.unregisterOnProvideAssistDataListener(callback);
        } else {
            super.unregisterOnProvideAssistDataListener(callback);
        }
    }

    @Override
    public void unregisterReceiver(BroadcastReceiver receiver) {
        if (delegateAttached && delegateApplication != null) {
            delegateApplication.unregisterReceiver(receiver);
        } else {
            super.unregisterReceiver(receiver);
        }
    }
}
