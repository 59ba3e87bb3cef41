/*
 * Singleton front for the file log writer that forwards writes, directory changes, write toggling
 * and flushes to a LoganCProtocol instance, and drops them while none is set. init takes effect
 * only once LoganCProtocol reports it is available. In that case the delegate is set and further
 * init calls are ignored. Otherwise the delegate stays null and initialized stays false, so a
 * later init can try again.
 */
package com.cn21.cn21log;

/**
 * 日志记录器
 */
class LoganDelegate implements LoganProtocol {

    private static volatile LoganDelegate instance = null;

    LoganProtocol.ProtocolListener listener;

    /**
     * 日志功能是否已初始化 init() 是否已被调用
     */
    private boolean initialized;

    private LoganProtocol delegate;

    private LoganDelegate() {
    }

    static LoganDelegate getInstance() {
        if (instance == null) {
            synchronized (LoganDelegate.class) {
                if (instance == null) {
                    instance = new LoganDelegate();
                }
            }
        }
        return instance;
    }

    @Override
    public final void log(int type, String tag, long millis, String threadName, long threadId, boolean isMainThread, String content) {
        if (delegate != null) {
            delegate.log(type, tag, millis, threadName, threadId, isMainThread, content);
        }
    }

    @Override
    public final void setListener(ProtocolListener listener) {
        // Only stored here, and it reaches the delegate inside init, so a listener set after a
        // successful init is never forwarded.
        this.listener = listener;
    }

    @Override
    public final void setLogDir(String logDir) {
        if (delegate != null) {
            delegate.setLogDir(logDir);
        }
    }

    @Override
    public final void init(String logDir, String cacheDir, int logDirMaxSize, String publicKey, String privateKey) {
        // After the first successful init, any further call returns here without touching the
        // delegate.
        if (initialized) {
            return;
        }
        // 初始化日志系统
        if (LoganCProtocol.isAvailable()) {
            delegate = LoganCProtocol.getInstance();
            delegate.setListener(listener);
            delegate.init(logDir, cacheDir, logDirMaxSize, publicKey, privateKey);
            initialized = true;
        } else {
            delegate = null;
        }
    }

    @Override
    public final void setWriteEnabled(boolean enabled) {
        if (delegate != null) {
            delegate.setWriteEnabled(enabled);
        }
    }

    @Override
    public final void flush() {
        if (delegate != null) {
            delegate.flush();
        }
    }

}
