/*
 * Checks the loyalty counters use case, taken from the SDK's ServiceLocator, against the
 * EdgeEndpoints area of the shared backend. A logged-in account with a seeded counter gets it back
 * as LoyaltyCounter values. With no login the call fails with loyalty error 102. An account the
 * loyalty service doesn't know yields loyalty error 200, which wraps the server's 404 and its
 * text. The last test only maps a raw JSON document through JsonConverter, with no network call.
 */
package com.belsavik.talrovo.sdk.jobs.loyalty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.belsavik.talrovo.sdk.AndroidTalroVoSdk;
import com.belsavik.talrovo.sdk.SdkTestSupport;
import com.belsavik.talrovo.sdk.converters.JsonConverter;
import com.belsavik.talrovo.sdk.error.Error;
import com.belsavik.talrovo.sdk.internal.models.loyalty.LoyaltyCountersInternal;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.account.get.GetLoginStatusUseCase;
import com.belsavik.talrovo.sdk.models.loyalty.LoyaltyContributingTicket;
import com.belsavik.talrovo.sdk.models.loyalty.LoyaltyCounter;
import com.belsavik.talrovo.sdk.models.loyalty.LoyaltyCounters;
import com.belsavik.talrovo.standin.EdgeEndpoints;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GetLoyaltyCountersTest {

    private final AndroidTalroVoSdk sdk = SdkTestSupport.startSdk();
    private final EdgeEndpoints edge = SdkTestSupport.standIn().area(EdgeEndpoints.class);

    @Test
    public void loggedInAccountsCountersComeBackConverted() throws Exception {
        SdkTestSupport.loggedIn(sdk);
        final Date started = new Date(1_700_000_000_000L);
        final Date expires = new Date(1_800_000_000_000L);
        // Seeds one counter for the account: id c1, status IN_PROGRESS, the counts 3 and 10, start
        // and expiry times, and tickets t1 and t2.
        edge.addLoyaltyCounter(accountId(), "c1", "IN_PROGRESS", 3, 10, started, expires, "t1", "t2");

        final JobResult<LoyaltyCounters> result = useCase().getLoyaltyCounters();

        assertNull(result.getFailure());
        // The backend reports the group id as group-c1 and no redeemed time, so the equality check
        // also covers fields the seed call doesn't pass.
        assertEquals(List.of(new LoyaltyCounter("c1", "group-c1", started, expires, null, 3, 10, "IN_PROGRESS",
                        List.of(new LoyaltyContributingTicket("t1"), new LoyaltyContributingTicket("t2")))),
                result.getSuccess().getCounters());
    }

    @Test
    public void nobodyLoggedInGivesNoUserError() {
        // With no login the use case fails before any request, in the loyalty domain with code
        // 102.
        final Error failure = useCase().getLoyaltyCounters().getFailure();

        assertEquals("loyalty", failure.getDomain());
        assertEquals(102, failure.getCode());
    }

    @Test
    public void non200GivesUnderlyingNetworkErrorWithServerText() {
        // An account the loyalty service has no record of is answered with 404.
        SdkTestSupport.loggedIn(sdk);

        final Error failure = useCase().getLoyaltyCounters().getFailure();

        assertEquals("loyalty", failure.getDomain());
        // Loyalty code 200 is the use case's own error code, not an HTTP status; the HTTP 404 and
        // the server's message are in the underlying error.
        assertEquals(200, failure.getCode());
        assertEquals(404, failure.getUnderlyingError().getCode());
        assertEquals("No loyalty record for account " + accountId(), failure.getUnderlyingError().getDescription());
    }

    @Test
    public void countersDocumentRoundTripsThroughJsonConverter() throws Exception {
        final JsonConverter converter = SdkTestSupport.locator(sdk).get(JsonConverter.class);
        // Holds two counters. The first has a redeemed time, a goal and one ticket but no current
        // count. The second omits goal, count, tickets and redeemed time. Timestamps appear with
        // and without milliseconds, and one carries a non-UTC offset.
        final String json = "{\"accountId\":\"a1\",\"counters\":[{\"counterId\":\"c1\",\"groupId\":\"g1\","
                + "\"startedAt\":\"2024-01-01T10:00:00Z\",\"expiresAt\":\"2024-02-01T10:00:00.000+01:00\","
                + "\"redeemedAt\":\"2024-01-20T10:00:00.000Z\",\"goalCount\":5,\"status\":\"REDEEMED\","
                + "\"contributingTickets\":[{\"ticketId\":\"t1\"}]},{\"counterId\":\"c2\",\"groupId\":\"g1\","
                + "\"startedAt\":\"2024-01-01T10:00:00Z\",\"expiresAt\":\"2024-02-01T10:00:00Z\",\"status\":\"NEW\"}]}";

        final LoyaltyCountersInternal counters = converter.convert(json, LoyaltyCountersInternal.class);

        // Converting the parsed object back to JSON and parsing it again gives an equal object.
        assertEquals(counters, converter.convert(converter.convert(counters), LoyaltyCountersInternal.class));
        // A missing current count reads as 0, missing tickets as an empty list, and a missing
        // redeemed time stays null.
        assertEquals(0, counters.getCounters().get(0).getCurrentCount());
        assertEquals("t1", counters.getCounters().get(0).getContributingTickets().get(0).getTicketId());
        assertEquals(List.of(), counters.getCounters().get(1).getContributingTickets());
        assertNull(counters.getCounters().get(1).getRedeemedAt());
    }

    private GetLoyaltyCountersUseCase useCase() {
        return SdkTestSupport.locator(sdk).get(GetLoyaltyCountersUseCase.class);
    }

    private String accountId() {
        // Reads the account id from the login status, so a login must already have happened.
        return SdkTestSupport.locator(sdk).get(GetLoginStatusUseCase.class).execute().getSuccess()
                .getUserAccount().getAccountId();
    }
}
