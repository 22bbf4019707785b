// Stand-in for the app's server (it cannot be had here): a small loopback HTTP server for the README's start and the tests.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app's server (not to be had here), on loopback: a GET is answered with the file
 * of that path under the folder it is given (chapter texts, the recharge prompt; 404 when there is
 * none), and each POST is recorded with its form parameters and answered as a success.
 */
public class StandInServer {

    /**
     * A request posted to the server.
     */
    public static class Posted {
        public final String path;
        public final Map<String, String> params;

        Posted(String path, Map<String, String> params) {
            this.path = path;
            this.params = params;
        }
    }

    private final File folder;
    private final HttpServer server;
    private final List<Posted> posted = new ArrayList<>();

    /**
     * Starts serving the folder on the port (0: a free one).
     */
    public StandInServer(File folder, int port) throws IOException {
        this.folder = folder;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /**
     * The base address, ending in "/".
     */
    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public synchronized List<Posted> getPosted() {
        return new ArrayList<>(posted);
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        byte[] answer;
        int status = 200;
        if ("POST".equals(exchange.getRequestMethod())) {
            Map<String, String> params = new LinkedHashMap<>();
            for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
            synchronized (this) {
                posted.add(new Posted(path, params));
            }
            answer = "{\"pub\":{\"status\":0}}".getBytes(StandardCharsets.UTF_8);
        } else {
            File file = new File(folder, path);
            if (file.isFile()) {
                answer = Files.readAllBytes(file.toPath());
            } else {
                status = 404;
                answer = new byte[0];
            }
        }
        exchange.sendResponseHeaders(status, answer.length == 0 ? -1 : answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }
}
