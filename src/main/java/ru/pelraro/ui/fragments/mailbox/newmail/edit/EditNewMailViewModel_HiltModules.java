package ru.pelraro.ui.fragments.mailbox.newmail.edit;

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
 * Hilt's modules for EditNewMailViewModel: one binds it into the view model map, the other adds its key to the
 * set of keys the Hilt view model factory knows.
 */
@OriginatingElement(
    topLevelClass = EditNewMailViewModel.class
)
public final class EditNewMailViewModel_HiltModules {
  private EditNewMailViewModel_HiltModules() {
  }

  @Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("ru.pelraro.ui.fragments.mailbox.newmail.edit.EditNewMailViewModel")
    @HiltViewModelMap
    public abstract ViewModel binds(EditNewMailViewModel vm);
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
      return "ru.pelraro.ui.fragments.mailbox.newmail.edit.EditNewMailViewModel";
    }
  }
}
