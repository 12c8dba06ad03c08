/*
 * Lists five purchase endpoints. Each one pairs a raw path template holding {brandId}, and
 * sometimes {userId}, with an HTTP method and a flag saying whether its request body is encrypted.
 */
package com.belsavik.talrovo.sdk.jobs.network.forc;

import com.belsavik.talrovo.sdk.internal.models.network.HttpMethod;

import javax.annotation.Nonnull;

/** The FOrc purchase endpoints: path template, method and whether the body is encrypted. */
public enum FOrcEndpoint {

    PURCHASE_PASSES_WITH_CARD("/v1/brands/{brandId}/users/{userId}/passes/purchase", HttpMethod.POST, true),
    PURCHASE_TICKETS_WITH_CARD_V1("/v1/brands/{brandId}/users/{userId}/tickets/purchase", HttpMethod.POST, true),
    /**
     * Unlike the V1 ticket path, this V2 path has no {userId} segment, so only the brand is filled
     * in.
     */
    PURCHASE_TICKETS_WITH_CARD_V2("/v2/brands/{brandId}/tickets/purchase", HttpMethod.POST, true),
    /**
     * Both stored-value purchases leave the body unencrypted, while all three card purchases set
     * the flag.
     */
    PURCHASE_PASSES_WITH_STORED_VALUE("/v1/brands/{brandId}/passes/purchase/stored-value", HttpMethod.POST, false),
    PURCHASE_TICKETS_WITH_STORED_VALUE("/v1/brands/{brandId}/tickets/purchase/stored-value", HttpMethod.POST, false);

    @Nonnull
    private final String path;
    @Nonnull
    private final HttpMethod httpMethod;
    private final boolean encryptRequestBody;

    /**
     * Templates are kept as given; nothing here substitutes the placeholders.
     */
    FOrcEndpoint(@Nonnull final String path, @Nonnull final HttpMethod httpMethod, final boolean encryptRequestBody) {
        this.path = path;
        this.httpMethod = httpMethod;
        this.encryptRequestBody = encryptRequestBody;
    }

    @Nonnull
    public String getPath() {
        return path;
    }

    @Nonnull
    public HttpMethod getHttpMethod() {
        return httpMethod;
    }

    public boolean shouldEncryptRequestBody() {
        return encryptRequestBody;
    }
}
