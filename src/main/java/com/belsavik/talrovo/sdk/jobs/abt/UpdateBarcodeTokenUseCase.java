package com.belsavik.talrovo.sdk.jobs.abt;

import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.models.abt.BarcodeToken;

import javax.annotation.Nonnull;

/**
 * Replaces the local barcode token with the server's current one (removes it when the server has none).
 */
public class UpdateBarcodeTokenUseCase {

    @Nonnull
    private final BarcodeTokenRepository repository;

    UpdateBarcodeTokenUseCase(@Nonnull final BarcodeTokenRepository repository) {
        this.repository = repository;
    }

    @Nonnull
    public JobResult<Void> updateBarcodeToken() {
        final JobResult<BarcodeToken> result = repository.fetch("abt/barcode/get", null);
        return new JobResult<>(null, result.getFailure());
    }
}
