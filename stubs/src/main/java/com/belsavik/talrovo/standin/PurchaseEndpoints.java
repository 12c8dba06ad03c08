package com.belsavik.talrovo.standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Part of the backend stand-in (a test replacement of the SDK's servers): FOrc, the purchase
 * service. Payments are a plain stand-in: a card purchase is accepted; a stored-value purchase is
 * debited from the logged-in account's balance (seeded by tests) or refused with
 * SVA_INSUFFICIENT_FUNDS. Answers are built from the request's items and prices. Bodies marked
 * X-Encrypted-Body are decrypted with the network key. Every call needs a known session token.
 */
public class PurchaseEndpoints {

    @Nonnull
    private final BackendStandIn standIn;
    private final Map<String, Integer> balances = new ConcurrentHashMap<>();
    private final AtomicInteger purchaseCount = new AtomicInteger();
    @Nullable
    private volatile String lastLocation;

    public PurchaseEndpoints(@Nonnull final BackendStandIn standIn) {
        this.standIn = standIn;
        standIn.addHttpHandler("POST", "/forc/v1/brands/([^/]+)/users/[^/]+/(?:tickets|passes)/purchase", this::card);
        standIn.addHttpHandler("POST", "/forc/v2/brands/([^/]+)/tickets/purchase", this::card);
        standIn.addHttpHandler("POST", "/forc/v1/brands/([^/]+)/(?:tickets|passes)/purchase/stored-value",
                this::storedValue);
    }

    /** Sets an account's stored value balance, in minor units. */
    public void setStoredValueBalance(@Nonnull final String accountId, final int amount) {
        balances.put(accountId, amount);
    }

    public int storedValueBalance(@Nonnull final String accountId) {
        return balances.getOrDefault(accountId, 0);
    }

    /** The X-Location header of the last purchase ("latitude,longitude"), or null. */
    @Nullable
    public String lastLocation() {
        return lastLocation;
    }

    private StandInResponse card(final StandInRequest request) throws Exception {
        final StandInResponse refusal = refuse(request);
        if (refusal != null) {
            return refusal;
        }
        return accepted(body(request));
    }

    private StandInResponse storedValue(final StandInRequest request) throws Exception {
        final StandInResponse refusal = refuse(request);
        if (refusal != null) {
            return refusal;
        }
        final String accountId = session(request).accountId;
        if (accountId == null) {
            return error(401, "NOT_LOGGED_IN");
        }
        final JSONObject body = body(request);
        final int total = total(body.getJSONArray("items"));
        synchronized (balances) {
            final int balance = storedValueBalance(accountId);
            if (total > balance) {
                return error(402, "SVA_INSUFFICIENT_FUNDS");
            }
            balances.put(accountId, balance - total);
        }
        return accepted(body);
    }

    /** A refusal for an unknown brand or session, or null. */
    @Nullable
    private StandInResponse refuse(final StandInRequest request) throws JSONException {
        lastLocation = request.header("X-Location");
        if (!request.group(1).equals(standIn.getBrandId())
                && !request.group(1).startsWith(standIn.getBrandId() + "-")) {
            return error(404, "UNKNOWN_BRAND");
        }
        return session(request) == null ? error(401, "SESSION_INVALID") : null;
    }

    @Nullable
    private StandInState.Session session(final StandInRequest request) {
        final String token = request.header("X-Session-Token");
        return token == null ? null : standIn.state().sessionByToken(token);
    }

    private JSONObject body(final StandInRequest request) throws Exception {
        return new JSONObject("true".equals(request.header("X-Encrypted-Body"))
                ? standIn.decrypt(request.body()) : request.body());
    }

    /** One ticket per unit bought, and the total of quantity times unit price. */
    private StandInResponse accepted(final JSONObject body) throws JSONException {
        final JSONArray items = body.getJSONArray("items");
        final String purchaseId = "purchase-" + purchaseCount.incrementAndGet();
        final JSONArray ticketIds = new JSONArray();
        for (int i = 0; i < items.length(); i++) {
            for (int unit = 0; unit < items.getJSONObject(i).getInt("quantity"); unit++) {
                ticketIds.put(purchaseId + "-ticket-" + ticketIds.length());
            }
        }
        final String currency = items.length() == 0 ? "GBP"
                : items.getJSONObject(0).getJSONObject("price").getString("currency");
        return new StandInResponse(200, new JSONObject()
                .put("purchaseId", purchaseId)
                .put("ticketIds", ticketIds)
                .put("totalPrice", new JSONObject().put("amount", total(items)).put("currency", currency))
                .toString());
    }

    private static int total(final JSONArray items) throws JSONException {
        int total = 0;
        for (int i = 0; i < items.length(); i++) {
            final JSONObject item = items.getJSONObject(i);
            total += item.getInt("quantity") * item.getJSONObject("price").getInt("amount");
        }
        return total;
    }

    private static StandInResponse error(final int status, final String errorCode) throws JSONException {
        return new StandInResponse(status, new JSONObject().put("errorCode", errorCode).toString());
    }
}
