// Stand-in for the ad server that FirstActivity asks for its ad settings, which can't be had here.
// It serves on this machine the answers kept beside it as data: ads_status.json (the statuses in
// FirstActivity's order) and ads_units_<app_id>.json (that app's ad unit ids; another app id gets
// status "0"). Run from the project root: java stubs/adserver/AdServer.java [port], 8089 by default.
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

public class AdServer {

    private static final Path DATA = Path.of("stubs", "adserver");

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/ads_status", exchange -> answer(exchange, DATA.resolve("ads_status.json")));
        server.createContext("/ads_units", exchange -> {
            String query = String.valueOf(exchange.getRequestURI().getQuery());
            String appId = query.startsWith("app_id=") ? query.substring(7) : "";
            answer(exchange, DATA.resolve("ads_units_" + appId.replaceAll("[^0-9A-Za-z]", "") + ".json"));
        });
        server.start();
        System.out.println("Ad server stand-in on http://localhost:" + port + "/");
    }

    private static void answer(HttpExchange exchange, Path file) throws IOException {
        byte[] body = Files.exists(file) ? Files.readAllBytes(file)
                : "{\"status\":\"0\"}".getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }
}
