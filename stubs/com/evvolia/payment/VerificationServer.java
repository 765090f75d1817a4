// Stand-in for the purchase verification server (a billing service, not rebuilt here), on
// 127.0.0.1 and a free port. It answers "NG" unless a test's own call accepts that signedData.
package com.evvolia.payment;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.Map;
import java.util.Set;

public class VerificationServer {
    private final HttpServer server;
    private final Set<String> accepted = ConcurrentHashMap.newKeySet();
    private volatile Map<String, String> received;

    public VerificationServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            Map<String, String> form = parseForm(readAll(exchange.getRequestBody()));
            received = form;
            byte[] answer = (accepted.contains(form.get("signedData")) ? "OK\n" : "NG\n").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
    }

    /** The address to give PurchaseVerifier. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/verify";
    }

    /** Test-only: purchases with this signedData verify. */
    public void accept(String signedData) {
        accepted.add(signedData);
    }

    /** The last form posted, or null. */
    public Map<String, String> received() {
        return received;
    }

    public void stop() {
        server.stop(0);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    private static Map<String, String> parseForm(byte[] body) throws UnsupportedEncodingException {
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return form;
    }
}
