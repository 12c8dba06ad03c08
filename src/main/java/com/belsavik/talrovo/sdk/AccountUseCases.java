package com.belsavik.talrovo.sdk;

import com.belsavik.talrovo.sdk.jobs.UseCase;
import com.belsavik.talrovo.sdk.jobs.account.LoginSerialQueue;
import com.belsavik.talrovo.sdk.jobs.account.create.CreateEntitlementUseCase;
import com.belsavik.talrovo.sdk.jobs.account.create.CreateUserAccountUseCase;
import com.belsavik.talrovo.sdk.jobs.account.get.GetAccountHistoryUseCase;
import com.belsavik.talrovo.sdk.jobs.account.get.GetAvailableProductRestrictionsUseCase;
import com.belsavik.talrovo.sdk.jobs.account.get.GetEntitlementUseCase;
import com.belsavik.talrovo.sdk.jobs.account.get.GetLoginStatusUseCase;
import com.belsavik.talrovo.sdk.jobs.account.get.GetRewardsMagicLinkUseCase;
import com.belsavik.talrovo.sdk.jobs.account.login.AccountLoginUseCase;
import com.belsavik.talrovo.sdk.jobs.account.login.ExternalAccountLoginUseCase;
import com.belsavik.talrovo.sdk.jobs.account.logout.AccountLogoutUseCase;
import com.belsavik.talrovo.sdk.jobs.account.update.AccountPasswordChangeUseCase;
import com.belsavik.talrovo.sdk.jobs.account.update.AccountPasswordResetUseCase;
import com.belsavik.talrovo.sdk.jobs.account.update.UpdateEntitlementUseCase;
import com.belsavik.talrovo.sdk.models.account.EntitlementSummary;
import com.belsavik.talrovo.sdk.models.account.LoginResponse;
import com.belsavik.talrovo.sdk.models.account.LoginStatus;
import com.belsavik.talrovo.sdk.models.account.ProductRestriction;
import com.belsavik.talrovo.sdk.models.account.UserAccount;
import com.belsavik.talrovo.sdk.service_locator.ServiceLocator;

import java.util.Date;
import java.util.List;

/**
 * Account operations, mostly in two forms. The deprecated form hands the work and a
 * UseCaseCallback to useCaseExecutor. The current form runs the use case on the calling thread and
 * wraps what it returns in UseCaseResult. Every method fetches its use case from serviceLocator on
 * each call rather than keeping it in a field.
 */
public class AccountUseCases {

    private final ServiceLocator serviceLocator;
    private final UseCaseExecutor useCaseExecutor;

    /**
     * Package-private, so only code in com.belsavik.talrovo.sdk can create instances.
     */
    AccountUseCases(ServiceLocator serviceLocator, UseCaseExecutor useCaseExecutor) {
        this.serviceLocator = serviceLocator;
        this.useCaseExecutor = useCaseExecutor;
    }

    /**
     * This method is deprecated.
     * Instead, please use
     * {@link AccountUseCases#accountLogin(String, String, boolean)}
     */
    @Deprecated
    public void accountLogin(
            final String username,
            final String password,
            final boolean rememberMe,
            final UseCaseCallback<LoginResponse> callback) {

        // Looked up per call, like every use case in this class.
        final AccountLoginUseCase accountLoginUseCase = serviceLocator.get(
                AccountLoginUseCase.class
        );

        // The lambda defers the login; username, password and rememberMe are captured as passed
        // and used only when the queue runs it.
        final UseCase<LoginResponse> useCase = () ->
                accountLoginUseCase.login(username, password, rememberMe);

        // queueUseCase is called inside the executor task, so this path uses
        // LoginSerialQueue.INSTANCE just like the current accountLogin, createAccount and
        // loginWithExternalToken. Whatever the queue returns goes to the callback.
        useCaseExecutor.execute(() ->
                LoginSerialQueue.INSTANCE.queueUseCase(useCase),
                callback
        );
    }

