/*
 * Event carrying an integer code and optional data of type T. The data is null when only the code
 * is given and can be replaced later through setModel.
 */
package com.ellalin.android.common.event;

/**
 * 通过 {@link EventManager} 分发的事件：code 区分事件类型，data 为附带数据
 */
public class Event<T> {
    private int code;
    private T data;

    public Event(int code) {
        this.code = code;
    }

    public Event(int code, T data) {
        this.code = code;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public T getData() {
        return data;
    }

    public void setModel(T data) {
        this.data = data;
    }
}
