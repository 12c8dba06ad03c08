/*
 * Drives the SDK's account use cases against the AccountEndpoints area of the shared backend. It
 * covers account creation, login by password and by external token, password change and reset,
 * entitlements, history, logout, and whether a login outlives the SDK instance. Each test gets a
 * new SDK from the field initialisers, and status() reads the current LoginStatus through the same
 * AccountUseCases. Callback overloads deliver their results on the main looper, so await() drains
 * that looper until recorder() stores an outcome.
 */
package com.belsavik.talrovo.sdk.jobs.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.belsavik.talrovo.sdk.AccountUseCases;
import com.belsavik.talrovo.sdk.AndroidTalroVoSdk;
import com.belsavik.talrovo.sdk.SdkTestSupport;
import com.belsavik.talrovo.sdk.UseCaseCallback;
import com.belsavik.talrovo.sdk.UseCaseResult;
import com.belsavik.talrovo.sdk.error.Error;
import com.belsavik.talrovo.sdk.error.constants.UserServiceErrorConstants;
import com.belsavik.talrovo.sdk.models.account.EntitlementSummary;
import com.belsavik.talrovo.sdk.models.account.LoginStatus;
import com.belsavik.talrovo.sdk.models.account.ProductRestriction;
import com.belsavik.talrovo.sdk.models.account.UserAccount;
import com.belsavik.talrovo.standin.AccountEndpoints;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicReference;
import java.util.concurrent.locks.LockSupport;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@RunWith(RobolectricTestRunner.class)
public class AccountUseCasesTest {

    private final AndroidTalroVoSdk sdk = SdkTestSupport.startSdk();
    private final AccountUseCases account = sdk.getAccountUseCases();
    private final AccountEndpoints endpoints = SdkTestSupport.standIn().area(AccountEndpoints.class);

    @Test
    public void createLogInChangeAndResetPassword() {
        // A random UUID keeps the address unique across tests that share the backend.
        final String email = "new-" + UUID.randomUUID() + "@example.com";
        final UserAccount created = account.createAccount(email, "pw1").getSuccess();
        assertEquals(email, created.getUsername());
        // A second account with the same email is refused as already existing, whatever password
        // is given.
        assertCode(UserServiceErrorConstants.CODE_ACCOUNT_EXISTS, account.createAccount(email, "other"));

        // A wrong password fails and leaves nobody logged in.
        assertCode(UserServiceErrorConstants.CODE_INVALID_CREDENTIALS, account.accountLogin(email, "wrong", false));
        assertFalse(status().isLoggedIn());
        assertNull(account.accountLogin(email, "pw1", false).getFailure());
        assertEquals(created.getAccountId(), status().getUserAccount().getAccountId());

        assertCode(UserServiceErrorConstants.CODE_INVALID_CREDENTIALS, account.changeAccountPassword("wrong", "pw2"));
        assertNull(account.changeAccountPassword("pw1", "pw2").getFailure());
        // After the change the old password is refused and only the new one logs in.
        assertCode(UserServiceErrorConstants.CODE_INVALID_CREDENTIALS, account.accountLogin(email, "pw1", false));
        assertNull(account.accountLogin(email, "pw2", false).getFailure());

        assertNull(account.resetAccountPassword(email).getFailure());
        // The backend records the reset request. An unknown address gives not found.
        assertTrue(endpoints.passwordResetRequests().contains(email));
        assertCode(UserServiceErrorConstants.CODE_NOT_FOUND, account.resetAccountPassword("nobody@example.com"));
    }

    @Test
    public void entitlementsAreCreatedUpdatedAndCancelled() {
        SdkTestSupport.loggedIn(sdk);
        // Uses the first restriction offered to the logged-in account.
        final ProductRestriction restriction = account.getAvailableProductRestrictions().getSuccess().get(0);

        final EntitlementSummary created = account.createEntitlement(restriction, "proof-1").getSuccess();
        assertEquals("ACTIVE", created.getStatus());
        final EntitlementSummary updated = account.updateEntitlement(created, "proof-2").getSuccess();
        assertEquals("proof-2", updated.getProofId());

        assertEquals("CANCELLED", account.cancelEntitlement(updated).getSuccess().getStatus());
        // Cancelling an entitlement that is already cancelled is an invalid request. The cancelled
        // entitlement still appears in the list with its restriction id.
        assertCode(UserServiceErrorConstants.CODE_INVALID_REQUEST, account.cancelEntitlement(updated));
        final List<EntitlementSummary> listed = account.getAccountEntitlements().getSuccess();
        assertEquals(1, listed.size());
        assertEquals("CANCELLED", listed.get(0).getStatus());
        assertEquals(restriction.getProductRestrictionId(), listed.get(0).getProductRestrictionId());
    }

