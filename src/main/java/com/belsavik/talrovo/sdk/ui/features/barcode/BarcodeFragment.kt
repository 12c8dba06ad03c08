package com.belsavik.talrovo.sdk.ui.features.barcode

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.ColorMatrixColorFilter
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.provider.Settings
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.belsavik.talrovo.sdk.AndroidTalroVoSdk
import com.belsavik.talrovo.sdk.R
import com.belsavik.talrovo.sdk.databinding.FragmentBarcodeBinding
import com.belsavik.talrovo.sdk.exception.MissingSDKException
import com.belsavik.talrovo.sdk.helpers.ExceptionToErrorConverter
import com.belsavik.talrovo.sdk.jobs.JobResult
import com.belsavik.talrovo.sdk.jobs.barcode.EncodeBarcodeJob
import com.belsavik.talrovo.sdk.ui.base.ScreenCapturePreventer
import com.belsavik.talrovo.sdk.ui.base.fragments.BaseFragment
import com.belsavik.talrovo.sdk.ui.configuration.screens.ticket.BarcodeFormat
import com.belsavik.talrovo.sdk.ui.displayMetrics
import com.belsavik.talrovo.sdk.ui.dpToPx
import com.belsavik.talrovo.sdk.ui.mmToPx

/**
 * A fragment to display a rendered barcode based on supplied raw string data.
 */
internal class BarcodeFragment : BaseFragment() {

    /**
     * Set in onViewCreated. onStart and onStop use it, so both must run after the view exists.
     */
    private lateinit var nfcSuppression: NFCSuppression
    private var barcodeWidthInPixels = 0
    /**
     * Stays null when onCreate cannot reach the SDK. The view then shows SDK_NOT_FOUND_ERROR_CODE,
     * and capture protection is skipped.
     */
    private var screenCapturePreventer: ScreenCapturePreventer? = null

    // The last seen colour inversion state of the device.
    private var previousColourInversionState = 0
    /**
     * Cleared for good on the first SettingNotFoundException, so the setting is never queried
     * again.
     */
    private var colourInversionSettingExists = true // Initially assume the setting exists.
    /**
     * Each colour channel becomes 255 minus its value and alpha is kept. For example, black 0
     * becomes 255. Under system inversion this turns the barcode back to its normal colours.
     */
    private val negativeColorMatrixColorFilter = ColorMatrixColorFilter(

            floatArrayOf(

                    -1f, 0f, 0f, 0f, 255f, // Red channel

                    0f, -1f, 0f, 0f, 255f, // Green channel

                    0f, 0f, -1f, 0f, 255f, // Blue channel

                    0f, 0f, 0f, 1f, 0f // Alpha channel (unchanged)
            )


    )

    // Used to encode barcode data string into a Bitmap
    private val encodeBarcodeJob: EncodeBarcodeJob = EncodeBarcodeJob(
            ExceptionToErrorConverter()
    )

    private var _binding: FragmentBarcodeBinding? = null

    // This property is only valid between onCreateView and onDestroyView.
    private val binding get() = _binding!!

    override fun onCreate(savedInstanceState: Bundle?) {
        try {
            super.onCreate(savedInstanceState)
            screenCapturePreventer = getTalrovoSDK().uiElements.getScreenCapturePreventer()
        } catch (ex: MissingSDKException) {
            // Fail gracefully
        }
        // Computed even when the SDK is missing, because the error and loading states also size
        // the view from it.
        barcodeWidthInPixels = calculateBarcodeMaximumWidth()
    }

    override fun onCreateView(

            inflater: LayoutInflater, container: ViewGroup?,

            savedInstanceState: Bundle?): View? {

        _binding = FragmentBarcodeBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        super.onViewCreated(view, savedInstanceState)

        // The spinner is set first. The SDK check below may then replace it with the error
        // message.
        indicateBarcodeLoading()

        nfcSuppression = NFCSuppression(requireActivity())
        // Without a preventer the SDK was not reached, so the error replaces the spinner.
        if (screenCapturePreventer == null) showErrorMessage(SDK_NOT_FOUND_ERROR_CODE)
    }

    override fun onStart() {

        super.onStart()

        // Enabled in onStart and disabled in onStop, so the two calls stay paired.
        nfcSuppression.enableSuppression()

        screenCapturePreventer?.startProtection(requireActivity())

    }

