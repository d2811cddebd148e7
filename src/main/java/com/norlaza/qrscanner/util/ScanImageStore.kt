package com.norlaza.qrscanner.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.Rect
import java.io.File

/** Keeps the photo of each scanned code: turned upright, cropped to the code, saved as a file. */
object ScanImageStore {

    /** Extra room around the code's bounding box, as a share of its larger side. */
    private const val MARGIN = 0.15f

    fun rotate(bitmap: Bitmap, degrees: Int): Bitmap {
        if (degrees % 360 == 0) return bitmap
        val matrix = Matrix().apply { postRotate(degrees.toFloat()) }
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
    }

    /** The part of [bitmap] around [boundingBox], or the whole bitmap when there is no box. */
    fun cropCode(bitmap: Bitmap, boundingBox: Rect?): Bitmap {
        if (boundingBox == null) return bitmap
        val pad = (maxOf(boundingBox.width(), boundingBox.height()) * MARGIN).toInt()
        val left = (boundingBox.left - pad).coerceIn(0, bitmap.width - 1)
        val top = (boundingBox.top - pad).coerceIn(0, bitmap.height - 1)
        val right = (boundingBox.right + pad).coerceIn(left + 1, bitmap.width)
        val bottom = (boundingBox.bottom + pad).coerceIn(top + 1, bitmap.height)
        return Bitmap.createBitmap(bitmap, left, top, right - left, bottom - top)
    }

    /** Writes [bitmap] as a PNG under the app's files and returns its path. */
    fun save(context: Context, bitmap: Bitmap): String {
        val dir = File(context.filesDir, "scans").apply { mkdirs() }
        val file = File(dir, "scan_${System.currentTimeMillis()}_${System.nanoTime()}.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file.absolutePath
    }

    fun delete(path: String?) {
        if (path != null) File(path).delete()
    }
}
