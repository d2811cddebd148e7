package com.norlaza.qrscanner;

import android.app.Application;

import com.norlaza.qrscanner.ads.AdsSdk;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManagerHolder;

/**
 * The application. It does by hand what Hilt's generated base would: it owns the singleton
 * component (SingletonC) and injects itself before anything else runs.
 */
public class QrApp extends Application implements GeneratedComponentManagerHolder {
  private final ApplicationComponentManager componentManager = new ApplicationComponentManager(
      () -> DaggerQrApp_HiltComponents_SingletonC.builder()
          .applicationContextModule(new ApplicationContextModule(this))
          .build());

  @Override
  public final ApplicationComponentManager componentManager() {
    return componentManager;
  }

  @Override
  public final Object generatedComponent() {
    return componentManager.generatedComponent();
  }

  @Override
  public void onCreate() {
    ((QrApp_GeneratedInjector) generatedComponent()).injectQrApp(this);
    super.onCreate();
    AdsSdk.INSTANCE.init(this);
  }
}
