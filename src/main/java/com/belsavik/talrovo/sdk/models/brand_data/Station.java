/*
 * Identifies a station by numeric id and name, and can serve as a map key or set member.
 */
package com.belsavik.talrovo.sdk.models.brand_data;

import java.util.Objects;

import javax.annotation.Nonnull;

/**
 * A station of the brand's network.
 */
public class Station {

    private final int id;
    @Nonnull
    private final String name;

    public Station(final int id, @Nonnull final String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    @Nonnull
    public String getName() {
        return name;
    }

    @Override
    public boolean equals(final Object o) {
        // Equal only when the classes match exactly and both id and name agree; hashCode hashes
        // the same two fields, so equal stations always hash alike.
        return this == o || o != null && getClass() == o.getClass()
                && id == ((Station) o).id && name.equals(((Station) o).name);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, name);
    }
}
