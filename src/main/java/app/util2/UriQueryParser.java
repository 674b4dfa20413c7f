package app.util2;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.util.Pair;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class UriQueryParser {
    /**
     * Reads the query parameters from the passed in {@code uriString} and adds them to a list
     * of {@link Pair} elements.
     *
     * @param uriString A valid URI String
     * @return a list of uri query parameter name value pairs
     */
    public static List<Pair<String, String>> parseQueryParams(String uriString) {
        List<Pair<String, String>> returnValue = new ArrayList<>();

        if (TextUtils.isEmpty(uriString)) {
            return returnValue;
        }

        Uri uri = Uri.parse(uriString);
        try {
            // getQueryParameterNames throws UnsupportedOperationException for opaque URIs (no "/"
            // after the scheme), and that gives an empty list.
            Set<String> queryParameterKeys = uri.getQueryParameterNames();
            if (queryParameterKeys.size() == 0) {
                return returnValue;
            }

            // Names come in order of first appearance, and getQueryParameter returns only the
            // first decoded value. So "?a=1&a=2" yields the single pair (a, "1").
            for (String key : queryParameterKeys) {
                String value = uri.getQueryParameter(key);
                returnValue.add(new Pair<>(key, value));
            }
        } catch (UnsupportedOperationException ex) {
            Log.e("UriUtility", "Exception while parsing parameters from uri" + ex);
        }
        return returnValue;
    }
}
