/*
 * On success it gets the parsed reply; on failure, a code and a message.
 */
package com.lantetia.tirisfirebasesdk.module.net.interfaces;

/**
 * Result of a server call, on the main thread. T is the type the answer is parsed into.
 */
public interface ResponseCall<T> {
    void call(T data);

    void error(int code, String msg);
}
