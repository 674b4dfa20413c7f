/*
 * Upgrade SQL that adds the BLOB cert column to CertificatePinningKeys.
 */
package d.a.pinning.schema;

public class KeysMigrations {

    public static final String[] migrations = new String[] {
            "ALTER TABLE CertificatePinningKeys ADD COLUMN cert BLOB;"
    };
}
