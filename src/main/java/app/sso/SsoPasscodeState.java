/*
 * Keeps SSO passcode screen state in static fields and offers static helpers to validate, save and
 * verify a passcode. The instance getters and setters read and write those same static fields, so
 * every instance, including the lazily created singleton, shares one state. focusListener checks a
 * new passcode when one of three entry fields loses focus. savePasscode, checkPasscodeRules and
 * validatePasscodeHash work through SSOUtility, the app's session controller or the crypto
 * provider.
 */
package app.sso;

import android.view.View;
import android.widget.EditText;

import com.lanrilor.afw.lib.AfwApp;

import app.crypto.CryptoStore;
import app.crypto.openssl.OpenSslCrypto;
import app.appwrapper.AppWrapperUtility;
import app.client.api.SecureSessionController;
import app.config.ConfigurationManager;
import app.res.strings.ViewIds;
import app.util.ArraysUtil;
import app.util2.Logger2;

public class SsoPasscodeState
    {
        public static boolean rulesPassed = false;

        public static boolean validated = false;

        public static boolean passcodeRequired = false;

        public static boolean newPasscodeMode = false;

        public static boolean userPinMode = false;

        /**
         * Set through setPasscodeText; focusListener passes it to validatePasscode through
         * getPasscode.
         */
        public static String passcodeText;

        public static boolean passcodeSaved = false;

        /**
         * Filled lazily by getInstance; it holds no state of its own, because every field is
         * static.
         */
        public static SsoPasscodeState instance;

        // Validates a new passcode against the passcode rules when its field loses focus
        public static View.OnFocusChangeListener focusListener =  new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // Validation runs only on focus loss, and only for the set, change and enrollment
                // new-passcode fields; all other views are ignored.
                if (!hasFocus) {
                    final View locView = view;
                    int id = locView.getId();
                    EditText editTextView;
                    if (id != ViewIds.set_new_passcode && id != ViewIds.change_new_passcode && id != ViewIds.set_new_passcode_enrollment) {
                        return;
                    }
                    editTextView = (EditText) locView;
                    // getBytes encodes with the platform default charset.
                    byte[] passcode = editTextView.getText().toString().getBytes();
                    try {
                        // A result of 0 or below counts as failure here, which is stricter than
                        // checkPasscodeRules, where only negative codes fail.
                        if (SSOUtility.ensureInstance().validatePasscode(passcode, false,getPasscode()) <= 0) {
                            showErrorOn(view, SSOUtility.ensureInstance().getLastErrorMessage());
                        }
                    }
                    finally {
                        // Wipes the byte copy even when validation throws.
                        ArraysUtil.zeroize(passcode);
                    }
                }
            }
        };

        public static void showErrorOn(View view, String msg){
            EditText locView = (EditText) view;
            // The text is cleared before the error is set, so the field is empty when the error
            // shows.
            locView.setText("");
            locView.setError(msg);
        }

        public boolean getPasscodeRequired() {
            return passcodeRequired;
        }

        public boolean getNewPasscodeMode(){
            return newPasscodeMode;
        }

        public void setNewPasscodeMode(boolean newMode) {
            newPasscodeMode = newMode;
        }

        public boolean getUserPinMode(){
            return  userPinMode;
        }

        public void setUserPinMode( boolean mode ) {
            userPinMode = mode;
        }

        public void setPasscodeText( String text )
        {
            passcodeText = text;
        }

        public String getPasscodeText()
        {
            return passcodeText;
        }

        public static String getPasscode(){
            return passcodeText;
        }

        public boolean getPasscodeSaved(){
            return  passcodeSaved;
        }

        public void setPasscodeSaved( boolean saved )
        {
            passcodeSaved = saved;
        }

        public void setPasscodeRequired(boolean required) {
            passcodeRequired = required;
        }

        public boolean isValidated(){
            return validated;
        }

        /**
         * The parameter shadows the static field, so the assignment goes through the class name.
         */
        public void setValidated(boolean validated) {
            SsoPasscodeState.validated = validated;
        }

        public boolean getRulesPassed() {
            return rulesPassed;
        }

        public void setRulesPassed(boolean rulesPassed) {
            SsoPasscodeState.rulesPassed = rulesPassed;
        }

        public static boolean savePasscode(String packageName, byte[] passcode)
        {
            // Never changes, so the method returns true whenever it finishes without throwing.
            boolean result = true;

            AfwApp app = AfwApp.getAppContext();
            // Each step below is applied on its own, so an exception part way through leaves the
            // earlier steps in effect.
            SSOUtility.ensureInstance().storePasscodeHash(packageName, passcode);
            AppWrapperUtility.addPasscodeToHistory(app, packageName, passcode);
            SSOUtility.ensureInstance().recordAuthentication(packageName);
            SSOUtility.ensureInstance().setCurrentFailedAttempts(packageName, 0);
            final SsoPreferences preferences = new SsoPreferences();
            preferences.setPasscodeModeChanged(false);
            ConfigurationManager.getInstance().setClearPasscodeCmdPending(false);

            return result;
        }

        public static boolean checkPasscodeRules(String packageName, byte[] passcode){
            boolean validate = true;
            int returnCode = SSOUtility.ensureInstance().validatePasscode(passcode, true, packageName);
            String log = "CheckPasscodeRules returned " + returnCode +
                    " for package : " + packageName + ". Passcode change is "
                    + (returnCode < 0 ? "required." : "not required.");
            Logger2.verbose( log );
            // Only a negative code fails. Example: 0 or 1 returns true, and -1 returns false.
            if ( returnCode < 0)
            {
                validate = false;
            }

            return validate;
        }

        public static boolean validatePasscodeHash( final String packageName, byte[] passcodeData )
        {
            boolean result = false;
            // The branch chooses between the session controller's own key check and the
            // per-package stored hash; packageName is used only in the second.
            SecureSessionController sessionController = AfwApp.getAppContext().getClient().getSessionController();

            // Get the stored passcode hash and then compare it to the hash of the computed one from what was entered
            if ( sessionController.isPasscodeSet() )
            {
                Logger2.info( "validateLoginPasscodeHash with User pin ep1" );
                result = sessionController.verifyKey( passcodeData );
            }
            else
            {
                OpenSslCrypto provider = CryptoStore.getProvider();
                result = provider.generateSeedHash( passcodeData, "SHA-256" ).equals( SSOUtility.ensureInstance().getStoredPasscodeHash(packageName) );
                Logger2.info( "validateLoginPasscodeHash with hash" );
            }

            return result;
        }

        /**
         * Synchronized on the class, so concurrent first calls create only one instance.
         */
        public static synchronized SsoPasscodeState getInstance(){
            if ( instance == null )
            {
                instance = new SsoPasscodeState();
            }
            return instance;
        }

        public boolean isSamePasscode( String newPasscode, String actualPasscode ){
            // False whenever validated is false, even for equal strings; newPasscode must be
            // non-null.
            return ( validated && newPasscode.equals( actualPasscode ));
        }

        public void onStateChanged( boolean isUserPinSet )
        {
        }

        public static boolean isEmpty(String hmacValue) {
            // Null and a zero-length string give true, while a single space gives false;
            // SsoAuthTask uses this to reject an HMAC.
            return hmacValue == null || hmacValue.length() == 0;
        }

    }
