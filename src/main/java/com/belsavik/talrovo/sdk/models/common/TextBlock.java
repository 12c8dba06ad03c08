package com.belsavik.talrovo.sdk.models.common;

import javax.annotation.Nonnull;

/**
 * A block of text shown to the rider, such as a product's help text or purchase disclaimer.
 */
public class TextBlock {

    @Nonnull
    private final String text;

    public TextBlock(@Nonnull final String text) {
        this.text = text;
    }

    @Nonnull
    public String getText() {
        return text;
    }

    @Override
    public boolean equals(final Object o) {
        return this == o || o != null && getClass() == o.getClass() && text.equals(((TextBlock) o).text);
    }

    @Override
    public int hashCode() {
        return text.hashCode();
    }
}
