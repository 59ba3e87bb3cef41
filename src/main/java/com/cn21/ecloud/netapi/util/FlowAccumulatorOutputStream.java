/*
 * Passes writes through to a wrapped stream and reports the written byte count to the shared
 * upload counter in Constant.dataFlow. Each override reports only after the delegate write
 * returns, so a write that throws adds nothing.
 */
package com.cn21.ecloud.netapi.util;

import com.cn21.ecloud.tv.Constant;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class FlowAccumulatorOutputStream extends FilterOutputStream {

	public FlowAccumulatorOutputStream(OutputStream out) {
		super(out);
	}

	@Override
	public void write(byte[] buffer, int offset, int count) throws IOException {
		super.write(buffer, offset, count);
		Constant.dataFlow.commitUploadBytes(count);
	}

	@Override
	public void write(byte[] buffer) throws IOException {
		super.write(buffer);
		Constant.dataFlow.commitUploadBytes(buffer.length);
	}

	@Override
	public void write(int oneByte) throws IOException {
		super.write(oneByte);
		Constant.dataFlow.commitUploadBytes(1L);
	}

}
