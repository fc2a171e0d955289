/*
 * Stand-in for the shop's backend (the API hosts api.shop.example, apis.shop.example,
 * apis.storefront.example and api.store.example, which cannot be reached). A small HTTP/1.1 server
 * on 127.0.0.1 that maps every host onto one set of paths and answers from the in-memory state of
 * Store, seeded from seed.json. Plain sockets rather than com.sun.net.httpserver, because the app
 * reads the reason phrase of the status line ("400 BAD REQUEST", "401 UNAUTHORIZED") and the JDK
 * server always writes its own ("Bad Request").
 */
package com.brasabex.clovia.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonParser;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;

public class Backend {

    /** An answer other than 200: the status and a message placed in {"detail": ...}. */
    public static class HttpError extends RuntimeException {
        final int code;

        public HttpError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** One parsed request. Parameters are looked up in the query first, then in a JSON object body. */
    public static class Req {
        public String method, path, base;
        public final Map<String, String> query = new HashMap<>();
        public final Map<String, String> headers = new HashMap<>();
        public JsonElement body = JsonNull.INSTANCE;
        public Matcher m;

        public String p(String... names) {
            for (String n : names) {
                if (query.containsKey(n)) return query.get(n);
                if (body.isJsonObject() && body.getAsJsonObject().has(n) && !body.getAsJsonObject().get(n).isJsonNull()) {
                    JsonElement e = body.getAsJsonObject().get(n);
                    return e.isJsonPrimitive() ? e.getAsString() : e.toString();
                }
            }
            return null;
        }

        public int pi(int def, String... names) {
            try {
                String v = p(names);
                return v == null || v.trim().isEmpty() ? def : (int) Double.parseDouble(v.trim());
            } catch (NumberFormatException e) {
                throw new HttpError(400, "Not a number");
            }
        }

        public String header(String name) {
            return headers.get(name.toLowerCase(Locale.ROOT));
        }

        public String g(int group) {
            return m.group(group);
        }
    }

    interface Handler {
        Object handle(Req r);
    }

    private static final class Route {
        final String method;
        final Pattern pattern;
        final Handler handler;

        Route(String method, String regex, Handler handler) {
            this.method = method;
            this.pattern = Pattern.compile(regex);
            this.handler = handler;
        }
    }

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final Map<Integer, String> REASONS = Map.of(200, "OK", 400, "BAD REQUEST",
            401, "UNAUTHORIZED", 404, "NOT FOUND", 405, "METHOD NOT ALLOWED", 500, "INTERNAL SERVER ERROR");

