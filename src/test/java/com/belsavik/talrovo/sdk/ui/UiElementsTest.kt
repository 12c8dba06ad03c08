/*
 * Tests UI helpers: SecureEditText masking, with the digits held in PlatformEncryptedMemoryStorage
 * and checked by Luhn; lookup of presenter factories supplied through UiConfiguration; and the
 * HTML helper functions. The nested HostFragment, HostPresenter and HostPresenterFactory form the
 * smallest trio BasePresentedFragment needs. The fragment names its factory class, and the factory
 * builds a presenter around that fragment.
 */
package com.belsavik.talrovo.sdk.ui

import com.belsavik.talrovo.sdk.AndroidTalroVoSdk
import com.belsavik.talrovo.sdk.SdkTestSupport
import com.belsavik.talrovo.sdk.internal.models.config.SdkConfiguration
import com.belsavik.talrovo.sdk.platform.storage.PlatformEncryptedMemoryStorage
import com.belsavik.talrovo.sdk.ui.base.PresenterFactory
import com.belsavik.talrovo.sdk.ui.base.fragments.BasePresentedFragment
import com.belsavik.talrovo.sdk.ui.base.presenter.BaseFragmentPresenter
import com.belsavik.talrovo.sdk.ui.configuration.UiConfiguration
import com.belsavik.talrovo.sdk.ui.features.purchase.SecureEditText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class UiElementsTest {

    class HostFragment : BasePresentedFragment<HostFragment, HostPresenter>() {
        /**
         * uiElements uses this class to find the factory instance that was registered in
         * UiConfiguration.
         */
        override fun getPresenterFactoryClass(): Class<out PresenterFactory> = HostPresenterFactory::class.java
    }

    class HostPresenter(fragment: HostFragment) : BaseFragmentPresenter<HostFragment>(fragment)

    class HostPresenterFactory : BaseFragmentPresenter.Factory<HostFragment, HostPresenter> {
        override fun create(fragment: HostFragment) = HostPresenter(fragment)
    }

    @Test
    fun secureEditTextKeepsTheNumberInStorageAndChecksLuhn() {
        val sdk = SdkTestSupport.startSdk()
        val editText = SecureEditText(RuntimeEnvironment.getApplication())
        sdk.uiElements.setUpSecureEditText(editText)
        val storage = SdkTestSupport.locator(sdk).get(PlatformEncryptedMemoryStorage::class.java)

        // The field shows twelve bullets and the last four digits, while storage holds the 16
        // digits with the spaces stripped. Luhn worked example: the doubled 4 gives 8, the seven
        // doubled 1s give 14 and the eight undoubled digits give 7 + 2, a sum of 31, which is not
        // a multiple of 10, so the check fails.
        editText.setText("4111 1111 1111 1112")
        assertEquals("••••••••••••1112", editText.text.toString())
        assertEquals("4111111111111112", storage.get(editText.storageKey))
        assertFalse(editText.isCardNumberValid())

        // Index 15 is the last of the 16 displayed characters, so this edits the masked text
        // itself. Storage follows, and the sum becomes 30, which passes Luhn.
        editText.text.replace(15, 16, "1")
        assertEquals("4111111111111111", storage.get(editText.storageKey))
        assertTrue(editText.isCardNumberValid())
    }

    @Suppress("DEPRECATION")
    @Test
    fun presenterFactoryComesFromUiConfiguration() {
        val factory = HostPresenterFactory()
        // Nothing here reaches a server, so the configuration needn't name a live one.
        val configuration = SdkConfiguration("localhost:9", "host", "Host Transit", "GB", "A".repeat(43) + "=", "android", true)
        val sdk = AndroidTalroVoSdk(RuntimeEnvironment.getApplication(), configuration, UiConfiguration(listOf(factory)))

        // The exact instance passed in UiConfiguration is returned, not a new one.
        assertSame(factory, sdk.uiElements.getPresenterFactory(HostPresenterFactory::class.java))
        val fragment = HostFragment()
        // The presenter is built through that factory and wraps the same fragment it was asked
        // for.
        assertSame(fragment, sdk.uiElements.getPresenter(fragment).fragment)
    }

    @Test
    fun htmlHelpers() {
        // Escaped tags are unescaped, while text with only an escaped ampersand comes back
        // unchanged.
        assertEquals("<b>Hi</b>", decodeHtmlIfNeeded("&lt;b&gt;Hi&lt;/b&gt;"))
        assertEquals("a &amp; b", decodeHtmlIfNeeded("a &amp; b"))
        // List tags are matched regardless of case and become a paragraph, with a bullet padded by
        // non-breaking spaces and a line break for each item.
        assertEquals("<p>&nbsp;&nbsp;•&nbsp;&nbsp;One<br/></p>", fixList("<UL><li>One</LI></ul>"))
        val spanned = "&lt;ul&gt;&lt;li&gt;One&lt;/li&gt;&lt;/ul&gt;".toSpannedHtml().toString()
        // The escaped list is decoded and the list rewrite is applied, so the text starts with the
        // bullet padded by U+00A0 characters.
        assertTrue(spanned, spanned.startsWith("\u00a0\u00a0•\u00a0\u00a0One"))
    }
}
