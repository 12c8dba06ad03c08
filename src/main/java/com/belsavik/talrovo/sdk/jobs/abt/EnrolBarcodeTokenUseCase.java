package com.belsavik.talrovo.sdk.jobs.abt;

import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.account.AccountBrokerJob;
import com.belsavik.talrovo.sdk.models.abt.BarcodeToken;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Enrols a barcode for the logged-in account; the new barcode token replaces any earlier one.
 */
public class EnrolBarcodeTokenUseCase {

    @Nonnull
    private final BarcodeTokenRepository repository;

    EnrolBarcodeTokenUseCase(@Nonnull final BarcodeTokenRepository repository) {
        this.repository = repository;
    }

    @Nonnull
    public JobResult<BarcodeToken> enrolBarcodeToken(@Nullable final String barcode) {
        return repository.fetch("abt/barcode/enrol", AccountBrokerJob.request("barcode", barcode));
    }
}