    /**
     * Performs a user login to a purchase account.
     *
     * @param username     The user's purchase account username.
     * @param password     The password associated with the user's purchase account.
     * @param rememberUser Whether the login should be remembered.
     * @return The login response.
     */
    public UseCaseResult<LoginResponse> accountLogin(
            final String username,
            final String password,
            final boolean rememberUser) {

        final AccountLoginUseCase accountLoginUseCase =
                serviceLocator.get(AccountLoginUseCase.class);
        final UseCase<LoginResponse> useCase =
                () -> accountLoginUseCase.login(username, password, rememberUser);
        // Blocks the caller until queueUseCase returns. This uses the same
        // LoginSerialQueue.INSTANCE as the deprecated variant, so both login paths share one
        // queue.
        return new UseCaseResult<>(LoginSerialQueue.INSTANCE.queueUseCase(useCase));
    }

    /**
     * This method is deprecated.
     * Instead, please use
     * {@link AccountUseCases#accountLogout()}
     */
    @Deprecated
    public void accountLogout(final UseCaseCallback<Void> callback) {
        // Uses the executor overload that takes a Class; the other callback variants look up the
        // use case here first.
        useCaseExecutor.execute(AccountLogoutUseCase.class, callback);
    }

    /**
     * Logs out of any logged in purchase account.
     *
     * @return The result of the operation.
     */
    public UseCaseResult<Void> accountLogout() {
        final AccountLogoutUseCase accountLogoutUseCase = serviceLocator.get(AccountLogoutUseCase.class);
        // Logout is not routed through LoginSerialQueue, unlike login and account creation.
        return new UseCaseResult<>(accountLogoutUseCase.execute());
    }

    /**
     * This method is deprecated.
     * Instead, please use
     * {@link AccountUseCases#getLoginStatus()}
     */
    @Deprecated
    public void getLoginStatus(final UseCaseCallback<LoginStatus> callback) {
        final GetLoginStatusUseCase getLoginStatusUseCase = serviceLocator.get(GetLoginStatusUseCase.class);
        // The method reference defers execute() until the executor invokes it.
        useCaseExecutor.execute(getLoginStatusUseCase::execute, callback);
    }

    /**
     * Returns the login status of the currently logged in account.
     *
     * @return The login status associated with the currently logged in user account.
     */
    public UseCaseResult<LoginStatus> getLoginStatus() {
        final GetLoginStatusUseCase getLoginStatusUseCase = serviceLocator.get(GetLoginStatusUseCase.class);
        return new UseCaseResult<>(getLoginStatusUseCase.execute());
    }

    /**
     * This method is deprecated.
     * Instead, please use
     * {@link AccountUseCases#createAccount(String, String)}
     */
    @Deprecated
    public void createAccount(
            final String username,
            final String password,
            final UseCaseCallback<UserAccount> callback) {

        final CreateUserAccountUseCase.Factory factory =
                serviceLocator.get(CreateUserAccountUseCase.Factory.class);
        // The factory binds username and password into a new use case instance on every call. That
        // instance is then queued directly, with no wrapping lambda.
        final CreateUserAccountUseCase createUserAccountUseCase =
                factory.create(username, password);

        // Account creation shares LoginSerialQueue.INSTANCE with the login calls.
        useCaseExecutor.execute(() ->
                LoginSerialQueue.INSTANCE.queueUseCase(createUserAccountUseCase), callback
        );
    }

    /**
     * Creates a new purchase account.
     *
     * @param username Username for the new purchase account.
     * @param password Password for the new purchase account.
     * @return The user account information.
     */
    public UseCaseResult<UserAccount> createAccount(
            final String username,
            final String password) {
        final CreateUserAccountUseCase.Factory factory =
                serviceLocator.get(CreateUserAccountUseCase.Factory.class);
        final CreateUserAccountUseCase createUserAccountUseCase =
                factory.create(username, password);
        // Runs on the calling thread and returns once the shared login queue yields a result.
        return new UseCaseResult<>(LoginSerialQueue.INSTANCE.queueUseCase(createUserAccountUseCase));
    }

