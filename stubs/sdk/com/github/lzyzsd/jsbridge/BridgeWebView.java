/*
 * This stub passes messages through the __JsBridge JavaScript interface and injects its bridge
 * script inline after each page load. JsBridge instead loads WebViewJavascriptBridge.js from its
 * assets and carries messages through URLs it intercepts in shouldOverrideUrlLoading. Page code
 * that relies on that script file or that URL traffic behaves differently here.
 */
package com.github.lzyzsd.jsbridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for JsBridge's BridgeWebView: a WebView that exchanges named messages with its page.
 * When a page has loaded it gets window.WebViewJavascriptBridge (registerHandler, callHandler,
 * init, and the "WebViewJavascriptBridgeReady" event); page messages reach the handlers
 * registered here on the main thread, and callHandler sends to the page's handlers, the answers
 * coming back to each CallBackFunction. Messages sent before the page is ready wait for it.
 */
public class BridgeWebView extends WebView {
    private static final String BRIDGE_JS = "(function(){if(window.WebViewJavascriptBridge)return;"
            + "var h={},c={},n=0,d=null;"
            + "function reply(id){return function(r){__JsBridge.response(id,r==null?null:String(r));};}"
            + "window.WebViewJavascriptBridge={"
            + "init:function(f){d=f;},registerHandler:function(k,f){h[k]=f;},"
            + "callHandler:function(k,v,f){var id=null;if(f){id='cb_'+(++n);c[id]=f;}"
            + "__JsBridge.send(k==null?null:String(k),v==null?null:String(v),id);},"
            + "_handleMessageFromNative:function(m){if(m.responseId){var f=c[m.responseId];"
            + "delete c[m.responseId];if(f)f(m.responseData);return;}"
            + "var f=m.handlerName?h[m.handlerName]:d;if(f)f(m.data,reply(m.callbackId||''));}};"
            + "var e=document.createEvent('Events');e.initEvent('WebViewJavascriptBridgeReady');"
            + "e.bridge=window.WebViewJavascriptBridge;document.dispatchEvent(e);})();";

    private final Map<String, BridgeHandler> mHandlers = new HashMap<>();
    private final Map<String, CallBackFunction> mCallbacks = new HashMap<>();
    private List<JSONObject> mStartupMessages = new ArrayList<>();
    private BridgeHandler mDefaultHandler = new DefaultHandler();
    private long mUniqueId;

    public BridgeWebView(Context context) {
        super(context);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void init() {
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new NativeSide(), "__JsBridge");
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                if (mStartupMessages == null) {
                    mStartupMessages = new ArrayList<>();
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                evaluateJavascript(BRIDGE_JS, null);
                List<JSONObject> waiting = mStartupMessages;
                mStartupMessages = null;
                if (waiting != null) {
                    for (JSONObject message : waiting) {
                        dispatch(message);
                    }
                }
            }
        });
    }

    public void setDefaultHandler(BridgeHandler handler) {
        mDefaultHandler = handler;
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        if (handler != null) {
            mHandlers.put(handlerName, handler);
        }
    }

    /**
     * Sends data to the page's handler of that name; its answer goes to callBack.
     */
    public void callHandler(String handlerName, String data, CallBackFunction callBack) {
        JSONObject message = new JSONObject();
        try {
            message.put("handlerName", handlerName);
            message.put("data", data);
            if (callBack != null) {
                String callbackId = "java_cb_" + (++mUniqueId) + "_" + System.currentTimeMillis();
                mCallbacks.put(callbackId, callBack);
                message.put("callbackId", callbackId);
            }
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
        if (mStartupMessages != null) {
            mStartupMessages.add(message);
        } else {
            dispatch(message);
        }
    }

    private void dispatch(JSONObject message) {
        evaluateJavascript("WebViewJavascriptBridge._handleMessageFromNative(" + message + ");", null);
    }

    /**
     * What the page calls; runs on the WebView's JavaBridge thread, so it posts to the main thread.
     */
    private class NativeSide {
        @JavascriptInterface
        public void send(String handlerName, String data, String callbackId) {
            post(() -> {
                BridgeHandler handler = handlerName != null ? mHandlers.get(handlerName) : null;
                (handler != null ? handler : mDefaultHandler).handler(data, responseData -> {
                    if (callbackId == null) {
                        return;
                    }
                    JSONObject response = new JSONObject();
                    try {
                        response.put("responseId", callbackId);
                        response.put("responseData", responseData);
                    } catch (org.json.JSONException e) {
                        throw new IllegalStateException(e);
                    }
                    dispatch(response);
                });
            });
        }

        @JavascriptInterface
        public void response(String callbackId, String data) {
            post(() -> {
                CallBackFunction function = mCallbacks.remove(callbackId);
                if (function != null) {
                    function.onCallBack(data);
                }
            });
        }
    }
}
