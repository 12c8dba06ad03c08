/*
 * Reports a failed JSON parse as domain "JsonError" and code 100, with the given message as the
 * description.
 */
package com.belsavik.talrovo.sdk.error.json;

import com.belsavik.talrovo.sdk.error.Error;

import javax.annotation.Nullable;

public class JsonError extends Error {

    public static final int CODE_JSON_PARSE_FAILED = 100;

    public JsonError(@Nullable final String message) {
        super("JsonError", CODE_JSON_PARSE_FAILED, message);
    }
}
