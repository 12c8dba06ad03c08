package com.belsavik.talrovo.sdk.models.purchase;

import com.belsavik.talrovo.sdk.helpers.CollectionUtils;
import com.belsavik.talrovo.sdk.helpers.ImmutableLists;
import com.belsavik.talrovo.sdk.internal.models.brand_data.StationInternal;
import com.belsavik.talrovo.sdk.internal.models.purchase.Product;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.brand_data.StationsRepository;
import com.belsavik.talrovo.sdk.models.brand_data.Station;
import com.belsavik.talrovo.sdk.models.common.TextBlock;
import com.belsavik.talrovo.sdk.models.ticket.Price;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * A structure holding data on a {@link Product}.
 *
 * @see Product
 */
public class ProductSummary {

    @Nonnull
    private final Integer productId;
    @Nonnull
    private final String name;
    @Nullable
    private final TextBlock helpText;
    @Nonnull
    private final Integer maxQuantity;
    @Nonnull
    private final Price price;
    @Nullable
    private final TextBlock purchaseDisclaimer;
    @Nonnull
    private final String externalProductReference;
    @Nonnull
    private final String journeyId;
    @Nonnull
    private final List<Station> availableViaStations;
    @Nullable
    private final String subBrandId;
    @Nullable
    private final String productStrapline;
    @Nonnull
    private final List<String> ticketSymbols;
    private final boolean accountRequired;
    private final boolean mayHaveTransactionFee;
    private final boolean preActivation;
    private final boolean ticketless;
    @Nonnull
    private final String fareType;
    /**
     * Although deprecated, transportModes still takes part in equals and hashCode, so two
     * summaries that differ only in fare blocks are not equal.
     */
    @Deprecated
    @Nonnull
    private final List<Integer> transportModes;
    @Nonnull
    private final List<RiderTypeRestriction> riderTypeRestrictions;

    /**
     * Construct a ProductSummary instance.
     *
     * @see Factory
     */
    public ProductSummary(
            final boolean accountRequired,
            @Nonnull final String fareType,
            @Nullable final TextBlock helpText,
            @Nonnull final Integer productId,
            @Nonnull final Integer maxQuantity,
            @Nonnull final String name,
            @Nonnull final Price price,
            @Nullable final TextBlock purchaseDisclaimer,
            @Nonnull final String externalProductReference,
            @Nonnull final String journeyId,
            @Nonnull final List<Station> availableViaStations,
            @Nullable final String subBrandId,
            @Nullable final String productStrapline,
            @Nonnull final List<String> ticketSymbols,
            @Nonnull final List<Integer> transportModes,
            final boolean mayHaveTransactionFee,
            final boolean isPreActivation,
            final boolean isTicketless,
            @Nonnull final List<RiderTypeRestriction> riderTypeRestrictions
    ) {
        // The parameter order differs from the field order, and neighbouring parameters share
        // types (several Strings, three trailing booleans). A swapped argument still compiles, so
        // Factory.create must pass values in exactly this order.
        this.accountRequired = accountRequired;
        this.fareType = fareType;
        this.helpText = helpText;
        this.productId = productId;
        this.maxQuantity = maxQuantity;
        this.name = name;
        this.price = price;
        this.purchaseDisclaimer = purchaseDisclaimer;
        this.externalProductReference = externalProductReference;
        this.journeyId = journeyId;
        this.availableViaStations = ImmutableLists.copyOf(availableViaStations);
        this.subBrandId = subBrandId;
        this.productStrapline = productStrapline;
        this.ticketSymbols = ImmutableLists.copyOf(ticketSymbols);
        this.transportModes = ImmutableLists.copyOf(transportModes);
        this.mayHaveTransactionFee = mayHaveTransactionFee;
        this.preActivation = isPreActivation;
        this.ticketless = isTicketless;
        this.riderTypeRestrictions = riderTypeRestrictions;
    }

    /**
     * Returns a list of stations via which it is possible to travel using these products.
     */
    @Nonnull
    public List<Station> getAvailableViaStations() {
        return ImmutableLists.copyOf(availableViaStations);
    }

