/*
 * Exposes the account-based ticketing operations through one entry point, and each public method
 * fetches its use case from the service locator on every call instead of keeping it. Most methods
 * call the use case at once and wrap its return value in a UseCaseResult. The four deprecated
 * callback overloads instead pass a method reference to the use case executor along with the
 * caller's callback. Methods that take an AccountToken pass only its token id on, so a null token
 * throws NullPointerException before any use case method runs. The class keeps no state beyond the
 * two collaborators set at construction.
 */
package com.belsavik.talrovo.sdk;

import com.belsavik.talrovo.sdk.generators.abt.AccountBarcodeGenerator;
import com.belsavik.talrovo.sdk.jobs.UseCase;
import com.belsavik.talrovo.sdk.jobs.abt.AssociateSmartCardUseCase;
import com.belsavik.talrovo.sdk.jobs.abt.EnrolBarcodeTokenUseCase;
import com.belsavik.talrovo.sdk.jobs.abt.GetAccountBarcodeGeneratorUseCase;
import com.belsavik.talrovo.sdk.jobs.abt.GetAccountTokensInfoUseCase;
import com.belsavik.talrovo.sdk.jobs.abt.GetAssociateEMVCardInfoUseCase;
import com.belsavik.talrovo.sdk.jobs.abt.GetBarcodeTokenUseCase;
import com.belsavik.talrovo.sdk.jobs.abt.GetPrimaryTapAndRideTokenUseCase;
import com.belsavik.talrovo.sdk.jobs.abt.GetTokenHistoryUseCase;
import com.belsavik.talrovo.sdk.jobs.abt.UpdateBarcodeTokenUseCase;
import com.belsavik.talrovo.sdk.jobs.abt.UpdateTokenLabelUseCase;
import com.belsavik.talrovo.sdk.jobs.account.create.CreateEntitlementUseCase;
import com.belsavik.talrovo.sdk.jobs.account.update.UpdateEntitlementUseCase;
import com.belsavik.talrovo.sdk.jobs.storedvalue.ZeroValueTransactions3DSUseCase;
import com.belsavik.talrovo.sdk.jobs.storedvalue.ZeroValueTransactionsUseCase;
import com.belsavik.talrovo.sdk.models.abt.AccountToken;
import com.belsavik.talrovo.sdk.models.abt.AccountTokensInfo;
import com.belsavik.talrovo.sdk.models.abt.AssociateEMVCardInfo;
import com.belsavik.talrovo.sdk.models.abt.BarcodeToken;
import com.belsavik.talrovo.sdk.models.account.EntitlementSummary;
import com.belsavik.talrovo.sdk.models.account.ProductRestriction;
import com.belsavik.talrovo.sdk.models.purchase.PaymentData;
import com.belsavik.talrovo.sdk.models.storedvalue.Challenge3DSResponse;
import com.belsavik.talrovo.sdk.service_locator.ServiceLocator;

import java.util.Date;
import java.util.List;

/**
 * The Account based ticketing SDK use cases.
 */
public class AccountBasedTicketingUseCases {

    /**
     * Source of every use case instance; it is asked again on each call, so each method uses
     * whatever the locator returns at that moment.
     */
    private final ServiceLocator serviceLocator;
    /**
     * Receives the deferred UseCase and the callback in the deprecated overloads; the methods that
     * return UseCaseResult never touch it.
     */
    private final UseCaseExecutor useCaseExecutor;

    /**
     * Package-private, so only code in this package can build the instance; neither argument is
     * checked for null here, so a null one only fails when a method first uses it.
     */
    AccountBasedTicketingUseCases(
        final ServiceLocator serviceLocator,
        final UseCaseExecutor useCaseExecutor
    ) {
        this.serviceLocator = serviceLocator;
        this.useCaseExecutor = useCaseExecutor;
    }

    /**
     * Set up and fetch barcode token.
     */
    public UseCaseResult<BarcodeToken> enrolBarcodeToken(final String barcode) {
        // The barcode string is passed through unchanged, and the use case's return value becomes
        // the payload of the result.
        final EnrolBarcodeTokenUseCase enrolBarcodeTokenUseCase = serviceLocator.get(EnrolBarcodeTokenUseCase.class);
        return new UseCaseResult<>(enrolBarcodeTokenUseCase.enrolBarcodeToken(barcode));
    }

    public UseCaseResult<AccountTokensInfo> getAccountTokensInfo() {
        final GetAccountTokensInfoUseCase getAccountTokensInfoUseCase =
            serviceLocator.get(GetAccountTokensInfoUseCase.class);

        return new UseCaseResult<>(getAccountTokensInfoUseCase.getAccountTokensInfo());
    }

