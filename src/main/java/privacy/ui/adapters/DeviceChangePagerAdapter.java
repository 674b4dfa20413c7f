/*
 * Pages a map of change deltas keyed by change-type name, one page per entry. getItem builds a
 * detail fragment and gives it the entry at that position as the DM_CHANGE_DELTA parcelable and
 * DM_CHANGE_TYPE string arguments, while getPageTitle turns the same entry's key into a localized
 * tab name. Both index the map in its iteration order, so a page and its title stay paired only
 * while the map is left unchanged.
 */
package privacy.ui.adapters;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.lanrilor.privacy.changeNotification.ChangeSet;
import com.lanrilor.privacy.ui.AWPrivacyDeviceManagementDetailChangeCommonFragment;
import com.lanrilor.privacy.ui.DmChangeType;

import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;
import java.util.Map;

import kotlin.Pair;

public final class DeviceChangePagerAdapter extends FragmentPagerAdapter {


    /**
     * Keys must be names of DmChangeType constants, since getPageTitle passes them to valueOf,
     * which throws for any other string.
     */
    public final Map<String, ChangeSet.Delta> deltasByType;
    public final Context context;

    @Override
    public int getCount() {
        return this.deltasByType.size();
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = new AWPrivacyDeviceManagementDetailChangeCommonFragment();
        Map changeDeltaMap = deltasByType;
        boolean deltaIsNotEmpty = !deltasByType.isEmpty();

        // With an empty map the fragment is returned with no arguments; getCount is then 0, so a
        // pager should not ask for it.
        if (!deltaIsNotEmpty) {
            changeDeltaMap = null;
        }

        if (changeDeltaMap != null) {
            Bundle bundle = new Bundle();

            // toList turns the map into key/value pairs; for a two-entry map, position 1 picks the
            // second entry's delta and, below, its key.
            Pair deltaByPosition = (Pair) MapsKt.toList(changeDeltaMap).get(position);
            ChangeSet.Delta dmDelta = (ChangeSet.Delta) deltaByPosition.getSecond();
            bundle.putParcelable("DM_CHANGE_DELTA", dmDelta);

            Pair changeDeltaByPosition = (Pair) MapsKt.toList(changeDeltaMap).get(position);
            String dmChangeType = (String) changeDeltaByPosition.getFirst();
            bundle.putString("DM_CHANGE_TYPE", dmChangeType);
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {

        List changeTypeList = CollectionsKt.toList((Iterable) this.deltasByType.keySet());

        // Tab titles are shown only when there is more than one change type
        boolean isTabVisible = changeTypeList.size() > 1;

        if (!isTabVisible) {
            changeTypeList = null;
        }
        // With exactly one change type this returns null, so the single page carries no tab title.
        return changeTypeList != null ? DmChangeType.valueOf((String) changeTypeList.get(position)).getLocalizedChangeTypeTabName(context) : null;
    }

    public DeviceChangePagerAdapter(FragmentManager fragmentMgr, int behavior, Map<String, ChangeSet.Delta> dmDeltaMap, Context context) {
        super(fragmentMgr, behavior);
        Intrinsics.checkParameterIsNotNull(fragmentMgr, "fragmentMgr");
        Intrinsics.checkParameterIsNotNull(dmDeltaMap, "dmDeltaMap");
        Intrinsics.checkParameterIsNotNull(context, "context");
        this.deltasByType = dmDeltaMap;
        this.context = context;
    }

}
