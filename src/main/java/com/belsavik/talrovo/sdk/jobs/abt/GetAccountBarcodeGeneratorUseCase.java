/*
 * Builds an AccountBarcodeGenerator from the barcode token that GetBarcodeTokenUseCase reads
 * locally; this class makes no network call of its own. A failure to read the token, such as
 * nobody logged in or none enrolled, is returned under the generator type instead.
 */
package com.belsavik.talrovo.sdk.jobs.abt;

import com.belsavik.talrovo.sdk.generators.abt.AccountBarcodeGenerator;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.account.AccountBrokerJob;
import com.belsavik.talrovo.sdk.models.abt.BarcodeToken;

import javax.annotation.Nonnull;

/**
 * A generator of barcode payloads signed with the locally kept barcode token.
 */
public class GetAccountBarcodeGeneratorUseCase {

    @Nonnull
    private final GetBarcodeTokenUseCase getBarcodeTokenUseCase;

    GetAccountBarcodeGeneratorUseCase(@Nonnull final GetBarcodeTokenUseCase getBarcodeTokenUseCase) {
        this.getBarcodeTokenUseCase = getBarcodeTokenUseCase;
    }

    @Nonnull
    public JobResult<AccountBarcodeGenerator> getAccountBarcodeGenerator() {
        final JobResult<BarcodeToken> token = getBarcodeTokenUseCase.getBarcodeToken();
        // The generator is built from the token only on success; on failure failedAs keeps the
        // original error.
        return token.hasFailed()
                ? AccountBrokerJob.failedAs(token)
                : new JobResult<>(new AccountBarcodeGenerator(token.getSuccess()), null);
    }
}
