package com.belsavik.talrovo.standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Part of the backend stand-in (a test replacement of the SDK's servers): the edge API's loyalty
 * counters and autoloads per account, ETA arrivals per stop, and the log collector. Each edge
 * endpoint needs a bearer edge token of its scope (401 otherwise). Tests seed it through the
 * public methods.
 */
public class EdgeEndpoints {

    /** One request the collector received. Header names are lower case. */
    public static final class CollectedLogs {
        public final String body;
        public final Map<String, String> headers;

        CollectedLogs(final String body, final Map<String, String> headers) {
            this.body = body;
            this.headers = headers;
        }
    }

    private final Map<String, List<JSONObject>> loyaltyCounters = new ConcurrentHashMap<>();
    private final Map<String, List<JSONObject>> autoloads = new ConcurrentHashMap<>();
    private final Map<String, List<JSONObject>> arrivalsByStop = new ConcurrentHashMap<>();
    private final List<CollectedLogs> collected = new CopyOnWriteArrayList<>();
    private volatile int collectorStatus = 202;

    public EdgeEndpoints(@Nonnull final BackendStandIn standIn) {
        final String api = "/edge/api/v4/([^/]+)/accounts/([^/]+)/";
        standIn.addHttpHandler("GET", api + "loyalty", request -> scoped(standIn, request, "loyalty", () -> {
            final List<JSONObject> counters = loyaltyCounters.get(request.group(2));
            if (counters == null) {
                return new StandInResponse(404, "No loyalty record for account " + request.group(2));
            }
            return ok(new JSONObject().put("accountId", request.group(2)).put("counters", new JSONArray(counters)));
        }));
        standIn.addHttpHandler("GET", api + "autoloads", request -> scoped(standIn, request, "storedValue", () -> {
            final String accountId = request.group(2);
            if (standIn.state().account(accountId) == null) {
                return new StandInResponse(404, "Unknown account " + accountId);
            }
            return ok(new JSONObject().put("autoloads",
                    new JSONArray(autoloads.getOrDefault(accountId, Collections.emptyList()))));
        }));
        standIn.addHttpHandler("GET", "/edge/eta/[^/]+/rider/([^/]+)/stops/([^/]+)/arrivals",
                request -> scoped(standIn, request, "eta", () -> arrivals(request)));
        standIn.addHttpHandler("POST", "/collect/.*", request -> {
            collected.add(new CollectedLogs(request.body(), request.headers()));
            return new StandInResponse(collectorStatus, "");
        });
    }

    public void addLoyaltyCounter(@Nonnull final String accountId, @Nonnull final String counterId,
                                  @Nonnull final String status, final int currentCount, final int goalCount,
                                  @Nonnull final Date startedAt, @Nonnull final Date expiresAt,
                                  @Nonnull final String... contributingTicketIds) throws JSONException {
        final JSONArray tickets = new JSONArray();
        for (final String ticketId : contributingTicketIds) {
            tickets.put(json().put("ticketId", ticketId));
        }
        loyaltyCounters.computeIfAbsent(accountId, k -> new CopyOnWriteArrayList<>()).add(json()
                .put("counterId", counterId).put("groupId", "group-" + counterId)
                .put("startedAt", iso(startedAt)).put("expiresAt", iso(expiresAt))
                .put("currentCount", currentCount).put("goalCount", goalCount)
                .put("status", status).put("contributingTickets", tickets));
    }

    public void addAutoload(@Nonnull final String accountId, @Nonnull final String autoloadId,
                            @Nonnull final String status, final int thresholdMinor, final int amountMinor,
                            @Nonnull final Date createdAt, @Nullable final String deactivationReason) throws JSONException {
        final JSONObject autoload = json().put("svaAutoloadId", autoloadId)
                .put("threshold", json().put("amount", thresholdMinor).put("currency", "GBP"))
                .put("amount", json().put("amount", amountMinor).put("currency", "GBP"))
                .put("status", status).put("createdAt", iso(createdAt));
        if (deactivationReason != null) {
            autoload.put("deactivatedAt", iso(createdAt)).put("deactivationReason", deactivationReason);
        }
        autoloads.computeIfAbsent(accountId, k -> new CopyOnWriteArrayList<>()).add(autoload);
    }

    public void addArrival(@Nonnull final String stopId, @Nonnull final String routeId, final int minutesAway) throws JSONException {
        arrivalsByStop.computeIfAbsent(stopId, k -> new CopyOnWriteArrayList<>())
                .add(json().put("routeId", routeId).put("minutes", minutesAway));
    }

    /** The status the collector answers from now on (202 at start). */
    public void setCollectorStatus(final int status) {
        collectorStatus = status;
    }

    @Nonnull
    public List<CollectedLogs> collected() {
        return collected;
    }

    /** Arrivals at a stop (group 2; group 1 is the brand), soonest first; the query's "limit" keeps the first n. */
    private StandInResponse arrivals(final StandInRequest request) throws JSONException {
        final List<JSONObject> arrivals = arrivalsByStop.get(request.group(2));
        if (arrivals == null) {
            return new StandInResponse(404, "Unknown stop " + request.group(2));
        }
        final List<JSONObject> sorted = new ArrayList<>(arrivals);
        sorted.sort(Comparator.comparingInt(a -> a.optInt("minutes")));
        final String limit = request.query().get("limit");
        final int n = limit == null ? sorted.size() : Math.min(sorted.size(), Integer.parseInt(limit));
        return ok(json().put("stopId", request.group(2)).put("arrivals", new JSONArray(sorted.subList(0, n))));
    }

    private interface Answer {
        StandInResponse answer() throws JSONException;
    }

    private static StandInResponse scoped(final BackendStandIn standIn, final StandInRequest request,
                                          final String scope, final Answer answer) throws JSONException {
        if (!scope.equals(standIn.state().edgeTokenScope(request.headers().get("authorization")))) {
            return new StandInResponse(401, "Missing or wrong edge token");
        }
        if (!standIn.getBrandId().equals(request.group(1))) {
            return new StandInResponse(404, "Unknown brand " + request.group(1));
        }
        return answer.answer();
    }

    private static StandInResponse ok(final JSONObject body) {
        return new StandInResponse(200, body.toString());
    }

    private static JSONObject json() {
        return new JSONObject();
    }

    private static String iso(final Date date) {
        final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(date);
    }
}
