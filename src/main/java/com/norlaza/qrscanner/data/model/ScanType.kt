package com.norlaza.qrscanner.data.model

/**
 * Coarse classification of a code format.
 */
enum class ScanType { QR, BARCODE, PRODUCT }
