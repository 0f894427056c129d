/*
 * Copies one stream into another in 4096-byte chunks, reports each chunk's size to an optional
 * callback, and returns the total number of bytes copied. Neither stream is closed.
 */
package com.reactlibrary;

import com.facebook.common.internal.Preconditions;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class StreamUtil {

	private static final int BUF_SIZE = 4096;

	/**
	 * copy stream and publish progress status through progress callback
	 */
	public static long copy(InputStream inputStream, OutputStream outputStream, ProgressCallback callback) throws IOException {
		// Null streams throw NullPointerException before anything is read.
		Preconditions.checkNotNull(inputStream);
		Preconditions.checkNotNull(outputStream);

		long totalBytes = 0;
		final byte[] buffer = new byte[BUF_SIZE];
		while (true) {
			final int count = inputStream.read(buffer);
			if (count == -1) {
				break;
			}
			outputStream.write(buffer, 0, count);
			totalBytes += count;
			// The callback receives the chunk size, not a running total, so callers must sum it
			// themselves, as the unzip callbacks do.
			if (callback != null)
				callback.onCopyProgress(count);
		}

		return totalBytes;
	}

	public interface ProgressCallback {
		public void onCopyProgress(long bytesCopied);
	}
}
