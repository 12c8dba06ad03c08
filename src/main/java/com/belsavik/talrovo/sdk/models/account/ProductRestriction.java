package com.belsavik.talrovo.sdk.models.account;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * A product restriction (e.g. a concession) that an account may be entitled to.
 */
public class ProductRestriction {

    @Nonnull
    private final String productRestrictionId;
    @Nullable
    private final String name;

    public ProductRestriction(@Nonnull final String productRestrictionId, @Nullable final String name) {
        this.productRestrictionId = productRestrictionId;
        this.name = name;
    }

    @Nonnull
    public String getProductRestrictionId() {
        return productRestrictionId;
    }

    @Nullable
    public String getName() {
        return name;
    }
}
