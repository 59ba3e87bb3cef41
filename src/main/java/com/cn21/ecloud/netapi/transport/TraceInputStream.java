/*
 * Passes reads through to the wrapped stream and copies each byte read into an in-memory buffer.
 * When a read reports end of stream, the buffer is logged once as UTF-8 text and then discarded.
 * The constructor without a flag always buffers.
 */
package com.cn21.ecloud.netapi.transport;

import com.cn21.base.log.Logger;

import java.io.ByteArrayOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

public final class TraceInputStream extends FilterInputStream {
	private ByteArrayOutputStream	mTraceBuffer;
	/**
	 * The field initializer runs before the constructor body, so the single-argument constructor
	 * sees true and creates the buffer.
	 */
	private boolean mbDumpContent = true;

	public TraceInputStream(InputStream in) {
		super(in);
		if(mbDumpContent)
			mTraceBuffer = new ByteArrayOutputStream(1024);

	}

	public TraceInputStream(InputStream in, boolean bDumpContent) {
		super(in);
		mbDumpContent = bDumpContent;
		if(mbDumpContent)
			mTraceBuffer = new ByteArrayOutputStream(1024);
	}

	@Override
	public int read() throws IOException {
		int ret = super.read();
		if (ret >= 0) {
			if (mbDumpContent && mTraceBuffer != null)
				mTraceBuffer.write(ret);
		} else {
			dump();
		}

		return ret;
	}

	@Override
	public int read(byte[] buffer, int byteOffset, int byteCount) throws IOException {
		int ret = super.read(buffer, byteOffset, byteCount);
		// A read that returns 0, which happens when byteCount is 0, also triggers the dump, just
		// as end of stream does.
		if (ret > 0) {
			if (mbDumpContent && mTraceBuffer != null)
				mTraceBuffer.write(buffer, 0, ret);
		} else {
			dump();
		}
		return ret;
	}

	@Override
	public int read(byte[] buffer) throws IOException {
		// This goes through the three-argument read so that whole-array reads are traced as well.
		return read(buffer, 0, buffer.length);
	}

	@Override
	public long skip(long n) throws IOException {
		// Skipped bytes bypass the read overrides, so they never reach the trace buffer.
		return super.skip(n);
	}
	
	void dump() {
		if (mbDumpContent && mTraceBuffer != null) {
			try {
				Logger.d("<<", mTraceBuffer.toString("UTF-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			// Clearing the buffer makes later end-of-stream reads log nothing, so each stream is
			// dumped at most once.
			mTraceBuffer = null;
		}
	}
}
