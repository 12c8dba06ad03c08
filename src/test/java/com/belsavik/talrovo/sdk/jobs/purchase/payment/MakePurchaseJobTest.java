/*
 * Exercises the three payment paths of MakePurchaseJob against the PurchaseEndpoints area of the
 * test server: card V1 with an item list or an order, card V2 with secure saved-card data, and
 * stored value. Each instance logs in before it fetches the job, so every purchase runs under a
 * session. Expected totals are worked out from PurchaseTestData prices. The stored-value test
 * seeds and reads the server balance of the account behind the current session token.
 */
package com.belsavik.talrovo.sdk.jobs.purchase.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.belsavik.talrovo.sdk.AndroidTalroVoSdk;
import com.belsavik.talrovo.sdk.SdkTestSupport;
import com.belsavik.talrovo.sdk.error.Error;
import com.belsavik.talrovo.sdk.error.purchase.PurchaseError;
import com.belsavik.talrovo.sdk.internal.models.purchase.Order;
import com.belsavik.talrovo.sdk.internal.models.purchase.PurchaseItem;
import com.belsavik.talrovo.sdk.internal.models.purchase.PurchaseRequestV1;
import com.belsavik.talrovo.sdk.internal.models.purchase.PurchaseRequestV2;
import com.belsavik.talrovo.sdk.internal.models.purchase.PurchaseResponseV1;
import com.belsavik.talrovo.sdk.internal.models.purchase.SavedCardPaymentData;
import com.belsavik.talrovo.sdk.internal.models.purchase.StoredValuePurchaseRequest;
import com.belsavik.talrovo.sdk.internal.models.purchase.StoredValuePurchaseResponse;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.authentication.AuthenticationTokenRepository;
import com.belsavik.talrovo.sdk.jobs.purchase.PurchaseTestData;
import com.belsavik.talrovo.sdk.models.purchase.SecureSavedCardPaymentData;
import com.belsavik.talrovo.standin.PurchaseEndpoints;

import android.location.Location;
import android.location.LocationManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MakePurchaseJobTest {

    private final AndroidTalroVoSdk sdk = SdkTestSupport.startSdk();
    /**
     * Reads what the purchase endpoints recorded, such as the last location sent, and sets or
     * reads stored-value balances per account.
     */
    private final PurchaseEndpoints forc = SdkTestSupport.standIn().area(PurchaseEndpoints.class);
    private final MakePurchaseJob job;

    public MakePurchaseJobTest() {
        // Logs in before the job is fetched, so each test has a session token, which accountId
        // relies on.
        SdkTestSupport.loggedIn(sdk);
        job = SdkTestSupport.locator(sdk).get(MakePurchaseJob.class);
    }

    @Test
    public void cardV1TicketPurchaseIsChargedFromTheRequestAndSendsTheLocation() {
        // The fix is stamped with the current time and fed to Robolectric's shadow
        // LocationManager, where the job can read it.
        final Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(51.5);
        location.setLongitude(-0.125);
        location.setTime(System.currentTimeMillis());
        Shadows.shadowOf((LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.LOCATION_SERVICE))
                .simulateLocation(location);

        // A null first argument means no sub-brand; the next test passes "north". Item 7 at 250
        // with quantity 2 gives a total of 500 and two ticket ids, one per unit.
        final JobResult<PurchaseResponseV1> result = job.purchaseWithCardV1(null, "trader-1",
                new PurchaseRequestV1(Collections.singletonList(new PurchaseItem(7, 2, PurchaseTestData.gbp(250))),
                        card()));

        assertNull(result.getFailure());
        assertEquals(PurchaseTestData.gbp(500), result.getSuccess().getTotalPrice());
        assertEquals(2, result.getSuccess().getTicketIds().size());
        assertNotNull(result.getTimeTakenInMs());
        // The location reaches the server as "latitude,longitude" with six decimals: 51.5 becomes
        // 51.500000 and -0.125 becomes -0.125000.
        assertEquals("51.500000,-0.125000", forc.lastLocation());
    }

    @Test
    public void cardV1PassPurchaseWithOrderAndSubBrand() {
        // The order holds 1×300 + 2×150 = 600 across three units, hence three ticket ids.
        final JobResult<PurchaseResponseV1> result =
                job.purchaseWithCardV1("north", "trader-1", new PurchaseRequestV1(order(), card()));

        assertNull(result.getFailure());
        assertEquals(PurchaseTestData.gbp(600), result.getSuccess().getTotalPrice());
        assertEquals(3, result.getSuccess().getTicketIds().size());
    }

    @Test
    public void cardV2Purchase() {
        final SecureSavedCardPaymentData paymentData = new SecureSavedCardPaymentData.Builder()
                .setToken("secure-token").setEmailAddress("rider@example.com").build();
        final List<PurchaseItem> items = Arrays.asList(
                new PurchaseItem(1, 1, PurchaseTestData.gbp(120)), new PurchaseItem(2, 3, PurchaseTestData.gbp(80)));

        final PurchaseRequestV2 request = new PurchaseRequestV2(items, paymentData);

        // 1×120 + 3×80 = 120 + 240 = 360.
        assertEquals(PurchaseTestData.gbp(360), job.purchaseWithCardV2(null, request).getSuccess().getTotalPrice());
    }

    @Test
    public void storedValueIsDebitedThenRefusedForInsufficientFunds() {
        final String accountId = accountId();
        // Worked example: the balance starts at 1000 and the first 600 purchase leaves 400. The
        // second 600 purchase exceeds 400 and is refused. The balance stays at 400, so a refused
        // purchase debits nothing.
        forc.setStoredValueBalance(accountId, 1000);

        final JobResult<StoredValuePurchaseResponse> first =
                job.purchaseWithStoredValue(null, new StoredValuePurchaseRequest(order()));
        final Error refused = job.purchaseWithStoredValue(null, new StoredValuePurchaseRequest(order())).getFailure();

        assertEquals(PurchaseTestData.gbp(600), first.getSuccess().getTotalPrice());
        assertEquals(400, forc.storedValueBalance(accountId));
        assertEquals(PurchaseError.DOMAIN, refused.getDomain());
        assertEquals(PurchaseError.CODE_INSUFFICIENT_FUNDS_IN_STORED_VALUE, refused.getCode());
        assertEquals(400, forc.storedValueBalance(accountId));
    }

    /**
     * Sets both the token and the security code, so build() succeeds. Without the token it throws,
     * as OrderAndProductSummaryTest shows.
     */
    private static SavedCardPaymentData card() {
        return new SavedCardPaymentData.Builder().setToken("card-token").setSecurityCode("123").build();
    }

    /** Product 1 at 3.00 once and product 2 at 1.50 twice: 6.00. */
    private static Order order() {
        // Worked with PurchaseTestData: 1×300 + 2×150 = 600. Product 99 is also available but not
        // selected.
        return PurchaseTestData.order(new int[][]{{1, 300, 1}, {2, 150, 2}});
    }

    /**
     * Takes the session token held by AuthenticationTokenRepository and looks up that session in
     * the server state to get its account id. This works only after the constructor has logged in.
     */
    private String accountId() {
        final String token = SdkTestSupport.locator(sdk).get(AuthenticationTokenRepository.class)
                .getToken().getSessionToken();
        return SdkTestSupport.standIn().state().sessionByToken(token).accountId;
    }
}
