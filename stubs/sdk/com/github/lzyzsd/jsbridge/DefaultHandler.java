package com.github.lzyzsd.jsbridge;

/**
 * Stand-in for JsBridge's DefaultHandler: answers a page message sent under no registered
 * handler name, so the page's callback still runs.
 */
public class DefaultHandler implements BridgeHandler {
    @Override
    public void handler(String data, CallBackFunction function) {
        if (function != null) {
            function.onCallBack("DefaultHandler response data");
        }
    }
}
