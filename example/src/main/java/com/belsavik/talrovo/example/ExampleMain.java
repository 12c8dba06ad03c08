/*
 * Runs the whole example as one Robolectric test. It starts a local backend holding one account,
 * then builds the SDK through ExampleApp from that backend's hostname, brand id and network key.
 * Next it calls the account and in-app messaging use cases and prints one line for each. Finally
 * it launches ExampleActivity, lets the main looper run and reports which of the barcode screen's
 * views is showing. The backend is stopped in the finally block, so it shuts down even when a step
 * throws.
 */
package com.belsavik.talrovo.example;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.belsavik.talrovo.sdk.AccountUseCases;
import com.belsavik.talrovo.sdk.AndroidTalroVoSdk;
import com.belsavik.talrovo.sdk.R;
import com.belsavik.talrovo.sdk.UseCaseResult;
import com.belsavik.talrovo.sdk.internal.models.config.SdkConfiguration;
import com.belsavik.talrovo.standin.BackendStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.function.Function;

/**
 * Runs the example host under Robolectric against the backend stand-in (a test replacement of
 * the SDK's servers) and prints what each step returns. Start: see README.md.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ExampleApp.class)
public class ExampleMain {

    @Test
    public void run() throws Exception {
        final BackendStandIn standIn = new BackendStandIn();
        standIn.start();
        try {
            // This seeds the account that both login calls below use; the first call sends a
            // different password.
            standIn.state().addAccount("rider@example.com", "correct horse");
            final ExampleApp app = (ExampleApp) RuntimeEnvironment.getApplication();
            final AndroidTalroVoSdk sdk = app.startSdk(new SdkConfiguration(standIn.getHostname(),
                    standIn.getBrandId(), "Example Transit", "GB", standIn.getNetworkKey(), "android", true));

            final AccountUseCases account = sdk.getAccountUseCases();
            // The login status is queried before and after the successful login, so the two
            // printed lines can be compared.
            print("login status", account.getLoginStatus(), s -> "logged in " + s.isLoggedIn());
            print("login with a wrong password", account.accountLogin("rider@example.com", "nope", true),
                    r -> r.getUserAccount().getUsername());
            print("login", account.accountLogin("rider@example.com", "correct horse", true),
                    r -> "account " + r.getUserAccount().getAccountId());
            print("login status", account.getLoginStatus(),
                    s -> "logged in as " + s.getUserAccount().getUsername());
            print("main message", sdk.getInAppMessagingUseCases().getMainMessage(), m -> m);

            final ExampleActivity activity = Robolectric.buildActivity(ExampleActivity.class).setup().get();
            // Runs what is queued on the main looper, where UseCaseExecutor posts use case
            // outcomes, so the screen is read after those posts have run.
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("barcode screen: " + describeBarcodeScreen(activity));
        } finally {
            standIn.stop();
        }
    }

    /**
     * Prints one line per step. A failed result shows its error's domain and code; otherwise
     * describe turns the success value into text. describe is never applied to a failed result, so
     * its getters never run on a missing success value.
     */
    private static <T> void print(final String job, final UseCaseResult<T> result,
                                  final Function<T, String> describe) {
        System.out.println(job + ": " + (result.hasFailed()
                ? "failed (" + result.getFailure().getDomain() + " " + result.getFailure().getCode() + ")"
                : describe.apply(result.getSuccess())));
    }

    /**
     * Checks the views in a fixed priority (error text, then barcode image, then progress spinner)
     * and names the first visible one. For example, if both the error text and the spinner are
     * visible, only the error is reported.
     */
    private static String describeBarcodeScreen(final ExampleActivity activity) {
        // findFragmentByTag returns null when no fragment has the tag, and requireView throws when
        // the fragment has no view yet.
        final View screen = activity.getSupportFragmentManager()
                .findFragmentByTag(ExampleActivity.BARCODE_TAG).requireView();
        final TextView error = screen.findViewById(R.id.barcode_error_text_view);
        if (error.getVisibility() == View.VISIBLE) {
            return "error \"" + error.getText() + "\"";
        }
        if (screen.findViewById(R.id.barcode_image_view).getVisibility() == View.VISIBLE) {
            return "a barcode";
        }
        return screen.findViewById(R.id.barcode_progress_spinner).getVisibility() == View.VISIBLE
                ? "loading spinner (waiting for a barcode)"
                : "nothing visible";
    }
}
