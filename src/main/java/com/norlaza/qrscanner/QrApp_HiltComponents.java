/*
 * Declares the Dagger component tree for QrApp. A singleton root sits at the top, with an
 * activity-retained component beneath it; activity, fragment, view, view-with-fragment, view-model
 * and service components hang below those. Each parent reaches a child through a builder module:
 * the module names the child in its subcomponents attribute and binds the child's Builder to a
 * Hilt builder interface. The Hilt component managers fetch that builder through the entry-point
 * interfaces the parent extends. Fifteen view models appear twice: their key modules sit in the
 * retained component, and their binding modules sit in the view-model component.
 */
package com.norlaza.qrscanner;

import com.norlaza.qrscanner.ads.AdsViewModel_HiltModules;
import com.norlaza.qrscanner.create.CodeFormViewModel_HiltModules;
import com.norlaza.qrscanner.create.CreatedListViewModel_HiltModules;
import com.norlaza.qrscanner.detail.CodeDetailViewModel_HiltModules;
import com.norlaza.qrscanner.di.AppModule;
import com.norlaza.qrscanner.discovery.DiscoveryViewModel_HiltModules;
import com.norlaza.qrscanner.favorites.FavoritesViewModel_HiltModules;
import com.norlaza.qrscanner.history.HistoryViewModel_HiltModules;
import com.norlaza.qrscanner.intro.IntroViewModel_HiltModules;
import com.norlaza.qrscanner.main.MainViewModel_HiltModules;
import com.norlaza.qrscanner.mycard.MyCardViewModel_HiltModules;
import com.norlaza.qrscanner.premium.PremiumViewModel_HiltModules;
import com.norlaza.qrscanner.scan.ScanViewModel_HiltModules;
import com.norlaza.qrscanner.settings.SettingsViewModel_HiltModules;
import com.norlaza.qrscanner.splash.SplashViewModel_HiltModules;

import dagger.Binds;
import dagger.Component;
import dagger.Subcomponent;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.android.components.ViewComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.components.ViewWithFragmentComponent;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.flags.HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_DefaultViewModelFactories_ActivityModule;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ViewModelModule;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_LifecycleModule;
import dagger.hilt.android.internal.managers.HiltWrapper_SavedStateHandleModule;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.HiltWrapper_ActivityModule;
import dagger.hilt.android.scopes.ActivityRetainedScoped;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;

import javax.inject.Singleton;

public final class QrApp_HiltComponents {
  /**
   * The constructor is private, so the holder is never instantiated and only its nested types are
   * used.
   */
  private QrApp_HiltComponents() {
  }

  /**
   * Installed in SingletonC, so every service component is a direct child of the application-wide
   * component.
   */
  @dagger.Module(
      subcomponents = QrApp_HiltComponents.ServiceC.class
  )
  interface ServiceCBuilderModule {
    /**
     * ServiceComponentManager obtains this builder through the ServiceComponentBuilderEntryPoint
     * that SingletonC extends.
     */
    @Binds
    ServiceComponentBuilder bind(QrApp_HiltComponents.ServiceC.Builder builder);
  }

  /**
   * Installed in SingletonC, which makes the retained component the parent of everything activity-
   * and view-model-related.
   */
  @dagger.Module(
      subcomponents = QrApp_HiltComponents.ActivityRetainedC.class
  )
  interface ActivityRetainedCBuilderModule {
    /**
     * Fetched through the retained-component builder entry point on SingletonC.
     */
    @Binds
    ActivityRetainedComponentBuilder bind(
        QrApp_HiltComponents.ActivityRetainedC.Builder builder);
  }

  /**
   * Listed in ActivityRetainedC, not in SingletonC, so activity components can see retained-scoped
   * bindings.
   */
  @dagger.Module(
      subcomponents = QrApp_HiltComponents.ActivityC.class
  )
  interface ActivityCBuilderModule {
    /**
     * ActivityComponentManager obtains this builder through the ActivityComponentBuilderEntryPoint
     * that ActivityRetainedC extends.
     */
    @Binds
    ActivityComponentBuilder bind(QrApp_HiltComponents.ActivityC.Builder builder);
  }

