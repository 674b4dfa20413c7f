/*
 * Certificate details read through Gson's SerializedName keys: content type, an encoding name, the
 * chain as an array of strings, and whether a certificate is present.
 */
package app.rensalia;

import com.google.gson.annotations.SerializedName;

public class RensaLiaCertInfo {
    @SerializedName("X509ContentType")
    public String contentType;
    @SerializedName("ContainsCertificate")
    public boolean containsCertificate = false;
    @SerializedName("CertificateStringEncoding")
    public String certificateEncoding;
    @SerializedName("X509Chain")
    public String[] chain;


    public String getCertificateEncoding() {
        return certificateEncoding;
    }

    public boolean getContainsCertificate() {
        return containsCertificate;
    }

    public String[] getChain() {
        return chain;
    }

    public String getContentType() {
        return contentType;
    }
}
