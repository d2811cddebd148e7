package com.norlaza.qrscanner.discovery

/** How a variant's download URL is referenced. */
enum class DownloadKind {
    /** A direct file download. */
    FILE,

    /** A page to open in the browser. */
    PAGE,
}