    override fun onResume() {

        super.onResume()

        // Maximum brightness while resumed; onPause passes -1 to return to the device default.
        setBrightnessLevel(1.0f)

    }

    override fun onPause() {

        super.onPause()

        setBrightnessLevel(-1.0f)

    }

    override fun onStop() {

        super.onStop()

        nfcSuppression.disableSuppression()

        screenCapturePreventer?.stopProtection(requireActivity())

    }

    override fun onDestroyView() {

        super.onDestroyView()

        // After this, reading binding throws until onCreateView runs again.
        _binding = null
        previousColourInversionState = 0

    }


    /**
     * Updates the current barcode with a new payload. If the payload is null then the barcode is set to a progress indicator, see [indicateBarcodeLoading].
     *
     * @param payload to encode
     * @param barcodeFormat to encode
     * @param errorCode an optional error code. If not null an error message will appear in place of the barcode
     * @see showErrorMessage
     */
    internal fun update(payload: String?, barcodeFormat: BarcodeFormat, errorCode: Int?) {
        // An error code wins over any payload; a null payload with no error shows the spinner.
        if (errorCode != null) {
            showErrorMessage(errorCode)
            return
        }
        if (payload == null) {
            indicateBarcodeLoading()
            return
        }
        updateBarcode(payload, barcodeFormat)
    }

    private fun showErrorMessage(errorCode: Int) {
        // The error and loading states fill a square the width of the barcode, while a shown
        // barcode wraps its content.
        view?.layoutParams = FrameLayout.LayoutParams(barcodeWidthInPixels, barcodeWidthInPixels)
        val message = getString(
                R.string.com_belsavik_talrovo_sdk_failed_loading_barcode_message_format,
                errorCode
        )
        val contentDescription = getString(
                R.string.com_belsavik_talrovo_sdk_failed_loading_barcode_hint_format,
                errorCode
        )
        binding.barcodeErrorTextView.text = message
        binding.barcodeErrorTextView.contentDescription = contentDescription
        binding.barcodeErrorTextView.visibility = View.VISIBLE
        setBarcodeBitmap(null)
        binding.barcodeImageView.visibility = View.GONE
        binding.barcodeProgressSpinner.visibility = View.GONE
    }

    /**
     * Displays a progress indicator to let the user know the barcode is loading.
     */
    private fun indicateBarcodeLoading() {
        view?.layoutParams = FrameLayout.LayoutParams(
                barcodeWidthInPixels,
                barcodeWidthInPixels
        )
        binding.barcodeProgressSpinner.visibility = View.VISIBLE
        setBarcodeBitmap(null)
        binding.barcodeImageView.visibility = View.GONE
        binding.barcodeErrorTextView.visibility = View.GONE
    }

