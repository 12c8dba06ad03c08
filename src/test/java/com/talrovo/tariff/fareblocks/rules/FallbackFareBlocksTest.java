package com.talrovo.tariff.fareblocks.rules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.talrovo.tariff.fareblocks.json.FallbackFareBlockConfigAsJson;
import com.talrovo.tariff.fareblocks.json.FallbackFareBlocksAsJson;

import org.junit.Test;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FallbackFareBlocksTest {

    @Test
    public void brandLevelAndSubBrandsConvert() {
        final FallbackFareBlocksAsJson json = new FallbackFareBlocksAsJson();
        json.setBrandLevel(config(1, 2));
        final Map<String, FallbackFareBlockConfigAsJson> subBrands = new HashMap<>();
        subBrands.put("north", config(3));
        subBrands.put("south", new FallbackFareBlockConfigAsJson());
        json.setSubBrands(subBrands);

        final FallbackFareBlocks blocks = json.asFallbackFareBlocks();

        assertEquals(Map.of(1, RuleValidity.VALID, 2, RuleValidity.VALID), blocks.getBrandLevel().getRules());
        assertEquals(Map.of(3, RuleValidity.VALID), blocks.getSubBrands().get("north").getRules());
        assertTrue(blocks.getSubBrands().get("south").getRules().isEmpty());
    }

    @Test
    public void withoutBrandLevelFails() {
        final FallbackFareBlocksAsJson json = new FallbackFareBlocksAsJson();
        json.setSubBrands(Map.of("north", config(3)));

        assertEquals("Must specify brandLevel!",
                assertThrows(IllegalStateException.class, json::asFallbackFareBlocks).getMessage());
    }

    @Test
    public void utilsRules() {
        assertEquals(Set.of(1, 2), FareBlockUtils.mutableSet(1, 2, 2));
        final Set<Integer> source = new HashSet<>(List.of(1));
        final Set<Integer> copy = FareBlockUtils.immutableSet(source);
        source.add(2);
        assertEquals(Set.of(1), copy);
        assertTrue(FareBlockUtils.immutableSet(null).isEmpty());
        assertThrows(UnsupportedOperationException.class, () -> copy.add(3));

        assertEquals(Map.of(1, "A", 2, "C"),
                FareBlockUtils.mergeIntoImmutableMap(Map.of(1, "A"), Map.of(1, "B", 2, "C")));
        assertEquals(Map.of(1, "A"), FareBlockUtils.mergeIntoImmutableMap(Map.of(1, "A"), null));

        final StringBuilder sb = new StringBuilder();
        assertTrue(FareBlockUtils.appendSet(sb, "zones", new java.util.LinkedHashSet<>(List.of(1, 2)), false));
        FareBlockUtils.appendSet(sb, "pairs", Set.of(List.of("a", "b")), true);
        assertEquals("zones = (1 | 2) & pairs = ({ a & b })", sb.toString());
    }

    private static FallbackFareBlockConfigAsJson config(final Integer... rules) {
        final FallbackFareBlockConfigAsJson config = new FallbackFareBlockConfigAsJson();
        config.setRules(new HashSet<>(Arrays.asList(rules)));
        return config;
    }
}
