/*
 * Holds one loyalty counter as a set of final fields: two identifiers, start, expiry and optional
 * redemption dates, current and goal counts, a status string and a list of contributing tickets.
 * The constructor sets every field once. The Date getters pass the stored values through
 * CopyUtils. The ticket getter returns a read-only view, so callers cannot add or remove entries
 * in the stored list through it. equals and hashCode cover the same nine fields, so counters built
 * from equal inputs compare equal and hash alike.
 */
package com.belsavik.talrovo.sdk.internal.models.loyalty;

import com.belsavik.talrovo.sdk.helpers.CopyUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class LoyaltyCounterInternal {

    @Nonnull
    private final String counterId;

    @Nonnull
    private final String groupId;

    @Nonnull
    private final Date startedAt;

    @Nonnull
    private final Date expiresAt;

    @Nullable
    private final Date redeemedAt;

    private final int currentCount;

    private final int goalCount;

    @Nonnull
    private final String status;

    @Nonnull
    private final List<LoyaltyContributingTicketInternal> contributingTickets;

    public LoyaltyCounterInternal(
            @Nonnull final String counterId,
            @Nonnull final String groupId,
            @Nonnull final Date startedAt,
            @Nonnull final Date expiresAt,
            @Nullable final Date redeemedAt,
            final int currentCount,
            final int goalCount,
            @Nonnull final String status,
            @Nonnull final List<LoyaltyContributingTicketInternal> contributingTickets) {
        this.counterId = counterId;
        this.groupId = groupId;
        this.startedAt = startedAt;
        this.expiresAt = expiresAt;
        this.redeemedAt = redeemedAt;
        this.currentCount = currentCount;
        this.goalCount = goalCount;
        this.status = status;
        // The list is copied into a new ArrayList, so later changes to the caller's list do not
        // alter this counter. A null list throws NullPointerException here.
        this.contributingTickets = new ArrayList<>(contributingTickets);
    }

    @Nonnull
    public Date getStartedAt() {
        return CopyUtils.copyOf(startedAt);
    }

    @Nonnull
    public Date getExpiresAt() {
        return CopyUtils.copyOf(expiresAt);
    }

    @Nullable
    public Date getRedeemedAt() {
        return CopyUtils.nullableCopyOf(redeemedAt);
    }

    @Nonnull
    public List<LoyaltyContributingTicketInternal> getContributingTickets() {
        // Returns an unmodifiable view over the internal copy, so add or remove on it throws
        // UnsupportedOperationException. The ticket objects themselves are the same references
        // held here.
        return Collections.unmodifiableList(contributingTickets);
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final LoyaltyCounterInternal that = (LoyaltyCounterInternal) o;
        // Dates compare by millisecond value and the ticket lists compare element by element in
        // order, so the same tickets in a different order make two counters unequal.
        return Objects.equals(counterId, that.counterId)
                && Objects.equals(groupId, that.groupId)
                && Objects.equals(startedAt, that.startedAt)
                && Objects.equals(expiresAt, that.expiresAt)
                && Objects.equals(redeemedAt, that.redeemedAt)
                && currentCount == that.currentCount
                && goalCount == that.goalCount
                && Objects.equals(status, that.status)
                && Objects.equals(contributingTickets, that.contributingTickets);
    }

    @Override
    public int hashCode() {
        return Objects.hash(
                counterId,
                groupId,
                startedAt,
                expiresAt,
                redeemedAt,
                currentCount,
                goalCount,
                status,
                contributingTickets
        );
    }

    @Nonnull
    public String getCounterId() {
        return counterId;
    }

    public int getCurrentCount() {
        return currentCount;
    }

    public int getGoalCount() {
        return goalCount;
    }

    @Nonnull
    public String getGroupId() {
        return groupId;
    }

    @Nonnull
    public String getStatus() {
        return status;
    }
}
