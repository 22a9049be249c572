/*
 * Stand-in for the AndroidNetworking library's error (see AndroidNetworking.java): a failed
 * connection, an HTTP error status or a reply that is not a JSON object.
 */
package com.androidnetworking.error;

/**
 * No error code, body or detail here, unlike the library's ANError.
 */
public class ANError extends Exception {

    public ANError(String message, Throwable cause) {
        super(message, cause);
    }
}
