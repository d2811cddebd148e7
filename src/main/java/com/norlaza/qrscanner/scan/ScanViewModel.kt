package com.norlaza.qrscanner.scan

import android.content.Context
import android.graphics.Bitmap
import android.graphics.ImageDecoder
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import androidx.camera.core.ExperimentalGetImage
import androidx.camera.core.ImageProxy
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.mlkit.vision.barcode.BarcodeScanner
import com.google.mlkit.vision.barcode.BarcodeScanning
import com.google.mlkit.vision.barcode.common.Barcode
import com.google.mlkit.vision.common.InputImage
import com.norlaza.qrscanner.R
import com.norlaza.qrscanner.data.model.CodeFormat
import com.norlaza.qrscanner.data.model.HistoryKind
import com.norlaza.qrscanner.data.model.QrType
import com.norlaza.qrscanner.data.repo.CodeRepository
import com.norlaza.qrscanner.data.repo.PrefsRepository
import com.norlaza.qrscanner.util.DataConverter
import com.norlaza.qrscanner.util.ScanFeedback
import com.norlaza.qrscanner.util.ScanImageStore
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withContext

/** Drives the live scanner and gallery "read codes from image" flows. */
@HiltViewModel
class ScanViewModel @Inject constructor(
    @ApplicationContext private val appContext: Context,
    private val codes: CodeRepository,
    private val prefs: PrefsRepository,
) : ViewModel() {

    private val scanner: BarcodeScanner = BarcodeScanning.getClient()

    private var ready = true
    private var finished = false

    var busyResId by mutableStateOf<Int?>(null)
        private set

    /**
     * Emit never suspends; a slow collector sees only the newest id.
     */
    private val _results = MutableSharedFlow<Long>(extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)
    val results: SharedFlow<Long> = _results.asSharedFlow()

    @OptIn(ExperimentalGetImage::class)
    fun onFrame(imageProxy: ImageProxy) {
        // Frames are rejected while one is in flight or after a result, and must still be closed
        // to keep frames flowing.
        if (!ready || finished) {
            imageProxy.close()
            return
        }
        val mediaImage = imageProxy.image
        if (mediaImage == null) {
            imageProxy.close()
            return
        }
        // Cleared before launching so frames that arrive while this one is decoded are closed at
        // once instead of queuing behind it.
        ready = false
        val rotation = imageProxy.imageInfo.rotationDegrees
        val input = InputImage.fromMediaImage(mediaImage, rotation)
        viewModelScope.launch {
            try {
                // Lazy source: the frame is only converted to a bitmap when a code is
                // actually found, so empty scans never pay for it.
                val barcodes = scanner.process(input).await()
                handleBarcodes(barcodes) {
                    ScanImageStore.rotate(imageProxy.toBitmap(), rotation)
                }
            } catch (_: Exception) {
                // Ignore frame-processing hiccups; the next frame continues scanning.
                finished = false
            } finally {
                // The proxy stays open until handleBarcodes returns, because the bitmap source
                // reads from it; closing it lets CameraX deliver the next frame.
                imageProxy.close()
                // Keep scanning locked once a code is found so no later frame is
                // processed behind the result.
                if (!finished) ready = true
            }
        }
    }

    fun onGalleryImage(uri: Uri) {
        viewModelScope.launch {
            busyResId = R.string.reading_image
            try {
                val bitmap = withContext(Dispatchers.IO) { loadBitmap(uri) }
                if (bitmap == null) {
                    busyResId = R.string.unable_to_open_image
                    return@launch
                }
                val input = InputImage.fromBitmap(bitmap, 0)
                val barcodes = scanner.process(input).await()
                // The decoded bitmap is already in memory, so it serves directly as the
                // image to crop from.
                handleBarcodes(barcodes) { bitmap }
                // handleBarcodes sets finished only when it stored a code, so reaching here
                // unfinished means none was found.
                if (!finished) busyResId = R.string.no_code_found
            } catch (_: Exception) {
                finished = false
                busyResId = R.string.gallery_scan_failed
            } finally {
                // Once a code was stored, no message stays.
                if (finished) busyResId = null
            }
        }
    }

    /**
     * Stores the first code with a non-empty raw value and emits its id: [source] is
     * invoked at most once, and only when such a code is found.
     */
    private suspend fun handleBarcodes(barcodes: List<Barcode>, source: () -> Bitmap) {
        // Codes with a null or empty raw value are skipped; if none remain, nothing is stored and
        // the source is never called.
        val barcode = barcodes.firstOrNull { !it.rawValue.isNullOrEmpty() } ?: return
        // Latched before the suspending work so onFrame drops every new frame while the code is
        // saved; resumeScanning clears it, and so does a failure to store it.
        finished = true
        val content = DataConverter.rawValue(barcode)
        val type = DataConverter.toQrType(barcode)
        val format = CodeFormat.fromMlKit(barcode.format)
        val imagePath = withContext(Dispatchers.Default) {
            // A failed crop or save leaves imagePath null, but the code is still stored.
            runCatching {
                val cropped = ScanImageStore.cropCode(source(), barcode.boundingBox)
                ScanImageStore.save(appContext, cropped)
            }.getOrNull()
        }
        if (prefs.vibration.first()) ScanFeedback.vibrate(appContext)
        // Play the beep off the main thread.
        if (prefs.sound.first()) withContext(Dispatchers.Default) { ScanFeedback.beep() }
        val id = codes.add(
            type = type,
            format = format,
            kind = HistoryKind.SCANNED,
            rawValue = content,
            imagePath = imagePath,
        )
        _results.emit(id)
        busyResId = null
    }

    private fun loadBitmap(uri: Uri): Bitmap? = runCatching {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            ImageDecoder.decodeBitmap(ImageDecoder.createSource(appContext.contentResolver, uri)) { decoder, _, _ ->
                decoder.allocator = ImageDecoder.ALLOCATOR_SOFTWARE
            }
        } else {
            @Suppress("DEPRECATION")
            MediaStore.Images.Media.getBitmap(appContext.contentResolver, uri)
        }
    }.getOrNull()

    /** Re-enables scanning and clears the status message. */
    fun resumeScanning() {
        finished = false
        ready = true
        busyResId = null
    }

    /**
     * Releases the detector, which no later frame may use.
     */
    override fun onCleared() {
        scanner.close()
        super.onCleared()
    }
}