    private final List<Route> routes = new ArrayList<>();
    private final Map<String, Integer> hits = new java.util.concurrent.ConcurrentHashMap<>();
    private final Map<String, byte[]> images = new HashMap<>();
    private final ServerSocket socket;
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "backend");
        t.setDaemon(true);
        return t;
    });
    final Store store;

    private Backend(int port) throws IOException {
        store = new Store();
        store.register(this);
        socket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        pool.execute(() -> {
            while (!socket.isClosed()) {
                try {
                    Socket s = socket.accept();
                    pool.execute(() -> serve(s));
                } catch (IOException e) {
                    // closed by stop()
                }
            }
        });
    }

    /** Starts the server on 127.0.0.1 and the given port (0 = any free port). */
    public static Backend start(int port) {
        try {
            return new Backend(port);
        } catch (IOException e) {
            throw new IllegalStateException("backend stand-in cannot listen on port " + port, e);
        }
    }

    public int port() {
        return socket.getLocalPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    /** The OTP last sent to this email or phone (the one its log prints), or null. */
    public String lastOtp(String to) {
        return store.otps.get(to.trim().toLowerCase(Locale.ROOT));
    }

    /** Sets the oldest app version the stand-in still serves; the home data asks older apps to update. */
    public void minAppVersion(String version) {
        synchronized (store) {
            store.set.addProperty("minAppVersion", version);
        }
    }

    /** How many requests of this method reached this path (no trailing slash) so far. */
    public int hits(String method, String path) {
        return hits.getOrDefault(method + " " + path, 0);
    }

    /** This customer's orders as "id:STATE" (PENDING until paid, PLACED, FAILED, CANCELLED), in the order they were made. */
    public List<String> orders(String email) {
        synchronized (store) {
            List<String> out = new ArrayList<>();
            store.orders.values().stream().filter(o -> o.user.email.equalsIgnoreCase(email)).sorted((a, b) -> a.id - b.id).forEach(o -> out.add(o.id + ":" + o.state));
            return out;
        }
    }

    public void stop() {
        try {
            socket.close();
        } catch (IOException ignored) {
        }
        pool.shutdownNow();
    }

    public static void main(String[] args) throws InterruptedException {
        Backend b = start(args.length > 0 ? Integer.parseInt(args[0]) : 8123);
        System.out.println("Shop backend stand-in listening on " + b.baseUrl());
        Thread.currentThread().join(); // the server threads are daemons; keep the JVM up
    }

    /** Adds a route; method "*" takes any verb, the regex matches the normalised path (no trailing slash). */
    void on(String method, String regex, Handler h) {
        routes.add(new Route(method, regex, h));
    }

    private void serve(Socket s) {
        try (Socket sock = s) {
            sock.setSoTimeout(60000);
            InputStream in = sock.getInputStream();
            String line = readLine(in);
            if (line == null || line.isEmpty()) return;
            Req r = new Req();
            String[] parts = line.split(" ");
            r.method = parts[0].toUpperCase(Locale.ROOT);
            String target = parts.length > 1 ? parts[1] : "/";
            for (String h; (h = readLine(in)) != null && !h.isEmpty(); ) {
                int c = h.indexOf(':');
                if (c > 0) r.headers.put(h.substring(0, c).trim().toLowerCase(Locale.ROOT), h.substring(c + 1).trim());
            }
            byte[] body = readBody(in, r);
            String host = r.header("host");
            r.base = "http://" + (host != null ? host : "127.0.0.1:" + port());
            byte[] out;
            int code = 200;
            String type = "application/json; charset=utf-8";
            try {
                parseTarget(r, target);
                String text = new String(body, StandardCharsets.UTF_8).trim();
                if (!text.isEmpty()) {
                    try {
                        r.body = JsonParser.parseString(text);
                    } catch (RuntimeException e) {
                        throw new HttpError(400, "Malformed JSON body");
                    }
                }
                Object result = dispatch(r);
                if (result instanceof byte[]) {
                    out = (byte[]) result;
                    type = "image/png";
                } else if (result instanceof Store.Html) {
                    out = ((Store.Html) result).text.getBytes(StandardCharsets.UTF_8);
                    type = "text/html; charset=utf-8";
                } else {
                    out = json(r, result);
                }
            } catch (HttpError e) {
                code = e.code;
                out = json(r, Store.o("detail", e.getMessage()));
            } catch (RuntimeException e) {
                e.printStackTrace(System.out);
                code = 500;
                out = json(r, Store.o("detail", "Server error"));
            }
            if (r.path != null) hits.merge(r.method + " " + r.path, 1, Integer::sum);
            System.out.println("[backend] " + r.method + " " + target + " -> " + code);
            OutputStream os = sock.getOutputStream();
            String head = "HTTP/1.1 " + code + " " + REASONS.getOrDefault(code, "ERROR") + "\r\nContent-Type: " + type
                    + "\r\nContent-Length: " + out.length + "\r\nConnection: close\r\n\r\n";
            os.write(head.getBytes(StandardCharsets.ISO_8859_1));
            if (!"HEAD".equals(r.method)) os.write(out);
            os.flush();
        } catch (IOException e) {
            // client went away
        }
    }

    /** Image URLs are kept in the data as "img:..." and point at this server once sent. */
    private static byte[] json(Req r, Object result) {
        String text = GSON.toJson(result instanceof String ? new com.google.gson.JsonPrimitive((String) result) : result);
        return text.replace("\"img:", "\"" + r.base + "/img/").getBytes(StandardCharsets.UTF_8);
    }

    private Object dispatch(Req r) {
        if (r.path.startsWith("/img/")) return image(r.path.substring(5), r.query.get("c"), r.query.get("w"), r.query.get("h"));
        boolean pathKnown = false;
        for (Route route : routes) {
            Matcher m = route.pattern.matcher(r.path);
            if (!m.matches()) continue;
            pathKnown = true;
            if (!route.method.equals("*") && !route.method.equals(r.method)) continue;
            r.m = m;
            synchronized (store) {
                return route.handler.handle(r);
            }
        }
        if (pathKnown) throw new HttpError(405, "Method \"" + r.method + "\" not allowed.");
        throw new HttpError(404, "Not found.");
    }

    /** Splits path and query, decodes both, collapses "//", drops the trailing "/" and blanks. */
    private static void parseTarget(Req r, String target) {
        if (target.startsWith("http://") || target.startsWith("https://")) {
            int slash = target.indexOf('/', target.indexOf("//") + 2);
            target = slash < 0 ? "/" : target.substring(slash);
        }
        int q = target.indexOf('?');
        String path = q < 0 ? target : target.substring(0, q);
        if (q >= 0) parseQuery(r.query, target.substring(q + 1));
        path = URLDecoder.decode(path.replace("+", "%2B"), StandardCharsets.UTF_8).trim();
        path = path.replaceAll("/{2,}", "/");
        while (path.length() > 1 && (path.endsWith("/") || path.endsWith(" "))) path = path.substring(0, path.length() - 1).trim();
        r.path = path;
    }

    static void parseQuery(Map<String, String> into, String query) {
        for (String kv : query.split("&")) {
            if (kv.isEmpty()) continue;
            int e = kv.indexOf('=');
            String k = URLDecoder.decode(e < 0 ? kv : kv.substring(0, e), StandardCharsets.UTF_8);
            into.put(k, e < 0 ? "" : URLDecoder.decode(kv.substring(e + 1), StandardCharsets.UTF_8));
        }
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) != -1 && c != '\n') if (c != '\r') b.write(c);
        return c == -1 && b.size() == 0 ? null : b.toString(StandardCharsets.ISO_8859_1);
    }

    private static byte[] readBody(InputStream in, Req r) throws IOException {
        if ("chunked".equalsIgnoreCase(r.header("transfer-encoding"))) {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            for (int n; (n = Integer.parseInt(readLine(in).split(";")[0].trim(), 16)) > 0; readLine(in)) {
                b.write(in.readNBytes(n));
            }
            while (!readLine(in).isEmpty()) ; // trailers
            return b.toByteArray();
        }
        String len = r.header("content-length");
        return len == null ? new byte[0] : in.readNBytes(Integer.parseInt(len.trim()));
    }

    /** A solid-colour placeholder PNG; the colour is ?c=RRGGBB or derived from the name. */
    private synchronized byte[] image(String name, String colour, String w, String h) {
        String key = name + "|" + colour + "|" + w + "|" + h;
        byte[] png = images.get(key);
        if (png != null) return png;
        int rgb;
        try {
            rgb = colour != null ? Integer.parseInt(colour.replace("#", ""), 16) : 0x808080 | (name.hashCode() & 0x7f7f7f);
        } catch (NumberFormatException e) {
            throw new HttpError(400, "Bad colour");
        }
        int width = clamp(w, 300), height = clamp(h, 400);
        BufferedImage img = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < height; y++) for (int x = 0; x < width; x++) img.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        images.put(key, out.toByteArray());
        return out.toByteArray();
    }

    private static int clamp(String v, int def) {
        try {
            return v == null ? def : Math.max(1, Math.min(1200, Integer.parseInt(v)));
        } catch (NumberFormatException e) {
            return def;
        }
    }

}
