/*
 * Value type for a rider-type restriction, compared by its optional name.
 */
package com.belsavik.talrovo.sdk.models.purchase;

import java.util.Objects;

import javax.annotation.Nullable;

/**
 * A rider type (e.g. "student") that a product is restricted to.
 */
public class RiderTypeRestriction {

    @Nullable
    private final String name;

    public RiderTypeRestriction(@Nullable final String name) {
        this.name = name;
    }

    @Nullable
    public String getName() {
        return name;
    }

    @Override
    public boolean equals(final Object o) {
        // Objects.equals lets a null name match another null name, and Objects.hashCode gives 0
        // for null, so all nameless restrictions are equal.
        return this == o || o != null && getClass() == o.getClass()
                && Objects.equals(name, ((RiderTypeRestriction) o).name);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(name);
    }
}
