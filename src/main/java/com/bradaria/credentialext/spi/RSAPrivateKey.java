/*
 * Adds a key identifier accessor to the standard Java private key type.
 */
package com.bradaria.credentialext.spi;

import java.security.PrivateKey;

public interface RSAPrivateKey extends PrivateKey {
    String getKeyId();
}
