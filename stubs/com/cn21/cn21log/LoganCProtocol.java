// Stand-in for the native Logan writer of the log SDK (liblogan, not shipped). It is available
// only when the native library loads; otherwise the log SDK's own fallback (no file writer) runs.
package com.cn21.cn21log;

final class LoganCProtocol implements LoganProtocol {
    private static LoganCProtocol instance;
    private static Boolean available;

    static synchronized boolean isAvailable() {
        if (available == null) {
            boolean loaded;
            try {
                System.loadLibrary("logan");
                loaded = true;
            } catch (Throwable e) {
                loaded = false;
            }
            available = loaded;
        }
        return available;
    }

    static synchronized LoganCProtocol getInstance() {
        if (instance == null) {
            instance = new LoganCProtocol();
        }
        return instance;
    }

    private ProtocolListener listener;

    @Override
    public void setListener(ProtocolListener listener) {
        this.listener = listener;
    }

    @Override
    public void init(String logDir, String cacheDir, int logDirMaxSize, String publicKey, String privateKey) {
        clogan_init(cacheDir, logDir, logDirMaxSize, publicKey, privateKey);
    }

    @Override
    public void setWriteEnabled(boolean enabled) {
        clogan_debug(enabled);
    }

    @Override
    public void setLogDir(String logDir) {
        clogan_open(logDir);
    }

    @Override
    public void log(int type, String tag, long millis, String threadName, long threadId, boolean isMainThread,
            String content) {
        clogan_write(type, tag + ": " + content, millis, threadName, threadId, isMainThread);
    }

    @Override
    public void flush() {
        clogan_flush();
    }

    private native int clogan_init(String cacheDir, String logDir, int maxFile, String key, String iv);

    private native int clogan_open(String fileName);

    private native void clogan_debug(boolean debug);

    private native int clogan_write(int flag, String log, long localTime, String threadName, long threadId,
            boolean isMain);

    private native void clogan_flush();
}
