/*
 * Shares one BackendStandIn across the tests and builds SDK instances connected to it. standIn()
 * starts the backend the first time it is called, under the class lock. startSdk() copies that
 * backend's hostname, brand id and network key into a new SdkConfiguration on the Robolectric
 * Application. loggedIn() adds a fresh account to the backend's state and logs it in through the
 * given SDK, so a test can begin authenticated.
 */
package com.belsavik.talrovo.sdk;

import com.belsavik.talrovo.sdk.internal.models.config.SdkConfiguration;
import com.belsavik.talrovo.sdk.service_locator.ServiceLocator;
import com.belsavik.talrovo.sdk.ui.configuration.UiConfiguration;
import com.belsavik.talrovo.standin.BackendStandIn;

import org.robolectric.RuntimeEnvironment;

import javax.annotation.Nonnull;

/**
 * Starts SDKs against the backend stand-in (one stand-in per class loader, started on first use).
 */
public final class SdkTestSupport {

    /**
     * Written only by standIn() and read only there, always under the class lock, so concurrent
     * first calls start at most one backend.
     */
    private static BackendStandIn standIn;

    private SdkTestSupport() {
    }

    @Nonnull
    public static synchronized BackendStandIn standIn() {
        if (standIn == null) {
            final BackendStandIn started = new BackendStandIn();
            try {
                // The field is assigned only after start() returns. A failed start therefore
                // leaves it null, and the next call tries a new instance instead of reusing a
                // half-started one.
                started.start();
            } catch (Exception e) {
                // Wraps the checked exception so callers and field initialisers need no throws
                // clause.
                throw new IllegalStateException("The backend stand-in did not start", e);
            }
            standIn = started;
        }
        return standIn;
    }

    /**
     * A new SDK on the test's Application, configured for the stand-in with encryption on.
     */
    @Nonnull
    public static AndroidTalroVoSdk startSdk() {
        final BackendStandIn backend = standIn();
        // The name, country code and platform are fixed values, not read from the backend; the
        // final true turns encryption on.
        final SdkConfiguration configuration = new SdkConfiguration(
                backend.getHostname(),
                backend.getBrandId(),
                "Stand-in Transit",
                "GB",
                backend.getNetworkKey(),
                "android",
                true);
        return new AndroidTalroVoSdk(RuntimeEnvironment.getApplication(), configuration, new UiConfiguration());
    }

    @Nonnull
    public static ServiceLocator locator(@Nonnull final AndroidTalroVoSdk sdk) {
        return sdk.getServiceLocator();
    }

    /**
     * Creates a fresh account in the stand-in and logs it in (remembered) through the SDK.
     */
    @Nonnull
    public static AccountUseCases loggedIn(@Nonnull final AndroidTalroVoSdk sdk) {
        // The random UUID keeps usernames unique, so tests sharing the one backend never hit an
        // existing account.
        final String username = "rider-" + java.util.UUID.randomUUID() + "@example.com";
        standIn().state().addAccount(username, "secret");
        final AccountUseCases accountUseCases = sdk.getAccountUseCases();
        // The final true asks the SDK to remember this login.
        final UseCaseResult<?> login = accountUseCases.accountLogin(username, "secret", true);
        // Stops the test at once with the failure text, so later assertions don't fail for an
        // unrelated reason.
        if (login.hasFailed()) {
            throw new IllegalStateException("Login failed: " + login.getFailure());
        }
        return accountUseCases;
    }
}
