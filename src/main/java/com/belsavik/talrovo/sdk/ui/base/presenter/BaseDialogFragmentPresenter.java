package com.belsavik.talrovo.sdk.ui.base.presenter;

import javax.annotation.Nonnull;

public abstract class BaseDialogFragmentPresenter<F> extends BaseFragmentPresenter<F> {

    protected BaseDialogFragmentPresenter(@Nonnull final F fragment) {
        super(fragment);
    }

    public interface Factory<A, B> extends BaseFragmentPresenter.Factory<A, B> {
    }
}
