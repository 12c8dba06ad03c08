/*
 * Encodes a request body as UTF-8, encrypts it with a newly created encryption manager and sends
 * the cipher bytes through a PlainHttpJob2 built for this call. An encryption failure ends the job
 * early as a converted error, so nothing is sent. Transport results are passed through unchanged,
 * and the response body is returned without decryption.
 */
package com.belsavik.talrovo.sdk.jobs.network;

import com.belsavik.talrovo.sdk.helpers.ExceptionToErrorConverter;
import com.belsavik.talrovo.sdk.helpers.SDKEncryptionManager;
import com.belsavik.talrovo.sdk.internal.models.network.HttpMethod;
import com.belsavik.talrovo.sdk.internal.models.network.HttpResponse;
import com.belsavik.talrovo.sdk.jobs.JobResult;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Collections;
import java.util.Map;

import javax.annotation.Nonnull;

/**
 * Sends a body encrypted with the network key (SDKEncryptionManager's wire format) to a full URL.
 * The answer comes back as it arrived, whatever its status.
 */
public class EncryptMeHttpJob {

    @Nonnull
    private final PlainHttpJob2.Factory plainHttpJobFactory;
    @Nonnull
    private final SDKEncryptionManager.Factory encryptionManagerFactory;
    @Nonnull
    private final ExceptionToErrorConverter exceptionToErrorConverter;

    public EncryptMeHttpJob(@Nonnull final PlainHttpJob2.Factory plainHttpJobFactory,
                            @Nonnull final SDKEncryptionManager.Factory encryptionManagerFactory,
                            @Nonnull final ExceptionToErrorConverter exceptionToErrorConverter) {
        this.plainHttpJobFactory = plainHttpJobFactory;
        this.encryptionManagerFactory = encryptionManagerFactory;
        this.exceptionToErrorConverter = exceptionToErrorConverter;
    }

    @Nonnull
    public JobResult<HttpResponse> execute(@Nonnull final String url,
                                           @Nonnull final HttpMethod method,
                                           @Nonnull final Map<String, String> headers,
                                           @Nonnull final String plainBody) {
        final byte[] encrypted;
        try {
            // The factory creates a manager on each call, and the text is encoded as UTF-8 before
            // encryption.
            encrypted = encryptionManagerFactory.create().encrypt(plainBody.getBytes(StandardCharsets.UTF_8));
        } catch (GeneralSecurityException e) {
            // Only GeneralSecurityException is caught here; the converter maps it to an SDK Error.
            return new JobResult<>(null, exceptionToErrorConverter.convert(e));
        }
        // The second map is passed empty, and a zero-length cipher result would reach the client
        // as no body because of the factory's normalisation.
        return plainHttpJobFactory.create(url, method, headers, Collections.emptyMap(), encrypted).execute();
    }
}
