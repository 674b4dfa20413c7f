/*
 * Answers every request with a bundle whose RESULT is FAILURE and ignores the posted bundle.
 */
package app.migration.handler;

import android.os.Bundle;

public final class FailureHandler implements RequestHandler
{
    @Override
    public Bundle handle(Bundle postBundle) {
        Bundle returnBundle = new Bundle();
        returnBundle.putString("RESULT", "FAILURE");

        return returnBundle;
    }
}
