/*
 * Stand-in for the game's order server behind SDKManager's _orderUrl (it can't be had here): a
 * small HTTP server on loopback that answers each order request with state 1, a new order id and
 * the extension that the request sent.
 */
package orderserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

public class OrderServer {
    private final HttpServer server;
    private final AtomicInteger orders = new AtomicInteger();

    /** Starts on a free loopback port. */
    public OrderServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::answer);
        server.start();
    }

    public String url() {
        InetSocketAddress address = server.getAddress();
        return "http://" + address.getAddress().getHostAddress() + ":" + address.getPort()
                + "/sdk-server/pay/getOrderID";
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        for (int n; (n = in.read(buffer)) != -1; ) {
            body.write(buffer, 0, n);
        }
        String extension = "";
        for (String field : body.toString("UTF-8").split("&")) {
            if (field.startsWith("extension=")) {
                extension = URLDecoder.decode(field.substring(10), "UTF-8");
            }
        }
        JSONObject order = new JSONObject();
        try {
            order.put("state", 1);
            order.put("orderID", String.format("%d%06d", System.currentTimeMillis(), orders.incrementAndGet()));
            order.put("extension", extension);
        } catch (Exception e) {
            throw new IOException(e);
        }
        byte[] answer = order.toString().getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, answer.length);
        OutputStream out = exchange.getResponseBody();
        out.write(answer);
        out.close();
    }
}
