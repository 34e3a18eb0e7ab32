/*
 * Holds a server reply as Gson parses it: code, msg and a typed data payload.
 */
package com.lantetia.tirisfirebasesdk.module.login.bean;

/**
 * The SDK server's answer: a code, its message and the payload.
 */
public class BaseBean<T> {
    public int code;
    public String msg;
    private T data;

    public T getData() {
        return data;
    }
}
