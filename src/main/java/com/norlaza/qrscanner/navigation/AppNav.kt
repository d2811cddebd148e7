/*
 * Builds the app's single navigation graph, with a splash destination as the start. Screens never
 * receive the controller; each one reports user actions through callbacks, and this host turns
 * them into navigate or popBackStack calls using route strings and builders from Routes. Splash,
 * intro and the paywall destinations each pop themselves with an inclusive popUpTo as they hand
 * off. Back from a later screen therefore does not land on them again. Detail and form
 * destinations declare typed arguments, and the form's arguments carry defaults so shorter routes
 * still match.
 */
package com.norlaza.qrscanner.navigation

import androidx.compose.runtime.Composable
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument
import com.norlaza.qrscanner.about.AboutScreen
import com.norlaza.qrscanner.create.CodeFormScreen
import com.norlaza.qrscanner.create.SaveResult
import com.norlaza.qrscanner.data.db.QrCodeEntity
import com.norlaza.qrscanner.data.model.CodeFormat
import com.norlaza.qrscanner.data.model.HistoryKind
import com.norlaza.qrscanner.data.model.QrType
import com.norlaza.qrscanner.detail.CodeDetailScreen
import com.norlaza.qrscanner.discovery.DiscoveryScreen
import com.norlaza.qrscanner.intro.IntroScreen
import com.norlaza.qrscanner.main.MainScaffold
import com.norlaza.qrscanner.mycard.MyCardEditScreen
import com.norlaza.qrscanner.premium.PremiumScreen
import com.norlaza.qrscanner.settings.SettingsScreen
import com.norlaza.qrscanner.splash.SplashRoute
import com.norlaza.qrscanner.splash.SplashViewModel

@Composable
fun AppNavHost() {
    val navController = rememberNavController()
    // Obtained outside NavHost, so the ViewModel belongs to whatever owner is current where
    // AppNavHost is composed, not to the splash back-stack entry, and it survives splash being
    // popped.
    val splashViewModel: SplashViewModel = hiltViewModel()
    NavHost(navController = navController, startDestination = Routes.Splash) {
        composable(Routes.Splash) {
            SplashRoute(
                viewModel = splashViewModel,
                onNavigate = { dest ->
                    navController.navigate(dest) {
                        // Inclusive pop removes splash itself, so Back from the chosen destination
                        // leaves the app instead of replaying splash.
                        popUpTo(Routes.Splash) { inclusive = true }
                    }
                },
            )
        }
        composable(Routes.Intro) {
            // When showPremium is true the paywall comes first; either way intro is popped, so Back
            // never shows it again.
            IntroScreen(onNavigate = { showPremium ->
                navController.navigate(if (showPremium) Routes.StartLikePro else Routes.Main) {
                    popUpTo(Routes.Intro) { inclusive = true }
                }
            })
        }
        // Both callbacks lead to Main and drop the paywall, so subscribing or declining ends
        // onboarding the same way.
        composable(Routes.StartLikePro) {
            PremiumScreen(
                mode = PremiumScreen.Mode.START_LIKE_PRO,
                onContinueLimited = {
                    navController.navigate(Routes.Main) { popUpTo(Routes.StartLikePro) { inclusive = true } }
                },
                onSubscribed = {
                    navController.navigate(Routes.Main) { popUpTo(Routes.StartLikePro) { inclusive = true } }
                },
            )
        }
        // Reached from Main and Settings; leaving pops only the paywall and pushes a Main entry on
        // top of what remained, e.g. Main, Settings, Relaunch becomes Main, Settings, Main.
        composable(Routes.Relaunch) {
            PremiumScreen(
                mode = PremiumScreen.Mode.RELAUNCH,
                onContinueLimited = { navController.navigate(Routes.Main) { popUpTo(Routes.Relaunch) { inclusive = true } } },
                onSubscribed = { navController.navigate(Routes.Main) { popUpTo(Routes.Relaunch) { inclusive = true } } },
            )
        }
        composable(Routes.Main) {
            MainScaffold(
                onOpenSettings = { navController.navigate(Routes.Settings) },
                onOpenDetail = { id, isScanResult -> navController.navigate(Routes.detail(id, isScanResult)) },
                onCreateQr = { type -> navController.navigate(Routes.createQr(type)) },
                onCreateBarcode = { format -> navController.navigate(Routes.createBarcode(format)) },
                onEditCreated = { item -> navController.navigate(Routes.editCode(item)) },
                onEditMyCard = { navController.navigate(Routes.MyCardEdit) },
                onRequestPremium = { navController.navigate(Routes.Relaunch) },
            )
        }
        composable(Routes.Settings) {
            SettingsScreen(
                onBack = { navController.popBackStack() },
                onRemoveAds = { navController.navigate(Routes.Relaunch) },
                onOpenDiscovery = { navController.navigate(Routes.Discovery) },
                onOpenAbout = { navController.navigate(Routes.About) },
            )
        }
        composable(Routes.About) {
            AboutScreen(onBack = { navController.popBackStack() })
        }
        composable(Routes.Discovery) {
            DiscoveryScreen(onBack = { navController.popBackStack() })
        }
        composable(
            route = Routes.Detail,
            arguments = listOf(
                navArgument("id") { type = NavType.LongType },
                navArgument("fresh") { type = NavType.BoolType; defaultValue = false },
            ),
        ) { backStackEntry ->
            val fresh = backStackEntry.arguments?.getBoolean("fresh") ?: false
            CodeDetailScreen(
                fresh = fresh,
                onBack = { navController.popBackStack() },
                onEdit = { item -> navController.openEditor(item) },
            )
        }
        // Defaults of TEXT, QR_CODE and -1 let the createQr, createBarcode and editCode routes
        // each supply only some of these parameters.
        composable(
            route = Routes.CodeForm,
            arguments = listOf(
                navArgument("type") { type = NavType.StringType; defaultValue = QrType.TEXT.name },
                navArgument("format") { type = NavType.StringType; defaultValue = CodeFormat.QR_CODE.name },
                navArgument("id") { type = NavType.LongType; defaultValue = -1L },
            ),
        ) {
            CodeFormScreen(
                onBack = { navController.popBackStack() },
                onSaved = { result ->
                    when (result) {
                        is SaveResult.Created -> navController.navigate(Routes.detail(result.id)) {
                            // Replaces the form with the new item's detail, so Back from detail
                            // returns to the screen that opened the form, not to the form.
                            popUpTo(Routes.CodeForm) { inclusive = true }
                        }
                        // An edit just returns to the caller, such as the detail screen that
                        // opened the editor.
                        SaveResult.Updated -> navController.popBackStack()
                    }
                },
            )
        }
        composable(Routes.MyCardEdit) {
            MyCardEditScreen(onBack = { navController.popBackStack() })
        }
    }
}

/** MY_CARD rows open the single-card editor; everything else opens the code form. */
private fun NavHostController.openEditor(item: QrCodeEntity) {
    // kind is held as a string, so it is compared with the enum constant's name rather than the
    // enum value.
    if (item.kind == HistoryKind.MY_CARD.name) navigate(Routes.MyCardEdit) else navigate(Routes.editCode(item))
}
