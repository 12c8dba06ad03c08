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

  private FragmentBarcodeBinding(@NonNull FrameLayout rootView, @NonNull ImageView barcodeImageView,
      @NonNull TextView barcodeErrorTextView, @NonNull ProgressBar barcodeProgressSpinner) {
    this.rootView = rootView;
    this.barcodeImageView = barcodeImageView;
    this.barcodeErrorTextView = barcodeErrorTextView;
    this.barcodeProgressSpinner = barcodeProgressSpinner;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBarcodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBarcodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_barcode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBarcodeBinding bind(@NonNull View rootView) {
    int id = R.id.barcode_image_view;
    ImageView barcodeImageView = rootView.findViewById(id);
    if (barcodeImageView != null) {
      id = R.id.barcode_error_text_view;
      TextView barcodeErrorTextView = rootView.findViewById(id);
      if (barcodeErrorTextView != null) {
        id = R.id.barcode_progress_spinner;
        ProgressBar barcodeProgressSpinner = rootView.findViewById(id);
        if (barcodeProgressSpinner != null) {
          return new FragmentBarcodeBinding((FrameLayout) rootView, barcodeImageView,
              barcodeErrorTextView, barcodeProgressSpinner);
        }
      }
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
