/*
 * Callback that reports a payment's final status and its message.
 */
package com.lantetia.tirisfirebasesdk.module.net.interfaces;

/**
 * Result of a payment: status 0 for success, else an error code with its message.
 */
public interface RequestPayCall {
    void call(int status, String message);
}
