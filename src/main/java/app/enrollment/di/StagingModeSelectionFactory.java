/*
 * Provides the StagingModeSelection message to Dagger. get() pulls a Context and a Device from
 * their providers and passes them to EnrollmentModule.provideAccountHelper, whose result becomes
 * the binding. A null from that method raises a NullPointerException.
 * EnrollmentModule2.provideStagingModeInteractor consumes this type.
 */
package app.enrollment.di;

import android.content.Context;
import app.enrollment.message.Device;
import app.enrollment.message.StagingModeSelection;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class StagingModeSelectionFactory implements Factory<StagingModeSelection> {
  public final EnrollmentModule module;

  public final Provider<Context> contextProvider;

  /**
   * Named settingsProvider, but it supplies the Device that the module method receives as its
   * second argument.
   */
  public final Provider<Device> settingsProvider;

  public StagingModeSelectionFactory(EnrollmentModule module, Provider<Context> contextProvider,
                                     Provider<Device> settingsProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.settingsProvider = settingsProvider;
  }

  @Override
  public StagingModeSelection get() {
    return provideStagingModeSelection(module, contextProvider.get(), settingsProvider.get());
  }

  public static StagingModeSelectionFactory create(EnrollmentModule module,
                                                  Provider<Context> contextProvider,
                                                  Provider<Device> settingsProvider) {
    return new StagingModeSelectionFactory(module, contextProvider, settingsProvider);
  }

  public static StagingModeSelection provideStagingModeSelection(EnrollmentModule instance,
                                                                 Context context, Device settings) {
    // The module method is named provideAccountHelper even though the binding is
    // StagingModeSelection; Dagger matches on the type, while this call matches on the name.
    return Preconditions.checkNotNull(instance.provideAccountHelper(context, settings), "Cannot return null from a non-@Nullable @Provides method");
  }
}