    @Test
    public void historyInRangeMagicLinkAndMainMessage() {
        SdkTestSupport.loggedIn(sdk);
        final String accountId = status().getUserAccount().getAccountId();
        // Entries are seeded at 1,000,000 and 2,000,000 ms; the query window of 1,500,000 to
        // 3,000,000 ms keeps only the second.
        endpoints.addHistoryEntry(accountId, new Date(1_000_000L), "old trip");
        endpoints.addHistoryEntry(accountId, new Date(2_000_000L), "trip in range");

        final String history = account.getAccountHistory(1, "text/csv", new Date(1_500_000L), new Date(3_000_000L))
                .getSuccess();
        // The returned text opens with a header that repeats the requested format number and MIME
        // type.
        assertTrue(history, history.startsWith("format=1; mimeType=text/csv"));
        assertTrue(history, history.contains("trip in range"));
        assertFalse(history, history.contains("old trip"));
        // The rewards link ends with the account id, and the main in-app message includes the
        // username.
        assertTrue(account.getRewardsMagicLink().getSuccess().endsWith(accountId));
        assertTrue(sdk.getInAppMessagingUseCases().getMainMessage().getSuccess()
                .contains(status().getUserAccount().getUsername()));
    }

    @Test
    public void afterLogoutNobodyIsLoggedInUntilExternalLogin() {
        SdkTestSupport.loggedIn(sdk);
        final String accountId = status().getUserAccount().getAccountId();
        assertNull(account.accountLogout().getFailure());

        assertFalse(status().isLoggedIn());
        assertNull(status().getUserAccount());
        // After logout, account calls fail as not logged in, even a password change with the
        // correct current password.
        assertCode(UserServiceErrorConstants.CODE_NOT_LOGGED_IN, account.getAccountEntitlements());
        assertCode(UserServiceErrorConstants.CODE_NOT_LOGGED_IN, account.getRewardsMagicLink());
        assertCode(UserServiceErrorConstants.CODE_NOT_LOGGED_IN, account.changeAccountPassword("secret", "x"));

        // A token the backend never issued is refused. One issued for the account logs it back in,
        // this time as remembered.
        assertCode(UserServiceErrorConstants.CODE_INVALID_CREDENTIALS, account.loginWithExternalToken("forged", true));
        assertNull(account.loginWithExternalToken(endpoints.issueExternalToken(accountId), true).getFailure());
        assertEquals(accountId, status().getUserAccount().getAccountId());
    }

    @Test
    public void onlyRememberedLoginOutlivesTheSdkInstance() {
        final String email = "kept-" + UUID.randomUUID() + "@example.com";
        SdkTestSupport.standIn().state().addAccount(email, "pw");
        // This login is not remembered, so a newly started SDK sees nobody logged in.
        account.accountLogin(email, "pw", false);
        assertFalse(SdkTestSupport.startSdk().getAccountUseCases().getLoginStatus().getSuccess().isLoggedIn());

        // A remembered login is picked up by a new SDK instance, which can fetch entitlements
        // without logging in again.
        account.accountLogin(email, "pw", true);
        final AccountUseCases restarted = SdkTestSupport.startSdk().getAccountUseCases();
        assertEquals(email, restarted.getLoginStatus().getSuccess().getUserAccount().getUsername());
        assertNull(restarted.getAccountEntitlements().getFailure());
    }

    @Test
    public void deprecatedCallbacksDeliverTheSameOutcome() {
        final AtomicReference<Object> failedLogin = new AtomicReference<>();
        account.accountLogin("nobody@example.com", "wrong", false, recorder(failedLogin));
        // The callback form reports invalid credentials through onError; await returns the
        // recorded Error.
        final Error error = (Error) await(failedLogin);
        assertEquals(UserServiceErrorConstants.CODE_INVALID_CREDENTIALS.intValue(), error.getCode());

        SdkTestSupport.loggedIn(sdk);
        final AtomicReference<Object> logout = new AtomicReference<>();
        account.accountLogout(recorder(logout));
        // Logout succeeds with no value, so recorder stores the "success" marker.
        assertEquals("success", await(logout));
        assertFalse(status().isLoggedIn());
    }

    private LoginStatus status() {
        return account.getLoginStatus().getSuccess();
    }

    /**
     * Checks the user-service domain as well as the code, since codes alone could overlap between
     * domains.
     */
    private static void assertCode(final int code, @Nonnull final UseCaseResult<?> result) {
        assertEquals(UserServiceErrorConstants.DOMAIN, result.getFailure().getDomain());
        assertEquals(code, result.getFailure().getCode());
    }

    /** A deprecated callback that records the error, or the success ("success" for none). */
    private static <T> UseCaseCallback<T> recorder(final AtomicReference<Object> outcome) {
        // A null success is mapped to a marker string because await stops only on a non-null
        // value; otherwise a valueless success would look like no answer.
        return new UseCaseCallback<T>() {
            @Override
            public void onSuccess(@Nullable final T success) {
                outcome.set(success == null ? "success" : success);
            }

            @Override
            public void onError(@Nonnull final Error error) {
                outcome.set(error);
            }
        };
    }

    /**
     * Makes up to 1000 rounds, each draining the main looper and then sleeping 10 ms, so it waits
     * about ten seconds in total. It returns null if nothing was recorded in that time.
     */
    private static Object await(final AtomicReference<Object> outcome) {
        for (int i = 0; i < 1000 && outcome.get() == null; i++) {
            // Runs callbacks posted to the main looper, which under Robolectric wait until the
            // looper is idled.
            shadowOf(Looper.getMainLooper()).idle();
            LockSupport.parkNanos(10_000_000L);
        }
        return outcome.get();
    }
}
