package com.norlaza.qrscanner.data.model

/**
 * Barcode symbologies we support, anchored to ML Kit's barcode-format ints.
 *
 * [mlKitFormat] is the ML Kit format value used both to filter what the
 * analyzer looks for and to map a scan result back to a constant.
 */
enum class CodeFormat(val mlKitFormat: Int) {
    /** Accepts every supported symbology. */
    ALL_FORMATS(0),

    /**
     * Every value is a distinct single bit, so fromMlKit matches at most one entry.
     */
    QR_CODE(0x100),
    AZTEC(0x1000),
    CODABAR(0x8),
    CODE_39(0x2),
    CODE_93(0x4),
    CODE_128(0x1),
    DATA_MATRIX(0x10),
    EAN_8(0x40),
    EAN_13(0x20),
    ITF(0x80),
    PDF417(0x800),
    UPC_A(0x200),
    UPC_E(0x400),

    /** Fallback bucket for anything unrecognised. */
    UNKNOWN(-1);

    /** 2D matrix codes, plus the catch-all values. */
    val isMatrix: Boolean
        get() = this == QR_CODE || this == AZTEC || this == DATA_MATRIX ||
            this == PDF417 || this == UNKNOWN || this == ALL_FORMATS

    /** Broad classification of the format. */
    val scanType: ScanType
        get() = when (this) {
            // Everything else maps to QR, including UNKNOWN and ALL_FORMATS.
            EAN_8, EAN_13, UPC_A, UPC_E -> ScanType.PRODUCT
            CODE_39, CODE_93, CODE_128, CODABAR, ITF -> ScanType.BARCODE
            else -> ScanType.QR
        }

    companion object {
        /**
         * An id with no matching entry gives UNKNOWN, and so does -1. An id of 0 gives
         * ALL_FORMATS.
         */
        fun fromMlKit(id: Int): CodeFormat =
            entries.firstOrNull { it.mlKitFormat == id } ?: UNKNOWN

        /** The concrete formats the analyzer should look for given a settings choice. */
        fun forScanType(type: ScanType): IntArray = when (type) {
            // The catch-all entries are never requested. Adding a ScanType breaks this exhaustive
            // when until it gets a branch.
            ScanType.QR -> intArrayOf(
                QR_CODE.mlKitFormat, AZTEC.mlKitFormat,
                DATA_MATRIX.mlKitFormat, PDF417.mlKitFormat,
            )
            ScanType.BARCODE -> intArrayOf(
                CODE_39.mlKitFormat, CODE_93.mlKitFormat, CODE_128.mlKitFormat,
                CODABAR.mlKitFormat, ITF.mlKitFormat,
            )
            ScanType.PRODUCT -> intArrayOf(
                EAN_8.mlKitFormat, EAN_13.mlKitFormat, UPC_A.mlKitFormat, UPC_E.mlKitFormat,
            )
        }

        /** Linear formats offered on the create side. */
        fun creatableBarcodes(): List<CodeFormat> =
            listOf(EAN_13, EAN_8, UPC_A, UPC_E, CODE_128, CODE_39, CODE_93, CODABAR, ITF)

        /**
         * Reverses the stored enum name with an exact, case-sensitive match. Unknown text gives
         * UNKNOWN instead of throwing.
         */
        fun fromName(name: String): CodeFormat =
            entries.firstOrNull { it.name == name } ?: UNKNOWN
    }
}
