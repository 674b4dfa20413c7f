/*
 * Returns -1 as the error code for every input string.
 */
package app.client.impl;

import app.enrollment.callback.staging.ErrorCodeProvider;

public class NullVersionChecker implements ErrorCodeProvider {
    @Override
    public int getErrorCode(String s) {
        return -1;
    }
}
