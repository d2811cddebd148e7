/*
 * Connects the camera, the gallery and navigation to ScanViewModel. Once permission is granted,
 * CameraPreview binds CameraX and sends each analysis frame to onFrame on a background thread. A
 * picked image goes to onGalleryImage. The launched effect calls resumeScanning and then collects
 * the model's results, turning each id into onOpenResult. Overlays show the instructions, the
 * model's busy message, the gallery button and, when monetizationEnabled is set in the config
 * defaults, an upgrade link.
 */
package com.norlaza.qrscanner.scan

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Image
import androidx.compose.material3.Button
import androidx.compose.material3.FilledTonalIconButton
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.content.ContextCompat
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.LifecycleOwner
import com.norlaza.qrscanner.R
import com.norlaza.qrscanner.config.AppConfigDefaults
import com.norlaza.qrscanner.ui.theme.ViewfinderBorder
import com.norlaza.qrscanner.ui.theme.ViewfinderLaser
import java.util.concurrent.Executors

/**
 * The SCAN tab: the camera preview with its viewfinder once the camera permission is granted
 * (explained until it is), a gallery button, the current status message, and every stored result
 * handed to [onOpenResult]. Without a camera the screen stays up with no preview.
 */
@Composable
fun ScanScreen(
    modifier: Modifier = Modifier,
    onOpenResult: (Long) -> Unit,
    onRequestPremium: () -> Unit,
    model: ScanViewModel = hiltViewModel(),
) {
    val context = LocalContext.current
    // Checked once on first composition, and afterwards only the permission launcher's result
    // changes it, so a denial sets it false again.
    var granted by remember { mutableStateOf(hasCameraPermission(context)) }
    val permission = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { granted = it }
    // GetContent returns null when the user backs out of the picker, and then nothing reaches the
    // model.
    val gallery = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        uri?.let(model::onGalleryImage)
    }

    // Keyed on Unit, so it runs once each time the screen enters composition, with resumeScanning
    // called before collection starts.
    LaunchedEffect(Unit) {
        model.resumeScanning()
        // Collection suspends here until the effect is cancelled, so ids emitted after the screen
        // leaves are not handled by this collector.
        model.results.collect { onOpenResult(it) }
    }

    Box(modifier.fillMaxSize()) {
        // When the grant arrives, the preview replaces the explanation, and its factory binds the
        // camera.
        if (granted) {
            CameraPreview(model)
            Viewfinder()
        } else {
            Column(
                Modifier.align(Alignment.Center).padding(24.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.spacedBy(12.dp),
            ) {
                Text(stringResource(R.string.camera_permission_required), textAlign = TextAlign.Center)
                Button(onClick = { permission.launch(Manifest.permission.CAMERA) }) {
                    Text(stringResource(R.string.grant_permission))
                }
            }
        }
        Column(
            Modifier.align(Alignment.TopCenter).padding(16.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(stringResource(R.string.align_code), color = Color.White, style = MaterialTheme.typography.titleMedium)
            Text(stringResource(R.string.scan_supported), color = Color.White, style = MaterialTheme.typography.bodySmall)
            // Shown only while busyResId is non-null, in the viewfinder's border colour.
            model.busyResId?.let { Text(stringResource(it), color = ViewfinderBorder) }
        }
        Column(
            Modifier.align(Alignment.BottomCenter).padding(16.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            FilledTonalIconButton(onClick = { gallery.launch("image/*") }, modifier = Modifier.size(56.dp)) {
                Icon(Icons.Default.Image, contentDescription = stringResource(R.string.cd_gallery))
            }
            if (AppConfigDefaults.current.monetizationEnabled) {
                TextButton(onClick = onRequestPremium) { Text(stringResource(R.string.upgrade_remove_ads)) }
            }
        }
    }
}

private fun hasCameraPermission(context: Context) =
    ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED

/** CameraX preview plus an analysis stream whose frames go to [ScanViewModel.onFrame]. */
@Composable
private fun CameraPreview(model: ScanViewModel) {
    val context = LocalContext.current
    val owner = LocalLifecycleOwner.current
    // The factory runs only when the view is created, so the camera is bound once rather than on
    // every recomposition.
    AndroidView(
        factory = { PreviewView(it).also { view -> bindCamera(context, owner, view, model) } },
        modifier = Modifier.fillMaxSize(),
    )
}

private fun bindCamera(context: Context, owner: LifecycleOwner, view: PreviewView, model: ScanViewModel) {
    val future = ProcessCameraProvider.getInstance(context)
    // The listener runs on the main executor, which CameraX requires for binding use cases.
    future.addListener({
        // No camera (or none that CameraX can open) leaves the screen without a preview.
        runCatching {
            val provider = future.get()
            val preview = Preview.Builder().build().also { it.surfaceProvider = view.surfaceProvider }
            // KEEP_ONLY_LATEST drops frames while onFrame is still busy, so the analyzer never
            // works through a backlog.
            val analysis = ImageAnalysis.Builder()
                .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
                .build()
                .also { it.setAnalyzer(Executors.newSingleThreadExecutor(), model::onFrame) }
            // Clearing earlier bindings first means a rebind from a new PreviewView starts with no
            // use cases bound.
            provider.unbindAll()
            // Bound to the lifecycle owner, so CameraX starts and stops the camera with it and the
            // screen releases nothing by hand.
            provider.bindToLifecycle(owner, CameraSelector.DEFAULT_BACK_CAMERA, preview, analysis)
        }
    }, ContextCompat.getMainExecutor(context))
}

/** The square frame to aim with, and the laser line across its middle. */
@Composable
private fun Viewfinder() {
    Canvas(Modifier.fillMaxSize()) {
        // The square takes 70% of the shorter side; on a 1080 by 1920 canvas, side is 756 and
        // topLeft is (162, 582).
        val side = size.minDimension * 0.7f
        val topLeft = Offset((size.width - side) / 2, (size.height - side) / 2)
        drawRect(ViewfinderBorder, topLeft, Size(side, side), style = Stroke(width = 4.dp.toPx()))
        // Halfway down the square, so the laser crosses its centre; in the example y is 582 + 378
        // = 960.
        val y = topLeft.y + side / 2
        drawLine(ViewfinderLaser, Offset(topLeft.x, y), Offset(topLeft.x + side, y), strokeWidth = 2.dp.toPx())
    }
}
