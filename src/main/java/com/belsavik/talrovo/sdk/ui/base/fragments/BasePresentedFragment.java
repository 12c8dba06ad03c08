package com.belsavik.talrovo.sdk.ui.base.fragments;

import com.belsavik.talrovo.sdk.ui.base.PresenterFactory;
import com.belsavik.talrovo.sdk.ui.base.presenter.BaseFragmentPresenter;

import javax.annotation.Nonnull;

/**
 * A fragment whose presenter comes from the host's factory, registered under this class.
 */
public abstract class BasePresentedFragment<F extends BasePresentedFragment<F, P>, P extends BaseFragmentPresenter<F>>
        extends BaseFragment {

    @Nonnull
    public abstract Class<? extends PresenterFactory> getPresenterFactoryClass();
}
