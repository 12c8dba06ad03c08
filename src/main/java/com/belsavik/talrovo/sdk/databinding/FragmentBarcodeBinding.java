/*
 * Holds the barcode screen's root FrameLayout together with its image, error text and progress
 * spinner, each looked up once by id when the layout is inflated.
 */
package com.belsavik.talrovo.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belsavik.talrovo.sdk.R;

/** Written as view binding would generate it for res/layout/fragment_barcode.xml. */
public final class FragmentBarcodeBinding {
  @NonNull private final FrameLayout rootView;
  @NonNull public final ImageView barcodeImageView;
  @NonNull public final TextView barcodeErrorTextView;
  @NonNull public final ProgressBar barcodeProgressSpinner;

  private FragmentBarcodeBinding(@NonNull View rootView) {
    // The layout's root must be a FrameLayout, otherwise this cast throws ClassCastException.
    this.rootView = (FrameLayout) rootView;
    this.barcodeImageView = rootView.findViewById(R.id.barcode_image_view);
    this.barcodeErrorTextView = rootView.findViewById(R.id.barcode_error_text_view);
    this.barcodeProgressSpinner = rootView.findViewById(R.id.barcode_progress_spinner);
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBarcodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false still lets parent supply the layout parameters. The view
    // is then added by hand only when asked, so a null parent with attachToParent true throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.fragment_barcode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return new FragmentBarcodeBinding(root);
  }
}
