package com.lanrilor.agent.enterprise.container;

import com.lanrilor.bizlib.appmanagement.ApplicationInformation;
import com.lanrilor.bizlib.model.CertificateDefinitionAnchorApp;

import app.db2.ApplicationDbAdapter;

import java.security.cert.X509Certificate;
import java.util.List;

/**
 * A device maker's enterprise container (a separate space for work apps), as the agent manages
 * it. NullContainer stands for a device that has none.
 */
public interface Container {

    /** Whether the container exists, as the samples report it. */
    enum Status {
        DOES_NOT_EXIST(0);

        private final int value;

        Status(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    Status getStatus();

    String getName();

    /** The device supports a container. */
    boolean isSupported();

    /** The container is enabled by policy. */
    boolean isEnabled();

    /** The container is created and running. */
    boolean isActive();

    String getProperty(String key);

    String getConfigValue(String key);

    /** The packages installed in the container. */
    List<String> getPackageNames();

    void applyApplicationState(ApplicationDbAdapter applicationDb, ApplicationInformation application,
                               ApplicationInformation.ApplicationState state);

    /** The certificate is installed in the container's keystore. */
    boolean verifyCertificate(X509Certificate certificate, CertificateDefinitionAnchorApp definition);

    void reset();

    /**
     * Hands the container's Exchange ActiveSync device id on to its mail client (the Knox EAS id
     * task); a device without a container has none to hand on.
     */
    default void updateEasId() {
    }
}
