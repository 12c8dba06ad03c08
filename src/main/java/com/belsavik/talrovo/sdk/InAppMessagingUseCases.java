package com.belsavik.talrovo.sdk;

import com.belsavik.talrovo.sdk.jobs.UseCase;
import com.belsavik.talrovo.sdk.jobs.inappmessaging.GetMainMessageUseCase;
import com.belsavik.talrovo.sdk.service_locator.ServiceLocator;

/**
 * In-app messaging calls, offered in the same two forms as the account calls: a deprecated
 * callback variant and a UseCaseResult variant.
 */
public class InAppMessagingUseCases {

    private final ServiceLocator serviceLocator;
    private final UseCaseExecutor useCaseExecutor;

    /**
     * Package-private, so instances come only from within com.belsavik.talrovo.sdk.
     */
    InAppMessagingUseCases(ServiceLocator serviceLocator, UseCaseExecutor useCaseExecutor) {
        this.serviceLocator = serviceLocator;
        this.useCaseExecutor = useCaseExecutor;
    }

    /**
     * This method is deprecated.
     * Instead, please use
     * {@link InAppMessagingUseCases#getMainMessage()}
     */
    @Deprecated
    public void getMainMessage(final UseCaseCallback<String> callback) {
        final GetMainMessageUseCase getMainMessageUseCase =
                serviceLocator.get(GetMainMessageUseCase.class);

        // The method reference defers getMainMessage until the executor runs it.
        final UseCase<String> useCase = getMainMessageUseCase::getMainMessage;
        useCaseExecutor.execute(useCase, callback);
    }

    /**
     * Retrieves the main message.
     *
     * @return The job result.
     */
    public UseCaseResult<String> getMainMessage() {
        final GetMainMessageUseCase getMainMessageUseCase =
                serviceLocator.get(GetMainMessageUseCase.class);

        // Runs on the calling thread, so this blocks until the message is returned.
        return new UseCaseResult<>(getMainMessageUseCase.getMainMessage());
    }
}
