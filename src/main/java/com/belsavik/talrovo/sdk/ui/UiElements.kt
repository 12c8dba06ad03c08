/*
 * Hands SDK services to UI code by looking them up in the ServiceLocator passed to the
 * constructor. The encrypted memory storage and the Luhn helper are resolved once, at
 * construction. They are then injected into each SecureEditText given to setUpSecureEditText, so
 * every field set up by one UiElements shares the same instances. Presenter factories and the
 * screen-capture preventer are looked up again on each call.
 */
package com.belsavik.talrovo.sdk.ui

import com.belsavik.talrovo.sdk.helpers.LuhnAlgorithm
import com.belsavik.talrovo.sdk.platform.storage.PlatformEncryptedMemoryStorage
import com.belsavik.talrovo.sdk.service_locator.ServiceLocator
import com.belsavik.talrovo.sdk.ui.base.PresenterFactory
import com.belsavik.talrovo.sdk.ui.base.ScreenCapturePreventer
import com.belsavik.talrovo.sdk.ui.base.fragments.BasePresentedDialogFragment
import com.belsavik.talrovo.sdk.ui.base.fragments.BasePresentedFragment
import com.belsavik.talrovo.sdk.ui.base.presenter.BaseDialogFragmentPresenter
import com.belsavik.talrovo.sdk.ui.base.presenter.BaseFragmentPresenter
import com.belsavik.talrovo.sdk.ui.features.purchase.SecureEditText

/**
 * @suppress
 */
class UiElements(internal val serviceLocator: ServiceLocator) {

    /**
     * Looked up eagerly when UiElements is created, not each time a field is set up.
     */
    private val encryptedMemoryStorage = serviceLocator.get(PlatformEncryptedMemoryStorage::class.java)
    private val luhnAlgorithm = serviceLocator.get(LuhnAlgorithm::class.java)

    internal fun setUpSecureEditText(secureEditText: SecureEditText) {
        secureEditText.apply {
            this.encryptedMemoryStorage = this@UiElements.encryptedMemoryStorage
            this.luhnAlgorithm = this@UiElements.luhnAlgorithm
        }
    }

    @Deprecated("Use the UiElements.getPresenterFactory(Class) method instead.")
    @Suppress("UNCHECKED_CAST")
    fun <F : BasePresentedFragment<F, P>, P : BaseFragmentPresenter<F>> getPresenter(
        presentedFragment: BasePresentedFragment<F, P>
    ): P {
        // The factory class comes from the fragment itself. If the registered object is not a
        // BaseFragmentPresenter.Factory, the cast throws ClassCastException, while its generic
        // arguments are not checked at runtime.
        val presenterFactory = serviceLocator.get(presentedFragment.presenterFactoryClass)

        @Suppress("UNCHECKED_CAST")
        return (presenterFactory as BaseFragmentPresenter.Factory<BasePresentedFragment<F, P>, P>).create(presentedFragment)
    }

    @Deprecated("Use the UiElements.getPresenterFactory(Class) method instead.")
    @Suppress("UNCHECKED_CAST")
    fun <F : BasePresentedDialogFragment<F, P>, P : BaseDialogFragmentPresenter<F>> getPresenter(
        presentedDialogFragment: BasePresentedDialogFragment<F, P>
    ): P {
        // Works like the fragment overload, but for dialog fragments and
        // BaseDialogFragmentPresenter.Factory.
        val presenterFactory = serviceLocator.get(presentedDialogFragment.presenterFactoryClass)

        @Suppress("UNCHECKED_CAST")
        return (presenterFactory as BaseDialogFragmentPresenter.Factory<BasePresentedDialogFragment<F, P>, P>).create(presentedDialogFragment)
    }

    fun <P : PresenterFactory> getPresenterFactory(presenterFactoryClass: Class<P>): P {
        return serviceLocator.get(presenterFactoryClass)
    }


    fun getScreenCapturePreventer(): ScreenCapturePreventer {
        return serviceLocator.get(ScreenCapturePreventer::class.java)
    }
}
