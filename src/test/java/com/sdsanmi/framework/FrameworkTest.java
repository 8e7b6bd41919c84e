/*
 * The tests drive RaldenoNetWorker against a JDK HttpServer on a free loopback port. Its one
 * handler records the request body and Content-Type and answers with whatever JSON the test put in
 * reply. The run helper wires a Recorder, executes one task and pumps the main looper until
 * onPostExecute is seen, so callbacks posted there get delivered. The tests check form versus
 * multipart encoding, parsing into a bean, both failure types, and JsonUtil's parsing forms.
 */
package com.sdsanmi.framework;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.raldeno.miceaide.bean.SysUser;
import com.sdsanmi.framework.bean.BaseBean;
import com.sdsanmi.framework.net.*;
import com.sdsanmi.framework.util.JsonUtil;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.*;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.HashMap;

/** The network layer against a local HTTP server, and JsonUtil. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FrameworkTest {

    private HttpServer server;
    private String url;
    /**
     * These are volatile because the handler runs on the server's threads while the test thread
     * sets reply and reads what was received.
     */
    private volatile String reply;
    private volatile String received, contentType;

    @Before
    public void startServer() throws IOException {
        // Port 0 lets the system choose a free port; a backlog of 0 means the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                ByteArrayOutputStream buf = new ByteArrayOutputStream();
                InputStream in = ex.getRequestBody();
                byte[] b = new byte[4096];
                // The whole body is drained before replying, so received holds the complete
                // request.
                for (int n; (n = in.read(b)) != -1; ) buf.write(b, 0, n);
                received = buf.toString("UTF-8");
                contentType = ex.getRequestHeaders().getFirst("Content-Type");
                // reply must be set before each request, since the handler reads it when the
                // request arrives.
                byte[] out = reply.getBytes("UTF-8");
                // The exact length is sent, so the client gets a fixed-length body.
                ex.sendResponseHeaders(HttpURLConnection.HTTP_OK, out.length);
                ex.getResponseBody().write(out);
                ex.close();
            }
        });
        server.start();
        // The context is "/", so any path is answered; /client/login is only the path the tasks
        // use.
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/client/login";
    }

    @After
    public void stopServer() {
        // A delay of 0 stops the server without waiting for open exchanges.
        server.stop(0);
    }

    /**
     * Gives a task any full URL, so tests can aim it at the local server or at a closed port.
     */
    static class Info implements RaldenoHttpInfomation {
        final String url;
        Info(String url) { this.url = url; }
        public int getId() { return 1; }
        public String getUrlPath() { return url; }
        public String getDescription() { return "test"; }
        public boolean isRootPath() { return false; }
    }

    static class Worker extends RaldenoNetWorker {
        Worker(Context c) { super(c); }
        /**
         * Exposes the protected executeTask to the tests.
         */
        void run(RaldenoNetTask task) { executeTask(task); }
    }

    /**
     * Records which callbacks ran and with what. onFailed still calls super, which is what shows
     * the failure toast checked in failuresReachOnFailed.
     */
    static class Recorder extends RaldenoTaskExecuteListener {
        boolean pre, post;
        BaseBean ok, failed;
        int failedType;
        Recorder(Context c) { super(c); }
        @Override public void onPreExecute(RaldenoNetWorker w, RaldenoNetTask t) { pre = true; }
        @Override public void onSuccess(RaldenoNetWorker w, RaldenoNetTask t, BaseBean b) { ok = b; }
        @Override public void onFailed(RaldenoNetWorker w, RaldenoNetTask t, BaseBean b, int type) {
            failed = b;
            failedType = type;
            super.onFailed(w, t, b, type);
        }
        // Reached through the default onPostExecute(NetWorker, NetTask) the worker calls.
        @Override public void onPostExecute(RaldenoNetWorker w, RaldenoNetTask t) { post = true; }
    }

    /**
     * The target type for the JsonUtil checks; its fields match the "name" and "n" keys in the
     * test JSON.
     */
    public static class Item {
        private String name;
        private int n;
        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
        public int getN() { return n; }
        public void setN(int n) { this.n = n; }
    }

    private Recorder run(String address, HashMap<String, String> params, HashMap<String, String> files, Class<?> cls)
            throws InterruptedException {
        Context ctx = RuntimeEnvironment.getApplication();
        Recorder r = new Recorder(ctx);
        Worker w = new Worker(ctx);
        w.setOnTaskExecuteListener(r);
        w.run(new RaldenoNetTask(new Info(address), params, files, cls));
        // onPreExecute must already have run inside executeTask, on the caller's thread.
        assertTrue(r.pre);
        // Results reach the listener through the main looper, which runs them only when idled
        // here. The test polls every 10 ms for up to 20 seconds of wall time.
        long end = System.currentTimeMillis() + 20000;
        while (!r.post && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("no reply in time", r.post);
        return r;
    }

    @Test
    public void successReachesOnSuccess() throws Exception {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("phone", "13800000000");
        params.put("name", "张 三");
        // A null value is still sent, as an empty "pwd=" pair.
        params.put("pwd", null);
        reply = "{\"success\":true,\"message\":\"ok\",\"info\":{\"ucode\":\"u1\",\"nickName\":\"张三\"},\"token\":\"t1\"}";
        Recorder r = run(url, params, null, SysUser.class);
        assertTrue(contentType.startsWith("application/x-www-form-urlencoded"));
        assertTrue(received.contains("phone=13800000000"));
        // The form is URL-encoded in UTF-8, with a space sent as '+': 张 and 三 become three
        // percent-escaped bytes each.
        assertTrue(received.contains("name=%E5%BC%A0+%E4%B8%89"));
        assertTrue(received.contains("pwd="));
        assertNull(r.failed);
        // With SysUser as the class, info is parsed into that bean, while the token comes from the
        // top-level "token" key.
        assertEquals("u1", ((SysUser) r.ok.getInfo()).getUcode());
        assertEquals("张三", ((SysUser) r.ok.getInfo()).getNickName());
        assertEquals("t1", r.ok.getToken());

        reply = "{\"success\":true,\"info\":{\"listItems\":[{\"name\":\"a\",\"n\":2}]}}";
        // With no class given, info comes back as raw JSON text, which JsonUtil.fromList parses
        // afterwards.
        r = run(url, new HashMap<String, String>(), null, null);
        ArrayList<Item> items = JsonUtil.fromList((String) r.ok.getInfo(), "listItems", Item.class);
        assertEquals(1, items.size());
        assertEquals(2, items.get(0).getN());

        reply = "{\"success\":true,\"info\":\"http://x/a.png\"}";
        // A plain string info is returned as that string.
        assertEquals("http://x/a.png", run(url, new HashMap<String, String>(), null, null).ok.getInfo());
    }

    @Test
    public void filesGoMultipart() throws Exception {
        File f = File.createTempFile("upload", ".jpg");
        FileWriter fw = new FileWriter(f);
        fw.write("PICTURE");
        fw.close();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("ucode", "u1");
        HashMap<String, String> files = new HashMap<String, String>();
        files.put("sImg1", f.getAbsolutePath());
        reply = "{\"success\":true,\"info\":\"done\"}";
        Recorder r = run(url, params, files, null);
        // A non-null files map switches the request to multipart form data. Each parameter becomes
        // a part with a name header, a blank line, then the value.
        assertTrue(contentType.startsWith("multipart/form-data; boundary="));
        assertTrue(received.contains("name=\"ucode\"\r\n\r\nu1\r\n"));
        // The part's filename is the file's own name, while the map key becomes the field name.
        assertTrue(received.contains("name=\"sImg1\"; filename=\"" + f.getName() + "\""));
        assertTrue(received.contains("PICTURE"));
        assertEquals("done", r.ok.getInfo());
    }

    @Test
    public void failuresReachOnFailed() throws Exception {
        reply = "{\"success\":false,\"message\":\"密码错误\"}";
        Recorder r = run(url, new HashMap<String, String>(), null, SysUser.class);
        assertNull(r.ok);
        assertEquals("密码错误", r.failed.getMessage());
        // A reply with success false gives FAILED_SERVER, carries the server's message and shows
        // it as a toast.
        assertEquals(RaldenoTaskExecuteListener.FAILED_SERVER, r.failedType);
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());

        // Binding port 0 and closing the socket leaves a port with no listener. Connecting to it
        // fails, which gives FAILED_NETWORK with a non-empty message.
        ServerSocket s = new ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"));
        int closedPort = s.getLocalPort();
        s.close();
        r = run("http://127.0.0.1:" + closedPort + "/client/login", new HashMap<String, String>(), null, null);
        assertNull(r.ok);
        assertEquals(RaldenoTaskExecuteListener.FAILED_NETWORK, r.failedType);
        assertFalse(r.failed.getMessage().isEmpty());
    }

    @Test
    public void jsonUtilForms() {
        String page = "{\"listItems\":[{\"name\":\"a\",\"n\":1},{\"name\":\"b\",\"n\":2}],\"url\":\"http://x\",\"currentTime\":1490976000000}";
        assertEquals("b", JsonUtil.fromList(page, "listItems", Item.class).get(1).getName());
        // A key not present gives an empty list rather than null.
        assertTrue(JsonUtil.fromList(page, "missing", Item.class).isEmpty());
        // The overload without a key parses a top-level JSON array.
        assertEquals(2, JsonUtil.fromList("[{\"name\":\"a\"},{\"name\":\"b\"}]", Item.class).size());
        assertEquals(5, JsonUtil.fromBean("{\"name\":\"c\",\"n\":5}", Item.class).getN());
        assertEquals("http://x", JsonUtil.fromString(page, "url"));
        // formlong reads the number as a long; 1490976000000 is far above the int maximum of
        // 2147483647.
        assertEquals(1490976000000L, JsonUtil.formlong(page, "currentTime"));
    }
}
