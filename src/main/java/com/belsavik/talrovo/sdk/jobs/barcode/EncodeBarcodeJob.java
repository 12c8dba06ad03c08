/*
 * Turns a payload into an Android Bitmap. zxing's MultiFormatWriter encodes it in the chosen
 * format at the requested width and at a height derived from the format's ratio, and each matrix
 * cell then becomes a black or white ARGB pixel. Any exception, whether from zxing or from Bitmap
 * creation, is converted into the JobResult's failure instead of propagating.
 */
package com.belsavik.talrovo.sdk.jobs.barcode;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.belsavik.talrovo.sdk.helpers.ExceptionToErrorConverter;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.ui.configuration.screens.ticket.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;

import java.util.EnumMap;
import java.util.Map;

import javax.annotation.Nonnull;

/** Renders a payload as a black-on-white barcode bitmap with zxing; encoding failures come back as the failure. */
public class EncodeBarcodeJob {

    @Nonnull
    private final ExceptionToErrorConverter exceptionToErrorConverter;

    public EncodeBarcodeJob(@Nonnull final ExceptionToErrorConverter exceptionToErrorConverter) {
        this.exceptionToErrorConverter = exceptionToErrorConverter;
    }

    @Nonnull
    public JobResult<Bitmap> encodeBarcode(
            @Nonnull final String payload,
            @Nonnull final BarcodeFormat barcodeFormat,
            final int widthInPixels
    ) {
        try {
            final Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
            // The UTF-8 hint makes non-ASCII characters in the payload encode as UTF-8 bytes.
            hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
            // For example, width 300 with ratio 0.3 gives height 90; max keeps the height at least
            // 1 when the product rounds to 0, as with width 1 and ratio 0.2.
            final int height = Math.max(1, Math.round(widthInPixels * barcodeFormat.getHeightToWidthRatio()));
            final BitMatrix matrix = new MultiFormatWriter()
                    .encode(payload, barcodeFormat.getZxingFormat(), widthInPixels, height, hints);
            // The bitmap uses the matrix's own dimensions, so the array indexing matches whatever
            // size zxing produced.
            final int width = matrix.getWidth();
            final int[] pixels = new int[width * matrix.getHeight()];
            for (int y = 0; y < matrix.getHeight(); y++) {
                for (int x = 0; x < width; x++) {
                    // Pixels are stored row-major: cell (x, y) lands at index y * width + x, so x
                    // 2, y 1 in a matrix of width 10 goes to index 12.
                    pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            return new JobResult<>(
                    Bitmap.createBitmap(pixels, width, matrix.getHeight(), Bitmap.Config.ARGB_8888),
                    null
            );
        } catch (final Exception e) {
            return new JobResult<>(null, exceptionToErrorConverter.convert(e));
        }
    }
}
