/*
 * Builds one GetLoginStatusUseCase over credential and encrypted memory storage and one
 * AccountBrokerJob on top of it, then registers both along with the account use cases. Because
 * these two instances are shared, a login that is saved, or cleared after a "not logged in"
 * answer, is seen by every use case registered here. The storage classes, TypedBrokerHttpJob2 and
 * JsonConverter are read from the locator, so they must already be registered when
 * populateDependencies runs.
 */
package com.belsavik.talrovo.sdk.jobs.account;

import com.belsavik.talrovo.sdk.converters.JsonConverter;
import com.belsavik.talrovo.sdk.jobs.account.create.CreateEntitlementUseCase;
import com.belsavik.talrovo.sdk.jobs.account.create.CreateUserAccountUseCase;
import com.belsavik.talrovo.sdk.jobs.account.get.GetAccountHistoryUseCase;
import com.belsavik.talrovo.sdk.jobs.account.get.GetAvailableProductRestrictionsUseCase;
import com.belsavik.talrovo.sdk.jobs.account.get.GetEntitlementUseCase;
import com.belsavik.talrovo.sdk.jobs.account.get.GetLoginStatusUseCase;
import com.belsavik.talrovo.sdk.jobs.account.get.GetRewardsMagicLinkUseCase;
import com.belsavik.talrovo.sdk.jobs.account.login.AccountLoginUseCase;
import com.belsavik.talrovo.sdk.jobs.account.login.ExternalAccountLoginUseCase;
import com.belsavik.talrovo.sdk.jobs.account.logout.AccountLogoutUseCase;
import com.belsavik.talrovo.sdk.jobs.account.update.AccountPasswordChangeUseCase;
import com.belsavik.talrovo.sdk.jobs.account.update.AccountPasswordResetUseCase;
import com.belsavik.talrovo.sdk.jobs.account.update.UpdateEntitlementUseCase;
import com.belsavik.talrovo.sdk.jobs.inappmessaging.GetMainMessageUseCase;
import com.belsavik.talrovo.sdk.jobs.network.broker.TypedBrokerHttpJob2;
import com.belsavik.talrovo.sdk.platform.storage.PlatformCredentialStorage;
import com.belsavik.talrovo.sdk.platform.storage.PlatformEncryptedMemoryStorage;
import com.belsavik.talrovo.sdk.service_locator.Module;
import com.belsavik.talrovo.sdk.service_locator.ServiceLocator;

import javax.annotation.Nonnull;

/**
 * Registers the account use cases and the in-app message use case, each under its own class.
 */
public class AccountModule implements Module {

    @Override
    public void populateDependencies(@Nonnull final ServiceLocator serviceLocator) {
        // The same instance goes to the broker and to logout, so both act on one login state.
        final GetLoginStatusUseCase getLoginStatusUseCase = new GetLoginStatusUseCase(
                serviceLocator.get(PlatformCredentialStorage.class),
                serviceLocator.get(PlatformEncryptedMemoryStorage.class));
        final AccountBrokerJob broker = new AccountBrokerJob(
                serviceLocator.get(TypedBrokerHttpJob2.class),
                serviceLocator.get(JsonConverter.class),
                getLoginStatusUseCase);

        // Registered so that other code can take the same login state and broker from the locator.
        serviceLocator.addService(getLoginStatusUseCase);
        serviceLocator.addService(broker);
        serviceLocator.addService(new AccountLoginUseCase(broker));
        serviceLocator.addService(new ExternalAccountLoginUseCase(broker));
        serviceLocator.addService(new AccountLogoutUseCase(broker, getLoginStatusUseCase));
        // A factory is registered instead of a use case, because each account creation needs its
        // own username and password.
        serviceLocator.addService(new CreateUserAccountUseCase.Factory(broker));
        serviceLocator.addService(new AccountPasswordResetUseCase.Factory(broker));
        serviceLocator.addService(new AccountPasswordChangeUseCase(broker));
        serviceLocator.addService(new GetEntitlementUseCase(broker));
        serviceLocator.addService(new GetAvailableProductRestrictionsUseCase(broker));
        serviceLocator.addService(new CreateEntitlementUseCase(broker));
        serviceLocator.addService(new UpdateEntitlementUseCase(broker));
        serviceLocator.addService(new GetAccountHistoryUseCase(broker));
        serviceLocator.addService(new GetRewardsMagicLinkUseCase(broker));
        // The in-app message use case shares this broker even though it is not an account use
        // case.
        serviceLocator.addService(new GetMainMessageUseCase(broker));
    }
}
