package com.norlaza.qrscanner.data.model

/**
 * What a code's content is. Stored rows and routes carry it by name.
 */
enum class QrType {
    TEXT, URL, WIFI, EMAIL, PHONE, SMS, CONTACT, CALENDAR, LOCATION, CLIPBOARD,
    FACEBOOK, INSTAGRAM, TWITTER, WHATSAPP, TIKTOK, YOUTUBE, TELEGRAM, SPOTIFY, PLAY_STORE, LINE, WE_CHAT;

    companion object {
        /** The kinds whose payload is a profile link built by DataConverter.socialUrl. */
        val socialTypes: Set<QrType> = setOf(
            FACEBOOK, INSTAGRAM, TWITTER, WHATSAPP, TIKTOK, YOUTUBE, TELEGRAM, SPOTIFY, PLAY_STORE, LINE, WE_CHAT,
        )

        /** Exact match on the stored name; unknown text gives TEXT. */
        fun fromName(name: String): QrType = entries.firstOrNull { it.name == name } ?: TEXT
    }
}
