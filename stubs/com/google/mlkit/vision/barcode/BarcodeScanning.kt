/* Stand-in for ML Kit's BarcodeScanning entry point (see InputImage). */
package com.google.mlkit.vision.barcode

object BarcodeScanning {
    @JvmStatic
    fun getClient(): BarcodeScanner = BarcodeScanner()
}
