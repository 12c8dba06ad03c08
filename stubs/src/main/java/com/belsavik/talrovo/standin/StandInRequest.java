package com.belsavik.talrovo.standin;

import java.util.List;
import java.util.Map;

/**
 * Part of the backend stand-in (a test replacement of the SDK's servers): a plain HTTP request.
 * Header names are lower-case; groups are the path regex's capture groups (group(1) is the first).
 */
public class StandInRequest {

    public final String method;
    public final String path;
    public final List<String> groups;
    public final Map<String, String> query;
    public final Map<String, String> headers;
    public final String body;

    StandInRequest(final String method, final String path, final List<String> groups,
                   final Map<String, String> query, final Map<String, String> headers, final String body) {
        this.method = method;
        this.path = path;
        this.groups = groups;
        this.query = query;
        this.headers = headers;
        this.body = body;
    }

    public String method() {
        return method;
    }

    public String path() {
        return path;
    }

    public String group(final int index) {
        return groups.get(index - 1);
    }

    public Map<String, String> query() {
        return query;
    }

    public Map<String, String> headers() {
        return headers;
    }

    public String header(final String name) {
        return headers.get(name.toLowerCase());
    }

    public String body() {
        return body;
    }
}
