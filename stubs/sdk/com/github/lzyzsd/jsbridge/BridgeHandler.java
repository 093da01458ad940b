package com.github.lzyzsd.jsbridge;

/**
 * Stand-in for JsBridge's BridgeHandler: handles a message the page sends under a handler name
 * and may answer through the function.
 */
public interface BridgeHandler {
    void handler(String data, CallBackFunction function);
}
