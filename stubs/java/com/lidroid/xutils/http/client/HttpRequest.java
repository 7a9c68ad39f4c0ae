// Small stand-in for xUtils 2 (com.lidroid.xutils), written for this project: only what the app calls.
package com.lidroid.xutils.http.client;

/**
 * Holds the request methods HttpUtils.send accepts.
 */
public final class HttpRequest {

    /**
     * Only GET and POST exist here; xUtils 2 also lists PUT, DELETE and other methods.
     */
    private HttpRequest() {
    }

    public enum HttpMethod {
        GET, POST
    }
}
