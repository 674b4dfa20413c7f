/*
 * Mutable result holder that AppInfoUtility fills in step by step, holding an app's type,
 * signature verdict, installed state and installer-source verdict. Callers create it with starting
 * values and then overwrite fields through the setters. Equality, hashing and the string form
 * cover all four fields.
 */
package app.util2;

import androidx.annotation.NonNull;

import com.lanrilor.util.ApplicationType;
import com.lanrilor.util.SignatureValidity;

import java.util.Objects;

/**
 * This data class holds the information about the app when requested to provide the result of checks of all the
 * individual app's features.
 *
 * @see ApplicationType
 * @see SignatureValidity
 */
final public class ApplicationInformation2 {


    @NonNull
    private ApplicationType applicationType;

    @NonNull
    private SignatureValidity signatureValidity;

    private boolean appInstalled;

    /**
     * Meaningful only when an installer-source list is configured; otherwise it keeps the value
     * given to the constructor.
     */
    private boolean installerSourceValid;

    public ApplicationInformation2(@NonNull ApplicationType applicationType,
                                   @NonNull SignatureValidity signatureValidity, boolean appInstalled, boolean installerSourceValid) {
        this.applicationType = applicationType;
        this.signatureValidity = signatureValidity;
        this.appInstalled = appInstalled;
        this.installerSourceValid = installerSourceValid;
    }

    @NonNull
    public final ApplicationType getApplicationType() {
        return applicationType;
    }

    public final void setApplicationType(@NonNull ApplicationType applicationType) {
        this.applicationType = applicationType;
    }

    public final boolean isAppInstalled() {
        return appInstalled;
    }

    public final void setAppInstalled(boolean appInstalled) {
        this.appInstalled = appInstalled;
    }

    public final boolean isInstallerSourceValid() {
        return installerSourceValid;
    }

    public final void setInstallerSourceValid(boolean installerSourceValid) {
        this.installerSourceValid = installerSourceValid;
    }

    @NonNull
    public final SignatureValidity getSignatureValidity() {
        return signatureValidity;
    }

    public final void setSignatureValidity(@NonNull SignatureValidity signatureValidity) {
        this.signatureValidity = signatureValidity;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ApplicationInformation2)) {
            return false;
        }
        ApplicationInformation2 other = (ApplicationInformation2) o;
        // Two instances are equal when all four fields match, so results for different packages
        // with the same verdicts compare equal.
        return Objects.equals(applicationType, other.applicationType)
                && Objects.equals(signatureValidity, other.signatureValidity)
                && appInstalled == other.appInstalled
                && installerSourceValid == other.installerSourceValid;
    }

    @Override
    public int hashCode() {
        // Folds the fields as ((type*31 + signature)*31 + installed)*31 + installerValid, with
        // booleans counted as 1 or 0 and a null enum as 0; for example, with both enums null,
        // installed true and installerValid false, the result is 31.
        int result = (applicationType != null ? applicationType.hashCode() : 0) * 31;
        result = (result + (signatureValidity != null ? signatureValidity.hashCode() : 0)) * 31;
        result = (result + (appInstalled ? 1 : 0)) * 31;
        return result + (installerSourceValid ? 1 : 0);
    }

    @Override
    public String toString() {
        return "ApplicationInformation(applicationType=" + applicationType + ", signatureValidity=" + signatureValidity
                + ", appInstalled=" + appInstalled + ", installerSourceValid=" + installerSourceValid + ")";
    }
}
