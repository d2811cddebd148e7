/*
 * Names each platform by a string key; fromKey matches exactly, else null.
 */
package com.norlaza.qrscanner.discovery

enum class Platform(val key: String) {
    ANDROID("android"),
    WINDOWS("windows"),
    ;

    companion object {
        fun fromKey(key: String): Platform? = entries.firstOrNull { it.key == key }
    }
}
