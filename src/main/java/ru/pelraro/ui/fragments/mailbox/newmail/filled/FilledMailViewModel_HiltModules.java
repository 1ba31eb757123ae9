package ru.pelraro.ui.fragments.mailbox.newmail.filled;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.hilt.codegen.OriginatingElement;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

/**
 * Hilt's modules for FilledMailViewModel: one binds it into the view model map, the other adds its key to the
 * set of keys the Hilt view model factory knows.
 */
@OriginatingElement(
    topLevelClass = FilledMailViewModel.class
)
public final class FilledMailViewModel_HiltModules {
  private FilledMailViewModel_HiltModules() {
  }

  @Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("ru.pelraro.ui.fragments.mailbox.newmail.filled.FilledMailViewModel")
    @HiltViewModelMap
    public abstract ViewModel binds(FilledMailViewModel vm);
  }

  @Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    @HiltViewModelMap.KeySet
    public static String provide() {
      return "ru.pelraro.ui.fragments.mailbox.newmail.filled.FilledMailViewModel";
    }
  }
}
