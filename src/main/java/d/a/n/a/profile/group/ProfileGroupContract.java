/*
 * Combines ColumnsMarker under a profile group contract type, adding no members.
 */
package d.a.n.a.profile.group;

import app.data.provider.ColumnsMarker;

public interface ProfileGroupContract
        extends ColumnsMarker {

}
