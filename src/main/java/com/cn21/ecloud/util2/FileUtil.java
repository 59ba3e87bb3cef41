/*
 * Streams a file through MD5 in 8 KB chunks and returns the digest as lowercase hex via
 * codec.toHex.
 */
package com.cn21.ecloud.util2;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * File checks of the transfer tasks.
 */
public class FileUtil {

	/** The lowercase hex MD5 of a file's content. */
	public String getFileMd5(File file) throws IOException {
		MessageDigest digest;
		try {
			digest = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			// A missing MD5 algorithm surfaces as the IOException callers already handle.
			throw new IOException(e);
		}
		InputStream in = new FileInputStream(file);
		try {
			byte[] buffer = new byte[8192];
			int n;
			// Only the n bytes read this time are fed in, because the rest of the buffer may still
			// hold bytes from an earlier chunk.
			while ((n = in.read(buffer)) != -1) {
				digest.update(buffer, 0, n);
			}
		} finally {
			// Closing in finally releases the file even when a read throws.
			in.close();
		}
		return codec.toHex(digest.digest());
	}
}
