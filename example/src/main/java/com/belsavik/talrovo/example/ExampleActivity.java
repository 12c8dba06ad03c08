/*
 * Puts the SDK's barcode fragment into a FrameLayout built in code, with the SDK instance taken
 * from ExampleApp. The fragment is added under BARCODE_TAG so that callers such as ExampleMain can
 * find it again.
 */
package com.belsavik.talrovo.example;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.belsavik.talrovo.sdk.ui.features.barcode.BarcodeFragment;

/**
 * Shows the SDK's barcode screen.
 */
public class ExampleActivity extends FragmentActivity {

    static final String BARCODE_TAG = "barcode";

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final FrameLayout container = new FrameLayout(this);
        container.setId(View.generateViewId());
        setContentView(container);
        // This runs only on a first start, because after recreation the fragment manager restores
        // its fragments from the saved state.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(container.getId(),
                            BarcodeFragment.newInstance(((ExampleApp) getApplication()).getSdk()),
                            BARCODE_TAG)
                    .commitNow();
        }
    }
}
