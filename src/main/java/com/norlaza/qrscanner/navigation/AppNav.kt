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
    // Obtained outside the splash destination so it is scoped to the host's owner rather than the
    // splash back-stack entry, and it outlives the inclusive pop of "splash".
    val splashViewModel: SplashViewModel = hiltViewModel()
    NavHost(navController = navController, startDestination = "splash") {
        composable("splash") {
            SplashRoute(
                viewModel = splashViewModel,
                onNavigate = { dest ->
                    navController.navigate(dest) {
                        // Inclusive pop removes splash from the stack, so Back from whatever it
                        // opens cannot return to it.
                        popUpTo("splash") { inclusive = true }
                    }
                },
            )
        }
        composable("intro") {
            // When foRelese is true the paywall comes first; either way intro is popped, so Back
            // never shows it again.
            IntroScreen(onNavigate = { foRelese ->
                navController.navigate(if (foRelese) "start_like_pro" else "main") {
                    popUpTo("intro") { inclusive = true }
                }
            })
        }
        // Closing and completing lead to the same place: main, with this screen removed from the
        // stack.
        composable("start_like_pro") {
            PremiumScreen(
                mode = PremiumScreen.Mode.START_LIKE_PRO,
                onContinueLimited = {
                    navController.navigate("main") { popUpTo("start_like_pro") { inclusive = true } }
                },
                onSubscribed = {
                    navController.navigate("main") { popUpTo("start_like_pro") { inclusive = true } }
                },
            )
        }
        composable("relaunch") {
            PremiumScreen(
                mode = PremiumScreen.Mode.RELAUNCH,
                onContinueLimited = { navController.navigate("main") { popUpTo("relaunch") { inclusive = true } } },
                onSubscribed = { navController.navigate("main") { popUpTo("relaunch") { inclusive = true } } },
            )
        }
        composable("main") {
            MainScaffold(
                onOpenSettings = { navController.navigate("settings") },
                onOpenDetail = { id, startInEditMode -> navController.navigate(Routes.detail(id, startInEditMode)) },
                onCreateQr = { type -> navController.navigate(Routes.createQr(type)) },
                onCreateBarcode = { format -> navController.navigate(Routes.createBarcode(format)) },
                onEditCreated = { item -> navController.navigate(Routes.editCode(item)) },
                onEditMyCard = { navController.navigate("my_card_edit") },
                onRequestPremium = { navController.navigate("relaunch") },
            )
        }
        composable("settings") {
            SettingsScreen(
                onBack = { navController.popBackStack() },
                onRemoveAds = { navController.navigate("relaunch") },
                onOpenDiscovery = { navController.navigate("discovery") },
                onOpenAbout = { navController.navigate("about") },
            )
        }
        composable("about") {
            AboutScreen(onBack = { navController.popBackStack() })
        }
        composable("discovery") {
            DiscoveryScreen(onBack = { navController.popBackStack() })
        }
        composable(
            route = "detail/{id}?fresh={fresh}",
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
        composable(
            route = "code_form?type={type}&format={format}&id={id}",
            arguments = listOf(
                navArgument("type") { type = NavType.StringType; defaultValue = "TEXT" },
                navArgument("format") { type = NavType.StringType; defaultValue = "QR_CODE" },
                navArgument("id") { type = NavType.LongType; defaultValue = -1L },
            ),
        ) {
            CodeFormScreen(
                onBack = { navController.popBackStack() },
                onSaved = { result ->
                    when (result) {
                        is SaveResult.Created -> navController.navigate(Routes.detail(result.id)) {
                            // popUpTo matches the route template, not the filled-in route, so the
                            // form is removed and Back from the new detail screen skips it.
                            popUpTo("code_form?type={type}&format={format}&id={id}") { inclusive = true }
                        }
                        // An update returns to the screen that opened the form instead of opening
                        // a fresh detail screen.
                        SaveResult.Updated -> navController.popBackStack()
                    }
                },
            )
        }
        composable("my_card_edit") {
            MyCardEditScreen(onBack = { navController.popBackStack() })
        }
    }
}

/** MY_CARD rows open the single-card editor; everything else opens the code form. */
private fun NavHostController.openEditor(item: QrCodeEntity) {
    // Detail screens send MY_CARD rows to the dedicated editor; every other kind goes through
    // Routes.editCode.
    if (item.kind == "MY_CARD") navigate("my_card_edit") else navigate(Routes.editCode(item))
}
