/*
 * Hosts the whole Compose UI under the theme the user saved, and does Hilt's wiring by hand.
 * ActivityComponentManager supplies the component that injects the activity at the start of
 * onCreate. The overridden factory routes hiltViewModel() requests to Hilt. The
 * SavedStateHandleHolder is taken in onCreate and cleared in onDestroy. The base context is
 * swapped for one carrying the stored language before any resources are read.
 */
package com.norlaza.qrscanner

import android.content.Context
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.getValue
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.norlaza.qrscanner.i18n.wrapAppLocale
import com.norlaza.qrscanner.navigation.AppNavHost
import com.norlaza.qrscanner.ui.theme.QrScannerTheme
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.managers.ActivityComponentManager
import dagger.hilt.android.internal.managers.SavedStateHandleHolder
import dagger.hilt.internal.GeneratedComponentManagerHolder

/**
 * The launcher activity. Like Hilt's generated base it takes its ActivityComponent from the
 * application's component, injects itself, and hands out Hilt's ViewModel factory, so
 * hiltViewModel() works in every destination. Its context carries the saved language.
 */
class MainActivity : ComponentActivity(), GeneratedComponentManagerHolder {
    /**
     * Built on first use rather than during construction.
     */
    private val componentManager by lazy { ActivityComponentManager(this) }
    /**
     * Stays null until onCreate assigns it, so onDestroy's ?. skips clear() when creation never
     * got that far.
     */
    private var savedStateHandleHolder: SavedStateHandleHolder? = null

    override fun componentManager(): ActivityComponentManager = componentManager

    override fun generatedComponent(): Any = componentManager.generatedComponent()

    override fun attachBaseContext(newBase: Context) {
        // Wrapping before super means every resource lookup through this activity uses the app's
        // stored language rather than the device's.
        super.attachBaseContext(newBase.wrapAppLocale())
    }

    /**
     * Wraps the stock factory, so ViewModels registered with Hilt come from its map and all others
     * fall back to the default factory.
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = DefaultViewModelFactories.getActivityFactory(this, super.defaultViewModelProviderFactory)

    override fun onCreate(savedInstanceState: Bundle?) {
        (generatedComponent() as MainActivity_GeneratedInjector).injectMainActivity(this)
        super.onCreate(savedInstanceState)
        savedStateHandleHolder = componentManager.savedStateHandleHolder.also {
            // An invalid holder receives this activity's creation extras, which Hilt ViewModels
            // need to obtain a SavedStateHandle.
            if (it.isInvalid) it.setExtras(defaultViewModelCreationExtras)
        }
        setContent {
            // Requested outside the nav host, so the theme model belongs to the activity and
            // survives moving between destinations.
            val theme: ThemeViewModel = hiltViewModel()
            val design by theme.designType.collectAsStateWithLifecycle()
            QrScannerTheme(design) { AppNavHost() }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs after super.onDestroy, releasing the holder once the activity is gone.
        savedStateHandleHolder?.clear()
    }
}
