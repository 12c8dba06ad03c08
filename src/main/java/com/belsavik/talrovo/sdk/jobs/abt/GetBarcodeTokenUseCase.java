package com.belsavik.talrovo.sdk.jobs.abt;

import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.models.abt.BarcodeToken;

import javax.annotation.Nonnull;

/**
 * The most recent barcode token, read locally (no network); fails when none is enrolled.
 */
public class GetBarcodeTokenUseCase {

    @Nonnull
    private final BarcodeTokenRepository repository;

    GetBarcodeTokenUseCase(@Nonnull final BarcodeTokenRepository repository) {
        this.repository = repository;
    }

    @Nonnull
    public JobResult<BarcodeToken> getBarcodeToken() {
        return repository.getLocal();
    }
}
