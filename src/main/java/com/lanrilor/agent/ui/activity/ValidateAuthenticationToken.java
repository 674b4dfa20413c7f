package com.lanrilor.agent.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.lanrilor.agent.enrollment.BaseEnrollmentMessage;

/**
 * The authentication-token step as the auto-enrollment sees it: the token screen
 * ({@link ValidateAuthenticationTokenHub}) reports its outcome to this handler through the
 * messenger it was started with.
 */
public class ValidateAuthenticationToken {

    /** what 1 carries the console's answer to a valid token, what 2 a failure (or none). */
    public abstract static class ResultHandler extends Handler {
        /**
         * Both callbacks run on the thread of the looper given here.
         */
        public ResultHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            Bundle bundle = msg.getData();
            // A message without "enroll_response" yields null here, so both callbacks must accept
            // a null response.
            BaseEnrollmentMessage response = (BaseEnrollmentMessage) bundle.getSerializable("enroll_response");
            // The response is read before the switch, so every code pays for the lookup.
            switch (msg.what) {
                case 1:
                    onSuccess(response);
                    break;
                case 2:
                    onFailure(response);
                    break;
                // Codes other than 1 and 2 are dropped without calling either callback.
                default:
                    break;
            }
        }

        public abstract void onFailure(BaseEnrollmentMessage response);

        public abstract void onSuccess(BaseEnrollmentMessage response);
    }
}
