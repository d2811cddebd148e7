package com.norlaza.qrscanner.discovery

/** How far along a platform artifact is. Only SHIPPING is ever installable. */
enum class ReleaseStatus(val key: String) {
    PLANNED("planned"),
    PREVIEW("preview"),
    SHIPPING("shipping"),
    RETIRED("retired"),
    HIDDEN("hidden"),
    ;

    companion object {
        /**
         * Exact, case-sensitive match; a key outside the listed ones gives null.
         */
        fun fromKey(key: String): ReleaseStatus? = entries.firstOrNull { it.key == key }
    }
}
