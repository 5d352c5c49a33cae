package com.lzy.okgo.model;

/**
 * Stand-in for OkGo's Response: wraps the body of a successful request.
 */
public class Response<T> {

    private final T body;

    public Response(T body) {
        this.body = body;
    }

    public T body() {
        return body;
    }
}
