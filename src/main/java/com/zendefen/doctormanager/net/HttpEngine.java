/*
 * Sends JSON or multipart POST bodies over HttpURLConnection and returns the reply as UTF-8 text;
 * an I/O failure is printed and becomes null, while an HTTP error status still returns its body.
 * Every connection goes through open, which applies the optional server override and the timeouts;
 * JellyCache reuses open and readBytes for image downloads.
 */
package com.zendefen.doctormanager.net;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * http请求：json的post和文件上传，返回服务器的内容，连接失败时返回null
 */
public class HttpEngine {
	/** 设置后，请求和图片地址的协议、主机和端口换成它，如 http://127.0.0.1:8088 */
	public static final String SERVER_SETTING = "doctormanager.server";
	/**
	 * Matches the scheme, host and optional port, up to the first slash after them.
	 */
	private static final Pattern HOST = Pattern.compile("^https?://[^/]+");
	private static final int TIMEOUT = 15000;

	public static class KeyValue {
		public String key;
		public String value;

		public KeyValue(String key, String value) {
			this.key = key;
			this.value = value;
		}
	}

	public static String address(String url) {
		String server = System.getProperty(SERVER_SETTING);
		if (url == null || StringUtils.isEmpty(server)) {
			return url;
		}
		Matcher matcher = HOST.matcher(url);
		// Keeps everything from the first path slash on, so path and query survive and only the
		// server part is swapped.
		return matcher.find() ? server + url.substring(matcher.end()) : url;
	}

	public static HttpURLConnection open(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(address(url)).openConnection();
		// Applied to both connecting and reading, so a stalled server ends in an IOException after
		// 15 seconds instead of hanging.
		conn.setConnectTimeout(TIMEOUT);
		conn.setReadTimeout(TIMEOUT);
		return conn;
	}

	public static String doJsonPost(String url, String json) {
		try {
			HttpURLConnection conn = open(url);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
			OutputStream out = conn.getOutputStream();
			out.write(json.getBytes("UTF-8"));
			out.close();
			return read(conn);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	public static String upload(String filePath, String url, List<KeyValue> params) {
		// A random boundary per request, so it is unlikely to occur inside the field values or the
		// file bytes.
		String boundary = UUID.randomUUID().toString();
		try {
			HttpURLConnection conn = open(url);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
			OutputStream out = conn.getOutputStream();
			StringBuilder head = new StringBuilder();
			// Text fields go first, one part each, with values written as given; the file follows
			// in a part named "file".
			for (KeyValue keyValue : params) {
				head.append("--").append(boundary).append("\r\n")
						.append("Content-Disposition: form-data; name=\"").append(keyValue.key).append("\"\r\n\r\n")
						.append(keyValue.value).append("\r\n");
			}
			File file = new File(filePath);
			head.append("--").append(boundary).append("\r\n")
					.append("Content-Disposition: form-data; name=\"file\"; filename=\"").append(file.getName()).append("\"\r\n")
					.append("Content-Type: application/octet-stream\r\n\r\n");
			out.write(head.toString().getBytes("UTF-8"));
			InputStream in = new FileInputStream(file);
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			in.close();
			// The leading CRLF ends the file part, and the trailing "--" closes the whole body.
			out.write(("\r\n--" + boundary + "--\r\n").getBytes("UTF-8"));
			out.close();
			return read(conn);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	public static byte[] readBytes(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int len;
		while ((len = in.read(buffer)) != -1) {
			bytes.write(buffer, 0, len);
		}
		// Closes the stream it was given once it has been drained.
		in.close();
		return bytes.toByteArray();
	}

	private static String read(HttpURLConnection conn) throws IOException {
		// Status 400 and above reads the error stream; if there is none the result is an empty
		// string, not null.
		InputStream in = conn.getResponseCode() >= 400 ? conn.getErrorStream() : conn.getInputStream();
		return in == null ? "" : new String(readBytes(in), "UTF-8");
	}
}
