package com.belsavik.talrovo.sdk.ui.base.presenter;

import com.belsavik.talrovo.sdk.ui.base.PresenterFactory;

import javax.annotation.Nonnull;

public abstract class BaseFragmentPresenter<F> {

    @Nonnull
    private final F fragment;

    protected BaseFragmentPresenter(@Nonnull final F fragment) {
        this.fragment = fragment;
    }

    @Nonnull
    public F getFragment() {
        return fragment;
    }

    public interface Factory<A, B> extends PresenterFactory {
        @Nonnull
        B create(@Nonnull A fragment);
    }
}
