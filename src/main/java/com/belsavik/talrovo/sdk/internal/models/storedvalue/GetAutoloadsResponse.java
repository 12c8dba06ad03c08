package com.belsavik.talrovo.sdk.internal.models.storedvalue;

import com.belsavik.talrovo.sdk.helpers.ImmutableLists;

import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * The edge API's list of an account's autoloads, in the server's order.
 */
public class GetAutoloadsResponse {

    @Nonnull
    private final List<AutoloadInternal> autoloads;

    public GetAutoloadsResponse(@Nullable final List<AutoloadInternal> autoloads) {
        this.autoloads = ImmutableLists.copyOf(autoloads);
    }

    @Nonnull
    public List<AutoloadInternal> getAutoloads() {
        return autoloads;
    }
}
