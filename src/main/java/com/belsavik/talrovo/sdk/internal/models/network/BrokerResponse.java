package com.belsavik.talrovo.sdk.internal.models.network;

import java.util.List;

import javax.annotation.Nullable;

/**
 * A decrypted broker answer: {"header": {...}, "errorList": [...], "body": ...}. The body is the
 * JSON value as parsed (JSONObject, JSONArray) or null.
 */
public class BrokerResponse {

    @Nullable
    private final ResponseHeader header;
    @Nullable
    private final List<BrokerError> errorList;
    @Nullable
    private final Object body;

    public BrokerResponse(@Nullable final ResponseHeader header,
                          @Nullable final List<BrokerError> errorList,
                          @Nullable final Object body) {
        this.header = header;
        this.errorList = errorList;
        this.body = body;
    }

    @Nullable
    public ResponseHeader getHeader() {
        return header;
    }

    @Nullable
    public List<BrokerError> getErrorList() {
        return errorList;
    }

    @Nullable
    public Object getBody() {
        return body;
    }
}
