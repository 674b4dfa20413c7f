package app.sso;

public interface PasscodeChangeListener
    {
        /**
         * Called after a successful authentication.
         *
         * @param isFromBiometric use boolean true if it is from biometric flow
         */
        public abstract void onModeChanged(boolean isFromBiometric);
    }