    @Nonnull
    @Deprecated
    public List<Integer> getTransportModes() {
        return ImmutableLists.copyOf(transportModes);
    }

    /**
     * Checks the equality of another ProductSummary.
     *
     * @param other
     *         ProductSummary instance that should be checked
     * @return true if the two ProductSummary instances are equal
     */
    @Override
    public boolean equals(final Object other) {
        // Returns true at once when both references are the same object.
        if (this == other) {
            return true;
        }
        // The exact class comparison means an instance of a subclass never equals a
        // ProductSummary, and the reverse holds too.
        if (other == null || getClass() != other.getClass()) {
            return false;
        }
        final ProductSummary that = (ProductSummary) other;
        // Nullable fields are compared with Objects.equals. The @Nonnull fields call equals
        // directly, which relies on the constructor having received non-null values.
        return accountRequired == that.accountRequired
                && mayHaveTransactionFee == that.mayHaveTransactionFee
                && fareType.equals(that.fareType)
                && Objects.equals(helpText, that.helpText)
                && productId.equals(that.productId)
                && maxQuantity.equals(that.maxQuantity)
                && name.equals(that.name)
                && price.equals(that.price)
                && Objects.equals(purchaseDisclaimer, that.purchaseDisclaimer)
                && externalProductReference.equals(that.externalProductReference)
                && journeyId.equals(that.journeyId)
                && availableViaStations.equals(that.availableViaStations)
                && Objects.equals(subBrandId, that.subBrandId)
                && Objects.equals(productStrapline, that.productStrapline)
                && ticketSymbols.equals(that.ticketSymbols)
                && transportModes.equals(that.transportModes)
                && preActivation == that.preActivation
                && ticketless == that.ticketless
                && riderTypeRestrictions.equals(that.riderTypeRestrictions);
    }

    @Override
    public int hashCode() {
        // Hashes the same nineteen fields that equals compares. Any field added to or removed from
        // one method must change in the other as well.
        return Objects.hash(accountRequired,
                fareType,
                helpText,
                productId,
                maxQuantity,
                name,
                price,
                purchaseDisclaimer,
                externalProductReference,
                journeyId,
                availableViaStations,
                subBrandId,
                productStrapline,
                ticketSymbols,
                transportModes,
                mayHaveTransactionFee,
                preActivation,
                ticketless,
                riderTypeRestrictions);
    }

    /**
     * Get the product reference assigned to this product.
     */
    @Nonnull
    public String getExternalProductReference() {
        return externalProductReference;
    }

    /**
     * Get the product's fare type.
     */
    @Nonnull
    public String getFareType() {
        return fareType;
    }

    /**
     * Get the help text for this product.
     */
    @Nullable
    public TextBlock getHelpText() {
        return helpText;
    }

    /**
     * Get the journey Id of this product.
     */
    @Nonnull
    public String getJourneyId() {
        return journeyId;
    }

    /**
     * Get the maximum amount of tickets that can be sold from this product.
     */
    @Nonnull
    public Integer getMaxQuantity() {
        return maxQuantity;
    }

    /**
     * Get the full name of the product.
     */
    @Nonnull
    public String getName() {
        return name;
    }

    /**
     * Get the price for this product.
     */
    @Nonnull
    public Price getPrice() {
        return price;
    }

    /**
     * Gets the product Id value assigned to this product.
     *
     * @return product Id value.
     */
    @Nonnull
    public Integer getProductId() {
        return productId;
    }

    /**
     * Get the Strapline for this Product, a short description of the product.
     */
    @Nullable
    public String getProductStrapline() {
        return productStrapline;
    }

    /**
     * Get the purchase disclaimer for this product.
     */
    @Nullable
    public TextBlock getPurchaseDisclaimer() {
        return purchaseDisclaimer;
    }

    /**
     * A list of {@link RiderTypeRestriction}s that apply to this product.
     */
    @Nonnull
    public List<RiderTypeRestriction> getRiderTypeRestrictions() {
        return riderTypeRestrictions;
    }

