/*
 * Stand-in for the MiceAide backend (the web service under /hzzswebservice) and its SMS gateway, for tests and local runs.
 * Plain JDK HTTP server on 127.0.0.1 holding an in-memory store of JSON objects per collection, seeded from
 * stubs/server/seed.json (or the file named by the system property "mice.seed"). The endpoints are in MiceApi.
 */
package com.raldeno.miceaide.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The backend stand-in. {@link #get()} starts one server per JVM on a free port and points "mice.root" at it.
 * Its state lives in one map kept in the system properties, so code loaded by another class loader in the same
 * JVM (a Robolectric sandbox) reaches the same server and the same data.
 */
public class MiceServer implements HttpHandler {

    static final String BASE = "/hzzswebservice";
    private static final String STATE = "mice.server.state";
    private static final Color[] COLOURS = {new Color(0x3F7FBF), new Color(0xD9534F), new Color(0x5CB85C),
            new Color(0xF0AD4E), new Color(0x8E6CC1), new Color(0x2AA198)};
    private static final ThreadFactory DAEMON = new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "mice-stand-in");
            t.setDaemon(true);
            return t;
        }
    };
    private static MiceServer instance;

    private final Map<String, Object> state;
    final Object lock;
    final Map<String, List<Map<String, Object>>> data;
    final Map<String, String> codes;
    final Map<String, String> tokens;
    final AtomicLong seq;
    private final File uploads;
    private final String root;
    private final MiceApi api = new MiceApi(this);
    private byte[][] pngs;

    @SuppressWarnings("unchecked")
    private MiceServer(Map<String, Object> state) {
        this.state = state;
        this.lock = state;
        this.data = (Map<String, List<Map<String, Object>>>) state.get("data");
        this.codes = (Map<String, String>) state.get("codes");
        this.tokens = (Map<String, String>) state.get("tokens");
        this.seq = (AtomicLong) state.get("seq");
        this.uploads = new File((String) state.get("uploads"));
        this.root = (String) state.get("root");
    }

    /** The server of this JVM, started on a free port on first use. Sets "mice.root" when it is not set. */
    public static synchronized MiceServer get() {
        if (instance == null) {
            instance = start(0, true);
            if (System.getProperty("mice.root") == null) {
                System.setProperty("mice.root", instance.root());
            }
        }
        return instance;
    }

    @SuppressWarnings("unchecked")
    private static MiceServer start(int port, boolean daemon) {
        synchronized (System.getProperties()) {
            Map<String, Object> st = (Map<String, Object>) System.getProperties().get(STATE);
            if (st != null) {
                return new MiceServer(st);
            }
            try {
                HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
                st = new HashMap<String, Object>();
                st.put("data", new LinkedHashMap<String, List<Map<String, Object>>>());
                st.put("codes", new HashMap<String, String>());
                st.put("tokens", new HashMap<String, String>());
                st.put("seq", new AtomicLong(9000));
                st.put("uploads", Files.createTempDirectory("mice-uploads").toString());
                st.put("root", "http://127.0.0.1:" + http.getAddress().getPort() + BASE);
                MiceServer server = new MiceServer(st);
                server.pngs = new byte[COLOURS.length][];
                for (int i = 0; i < COLOURS.length; i++) {
                    server.pngs[i] = png(COLOURS[i]);
                }
                server.reset();
                http.createContext(BASE, server);
                http.setExecutor(Executors.newCachedThreadPool(daemon ? DAEMON : Executors.defaultThreadFactory()));
                if (daemon) {
                    // The dispatcher thread takes the daemon flag of the thread that starts it: tests' JVMs may exit.
                    Thread starter = DAEMON.newThread(http::start);
                    starter.start();
                    starter.join();
                } else {
                    http.start();
                }
                System.getProperties().put(STATE, st);
                return server;
            } catch (IOException | InterruptedException e) {
                throw new IllegalStateException("backend stand-in could not start", e);
            }
        }
    }

    /** Runs the stand-in alone: port from args[0], 8089 by default. */
    public static void main(String[] args) {
        MiceServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089, false);
        System.out.println("[mice stand-in] serving " + server.root());
    }

    /** The root URL, http://127.0.0.1:PORT/hzzswebservice. */
    public String root() {
        return root;
    }

    /** Re-reads the seed and forgets sent codes, issued tokens and uploaded files. */
    public void reset() {
        String text;
        String path = System.getProperty("mice.seed", "stubs/server/seed.json");
        try {
            text = new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException("seed not found: " + new File(path).getAbsolutePath(), e);
        }
        Map<String, Object> seed = JSON.parseObject(text.replace("{root}", root), Feature.OrderedField);
        synchronized (lock) {
            state.put("offline", false);
            data.clear();
            codes.clear();
            tokens.clear();
            for (Map.Entry<String, Object> e : seed.entrySet()) {
                List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
                for (Object row : (List<?>) e.getValue()) {
                    rows.add(withTimes(new LinkedHashMap<String, Object>(asMap(row))));
                }
                data.put(e.getKey(), rows);
            }
            File[] old = uploads.listFiles();
            if (old != null) {
                for (File f : old) {
                    f.delete();
                }
            }
        }
    }

    /** The last SMS code sent to this phone, or null. */
    public String smsCode(String phone) {
        synchronized (lock) {
            return codes.get(phone);
        }
    }

    /** The last token issued at login to this user, or null. */
    public String token(String ucode) {
        synchronized (lock) {
            String last = null;
            for (Map.Entry<String, String> e : tokens.entrySet()) {
                if (e.getValue().equals(ucode)) {
                    last = e.getKey();
                }
            }
            return last;
        }
    }

    /** While on, every call is answered 503, as when the network is down; reset turns it off. */
    public void offline(boolean on) {
        synchronized (lock) {
            state.put("offline", on);
        }
    }

    /** The payment service's notice that this order is paid, as it reaches the notify address (see MiceApi.paid). */
    public void paid(String orderNo) {
        synchronized (lock) {
            api.paid(orderNo);
        }
    }

    /** A copy of every row of a collection (users, fairs, positions, goods, categories, news, stores, ...). */
    public List<Map<String, Object>> rows(String collection) {
        synchronized (lock) {
            return copy(all(collection));
        }
    }

    /** A copy of the first row of a collection whose field equals value, or null. */
    public Map<String, Object> row(String collection, String field, String value) {
        synchronized (lock) {
            for (Map<String, Object> r : all(collection)) {
                if (value.equals(String.valueOf(r.get(field)))) {
                    return copy(r);
                }
            }
            return null;
        }
    }

    List<Map<String, Object>> all(String collection) {
        List<Map<String, Object>> rows = data.get(collection);
        if (rows == null) {
            rows = new ArrayList<Map<String, Object>>();
            data.put(collection, rows);
        }
        return rows;
    }

    String newId(String prefix) {
        return prefix + seq.incrementAndGet();
    }

    @SuppressWarnings("unchecked")
    static <T> T copy(T o) {
        return (T) JSON.parse(JSON.toJSONString(o, SerializerFeature.DisableCircularReferenceDetect), Feature.OrderedField);
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> asMap(Object o) {
        return (Map<String, Object>) o;
    }

    /** Adds the millisecond field beside each formatted time of a seed row: fStartTime gives startTime, fTime time. */
    private static Map<String, Object> withTimes(Map<String, Object> row) {
        for (String k : new ArrayList<String>(row.keySet())) {
            if (k.matches("f([A-Z]\\w*)?Time") && row.get(k) instanceof String) {
                String base = Character.toLowerCase(k.charAt(1)) + k.substring(2);
                if (!row.containsKey(base)) {
                    row.put(base, MiceApi.parseTime((String) row.get(k)));
                }
            }
        }
        return row;
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().substring(BASE.length());
            byte[] body = readAll(ex);
            if (Boolean.TRUE.equals(state.get("offline"))) {
                send(ex, HttpURLConnection.HTTP_UNAVAILABLE, "text/plain; charset=utf-8", "offline".getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (path.startsWith("/img/")) {
                send(ex, HttpURLConnection.HTTP_OK, "image/png", pngs[Math.abs(path.hashCode()) % pngs.length]);
                return;
            }
            if (path.startsWith("/upload/")) {
                File f = new File(uploads, path.substring(8));
                if (path.indexOf('/', 8) >= 0 || path.contains("..") || !f.isFile()) {
                    send(ex, HttpURLConnection.HTTP_NOT_FOUND, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, HttpURLConnection.HTTP_OK, path.endsWith(".png") ? "image/png" : path.endsWith(".jpg") ? "image/jpeg"
                            : "application/octet-stream", Files.readAllBytes(f.toPath()));
                }
                return;
            }
            Map<String, String> params = new LinkedHashMap<String, String>();
            Map<String, String> files = new LinkedHashMap<String, String>();
            form(ex.getRequestURI().getRawQuery(), params);
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.toLowerCase().startsWith("multipart/form-data")) {
                multipart(body, type, params, files);
            } else if (body.length > 0) {
                form(new String(body, StandardCharsets.UTF_8), params);
            }
            Object out;
            synchronized (lock) {
                out = api.call(path, params, files);
            }
            if (out instanceof MiceApi.Html) {
                MiceApi.Html page = (MiceApi.Html) out;
                send(ex, page.status, "text/html; charset=utf-8", page.text.getBytes(StandardCharsets.UTF_8));
            } else {
                int status = out == null ? HttpURLConnection.HTTP_NOT_FOUND : HttpURLConnection.HTTP_OK;
                if (out == null) {
                    out = MiceApi.failure("接口不存在：" + path);
                }
                send(ex, status, "application/json; charset=utf-8",
                        JSON.toJSONString(out, SerializerFeature.DisableCircularReferenceDetect).getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, HttpURLConnection.HTTP_INTERNAL_ERROR, "application/json; charset=utf-8",
                    JSON.toJSONString(MiceApi.failure("服务器错误：" + e)).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static byte[] readAll(HttpExchange ex) throws IOException {
        return ex.getRequestBody().readAllBytes();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        OutputStream os = ex.getResponseBody();
        os.write(bytes);
        os.close();
    }

    private static void form(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            if (!k.isEmpty()) {
                into.put(decode(k), eq < 0 ? "" : decode(pair.substring(eq + 1)));
            }
        }
    }

    /** URL-decodes once as UTF-8; a value that is not validly encoded is kept as it is. */
    static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private static final Pattern NAME = Pattern.compile("(?:^|;)\\s*name=\"([^\"]*)\"");
    private static final Pattern FILENAME = Pattern.compile("filename=\"([^\"]*)\"");

    /** Text parts go to params; file parts are saved as uploads and their URLs go to files (field name to URL). */
    private void multipart(byte[] body, String type, Map<String, String> params, Map<String, String> files) throws IOException {
        Matcher bm = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type);
        if (!bm.find()) {
            return;
        }
        byte[] delim = ("--" + bm.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 >= body.length || (body[start] == '-' && body[start + 1] == '-')) {
                break;
            }
            start += 2;
            int next = indexOf(body, delim, start);
            int head = indexOf(body, blank, start);
            if (next < 0 || head < 0 || head > next) {
                break;
            }
            String headers = new String(body, start, head - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, head + 4, Math.max(head + 4, next - 2));
            String disposition = "";
            for (String line : headers.split("\r\n")) {
                if (line.toLowerCase().startsWith("content-disposition:")) {
                    disposition = line.substring(20);
                }
            }
            Matcher nm = NAME.matcher(disposition);
            if (nm.find()) {
                Matcher fm = FILENAME.matcher(disposition);
                if (fm.find()) {
                    if (content.length > 0) {
                        files.put(nm.group(1), saveUpload(fm.group(1), content));
                    }
                } else {
                    params.put(nm.group(1), new String(content, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    private String saveUpload(String filename, byte[] content) throws IOException {
        String ext = "";
        int dot = filename.lastIndexOf('.');
        if (dot >= 0 && filename.substring(dot).matches("\\.[A-Za-z0-9]{1,5}")) {
            ext = filename.substring(dot).toLowerCase();
        }
        String name = newId("up") + ext;
        Files.write(new File(uploads, name).toPath(), content);
        return root + "/upload/" + name;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static byte[] png(Color colour) throws IOException {
        BufferedImage img = new BufferedImage(96, 64, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < img.getHeight(); y++) {
            for (int x = 0; x < img.getWidth(); x++) {
                img.setRGB(x, y, colour.getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
