package com.ellalin.dataservice.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the shop's data service (the DataWebService.asmx hosts the app calls: public,
 * enterprise data, POS, bank, logs, OSS, open and task services). A plain JDK HTTP server on a
 * free loopback port that speaks the app's protocol: POST {@code <service>/getData} or
 * {@code /setData} with the form fields KeyName, AuthorizationCode, JsonData (RSA, Base64) and
 * VerificationCode (MD5, checked), answered by an ASMX-style XML document whose text is the
 * encrypted {errcode, errmsg, resultcode, resultmsg, data} reply. What each key answers comes from
 * {@link StubStore}. Start it in-process with {@link #start()} (or {@link #shared()}), or on its
 * own with {@link #main(String[])}.
 */
public class DataServiceStub {

    /** errcode of a request the service cannot read (bad form, verification, decryption). */
    public static final int ERR_REQUEST = 40001;
    /** errcode of a key the service does not offer. */
    public static final int ERR_UNKNOWN_KEY = 40004;
    /** errcode of a set call whose BSN was already taken. */
    public static final int ERR_BSN_REPEAT = 1;

    private static DataServiceStub sShared;

    private final Gson mGson = new GsonBuilder().disableHtmlEscaping().create();
    private final StubCrypto mCrypto;
    private final StubStore mStore;
    private final OssStub mOss = new OssStub();
    private HttpServer mServer;
    private ExecutorService mExecutor;
    private String mBaseUrl;

    public DataServiceStub() throws IOException {
        mCrypto = new StubCrypto();
        mStore = new StubStore();
    }

    /**
     * One server for the whole JVM, started on first use; tests and the app share it.
     */
    public static synchronized DataServiceStub shared() throws IOException {
        if (sShared == null) {
            sShared = new DataServiceStub();
            sShared.start();
        }
        return sShared;
    }

    /**
     * Binds 127.0.0.1 on a free port, seeds the store and returns the base URL, e.g.
     * "http://127.0.0.1:41234".
     */
    public synchronized String start() throws IOException {
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        mExecutor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "data-service-stub");
            t.setDaemon(true);
            return t;
        });
        mServer.setExecutor(mExecutor);
        mServer.createContext("/", this::handle);
        mOss.register(mServer);
        mServer.start();
        mBaseUrl = "http://127.0.0.1:" + mServer.getAddress().getPort();
        mStore.reset(mBaseUrl);
        return mBaseUrl;
    }

    public synchronized void stop() {
        if (mServer != null) {
            mServer.stop(0);
            mExecutor.shutdownNow();
            mServer = null;
        }
    }

    public String getBaseUrl() {
        return mBaseUrl;
    }

    /**
     * Address of one service, the form the app keeps in its settings, e.g. service "data" gives
     * "http://127.0.0.1:41234/data/DataWebService.asmx".
     */
    public String getServiceUrl(String service) {
        return mBaseUrl + "/" + service + "/DataWebService.asmx";
    }

    public StubStore getStore() {
        return mStore;
    }

    /** The OSS stand-in served beside the data service. */
    public OssStub getOss() {
        return mOss;
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String function = path.substring(path.lastIndexOf('/') + 1);
            if (!"POST".equals(exchange.getRequestMethod())
                    || !("getData".equals(function) || "setData".equals(function))) {
                send(exchange, 404, "text/plain", "no such method: " + path);
                return;
            }
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String reply = mCrypto.encryptReply(answer("setData".equals(function), parseForm(body)));
            send(exchange, 200, "text/xml; charset=utf-8", "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n"
                    + "<string xmlns=\"http://tempuri.org/\">" + escapeXml(reply) + "</string>");
        } catch (Exception e) {
            send(exchange, 500, "text/plain", String.valueOf(e));
        }
    }

    /**
     * Checks and decrypts the request, runs the key's handler and returns the reply JSON.
     */
    String answer(boolean set, Map<String, String> form) {
        String key = form.get("KeyName");
        JsonObject body;
        if (key == null || !"hbb".equals(form.get("AuthorizationCode")) || form.get("JsonData") == null) {
            return envelope(ERR_REQUEST, "请求参数不完整", 0, "", null);
        }
        if (!StubCrypto.verificationCode(form).equals(form.get("VerificationCode"))) {
            return envelope(ERR_REQUEST, "校验码错误", 0, "", null);
        }
        try {
            body = JsonParser.parseString(mCrypto.decryptRequest(form.get("JsonData"))).getAsJsonObject();
        } catch (Exception e) {
            return envelope(ERR_REQUEST, "数据解密失败", 0, "", null);
        }
        JsonArray rows = body.has("tableData") ? body.getAsJsonArray("tableData") : new JsonArray();
        JsonObject row = rows.size() > 0 && rows.get(0).isJsonObject() ? rows.get(0).getAsJsonObject() : new JsonObject();
        StubStore.Handler handler = mStore.handler(key);
        if (handler == null) {
            return envelope(ERR_UNKNOWN_KEY, "接口不存在：" + key, 0, "", null);
        }
        synchronized (mStore) {
            String bsn = set && !StubStore.str(row, "BSN").isEmpty() ? key + "/" + StubStore.str(row, "BSN") : null;
            if (bsn != null && !mStore.takeBsn(bsn, false)) {
                return envelope(ERR_BSN_REPEAT, "业务流水号重复", 0, "", null);
            }
            try {
                JsonElement data = handler.handle(new StubStore.Call(key, row, body));
                if (bsn != null) {
                    mStore.takeBsn(bsn, true);
                }
                return envelope(0, "", 0, "", data);
            } catch (StubStore.Refusal r) {
                return envelope(0, "", r.code, r.getMessage(), null);
            }
        }
    }

    private String envelope(int errcode, String errmsg, int resultcode, String resultmsg, JsonElement data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("errcode", errcode);
        reply.addProperty("errmsg", errmsg);
        reply.addProperty("resultcode", resultcode);
        reply.addProperty("resultmsg", resultmsg);
        reply.add("data", data == null ? new JsonObject() : data);
        return mGson.toJson(reply);
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    private static String escapeXml(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static void send(HttpExchange exchange, int status, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * Runs the stand-in on its own until the process is stopped; prints the address to put in
     * the app's settings.
     */
    public static void main(String[] args) throws Exception {
        DataServiceStub stub = shared();
        System.out.println("data service stand-in: " + stub.getServiceUrl("data"));
        Thread.currentThread().join();
    }
}
