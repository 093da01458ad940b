/*
 * Holds a POST open on a JDK HTTP server bound to a free loopback port and cancels it while the
 * server is still waiting. It then checks that the callback reports an error rather than an
 * answer. Two latches order the steps: arrived tells the test that the request reached the
 * handler, and answer keeps the handler from responding until the test ends.
 */
package com.ellalin.network.request;

import static org.junit.Assert.assertTrue;

import com.ellalin.desktop.StandInTestCase;
import com.ellalin.network.bean.RequestOptions;
import com.ellalin.network.callback.HttpResponseCallback;
import com.ellalin.network.params.PostRequestParams;
import com.ellalin.network.response.HttpResponse;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

/**
 * A request to a server on loopback that has not answered yet.
 */
public class HttpRequestTest extends StandInTestCase {

    @Test
    public void cancelStopsAPostWithOptionsStillWaitingForItsAnswer() throws Exception {
        CountDownLatch arrived = new CountDownLatch(1);
        CountDownLatch answer = new CountDownLatch(1);
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/setData", exchange -> {
            arrived.countDown();
            try {
                // The handler thread blocks here, so no response exists when the request is
                // cancelled.
                answer.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        try {
            PostRequestParams params = new PostRequestParams();
            params.setUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/setData");
            HashMap<String, String> fields = new HashMap<>();
            fields.put("KeyName", "PosSalSheet_PosSalSheetSubmit_V17_Add");
            params.setStringParamsMap(fields);
            // The options are built with the builder's defaults, so the cancel is checked on a
            // request that carries options.
            params.setRequestOptions(new RequestOptions.Builder().build());
            AtomicReference<String> ended = new AtomicReference<>();
            HttpPostRequest request = new HttpPostRequest();
            request.postStringMap(params, new HttpResponseCallback<String>() {
                @Override
                public void onSuccess(HttpResponse<String> response) {
                    ended.set("answered");
                }

                @Override
                public void onError(HttpResponse<String> response) {
                    ended.set("cancelled");
                }
            });
            // Cancelling only after the handler is reached means the request is in flight, not
            // still queued.
            arrived.await();
            request.cancel();
            awaitTrue(() -> ended.get() != null);
            assertTrue(ended.get(), "cancelled".equals(ended.get()));
        } finally {
            // Releasing the handler lets its thread answer and return before the server stops.
            answer.countDown();
            server.stop(0);
        }
    }
}
