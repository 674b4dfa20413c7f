/*
 * Implements certificate install and push against the device policy taken from the app context;
 * neither one uses the ProfileGroup argument. Install status is 0 when the policy reports
 * installSuccess and 3 otherwise. A push stores the definition's password and thumbprint under its
 * name, then again under every alias found in its PKCS#12 data.
 */
package app.client.impl;

import com.lanrilor.afw.lib.AfwApp;
import com.lanrilor.bizlib.model.CertificateDefinition;
import com.lanrilor.bizlib.model.CertificateDefinitionAnchorApp;
import com.lanrilor.core.LanriLorEnum;

import app.client.api.AbstractCertificateManager;
import app.devicepolicy.DevicePolicy;
import app.devicepolicy.PolicyFactory;
import app.profile2.ProfileGroup;
import app.util.Pkcs12Utils;

import java.util.List;

public class DefaultCertificateManager extends AbstractCertificateManager {

    @Override
    public int resolveInstallStatus(ProfileGroup pg, CertificateDefinitionAnchorApp certificate) {
        return resolveInstallStatus(PolicyFactory.getPolicy(AfwApp.getAppContext()), certificate);

    }

    @Override
    public boolean pushCertificate(ProfileGroup pg, CertificateDefinitionAnchorApp certificate) {
        // The cast needs a CertificateDefinition; any other anchor-app type throws
        // ClassCastException.
        return pushCertificate(PolicyFactory.getPolicy(AfwApp.getAppContext()), (CertificateDefinition) certificate);
    }

    public int resolveInstallStatus(DevicePolicy policy, CertificateDefinitionAnchorApp certificate) {
        return (policy.installApp(certificate) == LanriLorEnum.InstallStatus.installSuccess) ? 0 : 3;
    }

    @Override
    public boolean isEmpty(List<ProfileGroup> pgs) {
        return pgs == null || pgs.isEmpty();
    }

    public boolean pushCertificate(DevicePolicy policy, CertificateDefinition definition) {
        policy.setAppConfig(definition.getName(), definition.getPassword(), definition.getThumbprint());

        // For example, a bundle with aliases a and b leads to three setAppConfig calls, for the
        // name, a and b. The result is true whenever no exception escapes.
        for(String alias : Pkcs12Utils.getAliasesFromPkcs12(definition.getCertificateData(), definition.getPassword())) {
            policy.setAppConfig(alias, definition.getPassword(), definition.getThumbprint());
        }
        return true;
    }
}
