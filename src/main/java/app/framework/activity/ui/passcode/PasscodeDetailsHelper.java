package app.framework.activity.ui.passcode;

import com.lanrilor.login.ui.jsonmodel.PasscodeMetadata;

import d.a.e0.u.passcode.PasscodeDetails;

/**
 * The name that the login settings and the passcode presenter use for the passcode details
 * (d.a.e0.u.passcode.PasscodeDetails: the set passcode's metadata, checked against a policy).
 */
public class PasscodeDetailsHelper extends PasscodeDetails {

    /**
     * Adds nothing; the metadata goes straight to PasscodeDetails.
     */
    public PasscodeDetailsHelper(PasscodeMetadata metadata) {
        super(metadata);
    }
}
