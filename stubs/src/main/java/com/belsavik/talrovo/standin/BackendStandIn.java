package com.belsavik.talrovo.standin;

import com.belsavik.talrovo.sdk.error.constants.UserServiceErrorConstants;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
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

    public static final String BRAND_ID = "standin";
    private static final String BROKER_PREFIX = "/edge/broker/enc/rest/V3.5/" + BRAND_ID + "/";
    private static final String KEY_STORE = "target/standin.p12";
    private static final char[] KEY_STORE_PASSWORD = "changeit".toCharArray();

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
        addBrokerHandler("device/login", call -> {
            final StandInState.Session session = state.loginDevice(
                    call.body().optString("appId"), call.body().optString("password", null));
            if (session == null) {
                throw new BrokerFault(UserServiceErrorConstants.CODE_INVALID_CREDENTIALS, "Invalid device credentials");
            }
            final Object[] token = state.refresh(session);
            return new JSONObject().put("sessionToken", token[0]).put("sessionTokenExpiry", token[1]);
        });
        addBrokerHandler("edge/token", call -> {
            final String scope = call.body().optString("scope");
            if (!scope.equals("eta") && !scope.equals("loyalty") && !scope.equals("storedValue")) {
                throw new BrokerFault(UserServiceErrorConstants.CODE_INVALID_REQUEST, "Unknown scope " + scope);
            }
            final String token = state.issueEdgeToken(scope);
            return new JSONObject().put("token", token).put("expiresAt", state.edgeTokenExpiry(token));
        });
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

    public synchronized void start() throws IOException, GeneralSecurityException {
        if (server != null) {
            return;
        }
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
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

    public String encrypt(final String plain) throws GeneralSecurityException {
        final byte[] iv = new byte[12];
        random.nextBytes(iv);
        final byte[] sealed = cipher(Cipher.ENCRYPT_MODE, iv).doFinal(plain.getBytes(StandardCharsets.UTF_8));
        final byte[] wire = new byte[12 + sealed.length];
        System.arraycopy(iv, 0, wire, 0, 12);
        System.arraycopy(sealed, 0, wire, 12, sealed.length);
        return Base64.getEncoder().encodeToString(wire);
    }

    /** @throws GeneralSecurityException (or IllegalArgumentException) when not made with the network key */
    public String decrypt(final String encrypted) throws GeneralSecurityException {
        final byte[] wire = Base64.getDecoder().decode(encrypted.trim());
        final byte[] iv = new byte[12];
        System.arraycopy(wire, 0, iv, 0, 12);
        return new String(cipher(Cipher.DECRYPT_MODE, iv).doFinal(wire, 12, wire.length - 12),
                StandardCharsets.UTF_8);
    }

    private Cipher cipher(final int mode, final byte[] iv) throws GeneralSecurityException {
        final Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(mode, new SecretKeySpec(networkKey, "AES"), new GCMParameterSpec(128, iv));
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
        final byte[] bytes = response.body == null ? new byte[0] : response.body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(response.status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private StandInResponse broker(final String path, final String encrypted) throws GeneralSecurityException,
            JSONException {
        final JSONObject request;
        try {
            request = new JSONObject(decrypt(encrypted));
        } catch (GeneralSecurityException | IllegalArgumentException | JSONException e) {
            return new StandInResponse(400, "{\"error\":\"cannot decrypt the request\"}");
        }
        final BrokerHandler handler = brokerHandlers.get(path);
        if (handler == null) {
            return new StandInResponse(404, "{\"error\":\"no broker path " + path + "\"}");
        }
        final JSONObject header = request.optJSONObject("header") == null ? new JSONObject()
                : request.getJSONObject("header");
        final JSONObject body = request.optJSONObject("body") == null ? new JSONObject()
                : request.getJSONObject("body");
        final JSONObject answer = new JSONObject();
        final boolean open = path.equals("device/install") || path.equals("device/login");
        final StandInState.Session session = open ? null : state.sessionByToken(header.optString("sessionToken", null));
        try {
            if (state.takeAppReset()) {
                throw new BrokerFault(UserServiceErrorConstants.CODE_RESET_APP, "Reset app");
            }
            if (!open && session == null) {
                throw new BrokerFault(UserServiceErrorConstants.CODE_SESSION_EXPIRED, "Session expired");
            }
            if (session != null) {
                final Object[] token = state.refresh(session);
                answer.put("header", new JSONObject().put("sessionToken", token[0]).put("sessionTokenExpiry", token[1]));
            }
            final JSONObject result = handler.handle(new BrokerCall(body, session));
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
                final List<String> groups = new ArrayList<>();
                for (int i = 1; i <= matcher.groupCount(); i++) {
                    groups.add(matcher.group(i));
                }
                final Map<String, String> query = new HashMap<>();
                final String rawQuery = exchange.getRequestURI().getRawQuery();
                if (rawQuery != null && !rawQuery.isEmpty()) {
                    for (final String pair : rawQuery.split("&")) {
                        final String[] parts = pair.split("=", 2);
                        query.put(URLDecoder.decode(parts[0], "UTF-8"),
                                parts.length > 1 ? URLDecoder.decode(parts[1], "UTF-8") : "");
                    }
                }
                final Map<String, String> headers = new HashMap<>();
                exchange.getRequestHeaders().forEach((name, values) ->
                        headers.put(name.toLowerCase(), values.isEmpty() ? "" : values.get(0)));
                return ((HttpHandler) route[2]).handle(new StandInRequest(exchange.getRequestMethod(), path,
                        groups, query, headers, body));
            }
        }
        return new StandInResponse(404, "{\"error\":\"no route " + path + "\"}");
    }

    private static SSLContext sslContext() throws IOException, GeneralSecurityException {
        final File file = new File(KEY_STORE);
        if (!file.exists()) {
            makeKeyStore(file);
        }
        final KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(file)) {
            keyStore.load(in, KEY_STORE_PASSWORD);
        }
        final KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keyStore, KEY_STORE_PASSWORD);
        final SSLContext context = SSLContext.getInstance("TLS");
        context.init(keyManagers.getKeyManagers(), null, null);
        return context;
    }

    /** The build makes the key store; this is the fallback when it has not. */
    private static void makeKeyStore(final File file) throws IOException {
        file.getAbsoluteFile().getParentFile().mkdirs();
        final Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool",
                "-genkeypair", "-alias", "standin", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                "-dname", "CN=localhost", "-ext", "SAN=dns:localhost,ip:127.0.0.1", "-storetype", "PKCS12",
                "-storepass", "changeit", "-keypass", "changeit", "-keystore", file.getPath())
                .inheritIO().start();
        try {
            if (keytool.waitFor() != 0) {
                throw new IOException("keytool failed");
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IOException(e);
        }
    }
}
