/*
 * Stand-in for the app's backend, which can't be had here: a small working server on the JDK's
 * HttpServer, bound to loopback only, with all state in memory and uploaded images in a temp folder.
 * It serves the /api/ paths the app's code sends (whatever host the code names), the uploaded files
 * under /files/ and the thumbnail paths /unsafe/fit-in/WxH/smart/<url>, and answers with the shapes
 * the app's parsers read. Verification codes and mailed passwords go to its log (stdout and log()).
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Every HTTP request runs through exchange. Paths under /files/ or /unsafe/ are served from the
 * temp folder, matched by the last /files/<name> segment of the decoded path, and answer 404 when
 * no such file exists. Any other request becomes a Req built from its query string, its sid header
 * and its body, which is read either as multipart (one uploaded file plus fields) or as
 * URL-encoded form. That Req goes to Backend.handle while holding the backend's monitor, and the
 * result is written out as JSON by the small serializer here. A null result gives a 404 with error
 * 104, and a RuntimeException gives a 200 with error 106. The call method and the test helpers
 * take the same lock, so requests made in-process and requests made over HTTP never touch the
 * backend at the same time.
 */
public final class StubServer {
    private static final List<String> LOG = Collections.synchronizedList(new ArrayList<String>());
    private static final Pattern FILE_NAME = Pattern.compile("/files/([\\w.-]+)$");

    private final HttpServer http;
    private final ExecutorService pool;
    private final Backend backend;
    final Path dir;

    private StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        dir = Files.createTempDirectory("stubserver");
        backend = new Backend(this);
        pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stubserver");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::exchange);
    }

    public static StubServer start(int port) {
        try {
            StubServer server = new StubServer(port);
            server.http.start();
            log("stub server listening on " + server.baseUrl());
            return server;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void main(String[] args) {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 8123);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
        File[] files = dir.toFile().listFiles();
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
        dir.toFile().delete();
    }

    /** Lines the server has logged so far (verification codes, mailed passwords), oldest first. */
    public static List<String> log() {
        synchronized (LOG) {
            return new ArrayList<String>(LOG);
        }
    }

    static void log(String line) {
        LOG.add(line);
        System.out.println("[stubserver] " + line);
    }

    /** Creates an account as registration does and returns its user id. */
    public long addUser(String phoneOrEmail, String password, String username) {
        synchronized (backend) {
            return backend.addUser(phoneOrEmail, password, username);
        }
    }

    /** Opens a session for the user as login does and returns its sid. */
    public String login(long userId) {
        synchronized (backend) {
            return backend.session(userId);
        }
    }

    /** Publishes an app version: check_update offers it to clients sending a lower version, forced or optional. */
    public void setLatestVersion(long version, boolean force) {
        synchronized (backend) {
            backend.latestVersion = version;
            backend.forceUpdate = force;
        }
    }

    /**
     * Runs one request in-process, exactly as over HTTP, and returns the JSON body.
     * pathAndQuery is e.g. "/api/friends?fromIndex=0&limit=10"; form holds key, value, key, value...
     */
    public String call(String sid, String method, String pathAndQuery, String... form) {
        Req r = new Req();
        r.method = method;
        r.sid = sid;
        int q = pathAndQuery.indexOf('?');
        r.path = q < 0 ? pathAndQuery : pathAndQuery.substring(0, q);
        if (q >= 0) {
            parseForm(pathAndQuery.substring(q + 1), r.p);
        }
        for (int i = 0; i + 1 < form.length; i += 2) {
            r.p.put(form[i], form[i + 1]);
        }
        synchronized (backend) {
            return json(backend.handle(r));
        }
    }

    private void exchange(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath();
            if (path.startsWith("/files/") || path.startsWith("/unsafe/")) {
                Matcher m = FILE_NAME.matcher(ex.getRequestURI().getPath());
                File f = m.find() ? dir.resolve(m.group(1)).toFile() : null;
                if (f == null || !f.isFile()) {
                    send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, 200, mime(f.getName()), Files.readAllBytes(f.toPath()));
                }
                return;
            }
            Req r = new Req();
            r.method = ex.getRequestMethod();
            r.path = path;
            r.sid = ex.getRequestHeaders().getFirst("sid");
            if (ex.getRequestURI().getRawQuery() != null) {
                parseForm(ex.getRequestURI().getRawQuery(), r.p);
            }
            byte[] body = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/")) {
                Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
                if (b.find()) {
                    multipart(body, b.group(1), r);
                }
            } else if (body.length > 0) {
                parseForm(new String(body, StandardCharsets.UTF_8), r.p);
            }
            Object result;
            synchronized (backend) {
                result = backend.handle(r);
            }
            if (result == null) {
                send(ex, 404, "application/json; charset=UTF-8",
                        json(Backend.err(104, "No such endpoint: " + path)).getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 200, "application/json; charset=UTF-8", json(result).getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 200, "application/json; charset=UTF-8",
                    json(Backend.err(106, "Server error: " + e)).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.getResponseHeaders().set("Cache-Control", "no-cache");
        ex.sendResponseHeaders(code, body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }

    private static String mime(String name) {
        String n = name.toLowerCase();
        return n.endsWith(".png") ? "image/png" : n.endsWith(".gif") ? "image/gif"
                : n.endsWith(".webp") ? "image/webp" : "image/jpeg";
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    static void parseForm(String s, Map<String, String> into) {
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            into.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    private static void multipart(byte[] body, String boundary, Req r) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length + 2;
            int next = indexOf(body, delim, start);
            int headEnd = indexOf(body, blank, start);
            if (next < 0 || headEnd < 0 || headEnd > next) {
                break;
            }
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, next - 2));
            String name = attr(head, "name");
            String fileName = attr(head, "filename");
            if (fileName != null) {
                r.file = content;
                r.fileName = fileName;
            } else if (name != null) {
                r.p.put(name, new String(content, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static String attr(String head, String key) {
        Matcher m = Pattern.compile("(?:^|[;\\s])" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = Math.max(0, from); i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) {
                if (a[i + j] != b[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    static String json(Object o) {
        StringBuilder sb = new StringBuilder();
        write(sb, o);
        return sb.toString();
    }

    private static void write(StringBuilder sb, Object o) {
        if (o == null) {
            sb.append("null");
        } else if (o instanceof Map) {
            sb.append('{');
            String sep = "";
            for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
                sb.append(sep);
                write(sb, String.valueOf(e.getKey()));
                sb.append(':');
                write(sb, e.getValue());
                sep = ",";
            }
            sb.append('}');
        } else if (o instanceof Collection) {
            sb.append('[');
            String sep = "";
            for (Object e : (Collection<?>) o) {
                sb.append(sep);
                write(sb, e);
                sep = ",";
            }
            sb.append(']');
        } else if (o instanceof Number || o instanceof Boolean) {
            sb.append(o);
        } else {
            sb.append('"');
            for (char c : o.toString().toCharArray()) {
                if (c == '"' || c == '\\') {
                    sb.append('\\').append(c);
                } else if (c < 0x20) {
                    sb.append(String.format("\\u%04x", (int) c));
                } else {
                    sb.append(c);
                }
            }
            sb.append('"');
        }
    }

    /** One request: method, path, sid header, query and form fields, and the uploaded file if any. */
    static final class Req {
        String method;
        String path;
        String sid;
        final Map<String, String> p = new LinkedHashMap<String, String>();
        byte[] file;
        String fileName;

        String s(String key) {
            String v = p.get(key);
            return v == null ? "" : v;
        }

        long l(String key, long def) {
            try {
                return Long.parseLong(s(key).trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }
    }
}
