/*
 * Holds one stored-value autoload as read-only fields set in the constructor. Money values and
 * enums are stored and returned as given. Each Date, a mutable java.util type, goes through
 * CopyUtils on the way in and again in its getter: nullableCopyOf for the optional dates and
 * copyOf for createdAt. The constructor checks nothing, so status need not agree with
 * deactivatedAt or deactivationReason.
 */
package com.belsavik.talrovo.sdk.models.storedvalue;

import com.belsavik.talrovo.sdk.helpers.CopyUtils;
import com.belsavik.talrovo.sdk.models.common.Money;

import java.util.Date;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * A stored-value autoload: when the balance falls below the threshold, the amount is charged.
 */
public class Autoload {

    @Nonnull
    private final String svaAutoloadId;
    /**
     * Threshold and amount are separate Money values; nothing here requires them to share a
     * currency or to be positive.
     */
    @Nonnull
    private final Money threshold;
    @Nonnull
    private final Money amount;
    @Nonnull
    private final AutoloadStatus status;
    @Nullable
    private final Date lastChargedAt;
    @Nonnull
    private final Date createdAt;
    @Nullable
    private final Date updatedAt;
    @Nullable
    private final Date deactivatedAt;
    /**
     * This field is kept apart from status, so a caller wanting the reason must check it for null
     * even when status is INACTIVE.
     */
    @Nullable
    private final AutoloadDeactivationReason deactivationReason;

    public Autoload(@Nonnull final String svaAutoloadId, @Nonnull final Money threshold,
                    @Nonnull final Money amount, @Nonnull final AutoloadStatus status,
                    @Nullable final Date lastChargedAt, @Nonnull final Date createdAt,
                    @Nullable final Date updatedAt, @Nullable final Date deactivatedAt,
                    @Nullable final AutoloadDeactivationReason deactivationReason) {
        this.svaAutoloadId = svaAutoloadId;
        this.threshold = threshold;
        this.amount = amount;
        this.status = status;
        this.lastChargedAt = CopyUtils.nullableCopyOf(lastChargedAt);
        this.createdAt = CopyUtils.copyOf(createdAt);
        this.updatedAt = CopyUtils.nullableCopyOf(updatedAt);
        this.deactivatedAt = CopyUtils.nullableCopyOf(deactivatedAt);
        this.deactivationReason = deactivationReason;
    }

    @Nonnull
    public String getSvaAutoloadId() {
        return svaAutoloadId;
    }

    @Nonnull
    public Money getThreshold() {
        return threshold;
    }

    @Nonnull
    public Money getAmount() {
        return amount;
    }

    @Nonnull
    public AutoloadStatus getStatus() {
        return status;
    }

    /**
     * Each date getter repeats the same CopyUtils call that the constructor used for that field.
     */
    @Nullable
    public Date getLastChargedAt() {
        return CopyUtils.nullableCopyOf(lastChargedAt);
    }

    @Nonnull
    public Date getCreatedAt() {
        return CopyUtils.copyOf(createdAt);
    }

    @Nullable
    public Date getUpdatedAt() {
        return CopyUtils.nullableCopyOf(updatedAt);
    }

    @Nullable
    public Date getDeactivatedAt() {
        return CopyUtils.nullableCopyOf(deactivatedAt);
    }

    @Nullable
    public AutoloadDeactivationReason getDeactivationReason() {
        return deactivationReason;
    }
}
