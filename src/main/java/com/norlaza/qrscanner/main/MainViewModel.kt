package com.norlaza.qrscanner.main

import androidx.lifecycle.ViewModel
import com.norlaza.qrscanner.ads.InterstitialController
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

/** Exposes the interstitial controller to the main screen. */
@HiltViewModel
class MainViewModel @Inject constructor(
    val interstitial: InterstitialController,
) : ViewModel()
