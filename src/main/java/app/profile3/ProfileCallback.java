/*
 * A single callback that receives a Profile together with a map from string keys to string sets.
 */
package app.profile3;

import java.util.Map;
import java.util.Set;

public interface ProfileCallback
{

    void onProfilesLoaded(Profile profile, Map<String, Set<String>> map);

}
