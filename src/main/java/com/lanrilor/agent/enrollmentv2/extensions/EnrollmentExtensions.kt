package com.lanrilor.agent.enrollmentv2.extensions

import android.util.Patterns
import com.lanrilor.ui.widget.HubInputField

/**
 * Whether the field holds nothing to submit: empty or only blanks.
 */
fun HubInputField.isInputMissing(): Boolean = text.isNullOrBlank()

/**
 * Whether the text can start an enrollment: an email address (the server is looked up from its
 * domain) or a server address, with or without a scheme, port and path.
 */
fun CharSequence?.isValidEnrollmentUrl(): Boolean {
    val value = this?.toString()?.trim() ?: return false
    // Blanks around the text are dropped, but any blank inside makes it invalid.
    if (value.isEmpty() || value.any { it.isWhitespace() }) {
        return false
    }
    if (Patterns.EMAIL_ADDRESS.matcher(value).matches()) {
        return true
    }
    val lower = value.lowercase()
    val address = when {
        lower.startsWith("https://") -> value.substring(8)
        lower.startsWith("http://") -> value.substring(7)
        else -> value
    }
    return address.isNotEmpty() && Patterns.WEB_URL.matcher(address).matches()
}
