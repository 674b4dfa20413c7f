/*
 * Receives a revocation check response together with its integer role.
 */
package app.revocation;

import com.lanrilor.revocationcheck.RevocationCheckResponse;

public interface RevocationCheckCallback {
    void onResponse(int role, RevocationCheckResponse response);
}
