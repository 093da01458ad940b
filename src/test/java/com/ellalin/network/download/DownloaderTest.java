/*
 * Serves one small file from a JDK HTTP server on a free loopback port and downloads it with
 * Downloader into the app's cache folder. It then checks that the download finished and that the
 * server saw the query parameters set on the request params. The server's handler and the download
 * listener report through atomic references, since both run off the test thread.
 */
package com.ellalin.network.download;

import static org.junit.Assert.assertEquals;

import com.ellalin.desktop.StandInTestCase;
import com.ellalin.network.params.GetRequestParams;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

/**
 * A download fetched from a server on loopback, as the app's downloads ask for it.
 */
public class DownloaderTest extends StandInTestCase {

    @Test
    public void theQueryParametersAreSentWithTheDownload() throws Exception {
        AtomicReference<String> asked = new AtomicReference<>();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/file.txt", exchange -> {
            // A request without a query records the text null.
            asked.set(String.valueOf(exchange.getRequestURI().getRawQuery()));
            byte[] body = "text".getBytes();
            // The length given matches the body, so the client reads exactly four bytes.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/file.txt";
        GetRequestParams params = new GetRequestParams();
        params.setUrl(url);
        HashMap<String, String> query = new HashMap<>();
        query.put("version", "2");
        params.setParamsMap(query);
        AtomicReference<String> ended = new AtomicReference<>();
        Downloader downloader = Downloader.request(url, params)
                .folder(RuntimeEnvironment.getApplication().getCacheDir().getPath())
                .register(new DownloadListener("test") {
                    @Override
                    public void onError(DownloadProgress progress) {
                        ended.set("error");
                    }

                    @Override
                    public void onFinish(File file, DownloadProgress progress) {
                        ended.set("finished");
                    }
                });
        try {
            downloader.start();
            // Waits for either listener callback, then checks which one it was.
            awaitTrue(() -> ended.get() != null);
            assertEquals("finished", ended.get());
            assertEquals("version=2", asked.get());
        } finally {
            // Removing the download and stopping the server both run even when an assertion fails.
            downloader.remove(true);
            server.stop(0);
        }
    }
}
