/*
 * Brings the device to a logged in broker session in up to two network steps. When
 * GetDeviceAccountJob finds no stored app id and password, a fresh password is generated and sent
 * to the install client, and the returned app id is stored with it through
 * SaveAppIdAndPasswordJob. The device then logs in with that pair. A successful login stores the
 * token in AuthenticationTokenRepository and sends the DeviceAuthenticated event. A failed install
 * or login is returned at once, and the later steps are skipped.
 */
package com.belsavik.talrovo.sdk.jobs.authentication.authenticate;

import com.belsavik.talrovo.sdk.api.broker.authentication.authenticate.DeviceInstallClient;
import com.belsavik.talrovo.sdk.api.broker.authentication.authenticate.DeviceLoginClient;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.authentication.AuthenticationTokenRepository;
import com.belsavik.talrovo.sdk.jobs.authentication.get.GetDeviceAccountJob;
import com.belsavik.talrovo.sdk.jobs.authentication.save.SaveAppIdAndPasswordJob;
import com.belsavik.talrovo.sdk.jobs.network.broker.PasswordGenerator;
import com.belsavik.talrovo.sdk.models.authentication.AuthenticationToken;
import com.belsavik.talrovo.sdk.platform.events.PlatformEventsNotifier;

import javax.annotation.Nonnull;

/**
 * Installs the device when it has no app id yet (with a generated password, both stored), then
 * logs it in and stores the session token.
 */
public class DeviceAuthenticationJob {

    /**
     * The event name sent through PlatformEventsNotifier after each successful login here.
     */
    public static final String EVENT_DEVICE_AUTHENTICATED = "DeviceAuthenticated";

    @Nonnull
    private final DeviceInstallClient deviceInstallClient;
    @Nonnull
    private final DeviceLoginClient deviceLoginClient;
    @Nonnull
    private final GetDeviceAccountJob getDeviceAccountJob;
    @Nonnull
    private final SaveAppIdAndPasswordJob.Factory saveAppIdAndPasswordJobFactory;
    @Nonnull
    private final AuthenticationTokenRepository authenticationTokenRepository;
    @Nonnull
    private final PasswordGenerator passwordGenerator;
    @Nonnull
    private final PlatformEventsNotifier eventsNotifier;

    public DeviceAuthenticationJob(@Nonnull final DeviceInstallClient deviceInstallClient,
                                   @Nonnull final DeviceLoginClient deviceLoginClient,
                                   @Nonnull final GetDeviceAccountJob getDeviceAccountJob,
                                   @Nonnull final SaveAppIdAndPasswordJob.Factory saveAppIdAndPasswordJobFactory,
                                   @Nonnull final AuthenticationTokenRepository authenticationTokenRepository,
                                   @Nonnull final PasswordGenerator passwordGenerator,
                                   @Nonnull final PlatformEventsNotifier eventsNotifier) {
        this.deviceInstallClient = deviceInstallClient;
        this.deviceLoginClient = deviceLoginClient;
        this.getDeviceAccountJob = getDeviceAccountJob;
        this.saveAppIdAndPasswordJobFactory = saveAppIdAndPasswordJobFactory;
        this.authenticationTokenRepository = authenticationTokenRepository;
        this.passwordGenerator = passwordGenerator;
        this.eventsNotifier = eventsNotifier;
    }

    @Nonnull
    public JobResult<Void> execute() {
        // Either {appId, password} or null when storage lacks either of them.
        String[] account = getDeviceAccountJob.execute();
        if (account == null) {
            // The password is created on the device and sent with the install, so it is known
            // locally before the server assigns an app id.
            final String password = passwordGenerator.generate();
            final JobResult<String> installed = deviceInstallClient.install(password);
            // A failed install stores nothing, so the next run generates a new password and tries
            // the install again.
            if (installed.hasFailed()) {
                return new JobResult<>(null, installed.getFailure());
            }
            // Saved before the login, so a failed login below still leaves the install on record;
            // the next run then skips the install and only retries the login.
            saveAppIdAndPasswordJobFactory.create(installed.getSuccess(), password).execute();
            // The same pair that was just saved, so the login below gets its values in the same
            // form whether they came from storage or from this install.
            account = new String[]{installed.getSuccess(), password};
        }
        // account[0] is the app id and account[1] is the password, in the order
        // GetDeviceAccountJob returns them.
        final JobResult<AuthenticationToken> login = deviceLoginClient.login(account[0], account[1]);
        if (login.hasFailed()) {
            return new JobResult<>(null, login.getFailure());
        }
        // The token is stored only after a successful login, and the event follows, so listeners
        // find the new token already in the repository.
        authenticationTokenRepository.updateToken(login.getSuccess());
        eventsNotifier.notifyEvent(EVENT_DEVICE_AUTHENTICATED);
        return new JobResult<>(null, null);
    }
}
