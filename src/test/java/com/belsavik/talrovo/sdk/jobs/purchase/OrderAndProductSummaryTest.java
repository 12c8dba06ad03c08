/*
 * Checks three purchase-model rules. An order's total adds up price times quantity for each
 * selected product only. A product summary resolves its station ids through StationsRepository and
 * drops the ids that the repository lacks. Both saved-card payment data builders throw when no
 * token is set. Only the summary test starts an SDK, because it needs the repository and the
 * summary factory from the locator.
 */
package com.belsavik.talrovo.sdk.jobs.purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.belsavik.talrovo.sdk.AndroidTalroVoSdk;
import com.belsavik.talrovo.sdk.SdkTestSupport;
import com.belsavik.talrovo.sdk.exception.TalroVoSdkException;
import com.belsavik.talrovo.sdk.internal.models.brand_data.StationInternal;
import com.belsavik.talrovo.sdk.internal.models.purchase.SavedCardPaymentData;
import com.belsavik.talrovo.sdk.jobs.brand_data.StationsRepository;
import com.belsavik.talrovo.sdk.models.brand_data.Station;
import com.belsavik.talrovo.sdk.models.purchase.ProductSummary;
import com.belsavik.talrovo.sdk.models.purchase.SecureSavedCardPaymentData;
import com.belsavik.talrovo.sdk.service_locator.ServiceLocator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class OrderAndProductSummaryTest {

    @Test
    public void orderTotalIsEachSelectedPriceTimesItsQuantity() {
        // Worked example: 3×250 + 2×120 + 1×400 = 750 + 240 + 400 = 1390. The helper also adds an
        // unselected product 99 at 5000, which must not count. An empty selection totals 0.
        assertEquals(PurchaseTestData.gbp(3 * 250 + 2 * 120 + 400),
                PurchaseTestData.order(new int[][]{{1, 250, 3}, {2, 120, 2}, {3, 400, 1}}).getTotalPrice());
        assertEquals(PurchaseTestData.gbp(0), PurchaseTestData.order(new int[0][]).getTotalPrice());
    }

    @Test
    public void productSummariesCarryKnownStationsAndSkipUnknownIds() {
        final AndroidTalroVoSdk sdk = SdkTestSupport.startSdk();
        final ServiceLocator locator = SdkTestSupport.locator(sdk);
        final Station central = new Station(1, "Central");
        final Station harbour = new Station(2, "Harbour");
        // Only stations 1 and 2 are stored. Product 7 below lists station ids 2, 404 and 1.
        locator.get(StationsRepository.class).putStations(
                Arrays.asList(new StationInternal(central), new StationInternal(harbour)));

        final ProductSummary summary = locator.get(ProductSummary.Factory.class)
                .create(PurchaseTestData.product(7, 250, 2, 404, 1));

        // The result follows the product's id order (2 before 1), not the order in which stations
        // were stored, and the unknown id 404 is left out.
        assertEquals(Arrays.asList(harbour, central), summary.getAvailableViaStations());
    }

    @Test
    public void savedCardPaymentDataBuildersRefuseAMissingToken() {
        // Each builder gets a field other than the token, and build() must throw
        // TalroVoSdkException.
        assertThrows(TalroVoSdkException.class, () -> new SavedCardPaymentData.Builder().setSecurityCode("123").build());
        assertThrows(TalroVoSdkException.class,
                () -> new SecureSavedCardPaymentData.Builder().setEmailAddress("rider@example.com").build());
    }
}
