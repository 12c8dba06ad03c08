package com.belsavik.talrovo.sdk.ui.base.fragments;

import androidx.fragment.app.DialogFragment;

import com.belsavik.talrovo.sdk.ui.base.PresenterFactory;
import com.belsavik.talrovo.sdk.ui.base.presenter.BaseDialogFragmentPresenter;

import javax.annotation.Nonnull;

/**
 * A dialog fragment whose presenter comes from the host's factory, registered under this class.
 */
public abstract class BasePresentedDialogFragment<F extends BasePresentedDialogFragment<F, P>, P extends BaseDialogFragmentPresenter<F>>
        extends DialogFragment {

    @Nonnull
    public abstract Class<? extends PresenterFactory> getPresenterFactoryClass();
}
