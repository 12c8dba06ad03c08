/*
 * Robolectric tests of BarcodeFragment hosted in a FragmentActivity. They cover the spinner, image
 * and error states, a round trip of every BarcodeFormat through the ZXing reader, the window and
 * NFC changes tied to the lifecycle, and the colour filter under display inversion. One test calls
 * EncodeBarcodeJob directly to see how an encoding failure is reported. show() must run before
 * view(), because view() searches the view of the fragment that show() attached.
 */
package com.belsavik.talrovo.sdk.ui.features.barcode

import android.content.pm.PackageManager
import android.graphics.drawable.BitmapDrawable
import android.nfc.NfcAdapter
import android.provider.Settings
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.belsavik.talrovo.sdk.R
import com.belsavik.talrovo.sdk.SdkTestSupport
import com.belsavik.talrovo.sdk.helpers.ExceptionToErrorConverter
import com.belsavik.talrovo.sdk.jobs.barcode.EncodeBarcodeJob
import com.belsavik.talrovo.sdk.ui.configuration.screens.ticket.BarcodeFormat
import com.google.zxing.BinaryBitmap
import com.google.zxing.MultiFormatReader
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BarcodeFragmentTest {

    private val sdk = SdkTestSupport.startSdk()
    /**
     * Only builds the controller. The activity is created by setup() in show(), and the lifecycle
     * test drives pause and stop through this same controller.
     */
    private val controller = Robolectric.buildActivity(FragmentActivity::class.java)
    private lateinit var fragment: BarcodeFragment

    @Before
    fun setUp() {
        // Declares the NFC feature on Robolectric's package manager so the NFC checks below find
        // an adapter.
        shadowOf(RuntimeEnvironment.getApplication().packageManager).setSystemFeature(PackageManager.FEATURE_NFC, true)
    }

    /**
     * By default the fragment is tied to the running SDK through newInstance. commitNow attaches
     * it synchronously, so its views exist when this returns.
     */
    private fun show(barcodeFragment: BarcodeFragment = BarcodeFragment.newInstance(sdk)): FragmentActivity {
        val activity = controller.setup().get()
        fragment = barcodeFragment
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        return activity
    }

    /**
     * The !! makes a missing view id fail at once instead of later.
     */
    private fun <T : View> view(id: Int): T = fragment.requireView().findViewById<T>(id)!!

    @Test
    fun showsSpinnerThenBarcodeInEachFormatOrErrorMessage() {
        show()
        // Before any update, the spinner shows and the image stays hidden.
        assertEquals(View.VISIBLE, view<View>(R.id.barcode_progress_spinner).visibility)
        assertEquals(View.GONE, view<View>(R.id.barcode_image_view).visibility)

        SdkTestSupport.loggedIn(sdk)
        sdk.accountBasedTicketingUseCases.enrolBarcodeToken("BC-7")
        // After logging in and enrolling a token, the account generator supplies a second kind of
        // payload, tested alongside plain ticket text.
        val accountPayload = sdk.accountBasedTicketingUseCases.accountBarcodeGenerator.success!!.generatePayload()
        for (format in BarcodeFormat.values()) {
            for (payload in listOf("TICKET-12345", accountPayload)) {
                fragment.update(payload, format, null)
                // The drawn bitmap is read back as ARGB pixels and decoded by MultiFormatReader.
                // The decoded text must equal the payload, and the format name is the failure
                // message.
                val bitmap = (view<ImageView>(R.id.barcode_image_view).drawable as BitmapDrawable).bitmap
                val pixels = IntArray(bitmap.width * bitmap.height)
                bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
                val luminance = RGBLuminanceSource(bitmap.width, bitmap.height, pixels)
                assertEquals(format.name, payload, MultiFormatReader().decode(BinaryBitmap(HybridBinarizer(luminance))).text)
                assertEquals(View.VISIBLE, view<View>(R.id.barcode_image_view).visibility)
                assertEquals(View.GONE, view<View>(R.id.barcode_progress_spinner).visibility)
            }
        }

        // A non-null error code replaces the image with error text. Both the visible text and the
        // content description carry the code, which is 3 for this constant.
        fragment.update("TICKET-12345", BarcodeFormat.QR_CODE, BarcodeFragment.FAILED_GETTING_BARCODE_GENERATOR_ERROR_CODE)
        val error = view<TextView>(R.id.barcode_error_text_view)
        assertEquals(View.VISIBLE, error.visibility)
        assertEquals("Failed loading barcode (error 3)", error.text.toString())
        assertEquals("Barcode could not be loaded, error code 3", error.contentDescription.toString())
        assertEquals(View.GONE, view<View>(R.id.barcode_image_view).visibility)
    }

    @Test
    fun encodingFailureComesBackAsError() {
        val job = SdkTestSupport.locator(sdk).get(EncodeBarcodeJob::class.java)
        // An empty payload cannot be encoded. The job returns a failure in the
        // ExceptionToErrorConverter domain instead of a bitmap.
        val result = job.encodeBarcode("", BarcodeFormat.QR_CODE, 200)
        assertNull(result.success)
        assertEquals(ExceptionToErrorConverter.DOMAIN, result.failure!!.domain)
    }

    @Test
    fun showsError9WithoutReachableSdk() {
        // A fragment built without newInstance(sdk) has no SDK to reach, so it shows error 9 and
        // hides the spinner.
        show(BarcodeFragment())
        assertEquals("Failed loading barcode (error 9)", view<TextView>(R.id.barcode_error_text_view).text.toString())
        assertEquals(View.GONE, view<View>(R.id.barcode_progress_spinner).visibility)
    }

    @Test
    fun brightnessProtectionAndNfcFollowTheLifecycle() {
        val activity = show()
        val nfc = shadowOf(NfcAdapter.getDefaultAdapter(activity))
        // While the fragment is resumed, brightness is forced to 1f, FLAG_SECURE blocks
        // screenshots and NFC reader mode is on.
        assertEquals(1f, activity.window.attributes.screenBrightness)
        assertTrue(activity.window.attributes.flags and WindowManager.LayoutParams.FLAG_SECURE != 0)
        assertTrue(nfc.isInReaderMode)

        controller.pause()
        // On pause, brightness returns to -1f, the WindowManager value for no override, while
        // reader mode stays on until stop.
        assertEquals(-1f, activity.window.attributes.screenBrightness)
        assertTrue(nfc.isInReaderMode)

        controller.stop()
        assertEquals(0, activity.window.attributes.flags and WindowManager.LayoutParams.FLAG_SECURE)
        assertFalse(nfc.isInReaderMode)
    }

    @Test
    fun colourInversionGetsNegativeFilterAlsoAfterViewIsRebuilt() {
        // The inversion setting is written before show(), so the fragment sees it when it builds
        // its view.
        Settings.Secure.putInt(RuntimeEnvironment.getApplication().contentResolver, "accessibility_display_inversion_enabled", 1)
        val activity = show()
        fragment.update("TICKET-12345", BarcodeFormat.AZTEC, null)
        assertNotNull(view<ImageView>(R.id.barcode_image_view).colorFilter)

        val fragments = activity.supportFragmentManager
        // Detaching and reattaching destroys and rebuilds the view. The update afterwards must put
        // the negative filter on the new ImageView as well.
        fragments.beginTransaction().detach(fragment).commitNow()
        fragments.beginTransaction().attach(fragment).commitNow()
        fragment.update("TICKET-12345", BarcodeFormat.AZTEC, null)
        assertNotNull(view<ImageView>(R.id.barcode_image_view).colorFilter)
    }
}
