/*
 * Closes with null allowed; an IOException from close is printed to standard error and never
 * rethrown.
 */
package cn.alletia.nga.shell.util;

import java.io.Closeable;
import java.io.IOException;

public class StreamUtils {

	/**
	 * Closes quietly; null is allowed.
	 */
	public static void close(Closeable closeable) {
		if (closeable == null) {
			return;
		}
		try {
			closeable.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
