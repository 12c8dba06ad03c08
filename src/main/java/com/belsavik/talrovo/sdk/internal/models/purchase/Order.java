/*
 * Describes one purchase order: a required id and start time, a map of offered products, selection
 * keys, a map of selected entries, a count of unsupported products, and optional journey,
 * transfer, station and token fields. The nested Builder checks that the five required references
 * are set before it calls the public constructor. The three collections go through the
 * ImmutableMaps and ImmutableLists helpers at construction. getTotalPrice hands the whole order to
 * GetTotalPriceOfSelectedProductsFunction, so the price is computed from the stored products and
 * selections rather than held in a field.
 */
package com.belsavik.talrovo.sdk.internal.models.purchase;

import com.belsavik.talrovo.sdk.helpers.ImmutableLists;
import com.belsavik.talrovo.sdk.helpers.ImmutableMaps;
import com.belsavik.talrovo.sdk.jobs.purchase.get.GetTotalPriceOfSelectedProductsFunction;
import com.belsavik.talrovo.sdk.models.brand_data.Station;
import com.belsavik.talrovo.sdk.models.ticket.Price;

import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Equality is field by field, so two Order instances with equal contents behave as the same key in
 * hash-based maps and sets.
 */
public class Order {

    @Nonnull
    private final String orderId;

    @Nullable
    private final String multiLegJourneyId;

    @Nullable
    private final String previousTransferAgencyId;

    @Nullable
    private final String nextTransferAgencyId;

    /**
     * Must be non-null, because equals calls startTimestamp.equals with no null check.
     * Builder.build rejects a null value before construction.
     */
    @Nonnull
    private final Long startTimestamp;

    @Nonnull
    private final Map<Integer, Product> availableProducts;

    @Nonnull
    private final List<String> selectionKeys;

    @Nonnull
    private final Map<Integer, Integer> selectedProducts;

    private final int unsupportedProductsCount;

    @Nullable
    private final Station originStation;

    @Nullable
    private final Station destinationStation;

    @Nullable
    private final String abtTravelTokenId;

    public Order(
            @Nonnull final String orderId,
            @Nullable final String multiLegJourneyId,
            @Nullable final String previousTransferAgencyId,
            @Nullable final String nextTransferAgencyId,
            @Nonnull final Long startTimestamp,
            @Nonnull final Map<Integer, Product> availableProducts,
            @Nonnull final List<String> selectionKeys,
            @Nonnull final Map<Integer, Integer> selectedProducts,
            final int unsupportedProductsCount,
            @Nullable final Station originStation,
            @Nullable final Station destinationStation,
            @Nullable final String abtTravelTokenId) {
        this.orderId = orderId;
        this.multiLegJourneyId = multiLegJourneyId;
        this.previousTransferAgencyId = previousTransferAgencyId;
        this.nextTransferAgencyId = nextTransferAgencyId;
        this.startTimestamp = startTimestamp;
        // Each collection is passed through the ImmutableMaps or ImmutableLists helper before it
        // is stored, and the getters return the stored results directly.
        this.availableProducts = ImmutableMaps.copyOf(availableProducts);
        this.selectionKeys = ImmutableLists.copyOf(selectionKeys);
        this.selectedProducts = ImmutableMaps.copyOf(selectedProducts);
        this.unsupportedProductsCount = unsupportedProductsCount;
        this.originStation = originStation;
        this.destinationStation = destinationStation;
        this.abtTravelTokenId = abtTravelTokenId;
    }

    @Nonnull
    public Price getTotalPrice() {
        // Creates a new function object on every call and does not cache the result, so repeated
        // calls recompute the price from this order's fields.
        return new GetTotalPriceOfSelectedProductsFunction().apply(this);
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final Order order = (Order) o;
        // Compares all twelve fields. orderId and startTimestamp are dereferenced directly because
        // they are required to be non-null, the collections call equals on their stored results,
        // and the nullable fields go through Objects.equals so that two nulls match.
        return unsupportedProductsCount == order.unsupportedProductsCount
                && orderId.equals(order.orderId)
                && Objects.equals(multiLegJourneyId, order.multiLegJourneyId)
                && Objects.equals(previousTransferAgencyId, order.previousTransferAgencyId)
                && Objects.equals(nextTransferAgencyId, order.nextTransferAgencyId)
                && startTimestamp.equals(order.startTimestamp)
                && availableProducts.equals(order.availableProducts)
                && selectionKeys.equals(order.selectionKeys)
                && selectedProducts.equals(order.selectedProducts)
                && Objects.equals(originStation, order.originStation)
                && Objects.equals(destinationStation, order.destinationStation)
                && Objects.equals(abtTravelTokenId, order.abtTravelTokenId);
    }

    @Override
    public int hashCode() {
        // Covers the same twelve fields as equals but in a different order. The order changes the
        // hash value, not the contract: equal orders still hash alike.
        return Objects.hash(
                orderId,
                multiLegJourneyId,
                previousTransferAgencyId,
                nextTransferAgencyId,
                startTimestamp,
                availableProducts,
                selectionKeys,
                selectedProducts,
                originStation,
                destinationStation,
                unsupportedProductsCount,
                abtTravelTokenId
        );
    }

    @Nullable
    public String getAbtTravelTokenId() {
        return abtTravelTokenId;
    }

