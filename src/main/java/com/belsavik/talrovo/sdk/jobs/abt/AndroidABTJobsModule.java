/*
 * Wires the account-based ticketing use cases into the service locator. It fetches the broker job,
 * the login status use case, credential storage, configuration and HTTP services, expecting all of
 * them to be available already. It builds one BarcodeTokenRepository and one
 * GetAccountTokensInfoUseCase that several use cases share, then puts a single ZeroValueHttpJob
 * behind both zero-value use cases.
 */
package com.belsavik.talrovo.sdk.jobs.abt;

import com.belsavik.talrovo.sdk.internal.models.config.SdkConfiguration;
import com.belsavik.talrovo.sdk.jobs.account.AccountBrokerJob;
import com.belsavik.talrovo.sdk.jobs.account.get.GetLoginStatusUseCase;
import com.belsavik.talrovo.sdk.jobs.network.CommonHeadersProvider;
import com.belsavik.talrovo.sdk.jobs.network.EncryptMeHttpJob;
import com.belsavik.talrovo.sdk.jobs.storedvalue.ZeroValueHttpJob;
import com.belsavik.talrovo.sdk.jobs.storedvalue.ZeroValueTransactions3DSUseCase;
import com.belsavik.talrovo.sdk.jobs.storedvalue.ZeroValueTransactionsUseCase;
import com.belsavik.talrovo.sdk.jobs.token.EdgeAuthenticationTokenRepository;
import com.belsavik.talrovo.sdk.platform.storage.PlatformCredentialStorage;
import com.belsavik.talrovo.sdk.service_locator.Module;
import com.belsavik.talrovo.sdk.service_locator.ServiceLocator;

import javax.annotation.Nonnull;

/**
 * Registers the account-based ticketing use cases and the two zero-value (EMV card association) ones.
 */
public class AndroidABTJobsModule implements Module {

    @Override
    public void populateDependencies(@Nonnull final ServiceLocator serviceLocator) {
        final AccountBrokerJob broker = serviceLocator.get(AccountBrokerJob.class);
        final GetLoginStatusUseCase getLoginStatusUseCase = serviceLocator.get(GetLoginStatusUseCase.class);
        // A single repository instance is shared by the enrol, get and update barcode use cases,
        // so all three act on the same object.
        final BarcodeTokenRepository barcodeTokens = new BarcodeTokenRepository(
                broker, getLoginStatusUseCase, serviceLocator.get(PlatformCredentialStorage.class));
        // Kept in a local variable because it is both registered and wrapped by
        // GetAccountBarcodeGeneratorUseCase, which must receive this same instance.
        final GetBarcodeTokenUseCase getBarcodeTokenUseCase = new GetBarcodeTokenUseCase(barcodeTokens);
        // Shared in the same way: it is registered itself and also passed to the primary
        // tap-and-ride and smart-card association use cases.
        final GetAccountTokensInfoUseCase getAccountTokensInfoUseCase = new GetAccountTokensInfoUseCase(broker);

        serviceLocator.addService(new EnrolBarcodeTokenUseCase(barcodeTokens));
        serviceLocator.addService(getBarcodeTokenUseCase);
        serviceLocator.addService(new UpdateBarcodeTokenUseCase(barcodeTokens));
        serviceLocator.addService(new GetAccountBarcodeGeneratorUseCase(getBarcodeTokenUseCase));
        serviceLocator.addService(getAccountTokensInfoUseCase);
        serviceLocator.addService(new GetPrimaryTapAndRideTokenUseCase(getAccountTokensInfoUseCase));
        serviceLocator.addService(new AssociateSmartCardUseCase(getAccountTokensInfoUseCase));
        serviceLocator.addService(new UpdateTokenLabelUseCase(broker));
        serviceLocator.addService(new GetTokenHistoryUseCase(broker));
        serviceLocator.addService(new GetAssociateEMVCardInfoUseCase(broker));

        // Hostname and brand id are read once and passed to the job as plain strings, so the job
        // keeps these values from this moment.
        final SdkConfiguration sdkConfiguration = serviceLocator.get(SdkConfiguration.class);
        final ZeroValueHttpJob zeroValueHttpJob = new ZeroValueHttpJob(
                serviceLocator.get(EncryptMeHttpJob.class),
                serviceLocator.get(CommonHeadersProvider.class),
                serviceLocator.get(EdgeAuthenticationTokenRepository.class),
                getLoginStatusUseCase,
                sdkConfiguration.getHostname(),
                sdkConfiguration.getBrandId());
        // Both zero-value use cases share this one ZeroValueHttpJob instance.
        serviceLocator.addService(new ZeroValueTransactionsUseCase(zeroValueHttpJob));
        serviceLocator.addService(new ZeroValueTransactions3DSUseCase(zeroValueHttpJob));
    }
}
