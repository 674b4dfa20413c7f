/*
 * Builds the settings header list: one category view with the account title resource, a bottom
 * shadow and no top shadow, holding two rows. The first row shows the stored username, or a
 * not-available string, and links to the account details class. The second row uses a resource
 * title and links to the available-apps details class. Each call returns a new list with new
 * views.
 */
package app.settings.header;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.lanrilor.login.ui.settings.AvailableAppSettingDetails;
import com.lanrilor.login.ui.settings.accountsettings.AccountSettingDetailsFragment;
import com.lanrilor.login.ui.settings.model.CustomHeader;
import com.lanrilor.login.ui.settings.views.SdkHeaderCategoryView;
import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel;

import app.init.DrawableIds;
import app.init.ResourceIds;
import app.login.passcode.SdkDataModelImpl;

import java.util.ArrayList;
import java.util.List;

public class SettingsHeaderFactory
{
    /**
     * create headers that contains available app and account settings of this app.
     *
     * @param context context used to build the header views
     * @return the headers created
     */
    @NonNull
    public static List<SdkHeaderCategoryView> createHeaders(@NonNull Context context)
    {
        // Capacity 1 matches the single category view added below.
        List<SdkHeaderCategoryView> headers = new ArrayList<>(1);
        final SdkHeaderCategoryView accountSettingHeaderCategoryView = new SdkHeaderCategoryView(context);
        accountSettingHeaderCategoryView.setBottomShadowVisibility(true);
        accountSettingHeaderCategoryView.setTopShadowVisibility(false);
        accountSettingHeaderCategoryView.setTitle(ResourceIds.awsdk_workspace_one_account);

        List<CustomHeader> customHeaders = new ArrayList<>(2);
        CustomHeader accountHeader = new CustomHeader();
        // A context-backed data model supplies the username; it is read twice, once for the
        // emptiness test and once for the title.
        SDKDataModel sdkDataModel = new SdkDataModelImpl(context);
        // A null or empty username falls back to the localized not-available string, so the row
        // always has a title.
        accountHeader.title = TextUtils.isEmpty(sdkDataModel.getUsername()) ? context.getString(ResourceIds.awsdk_info_not_available) : sdkDataModel.getUsername();
        accountHeader.iconResId = DrawableIds.awsdk_username;
        // The row key is the fully qualified class name of the details fragment, not display text.
        accountHeader.key = AccountSettingDetailsFragment.class.getName();
        customHeaders.add(accountHeader);

        CustomHeader appHeader = new CustomHeader();
        // Unlike the account row, this row sets its title from a resource id and leaves title unset.
        appHeader.titleResId = ResourceIds.awsdk_avaliable_apps;
        appHeader.iconResId = DrawableIds.awsdk_ic_all_apps_color;
        appHeader.key = AvailableAppSettingDetails.class.getName();
        customHeaders.add(appHeader);

        accountSettingHeaderCategoryView.setCustomHeadersList(customHeaders);

        headers.add(accountSettingHeaderCategoryView);
        return headers;
    }
}