    /**
     * Sync barcode token with the backend
     */
    @Deprecated
    public void syncBarcodeToken(final UseCaseCallback<Void> callback) {
        final UpdateBarcodeTokenUseCase updateBarcodeTokenUseCase =
            serviceLocator.get(UpdateBarcodeTokenUseCase.class);

        // The method reference binds to the instance just fetched but does not call it;
        // updateBarcodeToken runs only when the executor invokes the UseCase.
        final UseCase useCase = updateBarcodeTokenUseCase::updateBarcodeToken;

        useCaseExecutor.execute(useCase, callback);
    }

    /**
     * Sync barcode token with the backend
     */
    public UseCaseResult<Void> syncBarcodeToken() {
        final UpdateBarcodeTokenUseCase updateBarcodeTokenUseCase =
            serviceLocator.get(UpdateBarcodeTokenUseCase.class);

        // Same use case as the callback overload, but it is invoked right here inside this method
        // and its return value is wrapped directly.
        return new UseCaseResult<>(updateBarcodeTokenUseCase.updateBarcodeToken());
    }

    /**
     * Access the account barcode generator
     */
    @Deprecated
    public void getAccountBarcodeGenerator(final UseCaseCallback<AccountBarcodeGenerator> callback) {
        final GetAccountBarcodeGeneratorUseCase getAccountBarcodeGeneratorUseCase =
            serviceLocator.get(GetAccountBarcodeGeneratorUseCase.class);

        // Deferred the same way as the callback syncBarcodeToken: the generator is obtained only
        // when the executor runs the reference.
        final UseCase useCase = getAccountBarcodeGeneratorUseCase::getAccountBarcodeGenerator;

        useCaseExecutor.execute(useCase, callback);
    }

    /**
     * Access the account barcode generator
     */
    public UseCaseResult<AccountBarcodeGenerator> getAccountBarcodeGenerator() {
        final GetAccountBarcodeGeneratorUseCase getAccountBarcodeGeneratorUseCase =
            serviceLocator.get(GetAccountBarcodeGeneratorUseCase.class);

        return new UseCaseResult<>(getAccountBarcodeGeneratorUseCase.getAccountBarcodeGenerator());
    }

    /**
     * Associate a smart card with an account
     */
    public UseCaseResult<List<AccountToken>> associateSmartCard(
        final String cardId,
        final String cardIdType,
        final String cardNumber,
        final String cardIssuer) {

        final AssociateSmartCardUseCase associateSmartCardUseCase =
            serviceLocator.get(AssociateSmartCardUseCase.class);

        // All four card strings are forwarded in the same order without any checks, and the use
        // case returns the resulting list of account tokens.
        return new UseCaseResult<>(associateSmartCardUseCase.associateSmartCard(
            cardId,
            cardIdType,
            cardNumber,
            cardIssuer));
    }

    /**
     * Access the most recent barcode token
     */
    @Deprecated
    public void getBarcodeToken(final UseCaseCallback<BarcodeToken> callback) {
        final GetBarcodeTokenUseCase getBarcodeTokenUseCase = serviceLocator.get(GetBarcodeTokenUseCase.class);

        // Deferred lookup of the latest barcode token; when it runs is left to the executor.
        final UseCase useCase = getBarcodeTokenUseCase::getBarcodeToken;

        useCaseExecutor.execute(useCase, callback);
    }

    /**
     * Access the most recent barcode token
     */
    public UseCaseResult<BarcodeToken> getBarcodeToken() {
        final GetBarcodeTokenUseCase getBarcodeTokenUseCase = serviceLocator.get(GetBarcodeTokenUseCase.class);

        return new UseCaseResult<>(getBarcodeTokenUseCase.getBarcodeToken());
    }

    /**
     * Get account's primary tap and ride {@link AccountToken}
     */
    @Deprecated
    public void getPrimaryTapAndRideToken(final UseCaseCallback<AccountToken> callback) {
        final GetPrimaryTapAndRideTokenUseCase getPrimaryTapAndRideTokenUseCase =
            serviceLocator.get(GetPrimaryTapAndRideTokenUseCase.class);

        final UseCase useCase = getPrimaryTapAndRideTokenUseCase::getPrimaryTapAndRideToken;

        useCaseExecutor.execute(useCase, callback);
    }

    /**
     * Get account's primary tap and ride {@link AccountToken}
     */
    public UseCaseResult<AccountToken> getPrimaryTapAndRideToken() {
        final GetPrimaryTapAndRideTokenUseCase getPrimaryTapAndRideTokenUseCase =
            serviceLocator.get(GetPrimaryTapAndRideTokenUseCase.class);

        return new UseCaseResult<>(getPrimaryTapAndRideTokenUseCase.getPrimaryTapAndRideToken());
    }

