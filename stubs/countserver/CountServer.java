/*
 * Stand-in for the app's server and the Firebase Realtime Database behind it: POST /calories
 * (body: one workout's calories, "12.5" or "12,5") adds to count/total; GET /count/total.json
 * answers like the database's REST interface (the number as JSON, or null before any POST).
 * The total lives in memory only.
 */
package countserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;

/**
 * Serves GET only for /count/total.json and answers 404 elsewhere, whereas the Realtime Database
 * REST interface answers a GET of any path, giving null where nothing is stored.
 */
public class CountServer {
    private static Double total;

    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String path = exchange.getRequestURI().getPath();
                String method = exchange.getRequestMethod();
                if (method.equals("POST") && path.equals("/calories")) {
                    String body = read(exchange.getRequestBody()).trim();
                    try {
                        double value = Double.parseDouble(body.replace(',', '.'));
                        synchronized (CountServer.class) {
                            total = (total == null ? 0 : total) + value;
                            answer(exchange, 200, String.valueOf(total));
                        }
                    } catch (NumberFormatException e) {
                        answer(exchange, 400, "{\"error\":\"not a number\"}");
                    }
                } else if (method.equals("GET") && path.equals("/count/total.json")) {
                    synchronized (CountServer.class) {
                        answer(exchange, 200, String.valueOf(total));
                    }
                } else {
                    answer(exchange, 404, "{\"error\":\"not found\"}");
                }
            }
        });
        server.start();
        return server;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int n;
        while ((n = in.read(buffer)) != -1) {
            bytes.write(buffer, 0, n);
        }
        return bytes.toString("UTF-8");
    }

    private static void answer(HttpExchange exchange, int code, String json) throws IOException {
        byte[] bytes = json.getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(code, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        start(port);
        System.out.println("CountServer on http://localhost:" + port);
    }
}
