package com.mimenex.nutanixmanager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

public class ResponseBodyReader {

	/**
	 * One "at ..." line per frame.
	 */
	public static String getExceptionStackMessage(StackTraceElement[] stackTrace) {
		StringBuilder sb = new StringBuilder();
		if (stackTrace != null) {
			for (StackTraceElement element : stackTrace) {
				sb.append("\tat ").append(element).append(System.lineSeparator());
			}
		}
		return sb.toString();
	}

	/**
	 * The response body, or the error stream when the status is 400 or above. Empty when there is neither.
	 */
	public static byte[] getConnOutput(HttpURLConnection conn) throws IOException {
		InputStream in = (conn.getResponseCode() >= HttpURLConnection.HTTP_BAD_REQUEST) ? conn.getErrorStream() : conn.getInputStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		if (in != null) {
			try {
				byte[] buffer = new byte[8192];
				int read;
				while ((read = in.read(buffer)) != -1) {
					out.write(buffer, 0, read);
				}
			} finally {
				in.close();
			}
		}
		return out.toByteArray();
	}
}
