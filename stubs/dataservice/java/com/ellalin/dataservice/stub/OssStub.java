package com.ellalin.dataservice.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Stand-in for the OSS object store (Aliyun OSS) that the app's OSS client (the served
 * oss-android-sdk, built by OSSUploader / OSSDownloader) and its download domains reach. It lives in
 * the data-service stand-in's server, under the addresses the service rows give: the endpoint
 * ("/oss-endpoint"; the client sends an IP endpoint's requests path-style, {@code /<bucket>/<key>})
 * and the system and customer download domains ("/cdn-system" = bucket hbbsystem, "/cdn-customer" =
 * the customer bucket). It keeps the objects that are PUT and answers GET (with Range), HEAD and
 * DELETE with the headers and XML errors the client parses; signatures are not checked.
 * Besides what was PUT it serves read-only objects from the class path folder {@code oss/}
 * (stubs/dataservice/resources/oss/&lt;object key&gt;, whatever the bucket); a GET of a key ending in
 * ".zip" with no such file but a folder {@code oss/<key without .zip>/} answers a zip of that
 * folder's files (paths relative to the folder), made on the fly.
 */
public class OssStub {

    /** The customer bucket of the service rows (dataservice-seed.json "Bucket"). */
    public static final String CUSTOMER_BUCKET = "customer-bucket";
    /** The bucket of the system files (OSSDownloader.asyncSystemDownload). */
    public static final String SYSTEM_BUCKET = "hbbsystem";

    /** First path segments served here: the endpoint, the two download domains and the buckets. */
    private static final String[] ROOTS = {"oss-endpoint", "cdn-system", "cdn-customer",
            SYSTEM_BUCKET, CUSTOMER_BUCKET, "hbbtempdata", "hbbcustomer"};

    /** What was PUT: "bucket/key" → bytes. */
    private final Map<String, byte[]> mObjects = new ConcurrentHashMap<>();
    private final Map<String, String> mTypes = new ConcurrentHashMap<>();

    /** Serves the OSS paths on the data-service stand-in's server. */
    void register(HttpServer server) {
        for (String root : ROOTS) {
            server.createContext("/" + root + "/", this::handle);
        }
    }

    /** Forgets what was PUT (the class path objects stay). */
    public void reset() {
        mObjects.clear();
        mTypes.clear();
    }

    /** The bytes of an object (PUT or from the class path), null if there is none. */
    public byte[] get(String bucket, String key) throws IOException {
        byte[] data = mObjects.get(bucket + "/" + key);
        return data != null ? data : resource(key);
    }

    /** Drops an object that was PUT. */
    public void delete(String bucket, String key) {
        mObjects.remove(bucket + "/" + key);
        mTypes.remove(bucket + "/" + key);
    }

    /** Keys of the objects PUT into a bucket. */
    public List<String> keys(String bucket) {
        List<String> keys = new ArrayList<>();
        for (String k : mObjects.keySet()) {
            if (k.startsWith(bucket + "/")) {
                keys.add(k.substring(bucket.length() + 1));
            }
        }
        return keys;
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = URLDecoder.decode(exchange.getRequestURI().getRawPath().replace("+", "%2B"), "UTF-8");
            String[] parts = path.replaceFirst("^/+", "").split("/", 2);
            if ("oss-endpoint".equals(parts[0]) && parts.length > 1) {
                parts = parts[1].split("/", 2);
            }
            String bucket = "cdn-system".equals(parts[0]) ? SYSTEM_BUCKET
                    : "cdn-customer".equals(parts[0]) ? CUSTOMER_BUCKET : parts[0];
            // an OSS key never starts with "/"
            String key = parts.length > 1 ? parts[1].replaceFirst("^/+", "") : "";
            String method = exchange.getRequestMethod();
            byte[] body = exchange.getRequestBody().readAllBytes();
            if (key.isEmpty()) {
                error(exchange, 400, "InvalidObjectName", "no object key", key);
            } else if ("PUT".equals(method) || "POST".equals(method)) {
                mObjects.put(bucket + "/" + key, body);
                String type = exchange.getRequestHeaders().getFirst("Content-Type");
                mTypes.put(bucket + "/" + key, type != null ? type : contentType(key));
                headers(exchange, body);
                exchange.getResponseHeaders().set("Content-Length", "0");
                exchange.sendResponseHeaders(200, -1);
            } else if ("GET".equals(method) || "HEAD".equals(method)) {
                get(exchange, bucket, key, "HEAD".equals(method));
            } else if ("DELETE".equals(method)) {
                delete(bucket, key);
                headers(exchange, null);
                exchange.sendResponseHeaders(204, -1);
            } else {
                error(exchange, 405, "MethodNotAllowed", "method not allowed: " + method, key);
            }
        } catch (Exception e) {
            error(exchange, 500, "InternalError", String.valueOf(e), "");
        } finally {
            exchange.close();
        }
    }

    private void get(HttpExchange exchange, String bucket, String key, boolean head) throws IOException {
        byte[] data = get(bucket, key);
        if (data == null) {
            error(exchange, 404, "NoSuchKey", "The specified key does not exist.", key);
            return;
        }
        String type = mTypes.getOrDefault(bucket + "/" + key, contentType(key));
        int status = 200;
        int from = 0;
        int to = data.length - 1;
        String range = exchange.getRequestHeaders().getFirst("Range");
        if (range != null && range.startsWith("bytes=") && data.length > 0) {
            String[] r = range.substring(6).split("-", -1);
            from = r[0].isEmpty() ? Math.max(0, data.length - Integer.parseInt(r[1])) : Integer.parseInt(r[0]);
            to = r[0].isEmpty() || r[1].isEmpty() ? data.length - 1 : Math.min(Integer.parseInt(r[1]), data.length - 1);
            if (from < data.length && from <= to) {
                status = 206;
                exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + data.length);
            } else {
                from = 0;
                to = data.length - 1;
            }
        }
        headers(exchange, data);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
        exchange.getResponseHeaders().set("Last-Modified", httpDate(new Date()));
        exchange.getResponseHeaders().set("x-oss-object-type", "Normal");
        exchange.getResponseHeaders().set("x-oss-storage-class", "Standard");
        int length = to - from + 1;
        if (head) {
            exchange.getResponseHeaders().set("Content-Length", String.valueOf(length));
            exchange.sendResponseHeaders(status, -1);
            return;
        }
        exchange.sendResponseHeaders(status, length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(data, from, length);
        }
    }

    /** A class path object, or a zip made of the class path folder named by a ".zip" key. */
    private static byte[] resource(String key) throws IOException {
        try (InputStream in = OssStub.class.getResourceAsStream("/oss/" + key)) {
            if (in != null) {
                return in.readAllBytes();
            }
        }
        if (!key.endsWith(".zip")) {
            return null;
        }
        URL folder = OssStub.class.getResource("/oss/" + key.substring(0, key.length() - 4) + "/");
        if (folder == null || !"file".equals(folder.getProtocol())) {
            return null;
        }
        Path root;
        try {
            root = Paths.get(folder.toURI());
        } catch (URISyntaxException e) {
            throw new IOException(e);
        }
        if (!Files.isDirectory(root)) {
            return null;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes); Stream<Path> files = Files.walk(root)) {
            for (Path p : (Iterable<Path>) files.sorted()::iterator) {
                if (Files.isRegularFile(p)) {
                    zip.putNextEntry(new ZipEntry(root.relativize(p).toString().replace(File.separatorChar, '/')));
                    zip.write(Files.readAllBytes(p));
                    zip.closeEntry();
                }
            }
        }
        return bytes.toByteArray();
    }

    private static void headers(HttpExchange exchange, byte[] data) {
        exchange.getResponseHeaders().set("Server", "AliyunOSS");
        exchange.getResponseHeaders().set("Date", httpDate(new Date()));
        exchange.getResponseHeaders().set("x-oss-request-id", Long.toHexString(System.nanoTime()).toUpperCase(Locale.ROOT));
        if (data != null) {
            exchange.getResponseHeaders().set("ETag", "\"" + md5(data) + "\"");
        }
    }

    private static void error(HttpExchange exchange, int status, String code, String message, String key) throws IOException {
        headers(exchange, null);
        byte[] body = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Error>\n  <Code>" + code + "</Code>\n  <Message>"
                + escape(message) + "</Message>\n  <RequestId>" + exchange.getResponseHeaders().getFirst("x-oss-request-id")
                + "</RequestId>\n  <HostId>127.0.0.1</HostId>\n  <Key>" + escape(key) + "</Key>\n</Error>\n")
                .getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/xml");
        if ("HEAD".equals(exchange.getRequestMethod())) {
            exchange.sendResponseHeaders(status, -1);
            return;
        }
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String contentType(String key) {
        String k = key.toLowerCase(Locale.ROOT);
        return k.endsWith(".png") ? "image/png" : k.endsWith(".jpg") || k.endsWith(".jpeg") ? "image/jpeg"
                : k.endsWith(".zip") ? "application/zip" : k.endsWith(".html") ? "text/html"
                : k.endsWith(".txt") || k.endsWith(".log") ? "text/plain" : "application/octet-stream";
    }

    private static String httpDate(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format.format(date);
    }

    private static String md5(byte[] data) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                hex.append(String.format("%02X", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
