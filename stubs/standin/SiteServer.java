// Stand-in for the site http://www.sample-vendor.example: a small HTTP server on loopback that
// serves a folder. The programs reach it through Java's standard proxy settings.
package standin;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class SiteServer {

	/**
	 * Serves folder on 127.0.0.1:port (0 for a free port). GET returns the file with its content
	 * type, or 404 when it is missing; POST answers with the posted body.
	 */
	public static HttpServer start(Path folder, int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", exchange -> {
			byte[] body;
			String type;
			if (exchange.getRequestMethod().equals("POST")) {
				body = exchange.getRequestBody().readAllBytes();
				type = exchange.getRequestHeaders().getFirst("Content-Type");
			} else {
				String path = exchange.getRequestURI().getPath().replaceFirst("^/", "");
				Path file = folder.resolve(path.isEmpty() || path.endsWith("/") ? path + "index.html" : path);
				if (!Files.isRegularFile(file)) {
					exchange.sendResponseHeaders(404, -1);
					exchange.close();
					return;
				}
				body = Files.readAllBytes(file);
				type = URLConnection.guessContentTypeFromName(file.toString());
			}
			if (type != null)
				exchange.getResponseHeaders().set("Content-Type", type);
			exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		return server;
	}

	/** Arguments: the folder and the port. */
	public static void main(String[] args) throws IOException {
		start(Paths.get(args[0]), Integer.parseInt(args[1]));
	}
}
