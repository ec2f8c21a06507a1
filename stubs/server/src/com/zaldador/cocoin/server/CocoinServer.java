/*
 * Stand-in for the app maker's Cocoin backend (which cannot be had here), for local runs and tests.
 * A small JDK HTTP server on the loopback address: every path the app calls is served at "/<path>",
 * "/login" is the login call and "/image/<key>" answers a plain one-colour PNG. The endpoint logic,
 * the per-user state and the catalog rows (stubs/server/catalog.json) live in Backend.
 */
package com.zaldador.cocoin.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

import org.json.JSONObject;

public final class CocoinServer {
    private final HttpServer http;
    private final ExecutorService pool;
    private final Backend backend;
    private volatile int failing = -1;

    private CocoinServer(HttpServer http, ExecutorService pool, Backend backend) {
        this.http = http;
        this.pool = pool;
        this.backend = backend;
    }

    /** Starts a server on the loopback address; port 0 takes any free port. */
    public static CocoinServer start(int port) {
        Backend backend = new Backend(Paths.get(System.getProperty("cocoin.catalog", "stubs/server/catalog.json")));
        ExecutorService pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "cocoin-server");
            t.setDaemon(true);
            return t;
        });
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            CocoinServer server = new CocoinServer(http, pool, backend);
            http.createContext("/", server::serve);
            http.setExecutor(pool);
            http.start();
            return server;
        } catch (IOException e) {
            pool.shutdownNow();
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** The last verification code issued for a phone number (digits compared), or null. */
    public String lastCode(String number) {
        return backend.lastCode(number);
    }

    /** The id a user others enter as a referrer, once the user has called the server; or null. */
    public String cocoinId(String uid) {
        return backend.cocoinId(uid);
    }

    /** The hits counted for a house ad in a content list, by its ad id. */
    public int adHits(int id) {
        return backend.adHits(id);
    }

    /** The FCM token the user's device last sent (at login or as a refresh), or null. */
    public String gcmId(String uid) {
        return backend.gcmId(uid);
    }

    /** Puts a purchased or a free coupon in a user's coupon box, as an operator would. */
    public void giveCoupon(String uid, boolean free, String title) {
        backend.give(uid, free, title);
    }

    /** From now on every call fails: 0 drops the connection unanswered (no network), else answers that status; -1 ends it. */
    public void fail(int status) {
        failing = status;
    }

    public static void main(String[] args) throws InterruptedException {
        CocoinServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8642);
        System.out.println("Cocoin backend stand-in listening on http://"
                + server.http.getAddress().getAddress().getHostAddress() + ":" + server.port() + "/");
        Thread.currentThread().join();
    }

    private void serve(HttpExchange ex) {
        try {
            if (failing == 0) return;
            if (failing > 0) {
                json(ex, failing, Backend.o("message", "failing as asked"));
                return;
            }
            String path = ex.getRequestURI().getRawPath();
            path = path.replaceAll("^/+", "").replaceAll("/+$", "");
            String method = ex.getRequestMethod().toUpperCase();
            if (method.equals("GET") && path.startsWith("image/")) {
                send(ex, 200, image(decode(path.substring(6))), "image/png");
                return;
            }
            String page = method.equals("GET") ? backend.page(path) : null;
            if (page != null) {
                send(ex, 200, ("<html><body><h1>" + page.replaceFirst("\n", "</h1><p>")
                        + "</p></body></html>").getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8");
                return;
            }
            String text = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
            JSONObject body = text.isEmpty() || text.equals("null") ? new JSONObject() : Backend.parse(text);
            Backend.Reply reply = body == null
                    ? new Backend.Reply(400, Backend.o("message", "malformed JSON body"))
                    : backend.handle(new Backend.Req(method, path, query(ex.getRequestURI().getRawQuery()), body,
                        ex.getRequestHeaders().getFirst("Authorization")));
            json(ex, reply.status, reply.body);
        } catch (Exception e) {
            try {
                json(ex, 500, Backend.o("message", String.valueOf(e)));
            } catch (Exception ignored) {
                // the client has gone
            }
        } finally {
            ex.close();
        }
    }

    private static void json(HttpExchange ex, int status, JSONObject body) throws IOException {
        send(ex, status, body.toString().getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
    }

    private static void send(HttpExchange ex, int status, byte[] bytes, String type) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.getResponseHeaders().set("Cache-Control", "no-cache");
        ex.sendResponseHeaders(status, bytes.length);
        ex.getResponseBody().write(bytes);
    }

    /**
     * Lenient query parsing: raw text, '+', trailing '&' and empty values are all taken.
     */
    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String part : raw.split("&")) {
            if (part.isEmpty()) continue;
            int eq = part.indexOf('=');
            q.put(decode(eq < 0 ? part : part.substring(0, eq)), eq < 0 ? "" : decode(part.substring(eq + 1)));
        }
        return q;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    /** A plain rectangle in one colour taken from the key, so different keys give different images. */
    private static byte[] image(String key) throws IOException {
        int w = 240, h = 160;
        int rgb = java.awt.Color.HSBtoRGB((key.hashCode() & 0xffff) / 65536f, 0.45f, 0.85f);
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        int[] px = new int[w * h];
        Arrays.fill(px, rgb);
        img.setRGB(0, 0, w, h, px, 0, w);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
