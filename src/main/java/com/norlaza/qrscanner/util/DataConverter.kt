package com.norlaza.qrscanner.util

import com.google.mlkit.vision.barcode.common.Barcode
import com.norlaza.qrscanner.data.model.QrType

/**
 * Converts ML Kit [Barcode] values into our domain types and extracts the raw
 * payload fields the result / detail screens need.
 */
object DataConverter {

    fun toQrType(barcode: Barcode): QrType = when (barcode.valueType) {
        // Prefers ML Kit's parsed URL and falls back to the raw payload. With neither, the empty
        // string matches no host and gives QrType.URL.
        Barcode.TYPE_URL -> urlToSocialType(barcode.url?.url ?: barcode.rawValue ?: "")
        Barcode.TYPE_CALENDAR_EVENT -> QrType.CALENDAR
        Barcode.TYPE_CONTACT_INFO -> QrType.CONTACT
        Barcode.TYPE_EMAIL -> QrType.EMAIL
        Barcode.TYPE_GEO -> QrType.LOCATION
        Barcode.TYPE_PHONE -> QrType.PHONE
        Barcode.TYPE_SMS -> QrType.SMS
        Barcode.TYPE_TEXT -> QrType.TEXT
        Barcode.TYPE_WIFI -> QrType.WIFI
        else -> QrType.TEXT
    }

    fun urlToSocialType(url: String): QrType {
        val u = url.trim().lowercase()
        // WeChat has scheme-only deep links with no http host to match.
        if (u.startsWith("weixin://")) return QrType.WE_CHAT

        // Host = everything between the scheme and the first path/query/fragment
        // delimiter, without userinfo and port.
        val host = u.substringAfter("://")
            .substringBefore('/')
            .substringBefore('?')
            .substringBefore('#')
            .substringAfter('@')    // drop userinfo ("user:pass@host")
            .substringBefore(':')   // drop port ("example.com:8080")

        // First match wins. Without "://", substringAfter keeps the whole string, so "fb.me/page"
        // still gives host "fb.me".
        return when {
            host.matchesHost("facebook.com", "fb.com", "fb.me") -> QrType.FACEBOOK
            host.matchesHost("instagram.com") -> QrType.INSTAGRAM
            host.matchesHost("twitter.com", "x.com") -> QrType.TWITTER
            host.matchesHost("whatsapp.com", "wa.me") -> QrType.WHATSAPP
            host.matchesHost("tiktok.com") -> QrType.TIKTOK
            host.matchesHost("youtube.com", "youtu.be") -> QrType.YOUTUBE
            host.matchesHost("t.me", "telegram.me", "telegram.org") -> QrType.TELEGRAM
            host.matchesHost("spotify.com") -> QrType.SPOTIFY
            // Exact match only, so other google.com hosts fall through to URL.
            host == "play.google.com" -> QrType.PLAY_STORE
            host.matchesHost("line.me") -> QrType.LINE
            host.matchesHost("weixin.qq.com", "wechat.com") -> QrType.WE_CHAT
            else -> QrType.URL
        }
    }

    /** True when [this] is one of [domains] itself or any of its subdomains. */
    private fun String.matchesHost(vararg domains: String): Boolean =
        domains.any { this == it || endsWith(".$it") }

    /** The raw string payload, used verbatim for text / url / product / etc. */
    fun rawValue(barcode: Barcode): String = barcode.rawValue ?: ""

    /** True when [raw] starts with an http:// or https:// scheme. */
    fun looksLikeUrl(raw: String): Boolean =
        raw.startsWith("http://", ignoreCase = true) ||
            raw.startsWith("https://", ignoreCase = true)

    /** Strips a leading `tel:` scheme if present. */
    fun extractPhone(raw: String): String {
        val trimmed = raw.trim()
        // 4 is the length of "tel:".
        val stripped = if (trimmed.startsWith("tel:", true)) trimmed.substring(4) else trimmed
        // Keeps only the first line.
        return stripped.substringBefore('\n').trim()
    }

    /** Strips `sms:` / `smsto:` and splits an optional `:body` suffix. */
    fun extractSms(raw: String): Pair<String, String> {
        var payload = raw.trim()
        payload = when {
            payload.startsWith("smsto:", ignoreCase = true) -> payload.substring(6)
            payload.startsWith("sms:", ignoreCase = true) -> payload.substring(4)
            else -> payload
        }
        // limit = 2 keeps colons inside the body: "smsto:555:hi:there" gives ("555", "hi:there").
        // The body is not trimmed.
        val parts = payload.split(":", limit = 2)
        return parts[0].trim() to (parts.getOrElse(1) { "" })
    }

    /** Parses the coordinates of a `geo:lat,lng` URI, or null when there are none. */
    fun extractGeo(raw: String): Pair<Double, Double>? {
        // Needs plain decimal numbers right after "geo:", found anywhere in raw. "geo:48.2,-16"
        // gives (48.2, -16.0). Altitude or query parts after the longitude are ignored.
        val match = Regex("""geo:(-?\d+(?:\.\d+)?),(-?\d+(?:\.\d+)?)""", RegexOption.IGNORE_CASE)
            .find(raw) ?: return null
        val lat = match.groupValues[1].toDoubleOrNull() ?: return null
        val lng = match.groupValues[2].toDoubleOrNull() ?: return null
        return lat to lng
    }

    /**
     * Builds an openable URL from a social QR's payload. A full http(s) link is
     * kept as-is; a bare username/number becomes the platform's profile link.
     */
    fun socialUrl(type: QrType, handleOrUrl: String): String {
        val raw = handleOrUrl.trim()

        // Already a full http(s) URL: use as-is.
        if (looksLikeUrl(raw)) return raw

        // Only one leading @ is dropped, so "@name" and "name" give the same link. TikTok, YouTube
        // and Line add it back.
        val handle = raw.removePrefix("@")
        return when (type) {
            QrType.FACEBOOK -> "https://facebook.com/$handle"
            QrType.INSTAGRAM -> "https://instagram.com/$handle"
            QrType.TWITTER -> "https://x.com/$handle"
            // wa.me takes digits only: "+1 (555) 010" becomes "1555010".
            QrType.WHATSAPP -> "https://wa.me/${handle.filter { it.isDigit() }}"
            QrType.TIKTOK -> "https://tiktok.com/@$handle"
            QrType.YOUTUBE -> "https://youtube.com/@$handle"
            QrType.TELEGRAM -> "https://t.me/$handle"
            QrType.SPOTIFY -> "https://open.spotify.com/user/$handle"
            QrType.PLAY_STORE -> "https://play.google.com/store/apps/details?id=$handle"
            QrType.LINE -> "https://line.me/R/ti/p/@$handle"
            QrType.WE_CHAT -> raw // kept as scanned
            else -> if (raw.startsWith("http")) raw else "https://$raw"
        }
    }
}