    /**
     * This method is deprecated.
     * Instead, please use
     * {@link AccountUseCases#resetAccountPassword(String)}
     */
    @Deprecated
    public void resetAccountPassword(
            final String email,
            final UseCaseCallback<Void> callback) {

        AccountPasswordResetUseCase.Factory factory = serviceLocator.get(
                AccountPasswordResetUseCase.Factory.class);

        // The factory binds the email; the use case is handed to the executor without being run
        // here.
        AccountPasswordResetUseCase accountPasswordResetUseCase = factory.create(email);
        useCaseExecutor.execute(accountPasswordResetUseCase, callback);
    }

    /**
     * Resets the password for the given account.
     *
     * @param email The user's purchase account email.
     * @return The result of the operation.
     */
    public UseCaseResult<Void> resetAccountPassword(final String email) {
        // Same lookup-then-create as the deprecated variant, but the use case is executed
        // immediately on the calling thread.
        final AccountPasswordResetUseCase accountPasswordResetUseCase = serviceLocator
                .get(AccountPasswordResetUseCase.Factory.class)
                .create(email);
        return new UseCaseResult<>(accountPasswordResetUseCase.execute());
    }

    /**
     * This method is deprecated.
     * Instead, please use
     * {@link AccountUseCases#changeAccountPassword(String, String)}
     */
    @Deprecated
    public void changeAccountPassword(
            final String oldPassword,
            final String newPassword,
            final UseCaseCallback<Void> callback) {

        final AccountPasswordChangeUseCase accountPasswordChangeUseCase =
                serviceLocator.get(AccountPasswordChangeUseCase.class);

        // Both passwords are captured by the lambda and reach the use case only when the executor
        // runs it.
        final UseCase<Void> useCase = () -> accountPasswordChangeUseCase.execute(oldPassword, newPassword);
        useCaseExecutor.execute(useCase, callback);
    }

    /**
     * Changes the password of the logged in account.
     *
     * @param oldPassword The old password.
     * @param newPassword The new password.
     * @return The result of the operation.
     */
    public UseCaseResult<Void> changeAccountPassword(
            final String oldPassword,
            final String newPassword) {
        final AccountPasswordChangeUseCase accountPasswordChangeUseCase =
                serviceLocator.get(AccountPasswordChangeUseCase.class);
        // Not queued on LoginSerialQueue; executes directly on the calling thread.
        return new UseCaseResult<>(accountPasswordChangeUseCase.execute(oldPassword, newPassword));
    }

    /**
     * This method is deprecated.
     * Instead, please use
     * {@link AccountUseCases#getAccountEntitlements()}
     */
    @Deprecated
    public void getAccountEntitlements(final UseCaseCallback<List<EntitlementSummary>> callback) {
        final GetEntitlementUseCase getEntitlementUseCase = serviceLocator.get(GetEntitlementUseCase.class);
        useCaseExecutor.execute(getEntitlementUseCase, callback);
    }

    /**
     * Returns the entitlement summaries for logged in account.
     *
     * @return List of {@link EntitlementSummary} objects.
     */
    public UseCaseResult<List<EntitlementSummary>> getAccountEntitlements() {
        final GetEntitlementUseCase getEntitlementUseCase =
                serviceLocator.get(GetEntitlementUseCase.class);
        return new UseCaseResult<>(getEntitlementUseCase.execute());
    }

    /**
     * This method is deprecated.
     * Instead, please use
     * {@link AccountUseCases#getAvailableProductRestrictions()}
     */
    @Deprecated
    public void getAvailableProductRestrictions(final UseCaseCallback<List<ProductRestriction>> callback) {
        final GetAvailableProductRestrictionsUseCase getAvailableProductRestrictionsUseCase =
                serviceLocator.get(GetAvailableProductRestrictionsUseCase.class);
        useCaseExecutor.execute(getAvailableProductRestrictionsUseCase, callback);
    }

