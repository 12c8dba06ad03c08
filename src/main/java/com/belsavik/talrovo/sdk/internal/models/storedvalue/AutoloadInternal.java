/*
 * Holds one autoload record as nine values fixed at construction: an id, a threshold and an amount
 * of Money, a status string, creation, update, last-charge and deactivation dates, and a
 * deactivation reason. Nothing in the class derives or checks a value, and the getters hand back
 * the stored references. Instances compare and hash by value over all nine fields, so two records
 * built from the same data can stand in for each other as set members or map keys.
 */
package com.belsavik.talrovo.sdk.internal.models.storedvalue;

import com.belsavik.talrovo.sdk.models.common.Money;

import java.util.Date;
import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class AutoloadInternal {

    @Nonnull
    private final String svaAutoloadId;
    @Nonnull
    private final Money threshold;
    @Nonnull
    private final Money amount;
    @Nonnull
    private final String status;
    /**
     * Optional, like the other Nullable fields below. Objects.equals in equals treats two nulls as
     * equal, so two records that both lack a last charge still match on this field.
     */
    @Nullable
    private final Date lastChargedAt;
    @Nonnull
    private final Date createdAt;
    @Nullable
    private final Date updatedAt;
    @Nullable
    private final Date deactivatedAt;
    @Nullable
    private final String deactivationReason;

    /**
     * Stores each argument as given, with no null check and no copy. The Nonnull annotations are a
     * contract the caller must keep, and the Date objects stay shared with whoever passed them in.
     */
    public AutoloadInternal(@Nonnull final String svaAutoloadId, @Nonnull final Money threshold,
                                    @Nonnull final Money amount, @Nonnull final String status,
                                    @Nullable final Date lastChargedAt, @Nonnull final Date createdAt,
                                    @Nullable final Date updatedAt, @Nullable final Date deactivatedAt, @Nullable final String deactivationReason) {
        this.svaAutoloadId = svaAutoloadId;
        this.threshold = threshold;
        this.amount = amount;
        this.status = status;
        this.lastChargedAt = lastChargedAt;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
        this.deactivatedAt = deactivatedAt;
        this.deactivationReason = deactivationReason;
    }

    /**
     * Requires the exact same runtime class, so an instance of a subclass never equals an
     * AutoloadInternal. Each field is compared with Objects.equals, which matches two nulls and
     * otherwise defers to the field type's own equals; for Date that means the same millisecond
     * instant.
     */
    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final AutoloadInternal that = (AutoloadInternal) o;
        return Objects.equals(svaAutoloadId, that.svaAutoloadId)
                && Objects.equals(threshold, that.threshold)
                && Objects.equals(amount, that.amount)
                && Objects.equals(status, that.status)
                && Objects.equals(lastChargedAt, that.lastChargedAt)
                && Objects.equals(createdAt, that.createdAt)
                && Objects.equals(updatedAt, that.updatedAt)
                && Objects.equals(deactivatedAt, that.deactivatedAt)
                && Objects.equals(deactivationReason, that.deactivationReason);
    }

    @Override
    public int hashCode() {
        // Hashes the same nine fields that equals compares, so equal records always get equal hash
        // codes. Two records that differ only in deactivationReason, null on one and a string on
        // the other, are unequal.
        return Objects.hash(svaAutoloadId, threshold, amount, status, lastChargedAt, createdAt, updatedAt, deactivatedAt, deactivationReason);
    }

    @Nonnull
    public Money getAmount() {
        return amount;
    }

    @Nonnull
    public Date getCreatedAt() {
        return createdAt;
    }

    @Nullable
    public Date getDeactivatedAt() {
        return deactivatedAt;
    }

    @Nullable
    public String getDeactivationReason() {
        return deactivationReason;
    }

    @Nullable
    public Date getLastChargedAt() {
        return lastChargedAt;
    }

    @Nonnull
    public String getStatus() {
        return status;
    }

    @Nonnull
    public String getSvaAutoloadId() {
        return svaAutoloadId;
    }

    @Nonnull
    public Money getThreshold() {
        return threshold;
    }

    @Nullable
    public Date getUpdatedAt() {
        return updatedAt;
    }
}
