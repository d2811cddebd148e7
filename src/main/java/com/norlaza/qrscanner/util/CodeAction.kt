package com.norlaza.qrscanner.util

import androidx.annotation.StringRes
import com.norlaza.qrscanner.R

/**
 * Quick actions for a code, each with the string resource of its label.
 */
enum class CodeAction(@StringRes val labelRes: Int) {
    /**
     * Declaration order fixes ordinal and values() order, so reordering changes both.
     */
    OPEN_URL(R.string.action_open_url),
    CALL(R.string.action_call),
    SMS(R.string.action_sms),
    EMAIL(R.string.action_email),
    NAVIGATE(R.string.action_navigate),
    ADD_CONTACT(R.string.action_contact),
    ADD_EVENT(R.string.action_add_event),
    COPY_WIFI_PASSWORD(R.string.action_copy_wifi),
}
