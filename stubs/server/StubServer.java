/*
 * Stand-in of the app's backend server (which can't be had), written from the app's requests.
 * One servlet URL, POST /ServiceServlet, takes {"actionName": ..., "parameters": {...}} (answered
 * by Api) or a multipart upload; GET serves uploaded and seeded files; GET /admin/review is the
 * back office's approval. Data comes fresh from stubs/server/seed.json at every start().
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public class StubServer {
	public static final String SEED = "stubs/server/seed.json";
	private static final Pattern NAME = Pattern.compile("name=\"([^\"]*)\"");
	private static final Pattern FILENAME = Pattern.compile("filename=\"([^\"]*)\"");

	private final HttpServer http;
	private final ExecutorService pool;
	private final Api api;
	private final Map<String, byte[]> files = new HashMap<>();
	private final List<String> log = new ArrayList<>();

	@SuppressWarnings("unchecked")
	private StubServer(int port) throws IOException {
		String seed = new String(Files.readAllBytes(Paths.get(SEED)), StandardCharsets.UTF_8);
		Map<String, Object> data = (Map<String, Object>) Json.parse(seed);
		api = new Api(this, data);
		addMedia(data);
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		pool = Executors.newCachedThreadPool(r -> {
			Thread thread = new Thread(r, "stub-server");
			thread.setDaemon(true);
			return thread;
		});
		http.setExecutor(pool);
		http.createContext("/", this::exchange);
	}

	/** Starts a server on 127.0.0.1 (port 0 = a free one) with fresh data from the seed file. */
	public static StubServer start(int port) throws IOException {
		StubServer server = new StubServer(port);
		server.http.start();
		server.log("stub server listening on http://127.0.0.1:" + server.getPort());
		return server;
	}

	public int getPort() {
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
		pool.shutdownNow();
	}

	/** A copy of every log line so far. */
	public synchronized List<String> getLog() {
		return new ArrayList<>(log);
	}

	synchronized void log(String line) {
		log.add(line);
		System.out.println("[server] " + line);
	}

	/** Back office: status 1 approves the expert's profile, 3 rejects it. */
	public synchronized boolean review(String username, int status) {
		return api.review(username, status);
	}

	public static void main(String[] args) throws IOException {
		StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8088);
		System.out.println("Stub server: http://127.0.0.1:" + server.getPort() + "/ServiceServlet");
	}

	// ---------------------------------------------------------------- HTTP

	private void exchange(HttpExchange ex) throws IOException {
		try {
			byte[] body = readAll(ex.getRequestBody());
			URI uri = ex.getRequestURI();
			String path = uri.getRawPath() == null ? "/" : uri.getRawPath();
			if (uri.getRawAuthority() != null) { // "//upload/x.jpg" reads as an authority
				path = "/" + uri.getRawAuthority() + path;
			}
			path = path.replaceFirst("^/+", "/");
			String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
			Object[] reply = serve(ex.getRequestMethod(), path, uri.getRawQuery(), type, body);
			byte[] out = (byte[]) reply[2];
			ex.getResponseHeaders().set("Content-Type", (String) reply[1]);
			ex.sendResponseHeaders((Integer) reply[0], out.length == 0 ? -1 : out.length);
			if (out.length > 0) {
				OutputStream os = ex.getResponseBody();
				os.write(out);
				os.close();
			}
		} catch (RuntimeException e) {
			log("error: " + e);
			ex.sendResponseHeaders(500, -1);
		} finally {
			ex.close();
		}
	}

	/** Answers one request: {status, content type, body}. Requests are served one at a time. */
	@SuppressWarnings("unchecked")
	private synchronized Object[] serve(String method, String path, String query, String type, byte[] body) {
		if (method.equals("POST") && path.equals("/ServiceServlet")) {
			Map<String, Object> data;
			if (type.toLowerCase().startsWith("multipart/form-data")) {
				data = upload(type, body);
			} else {
				String action = "";
				try {
					Map<String, Object> req = (Map<String, Object>) Json.parse(new String(body, StandardCharsets.UTF_8));
					action = Api.str(req.get("actionName"));
					Object params = req.get("parameters");
					data = api.call(action, params instanceof Map ? (Map<String, Object>) params : null);
				} catch (RuntimeException e) {
					data = Api.result(-1, "请求格式错误");
				}
				log("POST " + action.replaceFirst("^com\\.xlspa\\.service\\.mc\\.", "") + " "
						+ new String(body, StandardCharsets.UTF_8) + " -> " + data.get("code") + " " + data.get("msg"));
			}
			return json(200, data);
		}
		if (method.equals("GET") && path.equals("/admin/review")) {
			Map<String, String> q = query(query);
			boolean done = api.review(q.getOrDefault("username", ""), Api.i(q.get("status")));
			return json(done ? 200 : 400, done ? Api.result(0, "审核状态已更新") : Api.result(-1, "用户不存在或状态错误"));
		}
		if (method.equals("GET") && files.containsKey(path)) {
			byte[] bytes = files.get(path);
			log("GET " + path + " 200 (" + bytes.length + " bytes)");
			return new Object[] { 200, mime(bytes), bytes };
		}
		log(method + " " + path + " 404");
		return new Object[] { 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8) };
	}

	private static Object[] json(int status, Map<String, Object> data) {
		return new Object[] { status, "application/json; charset=utf-8",
				Json.write(Api.m("data", data)).getBytes(StandardCharsets.UTF_8) };
	}

	private static Map<String, String> query(String raw) {
		Map<String, String> r = new HashMap<>();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					r.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
							URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
				}
			}
		}
		return r;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int n;
		while ((n = in.read(buffer)) > 0) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	// ---------------------------------------------------------------- files

	/** A multipart upload: text parts (te_method, file_type, ...) and one file part. */
	private Map<String, Object> upload(String type, byte[] body) {
		Matcher b = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type);
		Map<String, String> fields = new HashMap<>();
		byte[] file = null;
		String fileName = "";
		if (b.find()) {
			String raw = new String(body, StandardCharsets.ISO_8859_1);
			for (String part : raw.split(Pattern.quote("--" + b.group(1)))) {
				int head = part.indexOf("\r\n\r\n");
				if (part.startsWith("--") || head < 0) {
					continue;
				}
				String headers = part.substring(0, head);
				String content = part.substring(head + 4);
				content = content.endsWith("\r\n") ? content.substring(0, content.length() - 2) : content;
				Matcher name = NAME.matcher(headers);
				Matcher fn = FILENAME.matcher(headers);
				if (fn.find()) {
					if (file == null) {
						file = content.getBytes(StandardCharsets.ISO_8859_1);
						fileName = fn.group(1);
					}
				} else if (name.find()) {
					fields.put(name.group(1), new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
				}
			}
		}
		Map<String, Object> data;
		if (file == null) {
			data = Api.result(-1, "没有上传文件");
		} else {
			String ext = fields.getOrDefault("file_type", fileName.contains(".")
					? fileName.substring(fileName.lastIndexOf('.') + 1) : "dat").toLowerCase().replaceAll("[^a-z0-9]", "");
			String path = "/upload/" + UUID.randomUUID().toString().replace("-", "") + "." + (ext.isEmpty() ? "dat" : ext);
			files.put(path, file);
			data = Api.result(0, "上传成功");
			data.put("file_id", path);
		}
		log("POST upload " + fields + " " + fileName + " -> " + data.get("code") + " " + data.getOrDefault("file_id", ""));
		return data;
	}

	/** Every image or voice path named in the seed gets a small generated file. */
	@SuppressWarnings("unchecked")
	private void addMedia(Object v) {
		if (v instanceof Map) {
			((Map<String, Object>) v).values().forEach(this::addMedia);
		} else if (v instanceof List) {
			((List<Object>) v).forEach(this::addMedia);
		} else if (v instanceof String) {
			String s = (String) v;
			if (s.matches("/[\\w./-]+\\.(jpg|jpeg|png)")) {
				files.put(s, png(s.hashCode()));
			} else if (s.matches("/[\\w./-]+\\.(wav|amr)")) {
				files.put(s, wav());
			}
		}
	}

	private static String mime(byte[] b) {
		if (b.length > 3 && (b[0] & 0xff) == 0x89 && b[1] == 'P') {
			return "image/png";
		}
		if (b.length > 2 && (b[0] & 0xff) == 0xff && (b[1] & 0xff) == 0xd8) {
			return "image/jpeg";
		}
		return b.length > 4 && b[0] == 'R' && b[1] == 'I' ? "audio/wav" : "application/octet-stream";
	}

	/** A 64x64 PNG of one colour. */
	private static byte[] png(int seed) {
		int size = 64;
		byte[] raw = new byte[size * (1 + size * 3)];
		for (int y = 0; y < size; y++) {
			for (int x = 0; x < size; x++) {
				int at = y * (1 + size * 3) + 1 + x * 3;
				raw[at] = (byte) (seed >> 16);
				raw[at + 1] = (byte) (seed >> 8);
				raw[at + 2] = (byte) (seed | 0x80);
			}
		}
		Deflater deflater = new Deflater();
		deflater.setInput(raw);
		deflater.finish();
		byte[] buffer = new byte[raw.length + 64];
		byte[] idat = java.util.Arrays.copyOf(buffer, deflater.deflate(buffer));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' }, 0, 8);
		chunk(out, "IHDR", new byte[] { 0, 0, 0, (byte) size, 0, 0, 0, (byte) size, 8, 2, 0, 0, 0 });
		chunk(out, "IDAT", idat);
		chunk(out, "IEND", new byte[0]);
		return out.toByteArray();
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
		byte[] t = type.getBytes(StandardCharsets.US_ASCII);
		int32(out, data.length);
		out.write(t, 0, 4);
		out.write(data, 0, data.length);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(data);
		int32(out, (int) crc.getValue());
	}

	private static void int32(ByteArrayOutputStream out, int v) {
		out.write(v >>> 24);
		out.write(v >>> 16);
		out.write(v >>> 8);
		out.write(v);
	}

	/** One second of silence, 8 kHz 16-bit mono. */
	private static byte[] wav() {
		int n = 16000;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(new byte[] { 'R', 'I', 'F', 'F' }, 0, 4);
		int32le(out, 36 + n);
		out.write(new byte[] { 'W', 'A', 'V', 'E', 'f', 'm', 't', ' ' }, 0, 8);
		int32le(out, 16);
		int32le(out, 1 | 1 << 16); // PCM, mono
		int32le(out, 8000);
		int32le(out, 16000);
		int32le(out, 2 | 16 << 16); // block align 2, 16 bits
		out.write(new byte[] { 'd', 'a', 't', 'a' }, 0, 4);
		int32le(out, n);
		out.write(new byte[n], 0, n);
		return out.toByteArray();
	}

	private static void int32le(ByteArrayOutputStream out, int v) {
		out.write(v);
		out.write(v >>> 8);
		out.write(v >>> 16);
		out.write(v >>> 24);
	}
}
