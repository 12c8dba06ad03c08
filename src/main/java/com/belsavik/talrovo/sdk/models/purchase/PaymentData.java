package com.belsavik.talrovo.sdk.models.purchase;

import javax.annotation.Nullable;

/**
 * Card data for a payment or a card association.
 */
public interface PaymentData {

    @Nullable
    String getEmailAddress();
}
