/*
 * Holds one ticket's data as a mutable bean in which only the id and the price are fixed at
 * construction. Every other field starts null or at a default and is filled in later through its
 * setter. equals and hashCode both cover all fields, including the unsynced-activations flag, so
 * two tickets are equal only when every value matches. Fields and the stored lists can change
 * after construction, and each change alters the hash code, so a ticket must not be changed while
 * it is held in a hash-based set or used as a map key.
 */
package com.belsavik.talrovo.sdk.internal.models.ticket;

import com.belsavik.talrovo.sdk.models.ticket.PaymentCardInfo;
import com.belsavik.talrovo.sdk.models.ticket.Price;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@SuppressWarnings({
        "PMD.BooleanGetMethodName",
        "PMD.UnusedPrivateField"})
public class Ticket {

    private ActivationDetails activationDetails;
    private String apiVersion;
    private Composite composite;
    private String defaultValidationMethod;
    private Long expectedFinalizationTimestamp;
    private String externalTicketReference;
    // Starts as the shared immutable list from Collections.emptyList. Adding to the list returned
    // by getFareBlocks before setFareBlocks is called throws UnsupportedOperationException.
    @Nonnull
    private List<Integer> fareBlocks = Collections.emptyList();
    private String fareType;
    private Long finalizationTimestamp;
    private List<String> requiresFeature;
    private String groupId;
    private Integer groupSortIndex;
    // Must be non-null, because equals calls id.equals directly instead of going through
    // Objects.equals.
    @Nonnull
    private final String id;
    private IdentityInformation identityInformation;
    @Nullable
    private String layoutPreset;
    private Integer maxGroupSize;
    @Nullable
    private String multiLegJourneyId;
    @Nullable
    private String nextTransferAgencyId;
    @Nullable
    private Long nextStateChangeTimestamp;
    private String originalTicketId;
    private String ownerId;
    private String payload;
    private List<TypedPayload> payloads;
    private List<PaymentCardInfo> paymentCardInfo;
    @Nullable
    private String previousTransferAgencyId;
    // Required like id: equals dereferences price directly, so the constructor needs a non-null
    // Price.
    @Nonnull
    private final Price price;
    private Price priceIfBoughtAlone;
    private Integer productId;
    private String productName;
    private Long purchasedTimestamp;
    private Integer riderType;
    private Route route;
    private String ticketStrapline;
    private Long selfServiceCancellationEndTimeStamp;
    // Starts at false, and the setter turns null into false, so this boxed Boolean is never null
    // and getSelfServiceRefundEnabled can be unboxed without a NullPointerException.
    private Boolean selfServiceRefundEnabled = false;
    // Stays null until setState is called. equals compares it with == instead of equals, so two
    // tickets match on state only when they hold the same TicketState reference or both hold null.
    private TicketState state;
    private String subBrandId;
    private String ticketRegulations;
    private List<String> ticketSymbolIds;
    private List<Integer> transferTo;
    private String usagePeriodSpecification;
    private Long usagePeriodExpiry;
    private ValidityPeriod validityPeriod;
    private List<VisVal> visVal;
    // A primitive, so it starts false. It is written and read through the two overloaded
    // hasUnsyncedActivations methods rather than a set/get pair, and it takes part in equals and
    // hashCode like every other field.
    private boolean hasUnsyncedActivations;

    // Sets only the two final fields. A new ticket therefore has null in every other reference
    // field except fareBlocks, which holds the empty list, and selfServiceRefundEnabled, which
    // holds false.
    public Ticket(@Nonnull final String id, @Nonnull final Price price) {
        this.id = id;
        this.price = price;
    }

    // Example: after setSelfServiceRefundEnabled(null) this ticket equals an otherwise identical
    // ticket on which setSelfServiceRefundEnabled(false) was called, because both store false.
    public void setSelfServiceRefundEnabled(final Boolean selfServiceRefundEnabled) {
        // A null value is stored as false.
        this.selfServiceRefundEnabled = selfServiceRefundEnabled != null ? selfServiceRefundEnabled : false;
    }