    /**
     * Returns the available product restrictions for possible entitlements.
     *
     * @return List of {@link ProductRestriction} objects.
     */
    public UseCaseResult<List<ProductRestriction>> getAvailableProductRestrictions() {
        final GetAvailableProductRestrictionsUseCase getAvailableProductRestrictionsUseCase =
                serviceLocator.get(GetAvailableProductRestrictionsUseCase.class);
        return new UseCaseResult<>(getAvailableProductRestrictionsUseCase.execute());
    }

    /**
     * This method is deprecated.
     * Instead, please use
     * {@link AccountUseCases#createEntitlement(ProductRestriction, String)}
     */
    @Deprecated
    public void createEntitlement(
            final ProductRestriction restriction,
            final String proofOfEntitlementId,
            final UseCaseCallback<EntitlementSummary> callback) {

        final CreateEntitlementUseCase createEntitlementUseCase = serviceLocator.get(CreateEntitlementUseCase.class);

        // restriction and proofOfEntitlementId are captured and used only when the executor runs
        // the lambda.
        final UseCase<EntitlementSummary> useCase = () -> createEntitlementUseCase.execute(
                restriction,
                proofOfEntitlementId
        );

        useCaseExecutor.execute(useCase, callback);
    }

    /**
     * Creates an entitlement for the logged in account.
     *
     * @param productRestriction The product restriction to be entitled with.
     * @param proofOfEntitlementId The proof of entitlement.
     * @return The entitlement summary for the newly created entitlement.
     */
    public UseCaseResult<EntitlementSummary> createEntitlement(
            final ProductRestriction productRestriction,
            final String proofOfEntitlementId) {
        final CreateEntitlementUseCase createEntitlementUseCase =
                serviceLocator.get(CreateEntitlementUseCase.class);
        return new UseCaseResult<>(
                createEntitlementUseCase.execute(productRestriction, proofOfEntitlementId)
        );
    }

    /**
     * This method is deprecated.
     * Instead, please use
     * {@link AccountUseCases#updateEntitlement(EntitlementSummary, String)}
     */
    @Deprecated
    public void updateEntitlement(
            final EntitlementSummary entitlement,
            final String proofOfEntitlementId,
            final UseCaseCallback<EntitlementSummary> callback) {

        final UpdateEntitlementUseCase updateEntitlementUseCase = serviceLocator.get(UpdateEntitlementUseCase.class);
        // Updating and cancelling an entitlement both go through UpdateEntitlementUseCase, via
        // updateProofId and cancelEntitlement respectively.
        final UseCase<EntitlementSummary> useCase = () -> updateEntitlementUseCase.updateProofId(
                entitlement,
                proofOfEntitlementId
        );

        useCaseExecutor.execute(useCase, callback);
    }

    /**
     * Updates an entitlement for the logged in account.
     *
     * @param entitlementSummary The entitlement summary.
     * @param proofOfEntitlementId The proof of entitlement.
     * @return The result of the operation.
     */
    public UseCaseResult<EntitlementSummary> updateEntitlement(
            final EntitlementSummary entitlementSummary,
            final String proofOfEntitlementId) {
        final UpdateEntitlementUseCase updateEntitlementUseCase =
                serviceLocator.get(UpdateEntitlementUseCase.class);
        return new UseCaseResult<>(
                updateEntitlementUseCase.updateProofId(entitlementSummary, proofOfEntitlementId)
        );
    }

    /**
     * This method is deprecated.
     * Instead, please use
     * {@link AccountUseCases#cancelEntitlement(EntitlementSummary)}
     */
    @Deprecated
    public void cancelEntitlement(
            final EntitlementSummary entitlement,
            final UseCaseCallback<EntitlementSummary> callback) {

        final UpdateEntitlementUseCase updateEntitlementUseCase = serviceLocator.get(UpdateEntitlementUseCase.class);
        // Same use case as updateEntitlement, reached through its cancelEntitlement method.
        final UseCase<EntitlementSummary> useCase = () -> updateEntitlementUseCase.cancelEntitlement(
                entitlement
        );

        useCaseExecutor.execute(useCase, callback);
    }

