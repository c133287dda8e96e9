/*
 * Stand-in for the two servers the tool talks to, which can't be had here: the upload server that
 * takes a tracker's GPS log, and the u-blox server that serves the AGPS files. It listens on
 * 127.0.0.1 only.
 */
package standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;

/**
 * Usage: ServerStandIn PORT UPLOADS_DIR AGPS_DIR
 * <ul>
 * <li>POST (any path): the upload of a GPS log, as {"payload": {"serialNumber", "payload_data",
 * "hash"}} with the log and the hash in Base64; the log is saved in UPLOADS_DIR and the answer is
 * {"hash": the decoded hash, as text}. 400 when a field is missing or not Base64.</li>
 * <li>GET /: an HTML page linking each file of AGPS_DIR; GET /NAME: that file (the last path
 * segment names it), 404 when there is none.</li>
 * </ul>
 */
public class ServerStandIn {

	private final HttpServer server;
	private final File uploads;
	private final File agps;

	public ServerStandIn(int port, File uploads, File agps) throws IOException {
		this.uploads = uploads;
		this.agps = agps;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
	}

	public static void main(String[] args) throws IOException {
		if (args.length != 3) {
			System.err.println("Usage: ServerStandIn PORT UPLOADS_DIR AGPS_DIR");
			System.exit(2);
		}
		new ServerStandIn(Integer.parseInt(args[0]), new File(args[1]), new File(args[2])).start();
	}

	public void start() {
		uploads.mkdirs();
		server.start();
		System.out.println("[server] listening on http://127.0.0.1:" + server.getAddress().getPort());
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		try {
			String path = exchange.getRequestURI().getPath();
			if ("POST".equals(exchange.getRequestMethod())) {
				upload(exchange);
			} else if (path.replace("/", "").isEmpty()) {
				StringBuilder page = new StringBuilder("<html><head><title>AGPS files</title></head><body>\n");
				String[] names = agps.list();
				Arrays.sort(names);
				for (String name : names) {
					page.append("<a href=\"").append(name).append("\">").append(name).append("</a><br>\n");
				}
				answer(exchange, 200, page.append("</body></html>\n").toString().getBytes(StandardCharsets.UTF_8));
			} else {
				File file = new File(agps, new File(path).getName());
				answer(exchange, file.isFile() ? 200 : 404, file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0]);
				System.out.println("[server] GET " + path + " -> " + (file.isFile() ? file.length() + " bytes" : "404"));
			}
		} finally {
			exchange.close();
		}
	}

	private void upload(HttpExchange exchange) throws IOException {
		byte[] log;
		String serial;
		String hash;
		try (InputStreamReader body = new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)) {
			JsonObject payload = JsonParser.parseReader(body).getAsJsonObject().getAsJsonObject("payload");
			serial = payload.get("serialNumber").getAsString();
			log = Base64.getDecoder().decode(payload.get("payload_data").getAsString());
			hash = new String(Base64.getDecoder().decode(payload.get("hash").getAsString()), StandardCharsets.US_ASCII);
		} catch (RuntimeException e) {
			System.out.println("[server] POST " + exchange.getRequestURI() + " -> 400 (" + e + ")");
			answer(exchange, 400, new byte[0]);
			return;
		}
		File file = new File(uploads, serial + "_" + new SimpleDateFormat("yyyyMMdd-HHmmss-SSS").format(new Date()) + ".bin");
		Files.write(file.toPath(), log);
		JsonObject answer = new JsonObject();
		answer.addProperty("hash", hash);
		answer(exchange, 200, answer.toString().getBytes(StandardCharsets.UTF_8));
		System.out.println("[server] POST " + exchange.getRequestURI() + " -> saved " + log.length + " bytes in " + file);
	}

	private static void answer(HttpExchange exchange, int status, byte[] body) throws IOException {
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