    /**
     * Sets an [ImageView] to contain a barcode and loads the given string as the payload.
     *
     * @param payload to encode
     * @param barcodeFormat to encode
     */
    private fun updateBarcode(payload: String, barcodeFormat: BarcodeFormat) {
        view?.layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        )
        val encodeResult: JobResult<Bitmap> = encodeBarcodeJob.encodeBarcode(

                payload,

                barcodeFormat,

                barcodeWidthInPixels

        )
        // If the result has no bitmap, the error message takes the barcode's place.
        val barcodeBitmap = encodeResult.success
        if (barcodeBitmap == null) {
            showErrorMessage(GENERATING_DYNAMIC_BARCODE_ERROR_CODE)
            return
        }
        setBarcodeBitmap(barcodeBitmap)
        binding.barcodeImageView.visibility = View.VISIBLE
        binding.barcodeErrorTextView.visibility = View.GONE
        binding.barcodeProgressSpinner.visibility = View.GONE
    }

    private fun setBarcodeBitmap(barcodeBitmap: Bitmap?) {
        val barcodeDrawable = BitmapDrawable(resources, barcodeBitmap)
        // With anti-aliasing off, module edges stay sharp when the bitmap is scaled.
        barcodeDrawable.setAntiAlias(false)
        // The inversion setting is checked again each time a bitmap is set, so a change made since
        // the last update is picked up.
        applyBarcodeColorFilter()
        binding.barcodeImageView.setImageDrawable(barcodeDrawable)
    }

    /**
     * Returns a desired maximum width for barcodes based on 33mm.
     * On devices where the measured density is outside of 80% - 120% of the reported density, we use a multiple of the reported pixels per inch instead,
     * being 160 ppi * 1.2992 * 92.5 percent.
     *
     * @return the max barcode width full view in pixels
     */
    @Suppress("MagicNumber")
    private fun calculateBarcodeMaximumWidth(): Int {

        // The ratio check runs only when the reported density is the device's stable density. For
        // example, xdpi 300 at densityDpi 420 gives 0.71, so the fallback of 1.2992126 × 160 ×
        // 0.925 ≈ 192.3 dp is converted to pixels.
        val barcodeWidthInPixels: Float = if (DisplayMetrics.DENSITY_DEVICE_STABLE == displayMetrics.densityDpi) {
            val measuredToReportedDensityRatio = (displayMetrics.xdpi / displayMetrics.densityDpi).toDouble()
            if (measuredToReportedDensityRatio < 0.8 || measuredToReportedDensityRatio > 1.2) {
                // Measured is outside of 80-120% of reported, we'll use a fallback
                val expectedPixelsPerInch = 1.2992126f * DisplayMetrics.DENSITY_DEFAULT * .925f
                displayMetrics.dpToPx(expectedPixelsPerInch)
            } else {
                displayMetrics.mmToPx(33f)
            }
        } else {
            displayMetrics.mmToPx(33f)
        }
        // toInt truncates, so 192.9 px becomes 192.
        return barcodeWidthInPixels.toInt()
    }

    /**
     * Detect whether colour inversion is enabled and apply this to the barcode display and background colour to mitigate giving users too little, or too much contrast in these cases.
     */
    private fun applyBarcodeColorFilter() {
        // Check in case the accessibility setting isn't supported on this device.
        if (!colourInversionSettingExists) {
            return
        }
        val contentResolver = context?.contentResolver
        if (contentResolver != null) {
            try {
                // Is colour inversion enabled on this device? Will return 0 for no and 1 for yes.
                val currentColourInversionState = Settings.Secure.getInt(
                        contentResolver,
                        "accessibility_display_inversion_enabled"
                )
                // If this is different to our known state.
                if (previousColourInversionState != currentColourInversionState) {
                    // Only the value 1 applies the filter; any other value clears it.
                    if (currentColourInversionState == 1) {
                        // Change the UI to suit the inverted system.
                        binding.barcodeImageView.colorFilter = negativeColorMatrixColorFilter
                        view?.setBackgroundColor(Color.BLACK)
                    } else {
                        // Set things back to normal.
                        binding.barcodeImageView.clearColorFilter()
                        view?.setBackgroundColor(Color.TRANSPARENT)
                    }
                    // Storing the state means nothing is reapplied until the setting changes.
                    // Because the start value is 0, an uninverted device does no work on the first
                    // call.
                    previousColourInversionState = currentColourInversionState
                }
            } catch (e: Settings.SettingNotFoundException) {
                colourInversionSettingExists = false
            }
        }
    }

    /**
     * Set the window's brightness to the specified setting. Set to -1 to revert to the device default behaviour, set to 1 to keep the device at max brightness.
     * Note this is view global, setting screenBrightness won't work from inside the view itself, only for the window.
     *
     * @param brightnessLevel the brightness level between 0 and 1.
     */
    private fun setBrightnessLevel(brightnessLevel: Float) {
        // Does nothing while the fragment is not attached to an activity.
        activity?.window?.also {
            val layoutParams = it.attributes
            layoutParams.screenBrightness = brightnessLevel
            it.attributes = layoutParams
        }
    }

    companion object {
        /**
         * These codes are put into the format strings of the error message and its content
         * description.
         */
        const val GENERATING_DYNAMIC_BARCODE_ERROR_CODE = 1
        const val NULL_SECONDARY_BARCODE_NAME_ERROR_CODE = 2
        const val FAILED_GETTING_BARCODE_GENERATOR_ERROR_CODE = 3
        const val SDK_NOT_FOUND_ERROR_CODE = 9

        /**
         * Create a new [BarcodeFragment] with supplied [AndroidTalroVoSdk] instance.
         *
         * @param talrovoSDK [AndroidTalroVoSdk] instance to be used inside [BarcodeFragment].
         * @return a new [BarcodeFragment] instance with the supplied [AndroidTalroVoSdk].
         */
        @JvmStatic
        fun newInstance(talrovoSDK: AndroidTalroVoSdk): BarcodeFragment = BarcodeFragment().apply {
            arguments = createBundle(talrovoSDK)
        }
    }
}