    // Requires the exact same runtime class, then compares every field. Objects.equals is used
    // everywhere except for id and price, which are dereferenced directly because they are
    // required, and state, which is compared by reference.
    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final Ticket ticket = (Ticket) o;
        // The && chain stops at the first mismatch. Lists compare element by element in order
        // under the List contract, so a ticket still holding the default empty fareBlocks equals
        // one whose fareBlocks was set to a new empty ArrayList, all else being equal.
        return hasUnsyncedActivations == ticket.hasUnsyncedActivations
                && Objects.equals(apiVersion, ticket.apiVersion)
                && Objects.equals(composite, ticket.composite)
                && Objects.equals(groupId, ticket.groupId)
                && Objects.equals(ownerId, ticket.ownerId)
                && Objects.equals(subBrandId, ticket.subBrandId)
                && Objects.equals(ticketSymbolIds, ticket.ticketSymbolIds)
                && Objects.equals(ticketRegulations, ticket.ticketRegulations)
                && Objects.equals(defaultValidationMethod, ticket.defaultValidationMethod)
                && Objects.equals(selfServiceCancellationEndTimeStamp,
                ticket.selfServiceCancellationEndTimeStamp)
                && Objects
                .equals(selfServiceRefundEnabled, ticket.selfServiceRefundEnabled)
                && Objects.equals(maxGroupSize, ticket.maxGroupSize)
                && Objects.equals(validityPeriod, ticket.validityPeriod)
                && Objects.equals(route, ticket.route)
                && Objects.equals(activationDetails, ticket.activationDetails)
                && Objects.equals(purchasedTimestamp, ticket.purchasedTimestamp)
                && Objects.equals(productId, ticket.productId)
                && price.equals(ticket.price)
                && Objects.equals(productName, ticket.productName)
                && Objects.equals(fareType, ticket.fareType)
                && Objects.equals(payload, ticket.payload)
                && Objects.equals(payloads, ticket.payloads)
                && Objects.equals(visVal, ticket.visVal)
                && Objects.equals(paymentCardInfo, ticket.paymentCardInfo)
                && Objects.equals(finalizationTimestamp,
                ticket.finalizationTimestamp)
                && Objects.equals(expectedFinalizationTimestamp,
                ticket.expectedFinalizationTimestamp)
                && Objects.equals(riderType, ticket.riderType)
                && Objects.equals(externalTicketReference, ticket.externalTicketReference)
                && Objects.equals(priceIfBoughtAlone, ticket.priceIfBoughtAlone)
                && id.equals(ticket.id)
                && state == ticket.state
                && Objects.equals(groupSortIndex, ticket.groupSortIndex)
                && Objects.equals(requiresFeature, ticket.requiresFeature)
                && Objects.equals(usagePeriodSpecification, ticket.usagePeriodSpecification)
                && Objects.equals(usagePeriodExpiry, ticket.usagePeriodExpiry)
                && Objects.equals(ticketStrapline, ticket.ticketStrapline)
                && Objects.equals(fareBlocks, ticket.fareBlocks)
                && Objects.equals(transferTo, ticket.transferTo)
                && Objects.equals(identityInformation, ticket.identityInformation)
                && Objects.equals(originalTicketId, ticket.originalTicketId)
                && Objects.equals(layoutPreset, ticket.layoutPreset)
                && Objects.equals(multiLegJourneyId, ticket.multiLegJourneyId)
                && Objects.equals(previousTransferAgencyId, ticket.previousTransferAgencyId)
                && Objects.equals(nextTransferAgencyId, ticket.nextTransferAgencyId)
                && Objects.equals(nextStateChangeTimestamp, ticket.nextStateChangeTimestamp);
    }

    // Hashes the same fields that equals compares, so equal tickets always hash the same.
    // Objects.hash accepts null entries and boxes the boolean flag. The result depends on the
    // argument order, so reordering this list changes every hash value but stays consistent with
    // equals.
    @Override
    public int hashCode() {
        return Objects.hash(
                apiVersion,
                composite,
                groupId,
                ownerId,
                subBrandId,
                ticketSymbolIds,
                ticketRegulations,
                defaultValidationMethod,
                selfServiceCancellationEndTimeStamp,
                selfServiceRefundEnabled,
                maxGroupSize,
                validityPeriod,
                route,
                activationDetails,
                purchasedTimestamp,
                productId,
                price,
                productName,
                fareType,
                payload,
                payloads,
                visVal,
                paymentCardInfo,
                finalizationTimestamp,
                expectedFinalizationTimestamp,
                riderType,
                externalTicketReference,
                priceIfBoughtAlone,
                id,
                state,
                groupSortIndex,
                requiresFeature,
                usagePeriodSpecification,
                usagePeriodExpiry,
                ticketStrapline,
                fareBlocks,
                transferTo,
                identityInformation,
                hasUnsyncedActivations,
                originalTicketId,
                layoutPreset,
                multiLegJourneyId,
                previousTransferAgencyId,
                nextTransferAgencyId,
                nextStateChangeTimestamp);
    }

    public ActivationDetails getActivationDetails() {
        return activationDetails;
    }

    public String getApiVersion() {
        return apiVersion;
    }

    public Composite getComposite() {
        return composite;
    }

    public String getDefaultValidationMethod() {
        return defaultValidationMethod;
    }

    public Long getExpectedFinalizationTimestamp() {
        return expectedFinalizationTimestamp;
    }

    public String getExternalTicketReference() {
        return externalTicketReference;
    }

    // Returns the stored list itself, which is the same list the setter received. A change made
    // through either reference changes this ticket's equals and hashCode.
    @Nonnull
    public List<Integer> getFareBlocks() {
        return fareBlocks;
    }

    public String getFareType() {
        return fareType;
    }

    public Long getFinalizationTimestamp() {
        return finalizationTimestamp;
    }

    public String getGroupId() {
        return groupId;
    }

    public Integer getGroupSortIndex() {
        return groupSortIndex;
    }

    @Nonnull
    public String getId() {
        return id;
    }

    public IdentityInformation getIdentityInformation() {
        return identityInformation;
    }

    @Nullable
    public String getLayoutPreset() {
        return layoutPreset;
    }

    public Integer getMaxGroupSize() {
        return maxGroupSize;
    }

    @Nullable
    public String getMultiLegJourneyId() {
        return multiLegJourneyId;
    }

    @Nullable
    public Long getNextStateChangeTimestamp() {
        return nextStateChangeTimestamp;
    }

    @Nullable
    public String getNextTransferAgencyId() {
        return nextTransferAgencyId;
    }

    public String getOriginalTicketId() {
        return originalTicketId;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public String getPayload() {
        return payload;
    }

    public List<TypedPayload> getPayloads() {
        return payloads;
    }

    public List<PaymentCardInfo> getPaymentCardInfo() {
        return paymentCardInfo;
    }

    @Nullable
    public String getPreviousTransferAgencyId() {
        return previousTransferAgencyId;
    }

    @Nonnull
    public Price getPrice() {
        return price;
    }

    public Price getPriceIfBoughtAlone() {
        return priceIfBoughtAlone;
    }

    public Integer getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public Long getPurchasedTimestamp() {
        return purchasedTimestamp;
    }

    public List<String> getRequiresFeature() {
        return requiresFeature;
    }

    public Integer getRiderType() {
        return riderType;
    }

    public Route getRoute() {
        return route;
    }

    public Long getSelfServiceCancellationEndTimeStamp() {
        return selfServiceCancellationEndTimeStamp;
    }

    // Never returns null, because both the field's starting value and its setter rule out null.
    public Boolean getSelfServiceRefundEnabled() {
        return selfServiceRefundEnabled;
    }

    // Null until setState is called, since the constructor does not assign a state.
    public TicketState getState() {
        return state;
    }

    public String getSubBrandId() {
        return subBrandId;
    }

    public String getTicketRegulations() {
        return ticketRegulations;
    }

    public String getTicketStrapline() {
        return ticketStrapline;
    }

    public List<String> getTicketSymbolIds() {
        return ticketSymbolIds;
    }

    public List<Integer> getTransferTo() {
        return transferTo;
    }

    public Long getUsagePeriodExpiry() {
        return usagePeriodExpiry;
    }

    public String getUsagePeriodSpecification() {
        return usagePeriodSpecification;
    }

    public ValidityPeriod getValidityPeriod() {
        return validityPeriod;
    }

    public List<VisVal> getVisVal() {
        return visVal;
    }

    // Acts as the setter for the flag. It differs from the no-argument getter below only by its
    // boolean parameter, so a call with an argument writes the flag and a call without one reads
    // it.
    public void hasUnsyncedActivations(final boolean hasUnsyncedActivations) {
        this.hasUnsyncedActivations = hasUnsyncedActivations;
    }

    // Returns false unless the one-argument overload has set the flag to true.
    public boolean hasUnsyncedActivations() {
        return hasUnsyncedActivations;
    }

    // Passing null clears the activation details. equals then matches only tickets whose details
    // are also null.
    @SuppressWarnings("PMD.NullAssignment")
    public void setActivationDetails(final ActivationDetails activationDetails) {
        this.activationDetails = activationDetails;
    }

    public void setApiVersion(final String apiVersion) {
        this.apiVersion = apiVersion;
    }

    public void setComposite(final Composite composite) {
        this.composite = composite;
    }

    public void setDefaultValidationMethod(final String defaultValidationMethod) {
        this.defaultValidationMethod = defaultValidationMethod;
    }

    public void setExpectedFinalizationTimestamp(final Long expectedFinalizationTimestamp) {
        this.expectedFinalizationTimestamp = expectedFinalizationTimestamp;
    }

    public void setExternalTicketReference(final String externalTicketReference) {
        this.externalTicketReference = externalTicketReference;
    }

    // Keeps the caller's list by reference, with no copy and no null check. Passing null breaks
    // the Nonnull promise of getFareBlocks, and later changes the caller makes to the list show up
    // in this ticket.
    public void setFareBlocks(@Nonnull final List<Integer> fareBlocks) {
        this.fareBlocks = fareBlocks;
    }

    public void setFareType(final String fareType) {
        this.fareType = fareType;
    }

    public void setFinalizationTimestamp(final Long finalizationTimestamp) {
        this.finalizationTimestamp = finalizationTimestamp;
    }

    public void setGroupId(final String groupId) {
        this.groupId = groupId;
    }

    public void setGroupSortIndex(final Integer groupSortIndex) {
        this.groupSortIndex = groupSortIndex;
    }

    public void setIdentityInformation(final IdentityInformation identityInformation) {
        this.identityInformation = identityInformation;
    }

    public void setLayoutPreset(@Nullable final String layoutPreset) {
        this.layoutPreset = layoutPreset;
    }

    public void setMaxGroupSize(final Integer maxGroupSize) {
        this.maxGroupSize = maxGroupSize;
    }

    public void setMultiLegJourneyId(@Nullable final String multiLegJourneyId) {
        this.multiLegJourneyId = multiLegJourneyId;
    }

    // Null clears the timestamp. This class does no conversion or range check on this or the other
    // Long timestamps and stores whatever value it is given.
    public void setNextStateChangeTimestamp(@Nullable final Long nextStateChangeTimestamp) {
        this.nextStateChangeTimestamp = nextStateChangeTimestamp;
    }

    public void setNextTransferAgencyId(@Nullable final String nextTransferAgencyId) {
        this.nextTransferAgencyId = nextTransferAgencyId;
    }

    public void setOriginalTicketId(final String originalTicketId) {
        this.originalTicketId = originalTicketId;
    }

    public void setOwnerId(final String ownerId) {
        this.ownerId = ownerId;
    }

    public void setPayload(final String payload) {
        this.payload = payload;
    }

    /**
     * Accepts null values
     */
    @SuppressWarnings("PMD.NullAssignment")
    public void setPayloads(final List<TypedPayload> payloads) {
        // Replaces the list reference. A null list and an empty list are unequal under
        // Objects.equals, so two tickets that differ only in this way do not match.
        this.payloads = payloads;
    }

    /**
     * Accepts null values
     */
    public void setPaymentCardInfo(final List<PaymentCardInfo> paymentCardInfo) {
        // Kept by reference. During equals, List.equals compares the PaymentCardInfo entries
        // pairwise through their own equals.
        this.paymentCardInfo = paymentCardInfo;
    }

    public void setPreviousTransferAgencyId(@Nullable final String previousTransferAgencyId) {
        this.previousTransferAgencyId = previousTransferAgencyId;
    }

    @SuppressWarnings("PMD.NullAssignment")
    public void setPriceIfBoughtAlone(final Price priceIfBoughtAlone) {
        // Unlike price, this field is optional and can be cleared with null. equals compares it
        // through Objects.equals, so null on both tickets counts as a match.
        this.priceIfBoughtAlone = priceIfBoughtAlone;
    }

    public void setProductId(final Integer productId) {
        this.productId = productId;
    }

    public void setProductName(final String productName) {
        this.productName = productName;
    }

    public void setPurchasedTimestamp(final Long purchasedTimestamp) {
        this.purchasedTimestamp = purchasedTimestamp;
    }

    public void setRequiresFeature(final List<String> requiresFeature) {
        this.requiresFeature = requiresFeature;
    }

    public void setRiderType(final Integer riderType) {
        this.riderType = riderType;
    }

    @SuppressWarnings("PMD.NullAssignment")
    public void setRoute(final Route route) {
        // Null clears the route, and after that the ticket equals only tickets whose route is also
        // null.
        this.route = route;
    }

    @SuppressWarnings("PMD.NullAssignment")
    public void setSelfServiceCancellationEndTimeStamp(final Long selfServiceCancellationEndTimeStamp) {
        this.selfServiceCancellationEndTimeStamp = selfServiceCancellationEndTimeStamp;
    }

    // Accepts any TicketState, including null. equals compares the stored value by reference.
    public void setState(final TicketState state) {
        this.state = state;
    }

    public void setSubBrandId(final String subBrandId) {
        this.subBrandId = subBrandId;
    }

    public void setTicketRegulations(final String ticketRegulations) {
        this.ticketRegulations = ticketRegulations;
    }

    public void setTicketStrapline(final String ticketStrapline) {
        this.ticketStrapline = ticketStrapline;
    }

    public void setTicketSymbolIds(final List<String> ticketSymbolIds) {
        this.ticketSymbolIds = ticketSymbolIds;
    }

    // Stored as given. Element order matters for equality, so [1, 2] and [2, 1] make two tickets
    // unequal.
    public void setTransferTo(final List<Integer> transferTo) {
        this.transferTo = transferTo;
    }

    public void setUsagePeriodExpiry(final Long usagePeriodExpiry) {
        this.usagePeriodExpiry = usagePeriodExpiry;
    }

    public void setUsagePeriodSpecification(final String usagePeriodSpecification) {
        this.usagePeriodSpecification = usagePeriodSpecification;
    }

    public void setValidityPeriod(final ValidityPeriod validityPeriod) {
        this.validityPeriod = validityPeriod;
    }

    /**
     * Accepts null values
     */
    @SuppressWarnings("PMD.NullAssignment")
    public void setVisVal(final List<VisVal> visVal) {
        // Kept by reference like the other list setters, so later edits to the passed list change
        // this ticket's hashCode, and null stays distinct from an empty list.
        this.visVal = visVal;
    }
}
