/*
 * Exercises the SDK's account-based ticketing use cases against the AbtEndpoints area of the
 * shared backend. Each test gets its own SDK from the field initialisers and logs in a new account
 * through SdkTestSupport. It then checks the SDK results against the backend's view: payload
 * verification, secret rotation and seeded history. The last test runs every call without a login
 * and expects the not-logged-in code from each.
 */
package com.belsavik.talrovo.sdk.jobs.abt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.belsavik.talrovo.sdk.AccountBasedTicketingUseCases;
import com.belsavik.talrovo.sdk.AccountUseCases;
import com.belsavik.talrovo.sdk.AndroidTalroVoSdk;
import com.belsavik.talrovo.sdk.SdkTestSupport;
import com.belsavik.talrovo.sdk.UseCaseResult;
import com.belsavik.talrovo.sdk.error.constants.UserServiceErrorConstants;
import com.belsavik.talrovo.sdk.internal.models.purchase.SavedCardPaymentData;
import com.belsavik.talrovo.sdk.models.abt.AccountToken;
import com.belsavik.talrovo.sdk.models.abt.BarcodeToken;
import com.belsavik.talrovo.sdk.models.account.EntitlementSummary;
import com.belsavik.talrovo.sdk.models.account.ProductRestriction;
import com.belsavik.talrovo.sdk.models.purchase.SecureSavedCardPaymentData;
import com.belsavik.talrovo.sdk.models.storedvalue.Challenge3DSResponse;
import com.belsavik.talrovo.standin.AbtEndpoints;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AccountBasedTicketingTest {

    /**
     * JUnit creates a new test instance per method, so these initialisers give every test its own
     * SDK while the backend stays shared.
     */
    private final AndroidTalroVoSdk sdk = SdkTestSupport.startSdk();
    private final AccountBasedTicketingUseCases abt = sdk.getAccountBasedTicketingUseCases();
    /**
     * Lets the test act on the backend directly, for rotating secrets, verifying payloads and
     * seeding history, without going through the SDK.
     */
    private final AbtEndpoints endpoints = SdkTestSupport.standIn().area(AbtEndpoints.class);

    @Test
    public void barcodeTokenIsEnrolledSyncedAndSignsPayloads() throws Exception {
        SdkTestSupport.loggedIn(sdk);
        // Before enrolment the account has no barcode token, so the lookup reports not found; an
        // empty barcode is refused as an invalid request.
        assertCode(UserServiceErrorConstants.CODE_NOT_FOUND, abt.getBarcodeToken());
        assertCode(UserServiceErrorConstants.CODE_INVALID_REQUEST, abt.enrolBarcodeToken(""));

        final BarcodeToken enrolled = abt.enrolBarcodeToken("BC-100").getSuccess();
        assertEquals("BC-100", enrolled.getBarcode());
        assertEquals(enrolled.getSecret(), abt.getBarcodeToken().getSuccess().getSecret());
        final String payload = abt.getAccountBarcodeGenerator().getSuccess().generatePayload();
        // A generated payload starts with the token id and a dot, and the backend accepts it when
        // it was signed with the enrolled secret.
        assertTrue(payload.startsWith(enrolled.getTokenId() + "."));
        assertTrue(endpoints.verifyBarcodePayload(payload));

        // Rotating on the backend leaves the SDK holding the old secret, so its payloads fail
        // verification until syncBarcodeToken fetches the new secret.
        endpoints.rotateBarcodeSecret(enrolled.getTokenId());
        assertFalse(endpoints.verifyBarcodePayload(abt.getAccountBarcodeGenerator().getSuccess().generatePayload()));
        assertNull(abt.syncBarcodeToken().getFailure());
        assertNotEquals(enrolled.getSecret(), abt.getBarcodeToken().getSuccess().getSecret());
        assertTrue(endpoints.verifyBarcodePayload(abt.getAccountBarcodeGenerator().getSuccess().generatePayload()));
    }

    @Test
    public void smartCardIsListedLabelledEntitledAndHasHistory() throws Exception {
        final AccountUseCases account = SdkTestSupport.loggedIn(sdk);
        // A new account has no tokens, hence no primary tap-and-ride token either.
        assertTrue(abt.getAccountTokensInfo().getSuccess().getTokens().isEmpty());
        assertCode(UserServiceErrorConstants.CODE_NOT_FOUND, abt.getPrimaryTapAndRideToken());

        // nanoTime keeps the card number unique across tests; associating the same number again,
        // even under a new id, is an invalid request.
        final String number = "SC-" + System.nanoTime();
        final List<AccountToken> tokens = abt.associateSmartCard("id-1", "UID", number, "Metro").getSuccess();
        assertEquals(1, tokens.size());
        assertEquals(number, tokens.get(0).getInventoryControlNumber());
        assertCode(UserServiceErrorConstants.CODE_INVALID_REQUEST, abt.associateSmartCard("id-2", "UID", number, "Metro"));
        // The only associated smart card becomes the primary token, with media type SMART_CARD.
        final AccountToken card = abt.getPrimaryTapAndRideToken().getSuccess();
        assertEquals(tokens.get(0).getTokenId(), card.getTokenId());
        assertEquals("SMART_CARD", card.getMediaType());

        assertNull(abt.updateTokenLabel(card, "My card").getFailure());
        assertEquals("My card", abt.getAccountTokensInfo().getSuccess().getTokens().get(0).getLabel());

        // The first product restriction offered to the account is used for the card entitlement.
        final ProductRestriction restriction = account.getAvailableProductRestrictions().getSuccess().get(0);
        final EntitlementSummary created = abt.createTokenEntitlement(card, restriction, "proof-1").getSuccess();
        assertEquals("proof-2", abt.updateTokenEntitlement(created, "proof-2").getSuccess().getProofId());
        // Reading the entitlement back from the primary token confirms that the update to proof-2
        // was stored before it is cancelled.
        final EntitlementSummary listed = abt.getPrimaryTapAndRideToken().getSuccess().getEntitlements().get(0);
        assertEquals("proof-2", listed.getProofId());
        assertEquals("CANCELLED", abt.cancelTokenEntitlement(listed).getSuccess().getStatus());

        // History: CREATED and LABEL_CHANGED (now) plus three seeded entries at 1000, 2000 and 3000 ms.
        for (int i = 1; i <= 3; i++) {
            endpoints.addHistoryEntry(card.getTokenId(), "TAP", i * 1000L);
        }
        // There are five entries in all. A page size of 2 returns the seeded 1000 and 2000 ms
        // entries, oldest first, plus a nextCursor.
        final JSONObject first = new JSONObject(abt.getTokenHistory(card, 2, null, null, null).getSuccess());
        assertEquals(2, first.getJSONArray("entries").length());
        assertEquals(1000L, first.getJSONArray("entries").getJSONObject(0).getLong("occurredAt"));
        // Resuming from the cursor with size 10 returns the remaining three entries (3000 ms,
        // CREATED, LABEL_CHANGED) and no nextCursor, which marks the last page.
        final JSONObject rest = new JSONObject(
                abt.getTokenHistory(card, 10, first.getString("nextCursor"), null, null).getSuccess());
        assertEquals(3, rest.getJSONArray("entries").length());
        assertFalse(rest.has("nextCursor"));
        // Seeded entries sit at 2000 and 3000 ms, yet only one comes back, so one end of the range
        // must be exclusive.
        final JSONObject ranged = new JSONObject(
                abt.getTokenHistory(card, 10, null, new Date(2000), new Date(3000)).getSuccess());
        assertEquals(1, ranged.getJSONArray("entries").length());
        // A page size of 0 and a range whose start lies after its end are both rejected.
        assertCode(UserServiceErrorConstants.CODE_INVALID_REQUEST, abt.getTokenHistory(card, 0, null, null, null));
        assertCode(UserServiceErrorConstants.CODE_INVALID_REQUEST,
                abt.getTokenHistory(card, 5, null, new Date(3000), new Date(2000)));
    }

    @Test
    public void emvCardsAreAssociatedPlainlyAndWith3DS() {
        final String accountId = SdkTestSupport.loggedIn(sdk).getLoginStatus().getSuccess()
                .getUserAccount().getAccountId();
        // The info call supplies the token id under which the card is associated, and reports 3
        // associations remaining before any card is added.
        final String reserved = abt.getAssociateEMVCardInfo().getSuccess().getTokenId();
        assertEquals(3, abt.getAssociateEMVCardInfo().getSuccess().getRemainingAssociations());

        // Plain association under that id makes the EMV token primary and ACTIVE, with the card
        // shown as "**** 4242".
        assertNull(abt.associateEMVCard(reserved, new SavedCardPaymentData.Builder()
                .setToken("card-4242").setSecurityCode("123").build()).getFailure());
        final AccountToken emv = abt.getPrimaryTapAndRideToken().getSuccess();
        assertEquals(reserved, emv.getTokenId());
        assertEquals("**** 4242", emv.getEMVTokenInfo().getMaskedPan());
        assertEquals("ACTIVE", emv.getEMVTokenInfo().getStatus());
        // A token id the backend did not hand out fails with code 404.
        assertEquals(404, abt.associateEMVCard("unknown", new SecureSavedCardPaymentData.Builder()
                .setToken("card-1111").build()).getFailure().getCode());

        // The 3DS path takes the account id, not a token id, and returns a challenge whose URL
        // ends in the challenge id and the given locale.
        final Challenge3DSResponse challenge = abt.associateEMVCard3DS(accountId,
                new SecureSavedCardPaymentData.Builder().setToken("card-5555").build(),
                Collections.singletonList("en-GB")).getSuccess();
        assertTrue(challenge.getChallengeUrl().endsWith("/3ds/" + challenge.getChallengeId() + "?locale=en-GB"));
        // The 3DS card becomes a second token in PENDING_3DS and leaves the primary unchanged;
        // after two associations the remaining count falls from 3 to 1.
        final List<AccountToken> tokens = abt.getAccountTokensInfo().getSuccess().getTokens();
        assertEquals("PENDING_3DS", tokens.get(1).getEMVTokenInfo().getStatus());
        assertEquals(emv.getTokenId(), abt.getPrimaryTapAndRideToken().getSuccess().getTokenId());
        assertEquals(1, abt.getAssociateEMVCardInfo().getSuccess().getRemainingAssociations());
    }

    @Test
    public void everyJobFailsWithoutALogin() {
        // A locally built token holding only an id is enough, since each call is expected to fail
        // on the missing login.
        final AccountToken token = new AccountToken("token-1", null, null, null, null, false,
                Collections.emptyList(), null);
        final SecureSavedCardPaymentData card = new SecureSavedCardPaymentData.Builder().setToken("card-4242").build();
        // All twelve calls run while the array is being built, before any assertion is checked.
        for (final UseCaseResult<?> result : new UseCaseResult<?>[]{
                abt.enrolBarcodeToken("BC-1"), abt.getBarcodeToken(), abt.syncBarcodeToken(),
                abt.getAccountBarcodeGenerator(), abt.getAccountTokensInfo(), abt.getPrimaryTapAndRideToken(),
                abt.associateSmartCard("id", "UID", "SC-1", "Metro"), abt.updateTokenLabel(token, "x"),
                abt.getTokenHistory(token, 5, null, null, null), abt.getAssociateEMVCardInfo(),
                abt.associateEMVCard("emv-1", card), abt.associateEMVCard3DS("acc-1", card, null)}) {
            assertCode(UserServiceErrorConstants.CODE_NOT_LOGGED_IN, result);
        }
    }

    /**
     * The failure's text is used as the assertion message, so a wrong code shows which error
     * actually came back.
     */
    private static void assertCode(final int code, final UseCaseResult<?> result) {
        assertEquals(String.valueOf(result.getFailure()), code, result.getFailure().getCode());
    }
}
