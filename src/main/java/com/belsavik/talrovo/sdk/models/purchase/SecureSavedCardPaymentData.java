package com.belsavik.talrovo.sdk.models.purchase;

import com.belsavik.talrovo.sdk.exception.TalroVoSdkException;
import com.belsavik.talrovo.sdk.helpers.StringUtils;

import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Payment data for a secure saved card.
 */
public class SecureSavedCardPaymentData implements PaymentData {

    @Nullable
    private final String emailAddress;
    @Nonnull
    private final String token;

    /**
     * The constructor is private, so instances come only from Builder.build, which rejects a
     * missing token.
     */
    private SecureSavedCardPaymentData(@Nonnull final String token,
            @Nullable final String emailAddress) {
        this.token = token;
        this.emailAddress = emailAddress;
    }

    @Override
    public boolean equals(final Object other) {
        if (this == other) {
            return true;
        }
        if (other == null || getClass() != other.getClass()) {
            return false;
        }
        final SecureSavedCardPaymentData that = (SecureSavedCardPaymentData) other;
        // Compares the stored email, which is the value after build normalized it, not the raw
        // value passed to setEmailAddress.
        return token.equals(that.token) && Objects.equals(emailAddress, that.emailAddress);
    }

    @Override
    public int hashCode() {
        return Objects.hash(token, emailAddress);
    }

    @Override
    @Nullable
    public String getEmailAddress() {
        return emailAddress;
    }

    @Nonnull
    public String getToken() {
        return token;
    }

    /**
     * A builder used to instantiate a {@link SecureSavedCardPaymentData} instance.
     */
    public static class Builder {
        /**
         * Both fields start as null. The setters overwrite earlier values, and build can be called
         * repeatedly, returning a new instance each time.
         */
        @Nullable
        private String emailAddress;
        @Nullable
        private String token;

        /**
         * Construct a {@link SecureSavedCardPaymentData} instance.
         *
         * @return {@link SecureSavedCardPaymentData} instance.
         */
        @Nonnull
        public SecureSavedCardPaymentData build() {
            // Only a token that was never set, or was set to null, is rejected here.
            if (token == null) {
                throw new TalroVoSdkException("Token required");
            }
            // The email passes through getNonEmptyOrNull before it is stored, so equals and
            // getEmailAddress see that result.
            return new SecureSavedCardPaymentData(token, StringUtils.getNonEmptyOrNull(emailAddress));
        }

        /**
         * Sets the email address to associate with this payment data.
         * This is optional data.
         *
         * @return this Builder instance
         */
        @Nonnull
        public Builder setEmailAddress(@Nullable final String emailAddress) {
            this.emailAddress = emailAddress;
            return this;
        }

        /**
         * Sets the payment token for this payment data.
         * This is required data.
         *
         * @return this Builder instance
         */
        @Nonnull
        public Builder setToken(@Nonnull final String token) {
            this.token = token;
            return this;
        }
    }
}
