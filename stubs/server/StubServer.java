// Stand-in for the app's server (http://<address>/smart_tasbeeh/...), for runs and tests on this
// machine. Run: java stubs/server/StubServer.java [port] [data directory]
// It answers /smart_tasbeeh/<name> with the file data/<country>/<name>, where country is the
// request's ?country= value, or data/default/<name> when that country has no such file.
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class StubServer {

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8099;
        Path data = Paths.get(args.length > 1 ? args[1] : "stubs/server/data");
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/smart_tasbeeh/", exchange -> {
            String name = Paths.get(exchange.getRequestURI().getPath()).getFileName().toString();
            String query = exchange.getRequestURI().getQuery();
            String country = query != null && query.startsWith("country=") ? query.substring(8) : "default";
            Path file = data.resolve(country).resolve(name).normalize();
            if (!file.startsWith(data) || !Files.isRegularFile(file)) {
                file = data.resolve("default").resolve(name);
            }
            byte[] body = Files.isRegularFile(file) ? Files.readAllBytes(file) : new byte[0];
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(body.length > 0 ? 200 : 404, body.length > 0 ? body.length : -1);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
            System.out.println(exchange.getRequestURI() + " -> " + file);
        });
        server.start();
        System.out.println("stand-in server on http://127.0.0.1:" + port + " serving " + data);
    }
}