    @Nonnull
    public Map<Integer, Product> getAvailableProducts() {
        // Returns the stored map itself, so every call yields the same object.
        return availableProducts;
    }

    @Nullable
    public Station getDestinationStation() {
        return destinationStation;
    }

    @Nullable
    public String getMultiLegJourneyId() {
        return multiLegJourneyId;
    }

    @Nullable
    public String getNextTransferAgencyId() {
        return nextTransferAgencyId;
    }

    @Nonnull
    public String getOrderId() {
        return orderId;
    }

    @Nullable
    public Station getOriginStation() {
        return originStation;
    }

    @Nullable
    public String getPreviousTransferAgencyId() {
        return previousTransferAgencyId;
    }

    @Nonnull
    public Map<Integer, Integer> getSelectedProducts() {
        return selectedProducts;
    }

    @Nonnull
    public List<String> getSelectionKeys() {
        return selectionKeys;
    }

    @Nonnull
    public Long getStartTimestamp() {
        return startTimestamp;
    }

    public int getUnsupportedProductsCount() {
        return unsupportedProductsCount;
    }

    /**
     * Mutable, unsynchronized collector for the constructor arguments. Its setters store
     * references without checks and return this for chaining, and build can be called more than
     * once to produce separate orders from the same settings.
     */
    public static class Builder {

        @Nullable
        private Map<Integer, Product> availableProducts;

        @Nullable
        private Station destinationStation;

        @Nullable
        private String multiLegJourneyId;

        @Nullable
        private String nextTransferAgencyId;

        @Nullable
        private String orderId;

        @Nullable
        private Station originStation;

        @Nullable
        private String previousTransferAgencyId;

        @Nullable
        private Map<Integer, Integer> selectedProducts;

        @Nullable
        private List<String> selectionKeys;

        @Nullable
        private Long startTimeStamp;

        @Nullable
        private String abtTravelTokenId;

        /**
         * Stays 0 when setUnsupportedProductsCount is never called.
         */
        private int unsupportedProductsCount;

        @Nonnull
        public Order build() throws IllegalArgumentException {
            if (orderId == null) {
                throw new IllegalArgumentException("OrderId is null");
            }
            if (startTimeStamp == null) {
                throw new IllegalArgumentException("startTimeStamp is null");
            }
            if (selectionKeys == null) {
                throw new IllegalArgumentException("selectionKeys is null");
            }
            if (availableProducts == null) {
                throw new IllegalArgumentException("availableProducts is null");
            }
            if (selectedProducts == null) {
                throw new IllegalArgumentException("selectedProducts is null");
            }


            // Hands the builder's collection references to the constructor, which runs them
            // through the immutable-collection helpers.
            return new Order(
                    orderId,
                    multiLegJourneyId,
                    previousTransferAgencyId,
                    nextTransferAgencyId,
                    startTimeStamp,
                    availableProducts,
                    selectionKeys,
                    selectedProducts,
                    unsupportedProductsCount,
                    originStation,
                    destinationStation,
                    abtTravelTokenId
            );
        }

        @Nonnull
        public Builder setAbtTravelTokenId(@Nullable final String abtTravelTokenId) {
            this.abtTravelTokenId = abtTravelTokenId;
            return this;
        }

        @Nonnull
        public Builder setAvailableProducts(@Nonnull final Map<Integer, Product> availableProducts) {
            this.availableProducts = availableProducts;
            return this;
        }

        @Nonnull
        public Builder setDestinationStation(@Nullable final Station destinationStation) {
            this.destinationStation = destinationStation;
            return this;
        }

        @Nonnull
        public Builder setMultiLegJourneyId(@Nullable final String multiLegJourneyId) {
            this.multiLegJourneyId = multiLegJourneyId;
            return this;
        }

        @Nonnull
        public Builder setNextTransferAgencyId(@Nullable final String nextTransferAgencyId) {
            this.nextTransferAgencyId = nextTransferAgencyId;
            return this;
        }

        @Nonnull
        public Builder setOrderId(@Nonnull final String orderId) {
            this.orderId = orderId;
            return this;
        }

        @Nonnull
        public Builder setOriginStation(@Nullable final Station originStation) {
            this.originStation = originStation;
            return this;
        }

        @Nonnull
        public Builder setPreviousTransferAgencyId(@Nullable final String previousTransferAgencyId) {
            this.previousTransferAgencyId = previousTransferAgencyId;
            return this;
        }

        /**
         * The map is held by reference until build, so any change made to it before build is what
         * the Order receives.
         */
        @Nonnull
        public Builder setSelectedProducts(@Nonnull final Map<Integer, Integer> selectedProducts) {
            this.selectedProducts = selectedProducts;
            return this;
        }

        @Nonnull
        public Builder setSelectionKeys(@Nonnull final List<String> selectionKeys) {
            this.selectionKeys = selectionKeys;
            return this;
        }

        /**
         * Takes a boxed Long; build turns a null value into an IllegalArgumentException before it
         * reaches the Order constructor.
         */
        @Nonnull
        public Builder setStartTimeStamp(@Nonnull final Long startTimeStamp) {
            this.startTimeStamp = startTimeStamp;
            return this;
        }

        @Nonnull
        public Builder setUnsupportedProductsCount(final int unsupportedProductsCount) {
            this.unsupportedProductsCount = unsupportedProductsCount;
            return this;
        }
    }
}
