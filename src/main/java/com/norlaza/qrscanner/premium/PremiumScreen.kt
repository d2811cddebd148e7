/*
 * Shows a full-screen dark paywall that has two parts. The top part holds the offer headline and
 * five check-marked feature rows. The bottom part holds a subscription note, a purchase button, a
 * secondary dismiss button and a small billing caption. The purchase button runs
 * PremiumViewModel.buy in a coroutine tied to this composition and calls onSubscribed once buy
 * returns. The dismiss button calls onContinueLimited directly, and Mode only changes its label.
 * The caption reads the offer's product id and the fake-or-Play billing flag from the same view
 * model.
 */
package com.norlaza.qrscanner.premium

import android.app.Activity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.norlaza.qrscanner.R
import com.norlaza.qrscanner.ui.theme.ViewfinderBorder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Единый экран апселла Premium; точка показа задаётся [Mode].
 */
object PremiumScreen {
    /** Контекст показа paywall'а. */
    enum class Mode { START_LIKE_PRO, RELAUNCH }
}

@Composable
fun PremiumScreen(
    mode: PremiumScreen.Mode,
    model: PremiumViewModel = hiltViewModel(),
    onContinueLimited: () -> Unit,
    onSubscribed: () -> Unit,
) {
    // This scope is cancelled when the screen leaves composition, so a buy that is still suspended
    // at that point is cancelled and onSubscribed is not reached.
    val scope: CoroutineScope = rememberCoroutineScope()
    val ctx = LocalContext.current
    // The safe cast gives null instead of throwing when the context is not an Activity, and that
    // null is passed unchanged to buy.
    val activity = ctx as? Activity

    // The strings are resolved during composition, so they follow the current app locale. The
    // order of this list is the order of the rows on screen.
    val features = listOf(
        stringResource(R.string.ph_feature_1),
        stringResource(R.string.ph_feature_2),
        stringResource(R.string.ph_feature_3),
        stringResource(R.string.ph_feature_4),
        stringResource(R.string.ph_feature_5),
    )

    // The background is a fixed near-black colour rather than a theme colour, so the paywall looks
    // the same under every design setting.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color(0xFF121212)),
        contentAlignment = Alignment.TopStart
    ) {
        // With SpaceBetween and exactly two children, the copy and feature block sticks to the top
        // and the call-to-action block sticks to the bottom. The free space between them grows or
        // shrinks with screen height.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 28.dp, vertical = 36.dp),
            verticalArrangement = Arrangement.SpaceBetween
        ) {
            // ---------- Top copy ----------
            Column(
                modifier = Modifier.fillMaxWidth(),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.Top
            ) {
                // Kotlin's uppercase() uses locale-invariant rules, so the resource can be stored
                // in normal case and still render in capitals.
                Text(
                    text = stringResource(R.string.ph_limited_time_offer).uppercase(),
                    color = ViewfinderBorder,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.SemiBold,
                    letterSpacing = 1.2.sp
                )
                Spacer(Modifier.height(12.dp))
                Text(
                    text = stringResource(R.string.ph_start_like_pro),
                    color = Color.White,
                    fontSize = 32.sp,
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Center,
                    lineHeight = 38.sp
                )
                Spacer(Modifier.height(8.dp))
                Text(
                    text = stringResource(R.string.ph_unlock_all_features),
                    color = Color(0xFFBDBDBD),
                    textAlign = TextAlign.Center
                )

                // This is a larger gap than those above it, and it separates the headline copy
                // from the feature rows.
                Spacer(Modifier.height(28.dp))

                // ---------- Feature list ----------
                features.forEach { f ->
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(vertical = 8.dp, horizontal = 0.dp),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.Start
                    ) {
                        // A 28 dp circle around a 16 dp check icon leaves 6 dp on every side.
                        Box(
                            modifier = Modifier
                                .size(28.dp)
                                .clip(CircleShape)
                                .background(ViewfinderBorder),
                            contentAlignment = Alignment.Center
                        ) {
                            // The contentDescription is null because the row's text already
                            // carries the meaning, so accessibility services skip the icon.
                            Icon(
                                Icons.Default.Check,
                                contentDescription = null,
                                tint = Color.Black,
                                modifier = Modifier.size(16.dp)
                            )
                        }
                        // The start padding of 14 dp keeps the text clear of the badge, since the
                        // Row itself adds no spacing between children.
                        Text(
                            text = f,
                            modifier = Modifier.padding(start = 14.dp),
                            color = Color.White,
                            fontSize = 16.sp
                        )
                    }
                }
            }

            // ---------- Bottom CTAs ----------
            Column (verticalArrangement = Arrangement.Top){
                // The subscription terms sit directly above the purchase button, separated from it
                // by the bottom padding of 14 dp.
                Text(
                    text = stringResource(R.string.premium_subscription_info),
                    style = MaterialTheme.typography.bodySmall,
                    color = Color(0xFF9E9E9E),
                    modifier = Modifier.padding(bottom = 14.dp)
                )

                Button(
                    onClick = {
                        scope.launch {
                            // buy suspends until billing answers. onSubscribed runs on the next
                            // line after buy returns, and the Boolean result is not read here.
                            model.buy(activity)
                            onSubscribed()
                        }
                    },
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(54.dp),
                    shape = RoundedCornerShape(28.dp),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = ViewfinderBorder,
                        contentColor = Color.Black
                    )
                ) { Text("Subscribe", fontWeight = FontWeight.Bold) }

                // Dismissing never touches billing; the callback alone decides where navigation
                // goes.
                TextButton(
                    onClick = onContinueLimited,
                    modifier = Modifier.fillMaxWidth()
                ) {
                    // START_LIKE_PRO shows the try-limited label. Every other mode, which today
                    // means only RELAUNCH, shows the not-now label.
                    val limitedLabel = if (mode == PremiumScreen.Mode.START_LIKE_PRO)
                        stringResource(R.string.ph_try_limited)
                    else
                        stringResource(R.string.not_now)
                    Text(limitedLabel, color = Color(0xFFBDBDBD))
                }
                // offer is a getter on the view model that reads billing.mainOffer on each
                // recomposition, so the shown id tracks whatever the repository currently returns.
                val productId = model.offer.productId
                // Only a resource id is picked here. It is resolved just below and passed as the
                // second format argument.
                val modeLabel = if (model.usingFake()) R.string.billing_fake else R.string.billing_play
                // billing_sku receives two arguments, in order: the product id and the resolved
                // billing-mode label.
                Text(
                    text = stringResource(R.string.billing_sku, productId, stringResource(modeLabel)),
                    style = MaterialTheme.typography.labelSmall,
                    color = Color(0xFF616161),
                    textAlign = TextAlign.Center,
                    modifier = Modifier.fillMaxWidth().padding(top = 4.dp)
                )
            }

        }
    }
}