    /**
     * Create new {@link EntitlementSummary} for the provided {@link AccountToken}.
     */
    public UseCaseResult<EntitlementSummary> createTokenEntitlement(
        final AccountToken token,
        final ProductRestriction restriction,
        final String proofId) {

        final CreateEntitlementUseCase createEntitlementUseCase = serviceLocator.get(CreateEntitlementUseCase.class);

        // Only the token id is forwarded, so the AccountToken's other fields play no part;
        // restriction and proofId pass through as given.
        return new UseCaseResult<>(createEntitlementUseCase.execute(token.getTokenId(), restriction, proofId));
    }

    public UseCaseResult<Void> updateTokenLabel(final AccountToken token, final String label) {
        final UpdateTokenLabelUseCase updateTokenLabelUseCase = serviceLocator.get(UpdateTokenLabelUseCase.class);

        // Relabels by token id alone, and the label string is forwarded unchanged.
        return new UseCaseResult<>(updateTokenLabelUseCase.updateTokenLabel(token.getTokenId(), label));
    }

    /**
     * Update {@link EntitlementSummary} with provided proofId.
     */
    public UseCaseResult<EntitlementSummary> updateTokenEntitlement(final EntitlementSummary entitlement, final String proofId) {
        // Shares UpdateEntitlementUseCase with cancelTokenEntitlement; here updateProofId receives
        // the whole EntitlementSummary rather than just an id.
        final UpdateEntitlementUseCase updateEntitlementUseCase = serviceLocator.get(UpdateEntitlementUseCase.class);

        return new UseCaseResult<>(updateEntitlementUseCase.updateProofId(entitlement, proofId));
    }

    /**
     * Cancel provided {@link EntitlementSummary}.
     */
    public UseCaseResult<EntitlementSummary> cancelTokenEntitlement(final EntitlementSummary entitlement) {
        final UpdateEntitlementUseCase updateEntitlementUseCase = serviceLocator.get(UpdateEntitlementUseCase.class);

        // Cancellation goes through the same use case as the proof update, but through
        // cancelEntitlement.
        return new UseCaseResult<>(updateEntitlementUseCase.cancelEntitlement(entitlement));
    }

    /**
     * Retrieve the history of the given account token
     */
    public UseCaseResult<String> getTokenHistory(
        final AccountToken accountToken,
        final long limit,
        final String cursor,
        final Date start,
        final Date end) {

        final GetTokenHistoryUseCase getTokenHistoryUseCase = serviceLocator.get(GetTokenHistoryUseCase.class);

        // The token id, the paging values (limit, cursor) and the date window are forwarded as
        // given, and the history comes back as a String rather than a parsed model.
        return new UseCaseResult<>(getTokenHistoryUseCase.getTokenHistory(
            accountToken.getTokenId(),
            limit,
            cursor,
            start,
            end));
    }

    /**
     * Get the info needed to associate an EMV card
     */
    public UseCaseResult<AssociateEMVCardInfo> getAssociateEMVCardInfo() {
        final GetAssociateEMVCardInfoUseCase getAssociateEMVCardInfoUseCase =
            serviceLocator.get(GetAssociateEMVCardInfoUseCase.class);

        return new UseCaseResult<>(getAssociateEMVCardInfoUseCase.getAssociateEMVCardInfo());
    }

    /**
     * Associate EMV card
     */
    public UseCaseResult<Void> associateEMVCard(final String tokenId, final PaymentData paymentData) {
        final ZeroValueTransactionsUseCase zeroValueTransactionUseCase =
            serviceLocator.get(ZeroValueTransactionsUseCase.class);

        // Association without 3DS goes through the zero-value transaction use case and is keyed by
        // token id.
        return new UseCaseResult<>(zeroValueTransactionUseCase.associateEMVCard(
            tokenId,
            paymentData
        ));
    }

    public UseCaseResult<Challenge3DSResponse> associateEMVCard3DS(
        final String accountId,
        final PaymentData paymentData,
        final List<String> locale) {

        // Unlike associateEMVCard, this uses the 3DS variant keyed by account id plus a locale
        // list, and it yields a Challenge3DSResponse instead of Void.
        final ZeroValueTransactions3DSUseCase associateEMVCard3DSUseCase =
            serviceLocator.get(ZeroValueTransactions3DSUseCase.class);

        return new UseCaseResult<>(associateEMVCard3DSUseCase.associateEMVCard(
            accountId,
            paymentData,
            locale
        ));
    }
}
