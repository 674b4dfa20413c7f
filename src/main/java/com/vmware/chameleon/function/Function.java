/*
 * Contract for a callable that turns an array of typed arguments into one typed output.
 */
package com.vmware.chameleon.function;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import org.json.JSONException;

public interface Function {
    FunctionOutput invoke(FunctionArg[] args) throws IOException, KeyManagementException, NoSuchAlgorithmException, JSONException;
}
