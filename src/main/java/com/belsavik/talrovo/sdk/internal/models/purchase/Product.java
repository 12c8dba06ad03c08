/*
 * Holds one product's data in 23 final fields: flags, identifiers, display text, price, limits,
 * rider and fare details and several lists. The constructor only assigns values and routes two of
 * the lists through a helper. equals and hashCode cover all 23 fields through Objects.equals and
 * Objects.hash, so products compare by value. The getters return the stored references unchanged.
 */
package com.belsavik.talrovo.sdk.internal.models.purchase;

import com.belsavik.talrovo.sdk.helpers.ImmutableLists;
import com.belsavik.talrovo.sdk.models.common.TextBlock;
import com.belsavik.talrovo.sdk.models.purchase.RiderTypeRestriction;
import com.belsavik.talrovo.sdk.models.ticket.Price;

import java.util.List;
import java.util.Objects;

import javax.annotation.Nonnull;

public class Product {

    private final boolean accountRequired;

    private final List<Integer> availableViaStationIds;

    private final String fareType;

    private final TextBlock helpText;

    /**
     * Boxed Integer, like maxQuantity, riderType, tariffVersion and transactionFee. These getters
     * can return null, and a caller that unboxes the result into an int would then throw
     * NullPointerException.
     */
    private final Integer id;

    private final String journeyId;

    private final Integer maxQuantity;

    private final String name;

    private final Price price;

    private final TextBlock purchaseDisclaimer;

    private final List<RequiredIdentityInformation> requiredIdentityInformation;

    private final Integer riderType;

    private final String subBrandId;

    private final Integer tariffVersion;

    private final Integer transactionFee;

    @Nonnull
    private final String externalProductReference;

    private final List<String> requiresFeature;

    private final String productStrapline;

    private final List<String> ticketSymbols;

    @Nonnull
    private final List<Integer> fareBlocks;

    private final boolean preActivation;

    @Nonnull
    private final List<String> fulfilmentTypes;

    @Nonnull
    private final List<RiderTypeRestriction> riderTypeRestrictions;

    /**
     * The parameters do not follow the field declaration order; externalProductReference comes
     * third. Several parameters share a type, such as the Integer ones id, maxQuantity, riderType,
     * tariffVersion and transactionFee. Passing two of them in swapped positions still compiles
     * and silently mixes the values.
     */
    public Product(
            final boolean accountRequired,
            final List<Integer> availableViaStationIds,
            @Nonnull final String externalProductReference,
            final String fareType,
            final TextBlock helpText,
            final Integer id,
            final String journeyId,
            final Integer maxQuantity,
            final String name,
            final Price price,
            final TextBlock purchaseDisclaimer,
            final List<RequiredIdentityInformation> requiredIdentityInformation,
            final Integer riderType,
            final String subBrandId,
            final Integer tariffVersion,
            final Integer transactionFee,
            final List<String> requiresFeature,
            final String productStrapline,
            final List<String> ticketSymbols,
            @Nonnull final List<Integer> fareBlocks,
            final boolean preActivation,
            @Nonnull final List<String> fulfilmentTypes,
            @Nonnull final List<RiderTypeRestriction> riderTypeRestrictions) {
        this.accountRequired = accountRequired;
        // Only availableViaStationIds and requiredIdentityInformation pass through
        // ImmutableLists.nullableCopyOf.
        this.availableViaStationIds = ImmutableLists.nullableCopyOf(availableViaStationIds);
        this.fareType = fareType;
        this.helpText = helpText;
        this.id = id;
        this.journeyId = journeyId;
        this.maxQuantity = maxQuantity;
        this.name = name;
        this.price = price;
        this.purchaseDisclaimer = purchaseDisclaimer;
        this.requiredIdentityInformation = ImmutableLists.nullableCopyOf(requiredIdentityInformation);
        this.riderType = riderType;
        this.subBrandId = subBrandId;
        this.tariffVersion = tariffVersion;
        this.transactionFee = transactionFee;
        this.externalProductReference = externalProductReference;
        // requiresFeature, ticketSymbols, fareBlocks, fulfilmentTypes and riderTypeRestrictions
        // keep the caller's reference. equals and hashCode therefore see any later change the
        // caller makes to those lists.
        this.requiresFeature = requiresFeature;
        this.productStrapline = productStrapline;
        this.ticketSymbols = ticketSymbols;
        this.fareBlocks = fareBlocks;
        this.preActivation = preActivation;
        this.fulfilmentTypes = fulfilmentTypes;
        this.riderTypeRestrictions = riderTypeRestrictions;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final Product product = (Product) o;
        // Objects.equals boxes the two boolean fields and compares the Integer fields by value.
        // Ids of 1000 held in two distinct Integer objects still match, whereas == on the boxes
        // would compare identity. Two null values also match.
        return Objects.equals(accountRequired, product.accountRequired)
                && Objects.equals(availableViaStationIds, product.availableViaStationIds)
                && Objects.equals(externalProductReference, product.externalProductReference)
                && Objects.equals(fareType, product.fareType)
                && Objects.equals(helpText, product.helpText)
                && Objects.equals(id, product.id)
                && Objects.equals(journeyId, product.journeyId)
                && Objects.equals(maxQuantity, product.maxQuantity)
                && Objects.equals(name, product.name)
                && Objects.equals(price, product.price)
                && Objects.equals(purchaseDisclaimer, product.purchaseDisclaimer)
                && Objects.equals(requiredIdentityInformation, product.requiredIdentityInformation)
                && Objects.equals(riderType, product.riderType)
                && Objects.equals(subBrandId, product.subBrandId)
                && Objects.equals(tariffVersion, product.tariffVersion)
                && Objects.equals(transactionFee, product.transactionFee)
                && Objects.equals(requiresFeature, product.requiresFeature)
                && Objects.equals(productStrapline, product.productStrapline)
                && Objects.equals(ticketSymbols, product.ticketSymbols)
                && Objects.equals(fareBlocks, product.fareBlocks)
                && Objects.equals(preActivation, product.preActivation)
                && Objects.equals(fulfilmentTypes, product.fulfilmentTypes)
                && Objects.equals(riderTypeRestrictions, product.riderTypeRestrictions);
    }

