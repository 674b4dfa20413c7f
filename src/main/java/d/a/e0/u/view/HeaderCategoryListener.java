/*
 * Receives a non-null list of header category views through one callback method.
 */
package d.a.e0.u.view;

import androidx.annotation.NonNull;

import com.lanrilor.login.ui.settings.views.SdkHeaderCategoryView;

import java.util.List;

public interface HeaderCategoryListener {
    void onCategoriesChanged(@NonNull List<SdkHeaderCategoryView> categories);
}
