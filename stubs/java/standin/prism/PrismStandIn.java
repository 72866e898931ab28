/*
 * Stand-in for a Prism server (Prism Element or Prism Central), which commands other machines
 * and is not rebuilt here. A plain in-memory HTTPS server on 127.0.0.1 that answers the REST calls
 * (v0.8, v1, v2.0, v3) the library makes, from the state that earlier calls built. Each job's
 * endpoints live in their own *Api class beside this one.
 */
package standin.prism;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class PrismStandIn {
	public static final String V08 = "/api/nutanix/v0.8/";
	public static final String V1 = "/PrismGateway/services/rest/v1/";
	public static final String V2 = "/PrismGateway/services/rest/v2.0/";
	public static final String V3 = "/api/nutanix/v3/";
	static final ObjectMapper JSON = new ObjectMapper();

	/** One request: the path groups, the query and the body. */
	public static class Call {
		public String method;
		public Matcher path;
		public Map<String, String> query = new LinkedHashMap<>();
		public byte[] body;
		public Headers headers;

		public String arg(int group) {
			return path.group(group);
		}

		@SuppressWarnings("unchecked")
		public Map<String, Object> json() throws Exception {
			if (body == null || body.length == 0) {
				return new LinkedHashMap<>();
			}
			return JSON.readValue(body, Map.class);
		}
	}

	/** One answer: a status and a body written as JSON (a String is sent as it is). */
	public static class Reply {
		public final int status;
		public final Object body;

		public Reply(int status, Object body) {
			this.status = status;
			this.body = body;
		}
	}

	/** Answers a call, or null to leave it to the next route that matches. */
	public interface Handler {
		Reply handle(Call call) throws Exception;
	}

	private static class Route {
		String method;
		Pattern pattern;
		Handler handler;
	}

	public final Store store;
	public final String mode;
	private final String user;
	private final String password;
	private final List<Route> routes = new ArrayList<>();
	private HttpsServer server;

	public PrismStandIn(String user, String password, String mode, File seeds) throws Exception {
		this.user = user;
		this.password = password;
		this.mode = mode;
		this.store = new Store(seeds);
		ClusterApi.register(this);
		VmApi.register(this);
		VmViewsApi.register(this);
		SnapshotApi.register(this);
		VolumeGroupApi.register(this);
		DiskApi.register(this);
		NetworkApi.register(this);
		ImageApi.register(this);
	}

	/** Adds an endpoint: the method and a pattern matched against the whole path. */
	public void route(String method, String pathPattern, Handler handler) {
		Route r = new Route();
		r.method = method;
		r.pattern = Pattern.compile(pathPattern);
		r.handler = handler;
		routes.add(r);
	}

	public PrismStandIn start(int port) throws Exception {
		server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
		server.setExecutor(Executors.newCachedThreadPool());
		server.createContext("/", this::serve);
		server.start();
		return this;
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private static SSLContext ssl;

	/**
	 * A self-signed certificate for 127.0.0.1, made with the JDK's keytool once a process, in the
	 * PKCS12 file named by the system property standin.prism.keystore (password "standin"), which
	 * a client then takes as its javax.net.ssl.trustStore; a temporary file when the property is unset.
	 */
	private static synchronized SSLContext sslContext() throws Exception {
		if (ssl != null) {
			return ssl;
		}
		String path = System.getProperty("standin.prism.keystore");
		File ks = path != null ? new File(path) : File.createTempFile("prism-standin", ".p12");
		ks.delete();
		if (path == null) {
			ks.deleteOnExit();
		}
		String keytool = System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool";
		Process p = new ProcessBuilder(keytool, "-genkeypair", "-alias", "prism", "-keyalg", "RSA", "-keysize", "2048",
				"-validity", "3650", "-dname", "CN=127.0.0.1", "-ext", "SAN=ip:127.0.0.1", "-storetype", "PKCS12",
				"-keystore", ks.getPath(), "-storepass", "standin", "-keypass", "standin").redirectErrorStream(true).start();
		p.getInputStream().readAllBytes();
		if (p.waitFor() != 0) {
			throw new IllegalStateException("keytool failed");
		}
		KeyStore store = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(ks)) {
			store.load(in, "standin".toCharArray());
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(store, "standin".toCharArray());
		SSLContext ctx = SSLContext.getInstance("TLS");
		ctx.init(kmf.getKeyManagers(), null, null);
		ssl = ctx;
		return ctx;
	}

	private void serve(HttpExchange ex) {
		Reply reply;
		try {
			String path = ex.getRequestURI().getRawPath();
			Call call = new Call();
			call.method = ex.getRequestMethod();
			call.headers = ex.getRequestHeaders();
			call.body = ex.getRequestBody().readAllBytes();
			String q = ex.getRequestURI().getRawQuery();
			if (q != null) {
				for (String kv : q.split("&")) {
					int i = kv.indexOf('=');
					String k = URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), StandardCharsets.UTF_8);
					call.query.put(k, i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
				}
			}
			String decoded = URLDecoder.decode(path.replace("+", "%2B"), StandardCharsets.UTF_8);
			if (decoded.endsWith("/") && decoded.length() > 1) {
				decoded = decoded.substring(0, decoded.length() - 1);
			}
			if (!authorized(ex.getRequestHeaders().getFirst("Authorization"))) {
				reply = error(decoded, 401, 1100, "AUTHENTICATION_REQUIRED", "Authentication required");
			} else {
				reply = null;
				for (Route r : routes) {
					Matcher m = r.pattern.matcher(decoded);
					if (r.method.equals(call.method) && m.matches()) {
						call.path = m;
						synchronized (store) {
							reply = r.handler.handle(call);
						}
						if (reply != null) {
							break;
						}
					}
				}
				if (reply == null) {
					reply = error(decoded, 404, 1202, "ENTITY_NOT_FOUND", "No such resource: " + call.method + " " + decoded);
				}
			}
		} catch (Exception e) {
			reply = new Reply(500, v2Error(1000, String.valueOf(e)));
		}
		try {
			byte[] out = reply.body == null ? new byte[0]
					: reply.body instanceof String ? ((String) reply.body).getBytes(StandardCharsets.UTF_8)
					: JSON.writeValueAsBytes(reply.body);
			ex.getResponseHeaders().set("Content-Type", "application/json");
			ex.getResponseHeaders().set("x-ntnx-env", mode);
			ex.sendResponseHeaders(reply.status, out.length == 0 ? -1 : out.length);
			if (out.length > 0) {
				ex.getResponseBody().write(out);
			}
		} catch (Exception e) {
			// the client went away
		}
		ex.close();
	}

	private boolean authorized(String header) {
		String expected = "Basic " + Base64.getEncoder().encodeToString((user + ":" + password).getBytes(StandardCharsets.UTF_8));
		return expected.equals(header);
	}

	/** The error body in the form of the API the path belongs to. */
	public static Reply error(String path, int status, int code, String reason, String message) {
		if (path.startsWith(V3)) {
			return new Reply(status, v3Error(code, reason, message));
		}
		if (path.startsWith(V1)) {
			return new Reply(status, map("message", message));
		}
		return new Reply(status, v2Error(code, message));
	}

	public static Map<String, Object> v2Error(int code, String message) {
		return map("message", message, "detailed_message", message, "error_code", map("code", code));
	}

	public static Map<String, Object> v3Error(int code, String reason, String message) {
		return map("state", "ERROR", "code", code, "message_list", List.of(map("message", message, "reason", reason)));
	}

	/** 404 for an unknown uuid, in the error form of the API of the call. */
	public static Reply notFound(String apiPrefix, String kind, String uuid) {
		return error(apiPrefix, 404, 1202, "ENTITY_NOT_FOUND", kind + " " + uuid + " not found");
	}

	/** A map from alternating keys and values, keeping their order. */
	public static Map<String, Object> map(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2) {
			m.put((String) kv[i], kv[i + 1]);
		}
		return m;
	}

	public static Reply ok(Object body) {
		return new Reply(200, body);
	}

	/** Answers {"task_uuid": ...} for a task that already succeeded on the given entity. */
	public Reply task(int status, String entityType, String entityId) {
		return new Reply(status, map("task_uuid", store.newTask(entityType, entityId)));
	}

	/** Arguments: [port] [user] [password] [PE|PC] [seeds.json]. */
	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 9440;
		String user = args.length > 1 ? args[1] : "admin";
		String password = args.length > 2 ? args[2] : "admin";
		String mode = args.length > 3 ? args[3] : "PE";
		File seeds = args.length > 4 ? new File(args[4]) : null;
		PrismStandIn s = new PrismStandIn(user, password, mode, seeds).start(port);
		System.out.println("Prism stand-in (" + mode + ") on https://127.0.0.1:" + s.port());
	}
}
