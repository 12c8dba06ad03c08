package com.belsavik.talrovo.standin;

import com.sun.net.httpserver.HttpExchange;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;

/**
 * Part of the backend stand-in (a test replacement of the SDK's servers): a plain HTTP request
 * whose path matched a handler's regex (group(1) is its first capture group).
 */
public class StandInRequest {

    private final HttpExchange exchange;
    private final Matcher matcher;
    private final String body;

    StandInRequest(final HttpExchange exchange, final Matcher matcher, final String body) {
        this.exchange = exchange;
        this.matcher = matcher;
        this.body = body;
    }

    public String group(final int index) {
        return matcher.group(index);
    }

    public Map<String, String> query() {
        final Map<String, String> query = new HashMap<>();
        final String raw = exchange.getRequestURI().getRawQuery();
        for (final String pair : raw == null || raw.isEmpty() ? new String[0] : raw.split("&")) {
            final String[] parts = pair.split("=", 2);
            query.put(URLDecoder.decode(parts[0], StandardCharsets.UTF_8),
                    parts.length > 1 ? URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : "");
        }
        return query;
    }

    /** The first value of each header, by lower-case name. */
    public Map<String, String> headers() {
        final Map<String, String> headers = new HashMap<>();
        exchange.getRequestHeaders().forEach((name, values) ->
                headers.put(name.toLowerCase(), values.isEmpty() ? "" : values.get(0)));
        return headers;
    }

    public String header(final String name) {
        return exchange.getRequestHeaders().getFirst(name);
    }

    public String body() {
        return body;
    }
}
