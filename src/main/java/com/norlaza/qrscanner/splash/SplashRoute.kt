package com.norlaza.qrscanner.splash

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.lifecycle.compose.collectAsStateWithLifecycle

/** A blank screen in the theme's background until [SplashViewModel] has chosen the destination. */
@Composable
fun SplashRoute(viewModel: SplashViewModel, onNavigate: (String) -> Unit) {
    val destination by viewModel.destination.collectAsStateWithLifecycle()
    LaunchedEffect(destination) { destination?.let(onNavigate) }
    Box(Modifier.fillMaxSize().background(MaterialTheme.colorScheme.background))
}
