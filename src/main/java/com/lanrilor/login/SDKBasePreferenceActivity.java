/*
 * PreferenceActivity that sends content views, menus, titles and the action bar through a lazily
 * created AppCompatDelegate. It forwards input events and lifecycle steps to a
 * BaseActivityDelegate in the same way as SDKBaseActivity. Each AppCompat lifecycle hook (create,
 * post-create, post-resume, configuration change, stop, destroy) is passed to the delegate next to
 * the platform call. onLoginRequired does nothing here, and onResume only asks for login. There is
 * no geofencing or resume validation.
 */
package com.lanrilor.login;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.view.KeyEvent;
import android.view.MenuInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;

import app.activity.BaseActivityDelegate;

/**
 * Container to implement activity supporting preferences, and share SDK functionality.
 */
public class SDKBasePreferenceActivity extends PreferenceActivity implements BaseActivityDelegate.LoginHost {
    public BaseActivityDelegate lifecycleHandler;
    /**
     * Read through getDelegate, never directly, so that it is created on first use even before
     * onCreate.
     */
    public AppCompatDelegate delegate;

    public AppCompatDelegate getDelegate() {
        if (delegate == null) {
            // No AppCompatCallback is supplied, so the delegate reports nothing back to the
            // activity.
            delegate = AppCompatDelegate.create(this, null);
        }
        return delegate;
    }
    /**
     * The toolbar becomes the support action bar that getSupportActionBar returns.
     */
    public void setToolbar(@Nullable Toolbar toolbar) {
        getDelegate().setSupportActionBar(toolbar);
    }

    @Override
    public void onLoginRequired(@Nullable BaseActivityDelegate baseActivityDelegate) {
        // by default, do nothing, since most activities do not need 'session invalid' logic
        // can safely override and implement if 'session invalid' logic is required.
    }

    @Override
    public void addContentView(View view, ViewGroup.LayoutParams layoutParams) {
        // Content added here goes through AppCompat's content parent, not PreferenceActivity's
        // own.
        getDelegate().addContentView(view, layoutParams);
    }

    public ActionBar getSupportActionBar() {
        return getDelegate().getSupportActionBar();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        lifecycleHandler.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean dispatchGenericMotionEvent(MotionEvent ev) {
        // Same event forwarding as SDKBaseActivity: the delegate is told first, then super
        // dispatches.
        lifecycleHandler.onTouchInteraction(ev);
        return super.dispatchGenericMotionEvent(ev);
    }
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        lifecycleHandler.onKeyInteraction(event);
        return super.dispatchKeyEvent(event);
    }
    @Override
    public boolean dispatchKeyShortcutEvent(KeyEvent event) {
        lifecycleHandler.onKeyEvent(event);
        return super.dispatchKeyShortcutEvent(event);
    }
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        lifecycleHandler.onTouchDown(ev);
        return super.dispatchTouchEvent(ev);
    }
    @Override
    public boolean dispatchTrackballEvent(MotionEvent ev) {
        lifecycleHandler.onTouchEvent(ev);
        return super.dispatchTrackballEvent(ev);
    }
    @Override
    public MenuInflater getMenuInflater() {
        // The menu inflater and options-menu invalidation come from AppCompat, so menus match the
        // AppCompat action bar.
        return getDelegate().getMenuInflater();
    }

    @Override
    public void invalidateOptionsMenu() {
        getDelegate().invalidateOptionsMenu();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        getDelegate().onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        // AppCompat requires installViewFactory and the delegate's onCreate before super.onCreate;
        // running them later leaves the view factory uninstalled.
        getDelegate().installViewFactory();
        getDelegate().onCreate(bundle);
        super.onCreate(bundle);
        // Unlike SDKBaseActivity, a new handler is always created here, replacing any one assigned
        // earlier.
        lifecycleHandler = new BaseActivityDelegate(this);
        lifecycleHandler.onCreate(bundle);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getDelegate().onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        lifecycleHandler.closeLoginDialog();
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        getDelegate().onPostCreate(savedInstanceState);
    }

    @Override
    public void onPostResume() {
        super.onPostResume();
        getDelegate().onPostResume();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only a login request happens on resume. There is no geofence start or forced login
        // activity here.
        lifecycleHandler.onLoginRequested();
    }

    @Override
    public void onStart() {
        super.onStart();
        lifecycleHandler.registerListeners();
    }

    @Override
    public void onStop() {
        super.onStop();
        // The AppCompat delegate stops before the listeners are removed. Both run after the
        // platform onStop.
        getDelegate().onStop();
        lifecycleHandler.unregisterListeners();
    }


    @Override
    public void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        // The title is mirrored into the delegate so the AppCompat action bar shows it.
        getDelegate().setTitle(title);
    }
    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        // All three setContentView overloads bypass PreferenceActivity's own and place the layout
        // through the delegate.
        getDelegate().setContentView(layoutResID);
    }

    @Override
    public void setContentView(View view) {
        getDelegate().setContentView(view);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        getDelegate().setContentView(view, params);
    }

}
