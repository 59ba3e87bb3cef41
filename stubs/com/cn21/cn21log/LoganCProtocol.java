// Stand-in for the native Logan writer of the log SDK (liblogan, not shipped), done in Java and
// always available. It writes the day files that LogWorker names in the log folder, which
// LogProxy lists and UploadTask sends as they are. The native file form (its framing, and its
// encryption with the key and IV that clogan_init is given) lives only in the native library, so
// this stand-in writes plainly: one JSON line per record (type, time, thread name and id, main
// thread, "tag: text"); the key and IV are not used.
package com.cn21.cn21log;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;

final class LoganCProtocol implements LoganProtocol {
    private static LoganCProtocol instance;

    static synchronized boolean isAvailable() {
        return true;
    }

    static synchronized LoganCProtocol getInstance() {
        if (instance == null) {
            instance = new LoganCProtocol();
        }
        return instance;
    }

    private ProtocolListener listener;
    private File logDir;
    private long maxSize;
    private long dirSize;
    private boolean debug;
    private FileOutputStream out;

    @Override
    public void setListener(ProtocolListener listener) {
        this.listener = listener;
    }

    /** LogWorker hands the cache folder first and the log folder second. */
    @Override
    public void init(String cacheDir, String logDir, int logDirMaxSize, String publicKey, String privateKey) {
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

    private synchronized int clogan_init(String cacheDir, String logDir, int maxFile, String key, String iv) {
        new File(cacheDir).mkdirs();
        this.logDir = new File(logDir);
        this.maxSize = maxFile;
        return this.logDir.mkdirs() || this.logDir.isDirectory() ? 0 : -1;
    }

    /** Opens (appending) the file of that name in the log folder; the day's file, as LogWorker names it. */
    private synchronized int clogan_open(String fileName) {
        closeFile();
        try {
            logDir.mkdirs();
            out = new FileOutputStream(new File(logDir, fileName), true);
        } catch (IOException e) {
            return -1;
        }
        dirSize = sizeOf(logDir);
        return 0;
    }

    /** Debug mode also prints each line written to the console. */
    private synchronized void clogan_debug(boolean debug) {
        this.debug = debug;
    }

    /** Appends the record as one line; a line that would take the log folder past its limit is dropped. */
    private synchronized int clogan_write(int flag, String log, long localTime, String threadName, long threadId,
            boolean isMain) {
        if (out == null) {
            return -1;
        }
        String line;
        try {
            line = new JSONObject().put("type", flag).put("time", localTime).put("thread", threadName)
                    .put("threadId", threadId).put("main", isMain).put("log", log).toString();
        } catch (JSONException e) {
            return -1;
        }
        byte[] bytes = (line + "\n").getBytes(Charset.forName("UTF-8"));
        if (dirSize + bytes.length > maxSize) {
            dirSize = sizeOf(logDir);
            if (dirSize + bytes.length > maxSize) {
                return -2;
            }
        }
        try {
            out.write(bytes);
        } catch (IOException e) {
            return -1;
        }
        dirSize += bytes.length;
        if (debug) {
            Log.d("logan", line);
        }
        return 0;
    }

    /** Lines go to the file as they are written; this forces them out to the disk. */
    private synchronized void clogan_flush() {
        if (out != null) {
            try {
                out.flush();
                out.getFD().sync();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private void closeFile() {
        if (out != null) {
            try {
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            out = null;
        }
    }

    private static long sizeOf(File dir) {
        long size = 0;
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                size += file.length();
            }
        }
        return size;
    }
}
