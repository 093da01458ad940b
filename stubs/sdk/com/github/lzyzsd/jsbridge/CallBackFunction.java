package com.github.lzyzsd.jsbridge;

/**
 * Stand-in for JsBridge's CallBackFunction: receives the other side's answer to a message.
 */
public interface CallBackFunction {
    void onCallBack(String data);
}
