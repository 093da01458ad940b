package com.ellalin.desktop.module.print2.service;

/**
 * The cloud box service's reply: a code, a message and the data of type T (null on failure).
 */
public class YunBoxResult<T> {
    private int code;
    private String message;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