    @Override
    public int hashCode() {
        // Hashes the same 23 fields in the same order that equals checks them. Lists hash by
        // content, so changing a stored list after a product is put in a HashSet, or used as a
        // HashMap key, leaves it in the wrong bucket.
        return Objects.hash(
                accountRequired,
                availableViaStationIds,
                externalProductReference,
                fareType,
                helpText,
                id,
                journeyId,
                maxQuantity,
                name,
                price,
                purchaseDisclaimer,
                requiredIdentityInformation,
                riderType,
                subBrandId,
                tariffVersion,
                transactionFee,
                requiresFeature,
                productStrapline,
                ticketSymbols,
                fareBlocks,
                preActivation,
                fulfilmentTypes,
                riderTypeRestrictions
        );
    }

    /**
     * Returns the stored list or null; none of the getters add copying or wrapping of their own.
     */
    public List<Integer> getAvailableViaStationIds() {
        return availableViaStationIds;
    }

    @Nonnull
    public String getExternalProductReference() {
        return externalProductReference;
    }

    @Nonnull
    public List<Integer> getFareBlocks() {
        return fareBlocks;
    }

    public String getFareType() {
        return fareType;
    }

    @Nonnull
    public List<String> getFulfilmentTypes() {
        return fulfilmentTypes;
    }

    public TextBlock getHelpText() {
        return helpText;
    }

    public Integer getId() {
        return id;
    }

    public String getJourneyId() {
        return journeyId;
    }

    public Integer getMaxQuantity() {
        return maxQuantity;
    }

    public String getName() {
        return name;
    }

    public Price getPrice() {
        return price;
    }

    public String getProductStrapline() {
        return productStrapline;
    }

    public TextBlock getPurchaseDisclaimer() {
        return purchaseDisclaimer;
    }

    public List<RequiredIdentityInformation> getRequiredIdentityInformation() {
        return requiredIdentityInformation;
    }

    public List<String> getRequiresFeature() {
        return requiresFeature;
    }

    public Integer getRiderType() {
        return riderType;
    }

    @Nonnull
    public List<RiderTypeRestriction> getRiderTypeRestrictions() {
        return riderTypeRestrictions;
    }

    public String getSubBrandId() {
        return subBrandId;
    }

    public Integer getTariffVersion() {
        return tariffVersion;
    }

    public List<String> getTicketSymbols() {
        return ticketSymbols;
    }

    public Integer getTransactionFee() {
        return transactionFee;
    }

    public boolean isAccountRequired() {
        return accountRequired;
    }

    public boolean isPreActivation() {
        return preActivation;
    }
}
