/*
 * Stands for a container that does not exist. Status is DOES_NOT_EXIST, and the enabled, supported
 * and active queries answer false. Calls that change state do nothing, and lookups return null,
 * empty values or the key itself.
 */
package app.client.impl;

import androidx.annotation.Nullable;

import app.db2.ApplicationDbAdapter;
import com.lanrilor.agent.enterprise.container.Container;
import com.lanrilor.bizlib.appmanagement.ApplicationInformation;
import com.lanrilor.bizlib.model.CertificateDefinitionAnchorApp;

import java.security.cert.X509Certificate;
import java.util.List;

public class NullContainer implements Container {

    @Override
    public Status getStatus() {
        return Status.DOES_NOT_EXIST;
    }

    @Override
    public String getProperty(String s) {
        return null;
    }

    @Override
    public void applyApplicationState(ApplicationDbAdapter applicationDbAdapter, ApplicationInformation applicationInformation, ApplicationInformation.ApplicationState applicationState) {

    }

    @Override
    public boolean isEnabled() {
        return false;
    }

    @Override
    public boolean verifyCertificate(X509Certificate x509Certificate, CertificateDefinitionAnchorApp certificateBaseAppInfo) {
        // Accepts every certificate without comparing it to the anchor-app info.
        return true;
    }

    @Override
    public String getConfigValue(String key) {
        // Echoes the key back as its own value instead of returning null.
        return key;
    }

    @Override
    public boolean isSupported() {
        return false;
    }

    @Override
    public void reset() {

    }

    @Nullable
    @Override
    public List<String> getPackageNames() {
        // Returns null rather than an empty list, so callers must check for null before iterating.
        return null;
    }

    @Override
    public boolean isActive() {
        return false;
    }

    @Override
    public String getName() {
        return "";
    }
}
