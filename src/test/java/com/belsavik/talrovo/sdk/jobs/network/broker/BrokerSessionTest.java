/*
 * Tests how the SDK's broker HTTP job manages its device session against the shared backend's
 * StandInState. call() sends one request through TypedBrokerHttpJob2. The backend's device and
 * login counters, the token in AuthenticationTokenRepository and the stored device.appId show when
 * the job installs a device, logs in, adopts a rotated token, or drops its session after expiry or
 * an app reset. Two further tests cover an SDK configured with a network key other than the
 * backend's, and edge tokens issued per scope.
 */
package com.belsavik.talrovo.sdk.jobs.network.broker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.belsavik.talrovo.sdk.AndroidTalroVoSdk;
import com.belsavik.talrovo.sdk.SdkTestSupport;
import com.belsavik.talrovo.sdk.error.constants.UserServiceErrorConstants;
import com.belsavik.talrovo.sdk.internal.models.config.SdkConfiguration;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.authentication.AuthenticationTokenRepository;
import com.belsavik.talrovo.sdk.jobs.token.EdgeAuthenticationTokenRepository;
import com.belsavik.talrovo.sdk.platform.storage.PlatformCredentialStorage;
import com.belsavik.talrovo.sdk.service_locator.ServiceLocator;
import com.belsavik.talrovo.sdk.ui.configuration.UiConfiguration;
import com.belsavik.talrovo.standin.BackendStandIn;
import com.belsavik.talrovo.standin.StandInState;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Base64;

@RunWith(RobolectricTestRunner.class)
public class BrokerSessionTest {

    private StandInState backend;
    private ServiceLocator locator;
    private AuthenticationTokenRepository tokens;

    @Before
    public void setUp() {
        backend = SdkTestSupport.standIn().state();
        locator = SdkTestSupport.locator(SdkTestSupport.startSdk());
        tokens = locator.get(AuthenticationTokenRepository.class);
    }

    private JobResult<JSONObject> call() {
        return locator.get(TypedBrokerHttpJob2.class).execute("config/entitlements", null, JSONObject.class);
    }

    @Test
    public void firstCallInstallsAndLogsInThenTheSessionIsReused() {
        final int devices = backend.deviceCount();
        final int logins = backend.deviceLoginCount();

        assertNull(call().getFailure());
        final String token = tokens.getToken().getSessionToken();
        assertNull(call().getFailure());

        // Two calls cost one device install and one login; the second call reuses the stored
        // session token unchanged.
        assertEquals(devices + 1, backend.deviceCount());
        assertEquals(logins + 1, backend.deviceLoginCount());
        assertEquals(token, tokens.getToken().getSessionToken());
    }

    @Test
    public void aNewTokenInTheResponseHeaderReplacesTheStoredOne() {
        assertNull(call().getFailure());
        final String old = tokens.getToken().getSessionToken();
        final int logins = backend.deviceLoginCount();

        // After rotation, the SDK takes the new token from a response header, stores it with a
        // future expiry and keeps using it with no further login.
        backend.rotateSessionTokens();
        assertNull(call().getFailure());

        assertNotEquals(old, tokens.getToken().getSessionToken());
        assertTrue(tokens.getToken().getExpirationMs() > System.currentTimeMillis());
        assertNull(call().getFailure());
        assertEquals(logins, backend.deviceLoginCount());
    }

    @Test
    public void sessionExpiredDropsTheTokenAndTheNextCallAuthenticatesAgain() {
        assertNull(call().getFailure());
        final String old = tokens.getToken().getSessionToken();
        final int logins = backend.deviceLoginCount();

        // The call that meets the expired session fails with CODE_SESSION_EXPIRED and clears the
        // stored token. It is not retried, so only the next call logs in again, adding one login
        // and a new token.
        backend.expireAllSessions();
        final JobResult<JSONObject> expired = call();

        assertEquals(UserServiceErrorConstants.DOMAIN, expired.getFailure().getDomain());
        assertEquals((int) UserServiceErrorConstants.CODE_SESSION_EXPIRED, expired.getFailure().getCode());
        assertNull(tokens.getToken());
        assertNull(call().getFailure());
        assertEquals(logins + 1, backend.deviceLoginCount());
        assertNotEquals(old, tokens.getToken().getSessionToken());
    }

    @Test
    public void resetAppClearsTheDeviceData() {
        assertNull(call().getFailure());
        final PlatformCredentialStorage storage = locator.get(PlatformCredentialStorage.class);
        assertNotNull(storage.get("device.appId"));
        final int devices = backend.deviceCount();

        // A reset request makes the next call fail with CODE_RESET_APP and clears both the token
        // and device.appId, so the call after that installs a new device.
        backend.requestAppReset();
        final JobResult<JSONObject> reset = call();

        assertEquals((int) UserServiceErrorConstants.CODE_RESET_APP, reset.getFailure().getCode());
        assertNull(tokens.getToken());
        assertNull(storage.get("device.appId"));
        assertNull(call().getFailure());
        assertEquals(devices + 1, backend.deviceCount());
    }

    @Test
    public void aWrongNetworkKeyFailsWithAnError() {
        final BackendStandIn standIn = SdkTestSupport.standIn();
        // A separate SDK whose network key is encoded from a new 32-byte array instead of the
        // backend's getNetworkKey().
        final SdkConfiguration configuration = new SdkConfiguration(standIn.getHostname(), standIn.getBrandId(),
                "Stand-in Transit", "GB", Base64.getEncoder().encodeToString(new byte[32]), "android", true);
        final ServiceLocator wrongKey = SdkTestSupport.locator(new AndroidTalroVoSdk(
                RuntimeEnvironment.getApplication(), configuration, new UiConfiguration()));

        final JobResult<JSONObject> result = wrongKey.get(TypedBrokerHttpJob2.class)
                .execute("config/entitlements", null, JSONObject.class);

        // The request fails, and no session token is stored for that SDK.
        assertTrue(result.hasFailed());
        assertNull(wrongKey.get(AuthenticationTokenRepository.class).getToken());
    }

    @Test
    public void edgeTokensAreIssuedPerScopeAndCached() {
        final EdgeAuthenticationTokenRepository edgeTokens = locator.get(EdgeAuthenticationTokenRepository.class);

        // The backend maps each edge token back to its scope. Asking twice for the ETA token
        // returns the same string, so it is cached, while the loyalty token is issued for its own
        // scope.
        final String eta = edgeTokens.getETAToken().getSuccess();

        assertEquals("eta", backend.edgeTokenScope("Bearer " + eta));
        assertEquals(eta, edgeTokens.getETAToken().getSuccess());
        assertEquals("loyalty", backend.edgeTokenScope("Bearer " + edgeTokens.getLoyaltyToken().getSuccess()));
    }
}
