/*
 * Turns app enums into string resource ids and barcode validation issues into messages. The id
 * properties return plain Ints, so callers choose how to resolve them, for example stringResource
 * in composables. asText resolves through a Context directly and returns the finished text.
 */
package com.norlaza.qrscanner.i18n

import android.content.Context
import com.norlaza.qrscanner.R
import com.norlaza.qrscanner.data.model.DesignType
import com.norlaza.qrscanner.data.model.HistoryKind
import com.norlaza.qrscanner.data.model.PurchaseStatus
import com.norlaza.qrscanner.data.model.QrType
import com.norlaza.qrscanner.util.BarcodeIssue

/**
 * These when blocks list every entry without an else, so adding an enum value fails compilation
 * until it gets a label.
 */
val QrType.labelRes: Int
    get() = when (this) {
        QrType.TEXT -> R.string.qr_text
        QrType.URL -> R.string.qr_url
        QrType.WIFI -> R.string.qr_wifi
        QrType.EMAIL -> R.string.qr_email
        QrType.PHONE -> R.string.qr_phone
        QrType.SMS -> R.string.qr_sms
        QrType.CONTACT -> R.string.qr_contact
        QrType.CALENDAR -> R.string.qr_calendar
        QrType.LOCATION -> R.string.qr_location
        QrType.CLIPBOARD -> R.string.qr_clipboard
        QrType.FACEBOOK -> R.string.qr_facebook
        QrType.INSTAGRAM -> R.string.qr_instagram
        QrType.TWITTER -> R.string.qr_twitter
        QrType.WHATSAPP -> R.string.qr_whatsapp
        QrType.TIKTOK -> R.string.qr_tiktok
        QrType.YOUTUBE -> R.string.qr_youtube
        QrType.TELEGRAM -> R.string.qr_telegram
        QrType.SPOTIFY -> R.string.qr_spotify
        QrType.PLAY_STORE -> R.string.qr_play_store
        QrType.LINE -> R.string.qr_line
        QrType.WE_CHAT -> R.string.qr_wechat
    }

/**
 * Three kinds map to three resources, and MY_CARD borrows the tab title.
 */
val HistoryKind.labelRes: Int
    get() = when (this) {
        HistoryKind.SCANNED -> R.string.kind_scanned
        HistoryKind.CREATED -> R.string.kind_created
        // MY_CARD reuses the tab title instead of a kind_ string.
        HistoryKind.MY_CARD -> R.string.tab_my_card
    }

val DesignType.labelRes: Int
    get() = when (this) {
        DesignType.SYSTEM -> R.string.theme_system
        DesignType.LIGHT -> R.string.theme_light
        DesignType.DARK -> R.string.theme_dark
    }

/**
 * Each of the five statuses has its own message resource.
 */
val PurchaseStatus.labelRes: Int
    get() = when (this) {
        PurchaseStatus.UNKNOWN -> R.string.status_unknown
        PurchaseStatus.TRIAL -> R.string.status_trial
        PurchaseStatus.PAID -> R.string.status_paid
        PurchaseStatus.TRIAL_CANCELLED -> R.string.status_trial_cancelled
        PurchaseStatus.SUBSCRIPTION_CANCELLED -> R.string.status_subscription_cancelled
    }

/**
 * Variants carrying data format it into the message: NeedDigits supplies its length, CheckDigit
 * the expected digit.
 */
fun BarcodeIssue.asText(context: Context): String = when (this) {
    // Blank, UpcE, Itf and Code39 match by equality, while NeedDigits and CheckDigit need is
    // checks to reach their fields; a NeedDigits whose length is 13 passes 13 into
    // err_need_digits.
    BarcodeIssue.Blank -> context.getString(R.string.err_content_required)
    is BarcodeIssue.NeedDigits -> context.getString(R.string.err_need_digits, length)
    is BarcodeIssue.CheckDigit -> context.getString(R.string.err_check_digit, expected)
    BarcodeIssue.UpcE -> context.getString(R.string.err_upc_e)
    BarcodeIssue.Itf -> context.getString(R.string.err_itf)
    BarcodeIssue.Code39 -> context.getString(R.string.err_code39)
}
