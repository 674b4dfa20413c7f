/*
 * Callbacks for the privacy screens: onItemClick receives a tapped entry with its position,
 * onFragmentChange the current and requested tab fragment types.
 */
package privacy.ui.adapters;

import com.lanrilor.privacy.ui.AWPrivacyData;
import com.lanrilor.privacy.ui.AWPrivacyFragmentsType;

/**
 * Listener for privacy item clicks and fragment changes.
 */
public interface PrivacyListener {
    void onItemClick(AWPrivacyData item, int pos);

    void onFragmentChange(boolean isTabLayout, AWPrivacyFragmentsType currentTabFragmentType,
                          AWPrivacyFragmentsType requestedTabType);
}
