/*
 * Keeps a bounded, oldest-first list of stored passcode entries and checks a candidate against
 * them through the context's token factory. The list is the same object the given PasscodeHistory
 * holds, so trimming and adding change that object as well.
 */
package d.a.e0.u.passcode;

import android.content.Context;

import com.lanrilor.login.ui.jsonmodel.PasscodeHistory;

import app.auth.channel.UnifiedPinProvider;

import java.util.List;

public class PasscodeHistoryStore{

    public List<String> history;
    public int maxSize;

    public PasscodeHistoryStore(PasscodeHistory passcodeHistory, int maxSize) {
        this.history = passcodeHistory.historyList;
        this.maxSize = maxSize;

        // Trims to one below maxSize so the next add fits; with maxSize 3 and five entries, the
        // three oldest are removed.
        trim(maxSize-1);


    }

    public PasscodeHistory getHistory() {
        return new PasscodeHistory(history);
    }

    public final void trim(int max) {
        if (max <= 0) {
            history.clear();
        } else {
            while (max < history.size()) {
                history.remove(0);
            }
        }
    }

    public void add(String actual) {
        if (maxSize <= 0) {
            return;
        }
        while (history.size() >= maxSize) {
            history.remove(0);
        }
        history.add(actual);
    }

    public boolean matchesHistory(byte[] candidate, Context context) {
        if (maxSize > 0 && ((UnifiedPinProvider)context).getTokenFactory().deriveKey(candidate) != null) {
            return true;
        }

        for (String passcode : history) {
            // Each entry must hold a secret and a value separated by a space; an entry without a
            // space makes creds[1] throw.
            String[] creds = passcode.split(" ");
            String secret = creds[0];
            String actual = creds[1];

            if (((UnifiedPinProvider)context).getTokenFactory().verify(candidate, secret, actual)) {
                return true;
            }
        }
        return false;
    }
}
