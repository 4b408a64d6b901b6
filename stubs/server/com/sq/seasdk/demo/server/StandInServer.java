// Stand-in for the SDK's server, for tests and the demo run: in memory, on loopback ports 80 and 443.
// It answers every endpoint that the SDK calls, in the reply envelope that SqResponseParser checks.
package com.sq.seasdk.demo.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * One instance per JVM ({@link #start()}). Routes by path, whatever the host name (the hosts file
 * given with -Djdk.net.hosts.file maps every name that the code uses to loopback); HTTPS uses the
 * key in the trust store given with -Djavax.net.ssl.trustStore. Every request is kept
 * ({@link #received}); the fields and methods marked "knob" let a test shape the answers.
 */
public class StandInServer {

    private static final String RUNNING = "standin.server.running";
    private static StandInServer sInstance;

    /** knob: the key that signs replies (the app key MainActivity passes to Platform.init). */
    public volatile String appKey = "YOUR_APP_KEY";
    /** knob: when set, M and S activation are refused with this message. */
    public volatile String activationRefusal;
    /** knob: M activation's game.upgrade_config (type, title, desc, version, url). */
    public JSONObject upgradeConfig;
    /** knob: M activation's game.maintain_config (enable, desc). */
    public JSONObject maintainConfig;
    /** knob: the pay config {@code ps} of each created order (toggle, gp_disable, url). */
    public JSONObject payConfig;
    /** knob: when true, the statistics batch upload is refused (the client keeps its rows). */
    public volatile boolean refuseStatistics;

    public final Accounts accounts = new Accounts();
    public final Orders orders = new Orders(this);

    private HttpServer[] mServers;
    private final List<Call> mCalls = new ArrayList<>();
    private final Map<String, JSONObject> mStatistics = new LinkedHashMap<>();
    private final AtomicInteger mInFlight = new AtomicInteger();
    private volatile long mLastRequestAt;

    /** A request as it arrived: path, headers (lower-case names) and its JSON, form or query params. */
    public static final class Call {
        public final String method;
        public final String path;
        public final Map<String, String> headers;
        public final JSONObject params;

        Call(String method, String path, Map<String, String> headers, JSONObject params) {
            this.method = method;
            this.path = path;
            this.headers = headers;
            this.params = params;
        }

        @Override
        public String toString() {
            return method + " " + path + " " + params;
        }
    }

    /** An answer: the HTTP status and the body. */
    static final class Reply {
        final int status;
        final JSONObject body;

        Reply(int status, JSONObject body) {
            this.status = status;
            this.body = body;
        }
    }

    /** Refusal of a request that carries an unknown session token: HTTP 401. */
    static final class Unauthorized extends Exception {
    }

    private StandInServer() {
        reset();
    }

    /**
     * Starts the server once per JVM on 127.0.0.1:80 (HTTP) and :443 (HTTPS). Servers that another
     * class loader (another Robolectric sandbox) started are stopped first, and this class loader's
     * server is started again when another one took over; ports that another process holds are
     * waited for (up to two minutes).
     */
    public static synchronized StandInServer start() throws Exception {
        Object running = System.getProperties().get(RUNNING);
        if (sInstance != null && running == sInstance.mServers) {
            return sInstance;
        }
        if (running instanceof HttpServer[]) {
            for (HttpServer s : (HttpServer[]) running) {
                s.stop(0);
            }
        }
        StandInServer server = new StandInServer();
        InetAddress loopback = InetAddress.getByName("127.0.0.1");
        HttpServer http = null;
        HttpsServer https;
        long deadline = System.currentTimeMillis() + 120000;
        while (true) {
            try {
                http = HttpServer.create(new InetSocketAddress(loopback, 80), 50);
                https = HttpsServer.create(new InetSocketAddress(loopback, 443), 50);
                break;
            } catch (BindException e) {
                // another JVM (a parallel test run) holds the ports: wait for it to end
                if (http != null) {
                    http.stop(0);
                    http = null;
                }
                if (System.currentTimeMillis() > deadline) {
                    throw e;
                }
                Thread.sleep(500);
            }
        }
        https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        for (HttpServer s : new HttpServer[]{http, https}) {
            s.createContext("/", server::handle);
            // started from a daemon thread, so that its dispatcher thread is one too and the JVM can end
            Thread starter = new Thread(s::start);
            starter.setDaemon(true);
            starter.start();
            starter.join();
        }
        server.mServers = new HttpServer[]{http, https};
        System.getProperties().put(RUNNING, server.mServers);
        sInstance = server;
        return server;
    }

    private static SSLContext sslContext() throws Exception {
        String path = System.getProperty("javax.net.ssl.trustStore");
        String password = System.getProperty("javax.net.ssl.trustStorePassword");
        if (path == null || password == null) {
            throw new IllegalStateException("run with -Djavax.net.ssl.trustStore=stubs/server/standin.p12"
                    + " -Djavax.net.ssl.trustStorePassword=standin -Djdk.net.hosts.file=stubs/server/hosts");
        }
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(path)) {
            store.load(in, password.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(store, password.toCharArray());
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        return context;
    }

    /** Forgets all accounts, orders and requests and puts every knob back to its default. */
    public synchronized void reset() {
        appKey = "YOUR_APP_KEY";
        activationRefusal = null;
        refuseStatistics = false;
        try {
            upgradeConfig = new JSONObject("{\"type\":2,\"title\":\"\",\"desc\":\"\",\"version\":\"0\",\"url\":\"\"}");
            maintainConfig = new JSONObject("{\"enable\":false,\"desc\":\"\"}");
            payConfig = new JSONObject("{\"toggle\":false,\"gp_disable\":false,\"url\":\"\"}");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        accounts.reset();
        orders.reset();
        mCalls.clear();
        mStatistics.clear();
    }

    /** The requests received so far whose path ends with {@code pathEnd} (e.g. "/report/event"). */
    public synchronized List<Call> received(String pathEnd) {
        List<Call> out = new ArrayList<>();
        for (Call call : mCalls) {
            if (call.path.endsWith(pathEnd)) {
                out.add(call);
            }
        }
        return out;
    }

    /** The statistics rows uploaded to the batch endpoint, once each (by msg_id), in arrival order. */
    public synchronized List<JSONObject> statistics() {
        return new ArrayList<>(mStatistics.values());
    }

    /** True while no request is being answered and none came for {@code quietMs}. */
    public boolean isQuiet(long quietMs) {
        return mInFlight.get() == 0 && System.currentTimeMillis() - mLastRequestAt >= quietMs;
    }

    // ---------------------------------------------------------------- transport and envelope

    private void handle(HttpExchange exchange) throws IOException {
        mInFlight.incrementAndGet();
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> headers = new LinkedHashMap<>();
            for (Map.Entry<String, List<String>> e : exchange.getRequestHeaders().entrySet()) {
                headers.put(e.getKey().toLowerCase(), String.join(",", e.getValue()));
            }
            String text = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8).trim();
            JSONObject params = text.startsWith("{") ? new JSONObject(text)
                    : parseForm(text.isEmpty() ? exchange.getRequestURI().getRawQuery() : text);
            Call call = new Call(exchange.getRequestMethod(), path, headers, params);
            Reply reply;
            synchronized (this) {
                mCalls.add(call);
                reply = "GET".equals(call.method) ? null : route(call, exchange.getRequestHeaders().getFirst("Host"));
            }
            if ("GET".equals(call.method)) {
                send(exchange, 200, "text/html; charset=utf-8", page(call));
            } else if (reply == null) {
                send(exchange, 404, "text/plain", "no such endpoint: " + path);
            } else {
                String body = reply.body.toString();
                String reqId = headers.get("req-id");
                if (reqId != null) {
                    exchange.getResponseHeaders().set("Req-Id", reqId);
                    exchange.getResponseHeaders().set("Sign", md5(unescapeJava(body) + reqId + appKey));
                }
                send(exchange, reply.status, "application/json; charset=utf-8", body);
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e));
        } finally {
            mLastRequestAt = System.currentTimeMillis();
            mInFlight.decrementAndGet();
        }
    }

    private Reply route(Call call, String host) throws JSONException {
        try {
            switch (call.path) {
                case "/sdk/v1/active/m":
                    return activationM(host);
                case "/sdk/v1/active/s":
                    return activationRefusal != null ? fail(activationRefusal) : ok(new JSONObject());
                case "/sdk/v1/report/event":
                case "/sdk/v1/report/createrole":
                case "/sdk/v1/report/exception":
                case "/api/v1/event/report":
                    return ok(new JSONObject());
                case "/api/v1/event/pconf":
                case "/api/event/pconf":
                    return ok(new JSONObject(PCONF));
                case "/api/v1/event/batch_report":
                    return statisticsBatch(call.params);
                case "/api/report/":
                case "/api/report":
                    return new Reply(200, new JSONObject().put("code", 0).put("msg", "ok"));
                default:
                    Reply reply = accounts.route(call);
                    return reply != null ? reply : orders.route(call, host);
            }
        } catch (Unauthorized e) {
            return new Reply(401, new JSONObject().put("errcode", 401).put("errmsg", "Login expired, please log in again"));
        }
    }

    private Reply activationM(String host) throws JSONException {
        if (activationRefusal != null) {
            return fail(activationRefusal);
        }
        // Only the forget-password URL is given, over https as the code's default; the others stay as the host builds them.
        JSONObject account = new JSONObject()
                .put("forget_password_url", "https://" + host + "/sdk/v1/user/safetyBind/password/reset");
        JSONObject game = new JSONObject()
                .put("upgrade_config", upgradeConfig)
                .put("maintain_config", maintainConfig)
                .put("bind_popup_config", new JSONObject().put("force_count", 0).put("guide_count", 0));
        return ok(new JSONObject().put("api", new JSONObject().put("account", account)).put("game", game));
    }

    private Reply statisticsBatch(JSONObject params) throws JSONException {
        if (refuseStatistics) {
            return new Reply(200, new JSONObject().put("code", 1).put("errcode", 1).put("errmsg", "refused"));
        }
        Object rows = params.opt("ext_data");
        JSONArray list = rows instanceof JSONArray ? (JSONArray) rows
                : new JSONArray(rows == null ? "[]" : rows.toString());
        for (int i = 0; i < list.length(); i++) {
            JSONObject row = list.getJSONObject(i);
            mStatistics.put(row.optString("msg_id", "#" + mStatistics.size()), row);
        }
        return new Reply(200, new JSONObject().put("code", 0).put("errcode", 0).put("errmsg", "ok")
                .put("data", new JSONObject()));
    }

    private static String page(Call call) {
        return "<!DOCTYPE html><html><head><title>" + call.path + "</title></head><body><h1>" + call.path
                + "</h1><p>" + call.params + "</p></body></html>";
    }

    // ---------------------------------------------------------------- helpers for the endpoint classes

    static Reply ok(JSONObject data) throws JSONException {
        return new Reply(200, new JSONObject().put("errcode", 0).put("errmsg", "ok").put("data", data));
    }

    static Reply fail(String message) throws JSONException {
        return fail(1, message);
    }

    static Reply fail(int code, String message) throws JSONException {
        return new Reply(200, new JSONObject().put("errcode", code).put("errmsg", message).put("data", new JSONObject()));
    }

    static String md5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Undoes the escapes that org.json writes (backslash before " \ / b f n r t, and backslash-u). */
    private static String unescapeJava(String text) {
        StringBuilder out = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c != '\\' || i + 1 == text.length()) {
                out.append(c);
                continue;
            }
            char e = text.charAt(++i);
            switch (e) {
                case 'u':
                    out.append((char) Integer.parseInt(text.substring(i + 1, i + 5), 16));
                    i += 4;
                    break;
                case 'b': out.append('\b'); break;
                case 'f': out.append('\f'); break;
                case 'n': out.append('\n'); break;
                case 'r': out.append('\r'); break;
                case 't': out.append('\t'); break;
                default: out.append(e);
            }
        }
        return out.toString();
    }

    private static JSONObject parseForm(String form) throws IOException, JSONException {
        JSONObject params = new JSONObject();
        if (form != null && !form.isEmpty()) {
            for (String pair : form.split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The media event config (pconf): Firebase and Facebook reports on, every event switch present. */
    private static final String PCONF = "{\"firebase_report\":1,\"fb_report\":1,\"ext_push_url\":\"\",\"events\":{"
            + "\"event_login\":\"1\",\"event_create_role\":\"1\",\"reg\":\"1\",\"first_purchase\":\"1\","
            + "\"event_purchased\":\"1\",\"purchase_value2\":\"1\",\"smallr\":\"[100,500]\",\"mediumr\":\"[501,2000]\","
            + "\"bigr\":\"2001\",\"purchase30\":\"30\",\"purchase100\":\"100\",\"purchase_value03\":\"0.3\","
            + "\"purchase_value07\":\"0.7\",\"purchase_value13\":\"1.3\",\"event_rank_1\":\"59\",\"event_rank_2\":\"90\","
            + "\"event_rank_3\":\"120\",\"event_rank_30_first_recharge\":\"30\",\"event_rank_40_first_recharge\":\"40\","
            + "\"second_recharge\":\"1\",\"2day_retention\":\"1\",\"3day_retention\":\"1\",\"7day_retention\":\"1\"}}";
}