    /**
     * The Id of the sub brand for this Product, if any.
     */
    @Nullable
    public String getSubBrandId() {
        return subBrandId;
    }

    /**
     * A list of ticket symbols for this product.
     */
    @Nonnull
    public List<String> getTicketSymbols() {
        return ticketSymbols;
    }

    /**
     * A flag to indicate if an account is required for this product.
     */
    public boolean isAccountRequired() {
        return accountRequired;
    }

    /**
     * A flag to indicate if this product uses pre-activation.
     */
    public boolean isPreActivation() {
        return preActivation;
    }

    /**
     * A flag to indicate if this product is ticketless.
     */
    public boolean isTicketless() {
        return ticketless;
    }

    /**
     * A flag to indicate if this product may have a transaction fee in addition to the ticket price.
     */
    public boolean mayHaveTransactionFee() {
        return mayHaveTransactionFee;
    }



    /**
     * Factory implementation to build {@link ProductSummary} instances from {@link Product}
     * instances.
     */
    public static class Factory {

        private final StationsRepository stationsRepository;

        /**
         * The repository is used only to resolve station ids into Station objects.
         */
        public Factory(final StationsRepository stationsRepository) {
            this.stationsRepository = stationsRepository;
        }

        /**
         * Factory method for creating a ProductSummary from a Product.
         */
        @Nonnull
        public ProductSummary create(@Nonnull final Product product) {
            // Only a non-null fee above zero sets the flag. For example, null gives false, 0 gives
            // false and 50 gives true.
            final boolean hasTransactionFee =
                    product.getTransactionFee() != null && product.getTransactionFee() > 0;
            // The flag is set only when the fulfilment types hold the exact string "TICKETLESS".
            final boolean isTicketless =
                    product.getFulfilmentTypes().contains("TICKETLESS");

            // Fare blocks fill the deprecated transportModes slot and pass through emptyIfNull
            // first, because that parameter is @Nonnull.
            return new ProductSummary(
                    product.isAccountRequired(),
                    product.getFareType(),
                    product.getHelpText(),
                    product.getId(),
                    product.getMaxQuantity(),
                    product.getName(),
                    product.getPrice(),
                    product.getPurchaseDisclaimer(),
                    product.getExternalProductReference(),
                    product.getJourneyId(),
                    convertStationList(product.getAvailableViaStationIds()),
                    product.getSubBrandId(),
                    product.getProductStrapline(),
                    product.getTicketSymbols(),
                    CollectionUtils.emptyIfNull(product.getFareBlocks()),
                    hasTransactionFee,
                    product.isPreActivation(),
                    isTicketless,
                    product.getRiderTypeRestrictions());
        }

        /**
         * Builds one summary per product, in the collection's iteration order. An exception thrown
         * for any single product aborts the whole list.
         */
        @Nonnull
        public List<ProductSummary> create(@Nonnull final Collection<Product> products) {
            final List<ProductSummary> productSummaries = new ArrayList<>(products.size());
            for (final Product product : products) {
                productSummaries.add(create(product));
            }
            return productSummaries;
        }

        /**
         * Ids whose lookup fails or yields no result are skipped without notice. The returned list
         * can therefore be shorter than the id list, for example three ids with one unknown give
         * two stations. Duplicate ids give duplicate stations, and the order of the ids is kept.
         */
        private List<Station> convertStationList(final List<Integer> stationIds) {
            final List<Station> stations = new ArrayList<>();

            for (final Integer stationId : CollectionUtils.emptyIfNull(stationIds)) {
                final JobResult<StationInternal> jobResult =
                        stationsRepository.getStationInstantly(stationId);

                // Both checks are needed: a result that has not failed may still carry no success
                // value.
                if (!jobResult.hasFailed() && jobResult.getSuccess() != null) {
                    final Station station = jobResult.getSuccess().getStation();

                    stations.add(station);
                }
            }

            return stations;
        }
    }
}
