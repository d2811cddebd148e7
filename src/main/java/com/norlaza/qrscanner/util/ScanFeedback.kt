package com.norlaza.qrscanner.util

import android.content.Context
import android.media.AudioManager
import android.media.ToneGenerator
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.os.VibratorManager

/** Haptic and audio cues for scan feedback. */
object ScanFeedback {

    @Suppress("DEPRECATION")
    fun vibrate(context: Context) {
        // API 31+ uses VibratorManager, and older releases use the deprecated service, hence the
        // suppression. With no vibrator this returns silently.
        val vibrator = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            context.getSystemService(VibratorManager::class.java)
                ?.defaultVibrator
        } else {
            context.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator
        } ?: return
        vibrator.vibrate(VibrationEffect.createOneShot(60L, VibrationEffect.DEFAULT_AMPLITUDE))
    }

    fun beep() {
        // The tone generator is released even if the tone itself threw. Blocks
        // the calling thread for about 160 ms while the tone plays.
        try {
            // Volume 80 on a 0–100 scale, on the notification stream.
            val tone = ToneGenerator(AudioManager.STREAM_NOTIFICATION, 80)
            try {
                tone.startTone(ToneGenerator.TONE_PROP_BEEP, 150)
                // Sleeps 10 ms past the 150 ms tone so release() does not cut it short.
                Thread.sleep(160)
            } finally {
                tone.release()
            }
        } catch (_: Throwable) {
            // Audio is best-effort; never let it crash a scan.
        }
    }
}
