package com.norlaza.qrscanner.discovery

/** One platform artifact of a product. */
data class Variant(
    val status: ReleaseStatus,
    /** Download URL, or null if none is given. */
    val downloadUrl: String?,
    val downloadKind: DownloadKind?,
)
