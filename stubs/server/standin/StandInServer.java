/*
 * STAND-IN BACKEND, not the product's server. A small HTTP server on loopback that answers every
 * endpoint the app's HuarenApi and the qiaob ApiService call (same paths, same envelopes), so the
 * app and its tests can run without the real backend. Its state lives in memory (Backend), seeded
 * from stubs/server/seed.json; every answer is computed from that state and the request.
 * Start it alone (from the repo root) with:
 *   mvn -q compile && mvn -q exec:java -Dexec.mainClass=server.standin.StandInServer -Dexec.args="8080"
 */
package server.standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public class StandInServer {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final Path seed;
    private HttpServer http;
    private Backend backend;

    /** Seeds from stubs/server/seed.json under the working directory (the repo root). */
    public StandInServer() {
        this(Paths.get("stubs", "server", "seed.json"));
    }

    public StandInServer(Path seed) {
        this.seed = seed;
    }

    /** Binds 127.0.0.1:port (0 = any free port) and starts with fresh state from the seed file. */
    public synchronized StandInServer start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        String text = new String(Files.readAllBytes(seed), StandardCharsets.UTF_8).replace("{base}", url());
        backend = new Backend(url(), JsonParser.parseString(text).getAsJsonObject());
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newFixedThreadPool(4));
        http.start();
        return this;
    }

    public synchronized void stop() {
        if (http != null) {
            http.stop(0);
            ((java.util.concurrent.ExecutorService) http.getExecutor()).shutdownNow();
            http = null;
        }
    }

    /** Base URL, e.g. http://127.0.0.1:41234 (no trailing slash). */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The state behind the endpoints; tests read the codes the stand-in "mails" and "texts" here. */
    public Backend backend() {
        return backend;
    }

    private void serve(HttpExchange ex) throws IOException {
        try (InputStream in = ex.getRequestBody()) {
            Req r = new Req(ex.getRequestMethod(), ex.getRequestURI().getRawPath(), ex.getRequestURI().getRawQuery(),
                    ex.getRequestHeaders(), in.readAllBytes());
            Reply reply = backend.handle(r);
            ex.getResponseHeaders().set("Content-Type", reply.type);
            if (reply.location != null) ex.getResponseHeaders().set("Location", reply.location);
            ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(reply.body);
            }
        } catch (RuntimeException e) {
            byte[] b = ("{\"code\":500,\"msg\":\"" + e + "\"}").getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(500, b.length);
            ex.getResponseBody().write(b);
            ex.close();
        }
    }

    public static void main(String[] args) throws Exception {
        StandInServer s = args.length > 1 ? new StandInServer(Paths.get(args[1])) : new StandInServer();
        s.start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("Stand-in backend on " + s.url() + " (Ctrl-C stops it)");
        Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
        Thread.currentThread().join();
    }

    /** What the handlers answer: status, content type and bytes. */
    static final class Reply {
        final int status;
        final String type;
        final byte[] body;
        String location;

        Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        static Reply json(JsonElement e) {
            return new Reply(200, "application/json; charset=utf-8", GSON.toJson(e).getBytes(StandardCharsets.UTF_8));
        }

        static Reply text(int status, String type, String s) {
            return new Reply(status, type, s.getBytes(StandardCharsets.UTF_8));
        }
    }

    /** One multipart part. */
    static final class Part {
        String filename = "", contentType = "";
        byte[] data;

        String text() {
            return new String(data, StandardCharsets.UTF_8);
        }
    }

    /** A parsed request: query, JSON body, form body or multipart parts. */
    static final class Req {
        final String method, path;
        final Headers headers;
        final byte[] body;
        final Map<String, String> query;

        Req(String method, String path, String rawQuery, Headers headers, byte[] body) {
            this.method = method;
            this.path = path;
            this.headers = headers;
            this.body = body;
            this.query = decodePairs(rawQuery);
        }

        String q(String k) {
            String v = query.get(k);
            return v == null ? "" : v;
        }

        int qi(String k, int def) {
            try {
                return Integer.parseInt(q(k).trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }

        String header(String k) {
            String v = headers.getFirst(k);
            return v == null ? "" : v;
        }

        JsonObject json() {
            String s = new String(body, StandardCharsets.UTF_8).trim();
            if (s.isEmpty()) return new JsonObject();
            JsonElement e = JsonParser.parseString(s);
            return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        }

        Map<String, String> form() {
            return decodePairs(new String(body, StandardCharsets.UTF_8));
        }

        Map<String, Part> parts() {
            Map<String, Part> parts = new LinkedHashMap<>();
            String ct = header("Content-Type");
            int b = ct.indexOf("boundary=");
            if (b < 0) return parts;
            String boundary = ct.substring(b + 9).replace("\"", "").split(";")[0].trim();
            byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            int pos = indexOf(body, delim, 0);
            while (pos >= 0) {
                int start = pos + delim.length;
                if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
                start += 2; // CRLF after the boundary
                int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
                int next = indexOf(body, delim, headEnd);
                if (headEnd < 0 || next < 0) break;
                String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
                Part p = new Part();
                String name = null;
                for (String line : head.split("\r\n")) {
                    String lower = line.toLowerCase();
                    if (lower.startsWith("content-disposition")) {
                        name = attr(line, "name");
                        String fn = attr(line, "filename");
                        if (fn != null) p.filename = fn;
                    } else if (lower.startsWith("content-type")) {
                        p.contentType = line.substring(line.indexOf(':') + 1).trim();
                    }
                }
                ByteArrayOutputStream data = new ByteArrayOutputStream();
                data.write(body, headEnd + 4, Math.max(0, next - 2 - (headEnd + 4)));
                p.data = data.toByteArray();
                if (name != null) parts.put(name, p);
                pos = next;
            }
            return parts;
        }

        private static String attr(String line, String key) {
            int i = line.indexOf("; " + key + "=\"");
            if (i < 0) return null;
            int s = i + key.length() + 4;
            return line.substring(s, line.indexOf('"', s));
        }

        private static int indexOf(byte[] hay, byte[] needle, int from) {
            if (from < 0) return -1;
            outer:
            for (int i = from; i <= hay.length - needle.length; i++) {
                for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
                return i;
            }
            return -1;
        }

        static Map<String, String> decodePairs(String raw) {
            Map<String, String> m = new LinkedHashMap<>();
            if (raw == null || raw.isEmpty()) return m;
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String k = eq < 0 ? pair : pair.substring(0, eq);
                String v = eq < 0 ? "" : pair.substring(eq + 1);
                m.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
            }
            return m;
        }
    }
}
