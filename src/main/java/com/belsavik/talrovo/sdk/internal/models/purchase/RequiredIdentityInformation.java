package com.belsavik.talrovo.sdk.internal.models.purchase;

import java.util.Objects;

import javax.annotation.Nullable;

/**
 * A piece of identity information (e.g. "DATE_OF_BIRTH") a product requires from its buyer.
 */
public class RequiredIdentityInformation {

    @Nullable
    private final String type;

    public RequiredIdentityInformation(@Nullable final String type) {
        this.type = type;
    }

    @Override
    public boolean equals(final Object o) {
        return this == o || o != null && getClass() == o.getClass()
                && Objects.equals(type, ((RequiredIdentityInformation) o).type);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(type);
    }
}
