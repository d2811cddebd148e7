package com.norlaza.qrscanner

import android.graphics.Bitmap
import android.graphics.ImageFormat
import android.graphics.Rect
import android.media.Image
import androidx.camera.core.ImageInfo
import androidx.camera.core.ImageProxy
import androidx.camera.core.impl.TagBundle
import androidx.camera.core.impl.utils.ExifData
import java.nio.ByteBuffer

/**
 * A camera frame as CameraX hands it to the analyzer, standing in for the camera device that this
 * host lacks: [picture]'s luminance as the Y plane of a YUV_420_888 image.
 */
class CodeFrame(private val picture: Bitmap) : ImageProxy {
    var closed = false
        private set

    private val luma: ByteBuffer = IntArray(picture.width * picture.height)
        .also { picture.getPixels(it, 0, picture.width, 0, 0, picture.width, picture.height) }
        .map { (((it shr 16 and 0xff) + (it shr 8 and 0xff) + (it and 0xff)) / 3).toByte() }
        .let { ByteBuffer.wrap(it.toByteArray()) }

    private val yPlane = object : Image.Plane() {
        override fun getRowStride() = picture.width
        override fun getPixelStride() = 1
        override fun getBuffer(): ByteBuffer = luma
    }

    private val media = object : Image() {
        override fun getFormat() = ImageFormat.YUV_420_888
        override fun getWidth() = picture.width
        override fun getHeight() = picture.height
        override fun getTimestamp() = 0L
        override fun getTransform() = 0
        override fun getScalingMode() = 0
        override fun getPlanes() = arrayOf(yPlane)
        override fun close() = Unit
    }

    override fun getImage(): Image = media
    override fun toBitmap(): Bitmap = picture
    override fun close() {
        closed = true
    }
    override fun getCropRect() = Rect(0, 0, picture.width, picture.height)
    override fun setCropRect(rect: Rect?) = Unit
    override fun getFormat() = ImageFormat.YUV_420_888
    override fun getHeight() = picture.height
    override fun getWidth() = picture.width
    override fun getPlanes(): Array<ImageProxy.PlaneProxy> = emptyArray()
    override fun getImageInfo(): ImageInfo = object : ImageInfo {
        override fun getTagBundle(): TagBundle = TagBundle.emptyBundle()
        override fun getTimestamp() = 0L
        override fun getRotationDegrees() = 0
        override fun populateExifData(exifBuilder: ExifData.Builder) = Unit
    }
}
