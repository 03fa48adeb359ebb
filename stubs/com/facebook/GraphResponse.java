/*
 * Stand-in for a Graph API response (see GraphRequest): the raw JSON text, or the error.
 */
package com.facebook;

public class GraphResponse {
    private final String rawResponse;
    private final String error;

    GraphResponse(String rawResponse, String error) {
        this.rawResponse = rawResponse;
        this.error = error;
    }

    @Override
    public String toString() {
        return error != null ? "{GraphResponse error: " + error + "}" : "{GraphResponse " + rawResponse + "}";
    }
}
