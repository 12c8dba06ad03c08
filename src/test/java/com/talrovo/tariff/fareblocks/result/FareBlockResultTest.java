package com.talrovo.tariff.fareblocks.result;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class FareBlockResultTest {

    private final RuntimeException failure = new RuntimeException("no zone");

    @Test
    public void holdsExactlyOneOfValueOrException() {
        assertThrows(IllegalStateException.class, () -> new FareBlockResult<>(null, null));
        assertThrows(IllegalStateException.class, () -> new FareBlockResult<>("x", failure));
    }

    @Test
    public void successAndFailure() throws Throwable {
        final FareBlockResult<String> success = new FareBlockResult<>("A", null);
        final FareBlockResult<String> failed = new FareBlockResult<>(null, failure);

        assertEquals("A", success.getOrThrow());
        assertEquals("d", failed.getOrDefault("d"));
        assertEquals("no zone", failed.getOrElse(Throwable::getMessage));
        assertSame(failure, assertThrows(RuntimeException.class, failed::getOrThrow));
        assertNull(failed.getOrNull());
        assertTrue(failed.isFailure());
        assertFalse(failed.isSuccess());
        assertEquals("Success(A)", success.toString());
        assertEquals(new FareBlockResult<>(null, failure), failed);
    }

    @Test
    public void mapAndCallbacks() {
        assertEquals(new FareBlockResult<>(2, null), new FareBlockResult<>("ab", null).map(String::length));
        final FareBlockResult<Integer> mappedFailure = new FareBlockResult<String>(null, failure).map(String::length);
        assertSame(failure, mappedFailure.exceptionOrNull());
        assertThrows(IllegalStateException.class, () -> new FareBlockResult<>("a", null).map(s -> null));

        final List<Object> seen = new ArrayList<>();
        new FareBlockResult<>("A", null).onSuccess(seen::add).onFailure(seen::add);
        new FareBlockResult<String>(null, failure).onSuccess(seen::add).onFailure(seen::add);
        assertEquals(List.of("A", failure), seen);
    }
}
