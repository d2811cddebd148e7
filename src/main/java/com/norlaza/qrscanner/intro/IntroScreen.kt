/*
 * Steps through three fixed title and body pairs with a single Next button. The page index
 * survives recreation. On earlier pages Next only advances it. On the last page Next calls
 * IntroViewModel.finish in a coroutine and hands the returned Boolean to onNavigate.
 */
package com.norlaza.qrscanner.intro

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.norlaza.qrscanner.R
import kotlinx.coroutines.launch

/**
 * Pairs of title and body resource ids, shown in this order; the list's size sets where Next stops
 * advancing.
 */
private val pages = listOf(
    R.string.intro_title_1 to R.string.intro_body_1,
    R.string.intro_title_2 to R.string.intro_body_2,
    R.string.intro_title_3 to R.string.intro_body_3,
)

/**
 * The onboarding pages. Next on the last page finishes the intro and passes on whether the
 * premium offer should follow.
 */
@Composable
fun IntroScreen(onNavigate: (Boolean) -> Unit, model: IntroViewModel = hiltViewModel()) {
    // Only increments while below lastIndex, so pages[page] stays within the list's indices.
    var page by rememberSaveable { mutableIntStateOf(0) }
    // finish runs in this composition-bound scope, which is cancelled if the screen leaves
    // composition first.
    val scope = rememberCoroutineScope()
    val (title, body) = pages[page]
    Surface(Modifier.fillMaxSize()) {
        Column(
            Modifier.fillMaxSize().padding(32.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(stringResource(title), style = MaterialTheme.typography.headlineMedium, textAlign = TextAlign.Center)
            Spacer(Modifier.height(16.dp))
            Text(stringResource(body), style = MaterialTheme.typography.bodyLarge, textAlign = TextAlign.Center)
            Spacer(Modifier.height(48.dp))
            Button(
                onClick = {
                    if (page < pages.lastIndex) page++ else scope.launch { onNavigate(model.finish()) }
                },
                modifier = Modifier.fillMaxWidth(),
            ) { Text(stringResource(R.string.next)) }
        }
    }
}
