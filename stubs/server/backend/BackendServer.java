// Stand-in for the app's start-up server, on this machine: GET /api/v2/initial-request answers with
// the catalogue kept in data/catalogue/ for the X-BUNDLE header, every other path is served as a
// file from the data folder, and anything missing is 404.
// Run: java stubs/server/backend/BackendServer.java [port] [data folder]
package backend;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class BackendServer {
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        start(port, Paths.get(args.length > 1 ? args[1] : "stubs/server/data"));
        System.out.println("Backend replacement on http://127.0.0.1:" + port + "/");
    }

    public static HttpServer start(int port, Path data) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath().substring(1);
            if (path.equals("api/v2/initial-request")) {
                path = "catalogue/" + exchange.getRequestHeaders().getFirst("X-BUNDLE") + ".json";
            }
            Path file = data.resolve(path);
            if (Files.isRegularFile(file)) {
                exchange.sendResponseHeaders(200, Files.size(file));
                try (OutputStream body = exchange.getResponseBody()) {
                    Files.copy(file, body);
                }
            } else {
                exchange.sendResponseHeaders(404, -1);
            }
            exchange.close();
        });
        server.start();
        return server;
    }
}
