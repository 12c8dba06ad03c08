/*
 * Plain JUnit tests, with no Robolectric, of three building blocks: how ServiceLocator keys and
 * shares services, when a JobResult counts as failed, and that LoginSerialQueue runs queued use
 * cases one at a time.
 */
package com.belsavik.talrovo.sdk.service_locator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.belsavik.talrovo.sdk.error.Error;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.account.LoginSerialQueue;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class FoundationRulesTest {

    @Test
    public void serviceLocatorKeysByRuntimeClassOrGivenKeyAndSharesWithACopy() {
        final ServiceLocator shared = new ServiceLocator();
        final ArrayList<String> list = new ArrayList<>();
        // Without a key, a service is stored under its runtime class, ArrayList. Asking for the
        // List interface therefore throws IllegalStateException.
        shared.addService(list);
        assertSame(list, shared.get(ArrayList.class));
        assertThrows(IllegalStateException.class, () -> shared.get(List.class));

        // A class with a name keys the entry as (List, "named"), and a name alone keys it by that
        // string. Neither makes an unnamed List lookup succeed.
        shared.addService(list, List.class, "named");
        shared.addService(list, "plain");
        assertSame(list, shared.get(List.class, "named"));
        assertSame(list, shared.get("plain"));
        assertThrows(IllegalStateException.class, () -> shared.get(List.class));

        // A service added through the copy is visible in the original, so the two locators share
        // their entries rather than holding snapshots.
        final ServiceLocator copy = new ServiceLocator(shared);
        copy.addService("later", String.class);
        assertEquals("later", shared.get(String.class));
    }

    @Test
    public void jobResultFailsOnlyWithAFailureSoAVoidSuccessIsNoFailure() {
        // hasFailed looks only at the failure. A null success with no failure is a valid Void
        // result, and a failure counts even alongside a success value.
        assertFalse(new JobResult<Void>(null, null).hasFailed());
        assertTrue(new JobResult<>("value", new Error("d", 1)).hasFailed());
    }

    @Test
    public void loginSerialQueueRunsOneUseCaseAtATime() throws Exception {
        // running counts the use cases currently inside the queue, and mostAtOnce keeps the
        // highest count seen, via accumulateAndGet with max.
        final AtomicInteger running = new AtomicInteger();
        final AtomicInteger mostAtOnce = new AtomicInteger();
        final List<Thread> threads = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            final int value = i;
            final Thread thread = new Thread(() -> {
                final JobResult<Integer> result = LoginSerialQueue.INSTANCE.queueUseCase(() -> {
                    mostAtOnce.accumulateAndGet(running.incrementAndGet(), Math::max);
                    try {
                        // The 20 ms sleep widens the window in which any overlap would push the
                        // peak above 1.
                        Thread.sleep(20);
                    } catch (InterruptedException ignored) {
                        Thread.currentThread().interrupt();
                    }
                    running.decrementAndGet();
                    return new JobResult<>(value, null);
                });
                // Each thread must get back its own value, so results are not handed to the wrong
                // caller.
                assertEquals(Integer.valueOf(value), result.getSuccess());
            });
            threads.add(thread);
            thread.start();
        }
        for (final Thread thread : threads) {
            thread.join();
        }
        // A peak of 1 means no two of the four use cases ever ran at the same time.
        assertEquals(1, mostAtOnce.get());
    }
}
