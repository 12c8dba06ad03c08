/*
 * Applies the Luhn check to a digit string, walking from the rightmost digit and doubling every
 * second one before summing.
 */
package com.belsavik.talrovo.sdk.helpers;

import javax.annotation.Nullable;

/**
 * The Luhn check-digit test for card numbers.
 */
public class LuhnAlgorithm {

    public boolean isValid(@Nullable final String number) {
        // Null, fewer than two characters, or any non-digit all fail before the loop runs.
        if (number == null || number.length() < 2 || !number.matches("\\d+")) {
            return false;
        }
        int sum = 0;
        boolean doubled = false;
        for (int i = number.length() - 1; i >= 0; i--) {
            int digit = number.charAt(i) - '0';
            if (doubled) {
                digit *= 2;
                // A doubled digit above 9 loses 9, so 8 becomes 16 and then 7.
                if (digit > 9) {
                    digit -= 9;
                }
            }
            sum += digit;
            doubled = !doubled;
        }
        return sum % 10 == 0;
    }
}
