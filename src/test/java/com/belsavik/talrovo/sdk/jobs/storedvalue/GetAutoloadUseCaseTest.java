/*
 * Tests how GetAutoloadUseCase picks a single autoload for the logged-in account from those the
 * EdgeEndpoints area serves. The tests show the rule: the oldest ACTIVE autoload by creation date
 * wins, otherwise the oldest INACTIVE one, otherwise an error in the "stored_value.autoloads"
 * domain. The error codes covered are 102 before login, 101 when only other statuses exist, 200
 * wrapping the HTTP status when the server refuses the request, and 156 without the stored-value
 * entitlement. One test builds the use case by hand from locator parts so its request can name an
 * unknown brand.
 */
package com.belsavik.talrovo.sdk.jobs.storedvalue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.belsavik.talrovo.sdk.AndroidTalroVoSdk;
import com.belsavik.talrovo.sdk.SdkTestSupport;
import com.belsavik.talrovo.sdk.converters.JsonConverter;
import com.belsavik.talrovo.sdk.error.Error;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.account.get.GetLoginStatusUseCase;
import com.belsavik.talrovo.sdk.jobs.config.ApiEntitlements;
import com.belsavik.talrovo.sdk.jobs.network.CommonHeadersProvider;
import com.belsavik.talrovo.sdk.jobs.network.PlainHttpJob2;
import com.belsavik.talrovo.sdk.jobs.token.EdgeAuthenticationTokenRepository;
import com.belsavik.talrovo.sdk.models.common.Money;
import com.belsavik.talrovo.sdk.models.storedvalue.Autoload;
import com.belsavik.talrovo.sdk.models.storedvalue.AutoloadDeactivationReason;
import com.belsavik.talrovo.sdk.models.storedvalue.AutoloadStatus;
import com.belsavik.talrovo.sdk.service_locator.ServiceLocator;
import com.belsavik.talrovo.standin.EdgeEndpoints;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class GetAutoloadUseCaseTest {

    private final AndroidTalroVoSdk sdk = SdkTestSupport.startSdk();
    private final ServiceLocator locator = SdkTestSupport.locator(sdk);
    private final EdgeEndpoints edge = SdkTestSupport.standIn().area(EdgeEndpoints.class);

    @Test
    public void oldestActiveAutoloadIsReturned() throws Exception {
        final String account = logIn();
        // The arguments are id, status, threshold, amount, creation date and deactivation reason.
        // Worked example: the PENDING autoload at 1000 is the oldest overall but is not a
        // candidate. The INACTIVE one at 2000 is skipped because ACTIVE ones exist. Of the ACTIVE
        // ones, 3000 is older than 4000, so "active-older" wins even though it was added last.
        edge.addAutoload(account, "unknown-oldest", "PENDING", 100, 1000, new Date(1000), null);
        edge.addAutoload(account, "inactive-old", "INACTIVE", 100, 1000, new Date(2000), "USER_REQUESTED");
        edge.addAutoload(account, "active-newer", "ACTIVE", 500, 2000, new Date(4000), null);
        edge.addAutoload(account, "active-older", "ACTIVE", 500, 2500, new Date(3000), null);

        final JobResult<Autoload> result = useCase().getAutoload();

        assertNull(result.getFailure());
        final Autoload autoload = result.getSuccess();
        assertEquals("active-older", autoload.getSvaAutoloadId());
        assertEquals(AutoloadStatus.ACTIVE, autoload.getStatus());
        // The seeded threshold 500 and amount 2500 come back as GBP Money.
        assertEquals(new Money(500, "GBP"), autoload.getThreshold());
        assertEquals(new Money(2500, "GBP"), autoload.getAmount());
        assertEquals(new Date(3000), autoload.getCreatedAt());
        assertNull(autoload.getDeactivationReason());
    }

    @Test
    public void fallsBackToOldestInactive() throws Exception {
        final String account = logIn();
        // With no ACTIVE autoload, the older INACTIVE one (2000 before 5000) is picked, and its
        // seeded reason "CARD_LOST" comes back as UNKNOWN.
        edge.addAutoload(account, "inactive-newer", "INACTIVE", 100, 1000, new Date(5000), "PAYMENT_FAILED");
        edge.addAutoload(account, "inactive-older", "INACTIVE", 100, 1000, new Date(2000), "CARD_LOST");

        final Autoload autoload = useCase().getAutoload().getSuccess();

        assertEquals("inactive-older", autoload.getSvaAutoloadId());
        assertEquals(AutoloadStatus.INACTIVE, autoload.getStatus());
        assertEquals(AutoloadDeactivationReason.UNKNOWN, autoload.getDeactivationReason());
    }

    @Test
    public void errorCodes() throws Exception {
        // Before logging in, the use case fails with 102 and no underlying error.
        assertError(102, null);

        final String account = logIn();
        // A PENDING autoload is neither ACTIVE nor INACTIVE, so nothing can be picked and the code
        // is 101.
        edge.addAutoload(account, "pending", "PENDING", 100, 1000, new Date(1000), null);
        assertError(101, null);

        // A request the server refuses (here: an unknown brand) is wrapped as an underlying network error.
        final PlainHttpJob2.Factory http = locator.get(PlainHttpJob2.Factory.class);
        // Uses the same locator parts as the registered use case, except for a repository built
        // with the test server's hostname and the brand "no-such-brand".
        final GetAutoloadUseCase wrongBrand = new GetAutoloadUseCase(locator.get(ApiEntitlements.class),
                locator.get(GetLoginStatusUseCase.class),
                new GetAutoloadsResponseRepository(http, locator.get(CommonHeadersProvider.class),
                        locator.get(EdgeAuthenticationTokenRepository.class), locator.get(JsonConverter.class),
                        SdkTestSupport.standIn().getHostname(), "no-such-brand"),
                new AutoloadFactory());
        final Error failure = wrongBrand.getAutoload().getFailure();
        // 200 is the use case's own code for a failed request, and the HTTP 404 sits in the
        // underlying error.
        assertEquals(200, failure.getCode());
        assertEquals(404, failure.getUnderlyingError().getCode());
    }

    @Test
    public void noStoredValueEntitlementGives156() {
        // The flag lives on the server state. The finally block restores it, so a failing
        // assertion cannot leave it off for whatever runs next.
        SdkTestSupport.standIn().state().storedValueEntitled = false;
        try {
            assertError(156, null);
        } finally {
            SdkTestSupport.standIn().state().storedValueEntitled = true;
        }
    }

    /**
     * Compares the underlying error with assertEquals, so passing null asserts that there is none.
     */
    private void assertError(final int code, final Error underlying) {
        final Error failure = useCase().getAutoload().getFailure();
        assertEquals("stored_value.autoloads", failure.getDomain());
        assertEquals(code, failure.getCode());
        assertEquals(underlying, failure.getUnderlyingError());
    }

    /**
     * Logs in and returns the account id from the login status. Autoloads must be seeded under
     * this id for the use case to see them.
     */
    private String logIn() {
        SdkTestSupport.loggedIn(sdk);
        return locator.get(GetLoginStatusUseCase.class).execute().getSuccess().getUserAccount().getAccountId();
    }

    private GetAutoloadUseCase useCase() {
        return locator.get(GetAutoloadUseCase.class);
    }
}
