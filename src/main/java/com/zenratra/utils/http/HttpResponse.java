/*
 * Built only by HttpHelper.send, where body is never null: it is an empty array when nothing was
 * read.
 */
package com.zenratra.utils.http;

/**
 * A server's answer: the HTTP status code and the body's bytes.
 */
public class HttpResponse {
    public final int code;
    public final byte[] body;

    public HttpResponse(int code, byte[] body) {
        this.code = code;
        this.body = body;
    }
}
