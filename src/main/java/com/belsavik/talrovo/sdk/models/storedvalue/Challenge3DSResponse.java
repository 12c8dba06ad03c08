package com.belsavik.talrovo.sdk.models.storedvalue;

import javax.annotation.Nonnull;

/**
 * The 3DS challenge the card holder must complete at the challenge URL to finish a card association.
 */
public class Challenge3DSResponse {

    @Nonnull
    private final String challengeId;
    @Nonnull
    private final String challengeUrl;

    public Challenge3DSResponse(@Nonnull final String challengeId, @Nonnull final String challengeUrl) {
        this.challengeId = challengeId;
        this.challengeUrl = challengeUrl;
    }

    @Nonnull
    public String getChallengeId() {
        return challengeId;
    }

    @Nonnull
    public String getChallengeUrl() {
        return challengeUrl;
    }
}
