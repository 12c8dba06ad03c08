/*
 * Carries a payment token with an optional security code and email address, and implements
 * PaymentData. The constructor is private, so the nested Builder is the only way to create one.
 * The Builder requires a non-null token and passes the two optional strings through
 * StringUtils.getNonEmptyOrNull. equals and hashCode cover all three fields.
 */
package com.belsavik.talrovo.sdk.internal.models.purchase;

import com.belsavik.talrovo.sdk.exception.TalroVoSdkException;
import com.belsavik.talrovo.sdk.helpers.StringUtils;
import com.belsavik.talrovo.sdk.models.purchase.PaymentData;

import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class SavedCardPaymentData implements PaymentData {

    @Nonnull
    private final String token;

    @Nullable
    private final String securityCode;

    @Nullable
    private final String emailAddress;

    private SavedCardPaymentData(
            @Nonnull final String token,
            @Nullable final String securityCode,
            @Nullable final String emailAddress) {
        this.token = token;
        this.securityCode = securityCode;
        this.emailAddress = emailAddress;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final SavedCardPaymentData that = (SavedCardPaymentData) o;
        // token is non-null after build, so it is dereferenced directly; the two optional fields
        // use Objects.equals so that null matches null.
        return token.equals(that.token)
                && Objects.equals(securityCode, that.securityCode)
                && Objects.equals(emailAddress, that.emailAddress);
    }

    @Override
    public int hashCode() {
        return Objects.hash(token, securityCode, emailAddress);
    }

    @Override
    @Nullable
    public String getEmailAddress() {
        return emailAddress;
    }

    @Nullable
    public String getSecurityCode() {
        return securityCode;
    }

    @Nonnull
    public String getToken() {
        return token;
    }

    public static class Builder {

        @Nullable
        private String emailAddress;

        @Nullable
        private String securityCode;

        @Nullable
        private String token;

        @Nonnull
        public SavedCardPaymentData build() {
            if (token == null) {
                throw new TalroVoSdkException("Token required");
            }

            // The optional fields are stored exactly as StringUtils.getNonEmptyOrNull returns
            // them, so equals and hashCode compare those results rather than the raw setter input.
            return new SavedCardPaymentData(
                    token,
                    StringUtils.getNonEmptyOrNull(securityCode),
                    StringUtils.getNonEmptyOrNull(emailAddress)
            );
        }

        @Nonnull
        public Builder setEmailAddress(@Nullable final String emailAddress) {
            this.emailAddress = emailAddress;
            return this;
        }

        @Nonnull
        public Builder setSecurityCode(@Nullable final String securityCode) {
            this.securityCode = securityCode;
            return this;
        }

        @Nonnull
        public Builder setToken(@Nonnull final String token) {
            this.token = token;
            return this;
        }
    }
}
