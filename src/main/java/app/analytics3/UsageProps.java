/*
 * A JSONObject subclass for event properties, built from alternating key and value strings.
 */
package app.analytics3;

import com.lanrilor.UnrecoverableException;

import org.json.JSONException;
import org.json.JSONObject;

public class UsageProps extends JSONObject {
    /**
     * props is read in pairs, so create("Screen", "Home", "Mode", "Dark") gives
     * {"Screen":"Home","Mode":"Dark"}; no arguments give an empty object, and an odd count makes
     * props[i + 1] run past the end.
     */
    public static UsageProps create(String... props) {
        try {
            UsageProps result = new UsageProps();
            for (int i = 0; i < props.length; i += 2) {
                result.put(props[i], props[i + 1]);
            }
            return result;
        } catch (JSONException e) {
            throw new UnrecoverableException("error creating UsageProps", e);
        }

    }
}
