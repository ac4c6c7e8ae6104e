// Stand-in for the SDK's order server (it can't be had here): HTTP on a loopback port. A POST of the pay params
// as JSON gets a new unique order id, or a refusal with a message.
package com.welretia.server;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.UUID;

public class OrderServer {

    /** Starts on the given port (0: any free one) and returns the order URL. */
    public static String start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/order", exchange -> {
            JSONObject request;
            try {
                request = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            } catch (JSONException e) {
                request = new JSONObject();
            }
            String refusal = request.optString("productId").isEmpty() ? "no product id"
                    : request.optInt("price") <= 0 ? "price must be positive: " + request.opt("price") : null;
            byte[] body = new JSONObject(Collections.singletonMap(refusal == null ? "orderId" : "message",
                    refusal == null ? UUID.randomUUID().toString() : refusal)).toString().getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(refusal == null ? 200 : 400, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort() + "/order";
    }
}
