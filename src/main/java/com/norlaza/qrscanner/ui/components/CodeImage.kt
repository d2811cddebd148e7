package com.norlaza.qrscanner.ui.components

import android.graphics.Bitmap
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.norlaza.qrscanner.R
import com.norlaza.qrscanner.data.model.CodeFormat
import com.norlaza.qrscanner.util.QrEncoder

/** [content] drawn as a [format] code, or null when the format cannot hold it. */
@Composable
fun rememberCodeBitmap(content: String, format: CodeFormat): Bitmap? =
    remember(content, format) { runCatching { QrEncoder.generate(content, format) }.getOrNull() }

/**
 * A code's picture on white: square for matrix codes, a wide strip for barcodes. A [rawPhoto]
 * (the scanned camera shot) fills its frame.
 */
@Composable
fun CodeImage(bitmap: Bitmap?, format: CodeFormat, size: Dp, rawPhoto: Boolean = false) {
    val frame = if (format.isMatrix) Modifier.size(size) else Modifier.width(size).height(size * 0.4f)
    Box(frame.background(Color.White)) {
        bitmap?.let {
            Image(
                it.asImageBitmap(),
                contentDescription = stringResource(if (format.isMatrix) R.string.cd_qr else R.string.cd_barcode),
                contentScale = if (rawPhoto) ContentScale.Crop else ContentScale.Fit,
                modifier = Modifier.fillMaxSize().padding(if (rawPhoto) 0.dp else 8.dp),
            )
        }
    }
}
