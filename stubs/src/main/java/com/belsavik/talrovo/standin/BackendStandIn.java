package com.belsavik.talrovo.standin;

import com.belsavik.talrovo.sdk.error.constants.UserServiceErrorConstants;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * The backend stand-in: a test replacement of the SDK's servers (broker, edge API and the rest),
 * an HTTPS server on 127.0.0.1 that answers from real in-memory state (StandInState and each
 * area's endpoint class). Broker bodies are AES/GCM-encrypted with a network key made at start,
 * as the SDK's SDKEncryptionManager does: Base64(IV(12) || ciphertext+tag).
 */
public class BackendStandIn {

    private static final String BRAND_ID = "standin";
    private static final String BROKER_PREFIX = "/edge/broker/enc/rest/V3.5/" + BRAND_ID + "/";
    private static final char[] PASSWORD = "changeit".toCharArray();

    private final StandInState state = new StandInState();
    private final byte[] networkKey = new byte[32];
    private final SecureRandom random = new SecureRandom();
    private final Map<String, BrokerHandler> brokerHandlers = new ConcurrentHashMap<>();
    private final List<Object[]> httpRoutes = new CopyOnWriteArrayList<>();
    private final Map<Class<?>, Object> areas = new ConcurrentHashMap<>();
    private HttpsServer server;

    public BackendStandIn() {
        random.nextBytes(networkKey);
        addBrokerHandler("device/install", call -> new JSONObject()
                .put("appId", state.installDevice(call.body().optString("password", null))));
        addBrokerHandler("device/login", call -> state.loginDevice(
                call.body().optString("appId"), call.body().optString("password", null)));
        addBrokerHandler("edge/token", call -> state.issueEdgeToken(call.body().optString("scope")));
        addBrokerHandler("config/entitlements", call -> new JSONObject()
                .put("storedValue", state.storedValueEntitled));
        // Areas add their endpoints here, one line each: addArea(new XxxEndpoints(this));
        addArea(new EdgeEndpoints(this));
        addArea(new AbtEndpoints(this));
        addArea(new AccountEndpoints(this));
        addArea(new PurchaseEndpoints(this));
    }

    public void addArea(final Object area) {
        areas.put(area.getClass(), area);
    }

    public <T> T area(final Class<T> type) {
        return type.cast(areas.get(type));
    }

    public StandInState state() {
        return state;
    }

    /** path is relative to the broker base, e.g. "account/login". */
    public void addBrokerHandler(final String path, final BrokerHandler handler) {
        brokerHandlers.put(path, handler);
    }

    public void addHttpHandler(final String method, final String pathRegex, final HttpHandler handler) {
        httpRoutes.add(new Object[]{method, Pattern.compile(pathRegex), handler});
    }

    /** Serves with the key store the build makes (target/standin.p12), which the test JVM trusts. */
    public synchronized void start() throws IOException, GeneralSecurityException {
        if (server != null) {
            return;
        }
        final KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream("target/standin.p12")) {
            keyStore.load(in, PASSWORD);
        }
        final KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, PASSWORD);
        final SSLContext context = SSLContext.getInstance("TLS");
        context.init(keys.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(context));
        server.setExecutor(Executors.newCachedThreadPool(runnable -> {
            final Thread thread = new Thread(runnable, "standin");
            thread.setDaemon(true);
            return thread;
        }));
        server.createContext("/", this::serve);
        server.start();
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    public String getHostname() {
        return "localhost:" + server.getAddress().getPort();
    }

    public String getNetworkKey() {
        return Base64.getEncoder().encodeToString(networkKey);
    }

    public String getBrandId() {
        return BRAND_ID;
    }

    /** @throws GeneralSecurityException (or IllegalArgumentException) when not made with the network key */
    public String decrypt(final String encrypted) throws GeneralSecurityException {
        final byte[] wire = Base64.getDecoder().decode(encrypted.trim());
        return new String(cipher(Cipher.DECRYPT_MODE, new GCMParameterSpec(128, wire, 0, 12))
                .doFinal(wire, 12, wire.length - 12), StandardCharsets.UTF_8);
    }

    private String encrypt(final String plain) throws GeneralSecurityException {
        final byte[] iv = new byte[12];
        random.nextBytes(iv);
        final byte[] sealed = cipher(Cipher.ENCRYPT_MODE, new GCMParameterSpec(128, iv))
                .doFinal(plain.getBytes(StandardCharsets.UTF_8));
        return Base64.getEncoder().encodeToString(ByteBuffer.allocate(12 + sealed.length).put(iv).put(sealed).array());
    }

    private Cipher cipher(final int mode, final GCMParameterSpec spec) throws GeneralSecurityException {
        final Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(mode, new SecretKeySpec(networkKey, "AES"), spec);
        return cipher;
    }

    private void serve(final HttpExchange exchange) throws IOException {
        StandInResponse response;
        try (InputStream in = exchange.getRequestBody()) {
            final String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            final String path = exchange.getRequestURI().getPath();
            response = path.startsWith(BROKER_PREFIX)
                    ? broker(path.substring(BROKER_PREFIX.length()), body)
                    : route(exchange, path, body);
        } catch (Exception e) {
            response = new StandInResponse(500, String.valueOf(e));
        }
        final byte[] bytes = response.body() == null ? new byte[0] : response.body().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(response.status(), bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private StandInResponse broker(final String path, final String encrypted) throws Exception {
        final JSONObject request;
        try {
            request = new JSONObject(decrypt(encrypted));
        } catch (Exception e) {
            return new StandInResponse(400, "{\"error\":\"cannot decrypt the request\"}");
        }
        final BrokerHandler handler = brokerHandlers.get(path);
        if (handler == null) {
            return new StandInResponse(404, "{\"error\":\"no broker path " + path + "\"}");
        }
        final JSONObject header = request.optJSONObject("header");
        final JSONObject body = request.optJSONObject("body");
        final JSONObject answer = new JSONObject();
        final boolean open = path.startsWith("device/");
        final StandInState.Session session = open || header == null ? null
                : state.sessionByToken(header.optString("sessionToken", null));
        try {
            if (state.takeAppReset()) {
                throw new BrokerFault(UserServiceErrorConstants.CODE_RESET_APP, "Reset app");
            }
            if (!open && session == null) {
                throw new BrokerFault(UserServiceErrorConstants.CODE_SESSION_EXPIRED, "Session expired");
            }
            if (session != null) {
                answer.put("header", state.refresh(session));
            }
            final JSONObject result = handler.handle(new BrokerCall(body == null ? new JSONObject() : body, session));
            answer.put("body", result == null ? new JSONObject() : result);
        } catch (BrokerFault fault) {
            answer.put("errorList", new JSONArray().put(new JSONObject()
                    .put("code", fault.code).put("message", fault.getMessage())));
        }
        return new StandInResponse(200, encrypt(answer.toString()));
    }

    private StandInResponse route(final HttpExchange exchange, final String path, final String body)
            throws Exception {
        for (final Object[] route : httpRoutes) {
            final Matcher matcher = ((Pattern) route[1]).matcher(path);
            if (((String) route[0]).equalsIgnoreCase(exchange.getRequestMethod()) && matcher.matches()) {
                return ((HttpHandler) route[2]).handle(new StandInRequest(exchange, matcher, body));
            }
        }
        return new StandInResponse(404, "{\"error\":\"no route " + path + "\"}");
    }
}
