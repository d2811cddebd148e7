/*
 * Loads the bundled catalog asset and publishes the result as a CatalogState flow. Construction
 * triggers the first load. load can be called again to retry and passes through Loading. The Ready
 * state holds the parsed products without applying CatalogFilter.
 */
package com.norlaza.qrscanner.discovery

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

@HiltViewModel
class DiscoveryViewModel @Inject constructor(
    @param:ApplicationContext private val context: Context,
) : ViewModel() {
    private val _state = MutableStateFlow<CatalogState>(CatalogState.Loading)
    val state: StateFlow<CatalogState> = _state

    init {
        load()
    }

    fun load() {
        // Loading is set synchronously, so observers see the reset before the background read
        // starts.
        _state.value = CatalogState.Loading
        viewModelScope.launch {
            // The asset read and the parsing run on the IO dispatcher. Only the final state is
            // assigned back.
            _state.value = withContext(Dispatchers.IO) {
                try {
                    val raw = context.assets.open(DiscoveryConfig.BUNDLED_CATALOG)
                        .use { it.readBytes().toString(Charsets.UTF_8) }
                    CatalogState.Ready(CatalogParser.parse(raw))
                } catch (_: Throwable) {
                    CatalogState.Failed
                }
            }
        }
    }
}
