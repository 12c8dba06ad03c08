package com.belsavik.talrovo.sdk.ui

import android.text.Html
import android.text.Spanned

/**
 * Decoding runs only when the string contains the escaped "&lt;", so entity-escaped markup becomes
 * real tags before parsing. Any other string is returned unchanged.
 */
fun decodeHtmlIfNeeded(potentiallyEncodedString: String): String =
    if (potentiallyEncodedString.contains("&lt;")) {
        Html.fromHtml(
            potentiallyEncodedString, Html.FROM_HTML_MODE_LEGACY
        ).toString()
    } else {
        potentiallyEncodedString
    }

/**
 * Converts the [String] to Html [Spanned].
 *
 * Note: Due to limitations in the native Android Html library replace <ul> with <p> and <li> to &nbsp;&nbsp;•..
 */
internal fun String.toSpannedHtml(): Spanned =
    Html.fromHtml(fixList(decodeHtmlIfNeeded(this)), Html.FROM_HTML_MODE_LEGACY)

/**
 * Matching ignores case, so "<UL>" is replaced too. Only bare tags match; "<li class=x>" is left
 * as it is.
 */
fun fixList(htmlString: String): String =
    htmlString.replace("<ul>", "<p>", ignoreCase = true)
        .replace("</ul>", "</p>", ignoreCase = true)
        .replace("<li>", "&nbsp;&nbsp;•&nbsp;&nbsp;", ignoreCase = true)
        .replace("</li>", "<br/>", ignoreCase = true)
