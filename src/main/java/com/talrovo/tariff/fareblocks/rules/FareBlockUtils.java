/*
 * Static helpers for the fare block rules: they build sets and maps, merge two maps with one
 * taking precedence, and render sets of rule values as text.
 */
package com.talrovo.tariff.fareblocks.rules;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class FareBlockUtils {

    /**
     * Duplicates among the arguments collapse into one entry, and the returned set stays mutable.
     */
    static <T> Set<T> mutableSet(final T... values) {
        final Set<T> set = new HashSet<>();

        for (T value : values) {
            set.add(value);
        }

        return set;
    }

    // Copy any collection of T into an immutable set.
    public static <T> Set<T> immutableSet(final Collection<T> collection) {
        final Set<T> set = new HashSet<>();

        // A null collection gives an empty set, and because the elements are copied first, later
        // changes to the source do not show through.
        if (collection != null) {
            set.addAll(collection);
        }

        return Collections.unmodifiableSet(set);
    }

    static Map<Integer, RuleValidity> validRuleMapFromSet(final Set<Integer> rules) {
        final Map<Integer, RuleValidity> validRuleMap = new HashMap<>();

        for (Integer rule : rules) {
            // Every rule in the set is marked VALID; a null set throws NullPointerException.
            validRuleMap.put(rule, RuleValidity.VALID);
        }

        return validRuleMap;
    }

    static <K, V> Map<K, V> mergeIntoImmutableMap(final Map<K, V> one, final Map<K, V> two) {
        final Map<K, V> combined = new HashMap<>();

        if (two != null) {
            combined.putAll(two);
        }

        // one is applied last, so it wins on shared keys: one={a=1} and two={a=2,b=3} give
        // {a=1,b=3}.
        if (one != null) {
            combined.putAll(one);
        }

        return Collections.unmodifiableMap(combined);
    }

    static boolean appendSet(final StringBuilder sb, final String caption, final Set values, final boolean needSep) {
        if (needSep) {
            sb.append(" & ");
        }
        // Element order follows the set's iteration order; a set yielding 1 and then [2, 3] under
        // caption zones writes zones = (1 | { 2 & 3 }).
        sb.append(caption).append(" = (");

        int i = 0;
        for (Object element : values) {
            if (i != 0) {
                sb.append(" | ");
            }

            if (element instanceof Collection) {
                sb.append("{ ");
                int j = 0;
                for (Object inner : (Collection<?>) element) {
                    if (j != 0) {
                        sb.append(" & ");
                    }
                    sb.append(inner);
                    j = 1;
                }
                sb.append(" }");
            } else {
                sb.append(element);
            }

            i = 1;
        }

        sb.append(')');

        // Always true, so the return value can be passed as needSep to the next call to get the "
        // & " separator.
        return true;
    }
}