  /**
   * Also installed in ActivityRetainedC, so view-model components are siblings of activity
   * components and do not see activity bindings.
   */
  @dagger.Module(
      subcomponents = QrApp_HiltComponents.ViewModelC.class
  )
  interface ViewModelCBuilderModule {
    /**
     * The view-model factory uses this builder to create a ViewModelC whenever it constructs an
     * injected view model.
     */
    @Binds
    ViewModelComponentBuilder bind(QrApp_HiltComponents.ViewModelC.Builder builder);
  }

  /**
   * Installed in ActivityC, so plain views inside an activity get activity-level bindings.
   */
  @dagger.Module(
      subcomponents = QrApp_HiltComponents.ViewC.class
  )
  interface ViewCBuilderModule {
    /**
     * ViewComponentManager fetches this builder through ViewComponentBuilderEntryPoint on
     * ActivityC.
     */
    @Binds
    ViewComponentBuilder bind(QrApp_HiltComponents.ViewC.Builder builder);
  }

  /**
   * Installed in ActivityC, so fragment components are children of the hosting activity's
   * component.
   */
  @dagger.Module(
      subcomponents = QrApp_HiltComponents.FragmentC.class
  )
  interface FragmentCBuilderModule {
    /**
     * FragmentComponentManager fetches this builder through FragmentComponentBuilderEntryPoint on
     * ActivityC.
     */
    @Binds
    FragmentComponentBuilder bind(QrApp_HiltComponents.FragmentC.Builder builder);
  }

  /**
   * Installed in FragmentC, so views created under a fragment see fragment bindings as well as
   * activity bindings.
   */
  @dagger.Module(
      subcomponents = QrApp_HiltComponents.ViewWithFragmentC.class
  )
  interface ViewWithFragmentCBuilderModule {
    /**
     * Fetched through ViewWithFragmentComponentBuilderEntryPoint on FragmentC.
     */
    @Binds
    ViewWithFragmentComponentBuilder bind(
        QrApp_HiltComponents.ViewWithFragmentC.Builder builder);
  }

  @Component(
      modules = {
          AppModule.class,
          ApplicationContextModule.class,
          HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule.class,
          QrApp_HiltComponents.ActivityRetainedCBuilderModule.class,
          QrApp_HiltComponents.ServiceCBuilderModule.class
      }
  )
  @Singleton
  public abstract static class SingletonC implements QrApp_GeneratedInjector,
      FragmentGetContextFix.FragmentGetContextFixEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
      ServiceComponentManager.ServiceComponentBuilderEntryPoint,
      SingletonComponent,
      GeneratedComponent {
  }

  @Subcomponent(
      modules = {
          ViewModelCBuilderModule.class,
          HiltWrapper_ActivityRetainedComponentManager_LifecycleModule.class,
          HiltWrapper_SavedStateHandleModule.class,
          SplashViewModel_HiltModules.KeyModule.class,
          IntroViewModel_HiltModules.KeyModule.class,
          ThemeViewModel_HiltModules.KeyModule.class,
          AdsViewModel_HiltModules.KeyModule.class,
          PremiumViewModel_HiltModules.KeyModule.class,
          MainViewModel_HiltModules.KeyModule.class,
          ScanViewModel_HiltModules.KeyModule.class,
          CodeFormViewModel_HiltModules.KeyModule.class,
          CreatedListViewModel_HiltModules.KeyModule.class,
          CodeDetailViewModel_HiltModules.KeyModule.class,
          HistoryViewModel_HiltModules.KeyModule.class,
          FavoritesViewModel_HiltModules.KeyModule.class,
          SettingsViewModel_HiltModules.KeyModule.class,
          DiscoveryViewModel_HiltModules.KeyModule.class,
          MyCardViewModel_HiltModules.KeyModule.class,
          ActivityCBuilderModule.class
      }
  )
  @ActivityRetainedScoped
  public abstract static class ActivityRetainedC implements ActivityRetainedComponent,
      ActivityComponentManager.ActivityComponentBuilderEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint,
      GeneratedComponent {
    // This is the builder bound at the ActivityRetainedCBuilderModule binding, above.
    @Subcomponent.Builder
    interface Builder extends ActivityRetainedComponentBuilder {
    }
  }

