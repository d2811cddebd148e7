/*
 * Stand-in for ML Kit's InputImage (ML Kit's decoder is native Android code that cannot load on
 * this JVM). It holds what the ZXing-based BarcodeScanner stand-in reads: the picture's luminance,
 * turned upright by the given rotation.
 */
package com.google.mlkit.vision.common

import android.graphics.Bitmap
import android.media.Image

class InputImage private constructor(
    /** One byte of luminance per pixel, row by row, already turned upright. */
    val luminance: ByteArray,
    val width: Int,
    val height: Int,
) {
    companion object {
        @JvmStatic
        fun fromBitmap(bitmap: Bitmap, rotationDegrees: Int): InputImage {
            val pixels = IntArray(bitmap.width * bitmap.height)
            bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
            val luma = ByteArray(pixels.size) { i ->
                val p = pixels[i]
                (((p shr 16 and 0xff) * 299 + (p shr 8 and 0xff) * 587 + (p and 0xff) * 114) / 1000).toByte()
            }
            return rotated(luma, bitmap.width, bitmap.height, rotationDegrees)
        }

        /** Reads the Y (luminance) plane of a camera frame in YUV_420_888. */
        @JvmStatic
        fun fromMediaImage(image: Image, rotationDegrees: Int): InputImage {
            val plane = image.planes[0]
            val buffer = plane.buffer.duplicate()
            val luma = ByteArray(image.width * image.height)
            for (y in 0 until image.height) {
                buffer.position(y * plane.rowStride)
                for (x in 0 until image.width) luma[y * image.width + x] = buffer.get(buffer.position() + x * plane.pixelStride)
            }
            return rotated(luma, image.width, image.height, rotationDegrees)
        }

        private fun rotated(luma: ByteArray, width: Int, height: Int, degrees: Int): InputImage =
            when ((degrees % 360 + 360) % 360) {
                90 -> InputImage(ByteArray(luma.size) { i -> luma[(height - 1 - i % height) * width + i / height] }, height, width)
                180 -> InputImage(luma.reversedArray(), width, height)
                270 -> InputImage(ByteArray(luma.size) { i -> luma[(i % height) * width + (width - 1 - i / height)] }, height, width)
                else -> InputImage(luma, width, height)
            }
    }
}
