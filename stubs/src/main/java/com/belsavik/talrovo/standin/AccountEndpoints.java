package com.belsavik.talrovo.standin;

import static com.belsavik.talrovo.sdk.error.constants.UserServiceErrorConstants.*;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Part of the backend stand-in (a test replacement of the SDK's servers): accounts and their logins,
 * passwords, entitlements (per account and account token), history, rewards link and main message.
 */
public class AccountEndpoints {

    @Nonnull
    private final BackendStandIn standIn;
    private final Map<String, String> restrictions = new TreeMap<>(Map.of("adult", "Adult", "student", "Student"));
    private final List<JSONObject> entitlements = new CopyOnWriteArrayList<>();
    private final Map<String, String> externalTokens = new ConcurrentHashMap<>();
    private final Map<String, List<JSONObject>> history = new ConcurrentHashMap<>();
    private final List<String> resetRequests = new CopyOnWriteArrayList<>();

    public AccountEndpoints(@Nonnull final BackendStandIn standIn) {
        this.standIn = standIn;
        standIn.addBrokerHandler("account/create", call -> {
            final String username = required(call.body(), "username");
            final String password = required(call.body(), "password");
            synchronized (this) {
                if (standIn.state().accountByUsername(username) != null) {
                    throw new BrokerFault(CODE_ACCOUNT_EXISTS, "Account exists");
                }
                return accountJson(standIn.state().addAccount(username, password));
            }
        });
        standIn.addBrokerHandler("account/login", call -> {
            final StandInState.Account account = standIn.state().accountByUsername(call.body().optString("username"));
            if (account == null || !account.password.equals(call.body().optString("password"))) {
                throw new BrokerFault(CODE_INVALID_CREDENTIALS, "Wrong username or password");
            }
            return logIn(call, account);
        });
        standIn.addBrokerHandler("account/login/external", call -> {
            final String accountId = externalTokens.get(call.body().optString("token"));
            if (accountId == null) {
                throw new BrokerFault(CODE_INVALID_CREDENTIALS, "Unknown external token");
            }
            return logIn(call, standIn.state().account(accountId));
        });
        standIn.addBrokerHandler("account/logout", call -> {
            call.session().accountId = null;
            return new JSONObject();
        });
        standIn.addBrokerHandler("account/password/change", call -> {
            final StandInState.Account account = standIn.state().account(accountId(call));
            if (!account.password.equals(call.body().optString("oldPassword"))) {
                throw new BrokerFault(CODE_INVALID_CREDENTIALS, "Old password does not match");
            }
            account.password = required(call.body(), "newPassword");
            return new JSONObject();
        });
        standIn.addBrokerHandler("account/password/reset", call -> {
            final String email = call.body().optString("email");
            if (standIn.state().accountByUsername(email) == null) {
                throw new BrokerFault(CODE_NOT_FOUND, "No account for " + email);
            }
            resetRequests.add(email);
            return new JSONObject();
        });
        standIn.addBrokerHandler("account/productRestrictions", call -> {
            final JSONArray list = new JSONArray();
            restrictions.forEach((id, name) -> list.put(json("productRestrictionId", id, "name", name)));
            return json("productRestrictions", list);
        });
        standIn.addBrokerHandler("account/entitlements",
                call -> json("entitlements", entitlements("accountId", accountId(call))));
        standIn.addBrokerHandler("account/entitlement/create", call -> {
            final String accountId = accountId(call);
            final String restrictionId = required(call.body(), "productRestrictionId");
            if (!restrictions.containsKey(restrictionId)) {
                throw new BrokerFault(CODE_NOT_FOUND, "No product restriction " + restrictionId);
            }
            final JSONObject entitlement = json("entitlementId", "ent-" + UUID.randomUUID(), "accountId", accountId,
                    "productRestrictionId", restrictionId, "proofId", call.body().opt("proofId"), "status", "ACTIVE",
                    "tokenId", call.body().opt("tokenId"));
            entitlements.add(entitlement);
            return entitlement;
        });
        standIn.addBrokerHandler("account/entitlement/update",
                call -> put(activeEntitlement(call), "proofId", call.body().opt("proofId")));
        standIn.addBrokerHandler("account/entitlement/cancel",
                call -> put(activeEntitlement(call), "status", "CANCELLED"));
        standIn.addBrokerHandler("account/history", call -> {
            final JSONObject body = call.body();
            final StringBuilder text = new StringBuilder("format=" + body.optInt("format") + "; mimeType="
                    + body.optString("mimeType") + "\n");
            for (final JSONObject entry : history.getOrDefault(accountId(call), List.of())) {
                final long at = entry.optLong("at");
                if (at >= body.optLong("from", Long.MIN_VALUE) && at <= body.optLong("to", Long.MAX_VALUE)) {
                    text.append(at).append(',').append(entry.optString("text")).append('\n');
                }
            }
            return json("history", text.toString());
        });
        standIn.addBrokerHandler("account/rewards/magicLink", call -> json("link",
                "https://rewards." + standIn.getBrandId() + ".example/magic/" + accountId(call)));
        standIn.addBrokerHandler("inappmessaging/main", call -> {
            final String accountId = call.session().accountId;
            return json("message", accountId == null ? "Welcome to " + standIn.getBrandId() + "!" : "Welcome back to "
                    + standIn.getBrandId() + ", " + standIn.state().account(accountId).username + "!");
        });
    }

    /** A token that logs the account in through the external-token login. */
    @Nonnull
    public String issueExternalToken(@Nonnull final String accountId) {
        final String token = "ext-" + UUID.randomUUID();
        externalTokens.put(token, accountId);
        return token;
    }

    public void addHistoryEntry(@Nonnull final String accountId, @Nonnull final Date at, @Nonnull final String text) {
        history.computeIfAbsent(accountId, id -> new CopyOnWriteArrayList<>()).add(json("at", at.getTime(), "text", text));
    }

    @Nonnull
    public List<String> passwordResetRequests() {
        return new ArrayList<>(resetRequests);
    }

    /** The entitlements of one account token, for the "entitlements" of that token's JSON. */
    @Nonnull
    public JSONArray tokenEntitlements(@Nonnull final String tokenId) {
        return entitlements("tokenId", tokenId);
    }

    private JSONArray entitlements(final String key, final String value) {
        final JSONArray matching = new JSONArray();
        for (final JSONObject entitlement : entitlements) {
            if (value.equals(entitlement.optString(key))) {
                matching.put(entitlement);
            }
        }
        return matching;
    }

    private JSONObject logIn(final BrokerCall call, final StandInState.Account account) {
        call.session().accountId = account.accountId;
        return accountJson(account);
    }

    static String accountId(final BrokerCall call) throws BrokerFault {
        if (call.session().accountId == null) {
            throw new BrokerFault(CODE_NOT_LOGGED_IN, "Not logged in");
        }
        return call.session().accountId;
    }

    private JSONObject activeEntitlement(final BrokerCall call) throws BrokerFault {
        final String accountId = accountId(call);
        for (final JSONObject entitlement : entitlements) {
            if (accountId.equals(entitlement.optString("accountId"))
                    && entitlement.optString("entitlementId").equals(call.body().optString("entitlementId"))) {
                if ("CANCELLED".equals(entitlement.optString("status"))) {
                    throw new BrokerFault(CODE_INVALID_REQUEST, "Entitlement cancelled");
                }
                return entitlement;
            }
        }
        throw new BrokerFault(CODE_NOT_FOUND, "No such entitlement");
    }

    private static JSONObject accountJson(final StandInState.Account account) {
        return json("accountId", account.accountId, "username", account.username);
    }

    private static synchronized JSONObject put(final JSONObject json, final String key, @Nullable final Object value) {
        try {
            return json.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    static String required(final JSONObject body, final String key) throws BrokerFault {
        final String value = body.optString(key, "");
        if (value.isEmpty()) {
            throw new BrokerFault(CODE_INVALID_REQUEST, key + " required");
        }
        return value;
    }

    /** A JSON object from key/value pairs; a null value leaves its key out. */
    static JSONObject json(@Nonnull final Object... keysAndValues) {
        final JSONObject json = new JSONObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            put(json, (String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return json;
    }
}
