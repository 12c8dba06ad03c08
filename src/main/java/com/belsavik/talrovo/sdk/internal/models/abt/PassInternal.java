package com.belsavik.talrovo.sdk.internal.models.abt;

import javax.annotation.Nullable;

/**
 * A pass held on an account token, as the backend sends it.
 */
public class PassInternal {

    @Nullable
    private final String passId;
    @Nullable
    private final String name;

    public PassInternal(@Nullable final String passId, @Nullable final String name) {
        this.passId = passId;
        this.name = name;
    }

    @Nullable
    public String getPassId() {
        return passId;
    }

    @Nullable
    public String getName() {
        return name;
    }
}
