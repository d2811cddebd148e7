/*
 * Lists the app's selectable languages, each with a stored tag and a native display name, and
 * turns each entry into a Locale. fromTag normalizes a free-form tag and maps it back to an entry.
 * Indonesian and Chinese variants are handled before the generic primary-subtag lookup, and SYSTEM
 * is the fallback.
 */
package com.norlaza.qrscanner.i18n

import android.content.res.Resources
import java.util.Locale

enum class AppLanguage(val tag: String, val nativeName: String) {
    SYSTEM("system", ""),

    CHINESE("zh", "简体中文"),
    TRADITIONAL_CHINESE("zh-hant", "繁體中文"),
    ENGLISH("en", "English"),
    SPANISH("es", "Español"),
    ARABIC("ar", "العربية"),
    HINDI("hi", "हिन्दी"),
    RUSSIAN("ru", "Русский"),
    FRENCH("fr", "Français"),
    PORTUGUESE("pt", "Português"),
    GERMAN("de", "Deutsch"),
    JAPANESE("ja", "日本語"),
    INDONESIAN("in", "Bahasa Indonesia");

    fun locale(): Locale = when (this) {
        // SYSTEM follows the first locale of the device's system configuration rather than a fixed
        // tag.
        SYSTEM -> Resources.getSystem().configuration.locales[0]
        CHINESE -> Locale.forLanguageTag("zh-CN")
        TRADITIONAL_CHINESE -> Locale.forLanguageTag("zh-Hant-TW")
        INDONESIAN -> Locale("in")
        else -> Locale.forLanguageTag(tag)
    }

    companion object {
        val DEFAULT = SYSTEM
        val ordered: List<AppLanguage> = entries

        fun fromTag(tag: String?): AppLanguage {
            // Null, blank or "system" input all normalize to SYSTEM.
            val low = tag?.trim()?.lowercase().orEmpty()
            if (low.isEmpty() || low == SYSTEM.tag) return DEFAULT
            // Both "id" and "in" map to Indonesian, alone or followed by a '-' or '_' subtag.
            if (low == "id" || low == "in" || low.startsWith("id-") || low.startsWith("in-") || low.startsWith("id_") || low.startsWith("in_")) {
                return INDONESIAN
            }
            if (low == "zh" || low.startsWith("zh-") || low.startsWith("zh_")) {
                val parts = low.split('-', '_')
                // For example, "zh_HK" splits into [zh, hk] and gives TRADITIONAL_CHINESE, while
                // "zh-Hant-HK-Hans" also contains "hans" and falls back to CHINESE.
                val traditional = parts.contains("hant") ||
                    parts.any { it == "tw" || it == "hk" || it == "mo" }
                val simplified = parts.contains("hans")
                return when {
                    traditional && !simplified -> TRADITIONAL_CHINESE
                    else -> CHINESE
                }
            }
            // For example, "pt-BR" gives "pt" and so PORTUGUESE, while an unlisted "ko" gives
            // SYSTEM.
            val primary = low.substringBefore('-').substringBefore('_')
            return entries.firstOrNull { it.tag == primary } ?: DEFAULT
        }
    }
}