  /**
   * Created per activity under the retained component. It has no scope annotation, so it caches no
   * bindings of its own. The default view-model factory entry point lets activities obtain the
   * factory that produces the view models in ViewModelC.
   */
  @Subcomponent(
      modules = {
          HiltWrapper_ActivityModule.class,
          HiltWrapper_DefaultViewModelFactories_ActivityModule.class,
          QrApp_HiltComponents.FragmentCBuilderModule.class,
          QrApp_HiltComponents.ViewCBuilderModule.class
      }
  )
  public abstract static class ActivityC implements MainActivity_GeneratedInjector,
      ActivityComponent,
      DefaultViewModelFactories.ActivityEntryPoint,
      HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint,
      FragmentComponentManager.FragmentComponentBuilderEntryPoint,
      ViewComponentManager.ViewComponentBuilderEntryPoint,
      GeneratedComponent {
    // Bound in ActivityCBuilderModule.
    @Subcomponent.Builder
    interface Builder extends ActivityComponentBuilder {
    }
  }

  /**
   * Has no modules, so a view sees only what its activity component and ancestors provide.
   */
  @Subcomponent
  public abstract static class ViewC implements ViewComponent, GeneratedComponent {
    /**
     * Bound in ViewCBuilderModule.
     */
    @Subcomponent.Builder
    interface Builder extends ViewComponentBuilder {
    }
  }

  /**
   * Sits below ActivityC. Its entry points supply fragment view-model factories and the builder
   * for views created with a fragment.
   */
  @Subcomponent(
      modules = ViewWithFragmentCBuilderModule.class
  )
  public abstract static class FragmentC implements FragmentComponent, DefaultViewModelFactories.FragmentEntryPoint, ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint, GeneratedComponent {
    /**
     * Bound in FragmentCBuilderModule.
     */
    @Subcomponent.Builder
    interface Builder extends FragmentComponentBuilder {
    }
  }

  /**
   * No modules, so it only adds what the fragment and activity components already expose.
   */
  @Subcomponent
  public abstract static class ViewWithFragmentC implements ViewWithFragmentComponent, GeneratedComponent {
    /**
     * Bound in ViewWithFragmentCBuilderModule.
     */
    @Subcomponent.Builder
    interface Builder extends ViewWithFragmentComponentBuilder {
    }
  }

  /**
   * Built once per injected view model. Each BindsModule puts that view model into a class-keyed
   * map. The factory entry point reads the map to construct the instance. A class missing from
   * either this list or the key list above is not created through this map.
   */
  @Subcomponent(
      modules = {
          AdsViewModel_HiltModules.BindsModule.class,
          CodeDetailViewModel_HiltModules.BindsModule.class,
          CodeFormViewModel_HiltModules.BindsModule.class,
          CreatedListViewModel_HiltModules.BindsModule.class,
          DiscoveryViewModel_HiltModules.BindsModule.class,
          FavoritesViewModel_HiltModules.BindsModule.class,
          HiltWrapper_HiltViewModelFactory_ViewModelModule.class,
          HistoryViewModel_HiltModules.BindsModule.class,
          IntroViewModel_HiltModules.BindsModule.class,
          MainViewModel_HiltModules.BindsModule.class,
          MyCardViewModel_HiltModules.BindsModule.class,
          PremiumViewModel_HiltModules.BindsModule.class,
          ScanViewModel_HiltModules.BindsModule.class,
          SettingsViewModel_HiltModules.BindsModule.class,
          SplashViewModel_HiltModules.BindsModule.class,
          ThemeViewModel_HiltModules.BindsModule.class
      }
  )
  public abstract static class ViewModelC implements ViewModelComponent, HiltViewModelFactory.ViewModelFactoriesEntryPoint, GeneratedComponent {
    // Bound in ViewModelCBuilderModule.
    @Subcomponent.Builder
    interface Builder extends ViewModelComponentBuilder {
    }
  }

  /**
   * Created per Android service beneath SingletonC, with no extra modules.
   */
  @Subcomponent
  public abstract static class ServiceC implements ServiceComponent, GeneratedComponent {
    /**
     * Bound in ServiceCBuilderModule.
     */
    @Subcomponent.Builder
    interface Builder extends ServiceComponentBuilder {
    }
  }
}