    /**
     * Cancels an entitlement for the logged in account.
     *
     * @param entitlementSummary The entitlement summary.
     * @return The result of the operation.
     */
    public UseCaseResult<EntitlementSummary> cancelEntitlement(final EntitlementSummary entitlementSummary) {
        final UpdateEntitlementUseCase updateEntitlementUseCase = serviceLocator.get(UpdateEntitlementUseCase.class);
        return new UseCaseResult<>(updateEntitlementUseCase.cancelEntitlement(entitlementSummary));
    }

    /**
     * This method is deprecated.
     * Instead, please use
     * {@link AccountUseCases#loginWithExternalToken(String, boolean)}
     */
    @Deprecated
    public void loginWithExternalToken(
            final String token,
            final boolean rememberMe,
            final UseCaseCallback<LoginResponse> callback) {

        final ExternalAccountLoginUseCase externalAccountLoginUseCase =
                serviceLocator.get(ExternalAccountLoginUseCase.class);

        final UseCase<LoginResponse> useCase = () -> externalAccountLoginUseCase.execute(token, rememberMe);
        // External-token login is queued on LoginSerialQueue.INSTANCE like password login, from
        // inside the executor task.
        useCaseExecutor.execute(() -> LoginSerialQueue.INSTANCE.queueUseCase(useCase), callback);
    }

    /**
     * Logs in a user with an external token.
     *
     * @param token      Third-party token.
     * @param rememberMe Whether the login should be remembered.
     * @return The login response.
     */
    public UseCaseResult<LoginResponse> loginWithExternalToken(final String token, final boolean rememberMe) {
        final ExternalAccountLoginUseCase externalAccountLoginUseCase =
                serviceLocator.get(ExternalAccountLoginUseCase.class);
        final UseCase<LoginResponse> useCase =
                () -> externalAccountLoginUseCase.execute(token, rememberMe);
        // Blocks the caller until the shared login queue returns a result.
        return new UseCaseResult<>(LoginSerialQueue.INSTANCE.queueUseCase(useCase));
    }

    /**
     * This method is deprecated.
     * Instead, please use
     * {@link AccountUseCases#getAccountHistory(int, String, Date, Date)}
     */
    @Deprecated
    public void getAccountHistory(
            final int format,
            final String mimeType,
            final Date fromDate,
            final Date toDate,
            final UseCaseCallback<String> callback) {

        final GetAccountHistoryUseCase getAccountHistoryUseCase =
                serviceLocator.get(GetAccountHistoryUseCase.class);

        // fromDate and toDate are captured by reference, not copied. A Date changed by the caller
        // before the executor runs this lambda is read with its new value.
        final UseCase<String> useCase = () -> getAccountHistoryUseCase.getAccountHistory(
                format,
                mimeType,
                fromDate,
                toDate
        );

        useCaseExecutor.execute(useCase, callback);
    }

    /**
     * Retrieves account history information.
     *
     * @param format Format of the account history.
     * @param mimeType MIME type of the account history.
     * @param fromDate Start date for search range.
     * @param toDate End date for search range.
     * @return The account history as a string.
     */
    public UseCaseResult<String> getAccountHistory(
            final int format,
            final String mimeType,
            final Date fromDate,
            final Date toDate) {
        final GetAccountHistoryUseCase getAccountHistoryUseCase =
                serviceLocator.get(GetAccountHistoryUseCase.class);
        // The dates are read during this call, so later changes by the caller do not affect the
        // result.
        return new UseCaseResult<>(
                getAccountHistoryUseCase.getAccountHistory(format, mimeType, fromDate, toDate)
        );
    }

    /**
     * Gets the rewards magic link of the logged in account.
     *
     * @return The rewards magic link.
     */
    public UseCaseResult<String> getRewardsMagicLink() {
        // There is no deprecated callback form of this call; only the UseCaseResult form exists.
        final GetRewardsMagicLinkUseCase getRewardsMagicLinkUseCase = serviceLocator.get(GetRewardsMagicLinkUseCase.class);
        return new UseCaseResult<>(getRewardsMagicLinkUseCase.getRewardsMagicLink());
    }
}
