/*
 * Turns certificates into PEM text: the DER bytes are Base64 encoded without wrapping, split into
 * lines of 64 characters each ending in a newline, and then framed by the BEGIN and END
 * CERTIFICATE lines. For example, 100 encoded characters become one line of 64 and one of 36.
 */
package app.util2;

import android.util.Base64;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.security.cert.Certificate;
import java.security.cert.CertificateEncodingException;

public final class CertificateEncoder {
    @NonNull
    public static String encodeBase64Lines(@NonNull byte[] encoded) {
        String base64 = Base64.encodeToString(encoded, Base64.NO_WRAP);
        StringBuilder sb = new StringBuilder();
        int i = 0;
        while (i < base64.length()) {
            int end = i + 64;
            sb.append(end < base64.length() ? base64.substring(i, end) : base64.substring(i, base64.length()));
            sb.append("\n");
            i = end;
        }
        return sb.toString();
    }

    @NonNull
    public static byte[] toPemBytes(@NonNull Certificate certificate) throws CertificateEncodingException, IOException {
        String encodeBase64Lines = encodeBase64Lines(certificate.getEncoded());
        // The last newline from encodeBase64Lines is cut off because the END marker supplies its
        // own, which avoids a blank line before it.
        return ("-----BEGIN CERTIFICATE-----\n" + encodeBase64Lines.substring(0, encodeBase64Lines.length() - 1) + "\n-----END CERTIFICATE-----\n").getBytes();
    }
}
