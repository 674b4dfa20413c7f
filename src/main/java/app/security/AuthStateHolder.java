package app.security;

import android.content.Context;

import com.lanrilor.greenclient.AuthState;

import app.greenbox.storage.DatabaseAvailability;

/**
 * Delegates the life cycle state and transitions to the auth state chosen by AuthStateFactory.
 */
public class AuthStateHolder extends AuthState{

    /**
     * A lazy singleton without synchronization, so concurrent first calls can build two instances.
     */
    public static AuthStateHolder instance;

    public AuthStateHolder(Context context, DatabaseAvailability storage) {
        super(context, storage);
    }

    /*
     * Allows LC state transitions to run.
     */
    @Override
    public void startFlow() {
        getDelegate().startFlow();
    }

    /*
     * Sets the current state of affairs in the flow.
    */
    @Override
    public void setCurrentState(State state) {
        // Stores the state on this holder itself rather than on the delegate.
        super.setCurrentState(state);
    }

    @Override
    public State getNextState() {
        return getDelegate().getNextState();
    }

   /**
     * Indicates if we're ready or not to make an auth request.
     *
     * @return true if good to go.
     */
    @Override
    public boolean isReady() {
        return getDelegate().isReady();
    }

    public final AuthState getDelegate() {
        // The delegate is resolved on every call, so a change of auth provider type switches the
        // flow immediately.
        return AuthStateFactory.getInstance(context, storage).getAuthState();
    }

    public static AuthStateHolder getInstance(Context context, DatabaseAvailability storage) {
        if (instance == null) {
            // The application context is held so no Activity is kept alive by the static.
            instance = new AuthStateHolder(context.getApplicationContext(), storage);
        }
        return instance;
    }
}
