/*
 * Converts a failed call into an SDK Error under a fixed label. It reads a server code from an
 * HttpError's JSON description and looks it up in a table filled through Builder, falling back to
 * 900. Both return paths keep the original failure as the underlying error.
 */
package com.belsavik.talrovo.sdk.jobs.network;

import com.belsavik.talrovo.sdk.error.Error;
import com.belsavik.talrovo.sdk.error.network.HttpError;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/** Maps an HttpError body's "errorCode" to a code in the label's domain (else 900), keeping the failure as cause. */
public class HttpErrorMapper {

    public static final String KEY_ERROR_CODE = "errorCode";
    public static final int CODE_UNEXPECTED_ERROR = 900;

    @Nonnull
    private final String label;
    @Nonnull
    private final Map<String, Integer> mappings;

    private HttpErrorMapper(@Nonnull final String label, @Nonnull final Map<String, Integer> mappings) {
        this.label = label;
        this.mappings = mappings;
    }

    @Nonnull
    public Error mapError(@Nonnull final Error failure) {
        final String serverCode = serverErrorCode(failure);
        // A code with no table entry goes the same way as a missing code; with mapping "E1" to
        // 101, {"errorCode":"E1"} gives 101 described as "E1", while "E2" gives 900.
        final Integer code = serverCode == null ? null : mappings.get(serverCode);
        if (code != null) {
            return new Error(label, code, serverCode, failure);
        }
        return new Error(label, CODE_UNEXPECTED_ERROR, "Unexpected error.", failure);
    }

    @Nullable
    private static String serverErrorCode(@Nonnull final Error failure) {
        // Only HttpError failures are read; any other Error type, or a null description, yields no
        // server code.
        if (!(failure instanceof HttpError) || failure.getDescription() == null) {
            return null;
        }
        try {
            // A description that is not a JSON object, or lacks the key, gives null instead of
            // failing the mapping.
            return new JSONObject(failure.getDescription()).optString(KEY_ERROR_CODE, null);
        } catch (JSONException e) {
            return null;
        }
    }

    public static class Builder {

        @Nonnull
        private final String label;
        @Nonnull
        private final Map<String, Integer> mappings = new HashMap<>();

        public Builder(@Nonnull final String label) {
            this.label = label;
        }

        @Nonnull
        public Builder addErrorMapping(@Nonnull final String serverErrorCode, final int sdkErrorCode) {
            // Adding the same server code twice keeps the last SDK code.
            mappings.put(serverErrorCode, sdkErrorCode);
            return this;
        }

        @Nonnull
        public HttpErrorMapper build() {
            // The table is copied, so later addErrorMapping calls on this builder leave
            // already-built mappers unchanged.
            return new HttpErrorMapper(label, new HashMap<>(mappings));
        }
    }
}
