package com.lanrilor.net.escrowgateway

/**
 * The S/MIME certificate request made through the escrow gateway; [Version] is the API version
 * that SMIMECertificatePostMessage asks for in its Accept header.
 */
class SMIMECertRequestViaEscrowGateway {

    /**
     * The value is the bare number, "1", not the constant's name.
     */
    enum class Version(val value: String) {
        V1("1")
    }
}
