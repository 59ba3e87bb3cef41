/*
 * Wraps a response stream and, when ClientConfig.DEBUG was set at construction, copies every byte
 * read into a memory buffer. When the wrapped stream reports its end, the buffer is decoded as
 * UTF-8, written to the debug log and a log file, and then dropped, so each stream is logged at
 * most once.
 */
package com.cn21.ecloud.smartphoto.netapi.util;

import com.cn21.ecloud.smartphoto.log.Logger;
import com.cn21.ecloud.smartphoto.netapi.ClientConfig;

import java.io.ByteArrayOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

/**
 * 记录加载到内存中的网络流
 */
final public class LoggingInputStream extends FilterInputStream {
    private ByteArrayOutputStream mTraceBuffer;
    /**
     * This flag is never changed here, so only ClientConfig.DEBUG decides whether a buffer exists.
     */
    private boolean mbDumpContent = true;
    public LoggingInputStream(InputStream in) {
        super(in);
        if (mbDumpContent && ClientConfig.DEBUG)
            mTraceBuffer = new ByteArrayOutputStream(1024);
    }
    @Override
    public int read() throws IOException {
        int result = super.read();
        // A result of -1 means end of stream, which triggers the one-time dump.
        if (result >= 0) {
            if (mbDumpContent && mTraceBuffer != null)
                mTraceBuffer.write(result);
        } else {
            dump();
        }
        return result;
    }
    @Override
    public int read(byte[] buffer, int offset, int count) throws IOException {
        int n = super.read(buffer, offset, count);
        // A return of 0, for example from a zero-length read request, is handled like end of
        // stream and also dumps the buffer.
        if (n > 0) {
            if (mbDumpContent && mTraceBuffer != null)
                mTraceBuffer.write(buffer, offset, n);
        } else {
            dump();
        }
        return n;
    }
    @Override
    public int read(byte[] buffer) throws IOException {
        // Routes through the three-argument read so the bytes are captured exactly once.
        return read(buffer, 0, buffer.length);
    }
    @Override
    public long skip(long byteCount) throws IOException {
        // Skipped bytes bypass the buffer and do not appear in the log.
        return super.skip(byteCount);
    }
    void dump() {
        if (mbDumpContent && mTraceBuffer != null) {
            try {
            	Logger.d("<<", mTraceBuffer.toString("UTF-8"));
                Logger.write2File("<<", mTraceBuffer.toString("UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // Clearing the buffer makes later reads and dumps do nothing, so a repeated
            // end-of-stream does not log again.
            mTraceBuffer = null; 
        }
    }
}
