package com.belsavik.talrovo.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.belsavik.talrovo.sdk.error.Error;
import com.belsavik.talrovo.sdk.helpers.ExceptionToErrorConverter;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.account.get.GetLoginStatusUseCase;
import com.belsavik.talrovo.sdk.jobs.loyalty.GetLoyaltyCountersUseCase;
import com.belsavik.talrovo.sdk.jobs.network.broker.TypedBrokerHttpJob2;
import com.belsavik.talrovo.sdk.jobs.network.loyalty.LoyaltyHttpJobs;
import com.belsavik.talrovo.sdk.jobs.purchase.payment.MakePurchaseJob;
import com.belsavik.talrovo.sdk.jobs.storedvalue.GetAutoloadUseCase;
import com.belsavik.talrovo.sdk.jobs.token.EdgeAuthenticationTokenRepository;
import com.belsavik.talrovo.sdk.models.account.LoginStatus;
import com.belsavik.talrovo.sdk.platform.PlatformModule2;
import com.belsavik.talrovo.sdk.platform.otel_log_forwarder.PlatformLogForwarder;
import com.belsavik.talrovo.sdk.platform.storage.PlatformEncryptedMemoryStorage;
import com.belsavik.talrovo.sdk.platform.storage.PlatformLogStorage;
import com.belsavik.talrovo.sdk.service_locator.ServiceLocator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class SdkStartTest {

    @Test
    public void startRegistersEveryArea() {
        final AndroidTalroVoSdk sdk = SdkTestSupport.startSdk();
        final ServiceLocator locator = SdkTestSupport.locator(sdk);

        // One service per area; a missing one throws.
        locator.get(PlatformLogStorage.class, PlatformModule2.KEY_GRAFANA_PLATFORM_INFO_LOG_STORAGE);
        locator.get(PlatformLogForwarder.class);
        locator.get(TypedBrokerHttpJob2.class);
        locator.get(EdgeAuthenticationTokenRepository.class);
        locator.get(LoyaltyHttpJobs.class);
        locator.get(GetLoginStatusUseCase.class);
        locator.get(MakePurchaseJob.class);
        locator.get(GetAutoloadUseCase.class);
        locator.get(GetLoyaltyCountersUseCase.class);
        assertNotNull(sdk.getUiElements().getScreenCapturePreventer());
        assertSame(sdk, AndroidTalroVoSdk.findInstance(sdk.getInstanceId()));

        final PlatformEncryptedMemoryStorage memory = locator.get(PlatformEncryptedMemoryStorage.class);
        memory.put("card", "4111111111111111");
        assertEquals("4111111111111111", memory.get("card"));
    }

    @Test
    public void useCaseRunsInBothForms() {
        final AccountUseCases accountUseCases = SdkTestSupport.startSdk().getAccountUseCases();

        final UseCaseResult<LoginStatus> result = accountUseCases.getLoginStatus();
        assertFalse(result.hasFailed());
        assertFalse(result.getSuccess().isLoggedIn());

        final AtomicReference<Object> delivered = new AtomicReference<>();
        accountUseCases.getLoginStatus(new UseCaseCallback<LoginStatus>() {
            @Override
            public void onSuccess(final LoginStatus status) {
                assertSame(Looper.getMainLooper().getThread(), Thread.currentThread());
                delivered.set(status);
            }

            @Override
            public void onError(final Error error) {
                delivered.set(error);
            }
        });
        assertFalse(((LoginStatus) awaitDelivery(delivered)).isLoggedIn());
    }

    @Test
    public void executorDeliversFailuresAndThrownExceptionsToOnError() {
        final UseCaseExecutor executor = new UseCaseExecutor(SdkTestSupport.locator(SdkTestSupport.startSdk()));
        final AtomicReference<Object> failed = new AtomicReference<>();
        final AtomicReference<Object> thrown = new AtomicReference<>();

        executor.execute(() -> new JobResult<String>(null, new Error("test", 7)), errorRecorder(failed));
        executor.execute(() -> {
            throw new IllegalStateException("boom");
        }, errorRecorder(thrown));

        assertEquals(7, ((Error) awaitDelivery(failed)).getCode());
        assertEquals(ExceptionToErrorConverter.DOMAIN, ((Error) awaitDelivery(thrown)).getDomain());
    }

    private static UseCaseCallback<String> errorRecorder(final AtomicReference<Object> target) {
        return new UseCaseCallback<String>() {
            @Override
            public void onSuccess(final String result) {
                target.set("unexpected success");
            }

            @Override
            public void onError(final Error error) {
                target.set(error);
            }
        };
    }

    /** Runs the main looper until the background job has posted its outcome. */
    private static Object awaitDelivery(final AtomicReference<Object> target) {
        for (int i = 0; i < 1000 && target.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        assertTrue("nothing was delivered", target.get() != null);
        return target.get();
    }
}
