package com.cn21.cn21log;

/**
 * 日志记录接口，可将日志持久化到文件
 */
public interface LoganProtocol {

    void init(String logDir, String cacheDir, int logDirMaxSize, String publicKey, String privateKey);

    void setListener(ProtocolListener listener);

    /**
     * 设置文件是否可写
     */
    void setWriteEnabled(boolean enabled);

    /**
     * 设置日志文件存放目录
     */
    void setLogDir(String logDir);

    /**
     * 写入一条日志到文件
     *
     * @param type    日志类型
     * @param tag     Log 中的 TAG
     * @param millis  创建的具体时间
     * @param content 日志的文本内容
     */
    void log(int type, String tag, long millis, String threadName, long threadId, boolean isMainThread, String content);

    /**
     * 将内存中的日志刷入文件
     */
    void flush();

    interface ProtocolListener {
    }
}
