package com.cn21.ecloud.glide;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Wraps an image response so that a body cut short of its Content-Length fails with an
 * IOException instead of decoding a partial image. A length below zero is not checked.
 */
final class StreamWrapper extends FilterInputStream {
	private final long contentLength;
	private final String url;
	private long readSoFar;

	private StreamWrapper(InputStream in, long contentLength, String url) {
		super(in);
		this.contentLength = contentLength;
		this.url = url;
	}

	static InputStream wrap(InputStream in, long contentLength, String url) {
		return new StreamWrapper(in, contentLength, url);
	}

	@Override
	public int read() throws IOException {
		int b = super.read();
		check(b == -1 ? -1 : 1);
		return b;
	}

	@Override
	public int read(byte[] buffer, int offset, int count) throws IOException {
		return check(super.read(buffer, offset, count));
	}

	private int check(int result) throws IOException {
		if (result >= 0) {
			readSoFar += result;
		} else if (contentLength >= 0 && readSoFar < contentLength) {
			throw new IOException("Failed to read all expected data of " + url + ", expected: " + contentLength
					+ ", but read: " + readSoFar);
		}
		return result;
	}
}
