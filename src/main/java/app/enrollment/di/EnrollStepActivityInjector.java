/*
 * Dagger Android injector for EnrollStepActivity; the nested Builder is the factory that makes one
 * per activity.
 */
package app.enrollment.di;

import com.lanrilor.agent.enrollmentv2.ui.EnrollStepActivity;
import dagger.android.AndroidInjector;

public interface EnrollStepActivityInjector extends AndroidInjector<EnrollStepActivity> {
  interface Builder extends AndroidInjector.Factory<EnrollStepActivity> {
  }
}
