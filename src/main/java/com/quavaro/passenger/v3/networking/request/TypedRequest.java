/*
 * Volley request that parses the response body on Volley's network thread and hands the parsed
 * object to the listener; a parse failure goes to the error listener instead.
 */
package com.quavaro.passenger.v3.networking.request;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;

/**
 * A GET whose JSON answer Gson turns into an instance of the given class.
 */
public class TypedRequest<T> extends Request<T> {
    private static final Gson GSON = new Gson();

    private final Class<T> klass;
    private final Response.Listener<T> listener;

    public TypedRequest(Class<T> klass, String url, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(Method.GET, url, errorListener);
        this.klass = klass;
        this.listener = listener;
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            // The charset comes from the Content-Type header and falls back to UTF-8 when the
            // header names none.
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
            // The response's cache headers let Volley's cache keep the answer and reuse it.
            return Response.success(GSON.fromJson(json, klass), HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException | JsonSyntaxException e) {
            // Wrapped in a ParseError, the failure reaches the error listener instead of the
            // listener.
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(T response) {
        listener.onResponse(response);
    }
}
