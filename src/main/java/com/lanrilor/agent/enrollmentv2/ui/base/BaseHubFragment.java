package com.lanrilor.agent.enrollmentv2.ui.base;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.snackbar.Snackbar;

import app.config.ConfigurationManager;
import app.util2.Reporter;

import dagger.android.AndroidInjector;

import enrollment.ui.hub.HubEventListener;

/**
 * One step of the hub-style enrollment: injected through its activity's fragment injector (view
 * model factory, configuration), it listens to the hub (keys, keyboard, navigation) and turns its
 * input on and off as its view model says.
 */
public abstract class BaseHubFragment extends Fragment implements HubEventListener {

    private static final String TAG = "BaseHubFragment";

    /** Set by the fragment's injector. */
    public ViewModelProvider.Factory viewModelFactory;

    /** Set by the fragment's injector. */
    public ConfigurationManager configurationManager;

    private boolean navigationEnabled = true;

    @Override
    public void onAttach(Context context) {
        FragmentActivity activity = getActivity();
        // Injected at most once (the factory is still null) and only when the hub has a fragment
        // injector. Injection comes before super.onAttach, matching the hub's order.
        if (viewModelFactory == null && activity instanceof BaseHubActivity
                && ((BaseHubActivity) activity).fragmentInjector != null) {
            AndroidInjector<Object> injector = ((BaseHubActivity) activity).androidInjector();
            injector.inject(this);
        }
        super.onAttach(context);
    }

    public ViewModelProvider.Factory getViewModelFactory() {
        // Without its own factory, the step uses the hub's. That is null too when the hub was not
        // injected.
        if (viewModelFactory == null && getOnboardingActivity() != null) {
            // A step that its injector did not reach builds its view models as the hub does.
            return getOnboardingActivity().viewModelFactory();
        }
        return viewModelFactory;
    }

    /** The name the Kotlin steps use for {@link #getViewModelFactory()}. */
    public ViewModelProvider.Factory getFactory() {
        return getViewModelFactory();
    }

    public ConfigurationManager getConfigurationManager() {
        return configurationManager;
    }

    /** The hub activity that shows this step, or null when it is not (or no longer) attached to one. */
    public BaseHubActivity getOnboardingActivity() {
        FragmentActivity activity = getActivity();
        return activity instanceof BaseHubActivity ? (BaseHubActivity) activity : null;
    }

    /** The step's fields and buttons take input (true) or wait for the current request (false). */
    public void enableUserInput(boolean enable) {
    }

    public void setInputEnabled(boolean enabled) {
        // Every step's enableUserInput is reached through this name. The base version does
        // nothing.
        enableUserInput(enabled);
    }

    public void onKeyboardDisplayed() {
    }

    public void onKeyboardHidden() {
    }

    /** Shows an error under the step until the user dismisses it. */
    public void displayError(String message) {
        Reporter.info(TAG, "error: " + message);
        View view = getView();
        // A null message, or a step with no view, is only logged.
        if (view != null && message != null) {
            Snackbar.make(view, message, Snackbar.LENGTH_LONG).show();
        }
    }

    public boolean isNavigationEnabled() {
        return navigationEnabled;
    }

    @Override
    public void setNavigationEnabled(boolean enabled) {
        // Only stored here. isNavigationEnabled reads it back.
        this.navigationEnabled = enabled;
    }

    @Override
    public void finishHub() {
        BaseHubActivity activity = getOnboardingActivity();
        // A step no longer attached to a hub closes nothing.
        if (activity != null) {
            activity.finish();
        }
    }

    /** Keys from the hub; a step that moves focus itself returns true. */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // False by default, so the hub handles the key itself.
        return false;
    }

    @Override
    public void refreshHub() {
    }

    @Override
    public void showHome() {
    }

    /** The view of this step's layout with the given id (the step's view must exist). */
    @SuppressWarnings("unchecked")
    public final <T extends View> T findView(int id) {
        // requireView throws before the view exists or after it is destroyed. A wrong T fails with
        // ClassCastException where the result is used.
        return (T) requireView().findViewById(id);
    }

    /** Drops the step's cached views (the Kotlin steps' view cache). */
    public void _$_clearFindViewByIdCache() {
    }
}
