// Stand-in for the SDK's HttpError: why a request failed (network error or HTTP status).
package com.weltetia.jdsdk.network.toolbox;

public class HttpError extends Exception {

    HttpError(String message, Throwable cause) {
        super(message, cause);
    }
}
