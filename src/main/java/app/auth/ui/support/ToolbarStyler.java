package app.auth.ui.support;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.Toolbar;

import com.lanrilor.afw.lib.AfwApp;
import com.lanrilor.greenclient.GreenboxClient;

import app.branding2.BrandingManager;
import app.resources.ColorRes2;
import app.resources.DrawableResources;
import app.resources.ViewIds;

import java.lang.ref.WeakReference;

/**
 * Toolbar styles. This should be used to set up toolbar with applied styles.
 */
public class ToolbarStyler {
  /**
   * Held weakly so the styler does not keep the activity alive. setUpToolbar expects the activity
   * still to exist.
   */
  public WeakReference<AppCompatActivity> activityRef;

  public ToolbarStyler(AppCompatActivity activity) {
    activityRef = new WeakReference<>(activity);
  }

  /**
   * Applies the branding header color to the toolbar background, if it is valid.
   *
   * @param toolbar  that needs applied style.
   * @param branding branding data to be applied.
   */
  public final void applyToolbarColor(Toolbar toolbar, BrandingManager branding) {
    // The header color is applied only if it parses. Otherwise the toolbar keeps its layout
    // background.
    if (branding.getPortalBranding() != null
            && !TextUtils.isEmpty(branding.getPortalBranding().getMastheadBackgroundColor())
            && parseColor(branding.getPortalBranding().getMastheadBackgroundColor()) != null) {
      toolbar.setBackgroundColor(parseColor(branding.getPortalBranding().getMastheadBackgroundColor()));
    }
  }

  /**
   * Sets up the toolbar, related styles, and navigation.
   *
   * @param title Title to be displayed.
   */
  public void setUpToolbar(String title) {
    BrandingManager branding = GreenboxClient.instance(activityRef.get()).getCustomBranding();
    Toolbar mToolbar = activityRef.get().findViewById(ViewIds.toolbar);
    applyToolbarColor(mToolbar, branding);

    activityRef.get().setSupportActionBar(mToolbar);
    ActionBar supportActionBar = activityRef.get().getSupportActionBar();
    if (supportActionBar != null) {
      // The up arrow is enabled only on API 21 and above.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        supportActionBar.setDisplayHomeAsUpEnabled(true);
      }

      applyActionBarStyle(supportActionBar, branding, title);
    }
  }

  /**
   * Colors the title and the up arrow of the action bar.
   *
   * @param actionBar Action Bar to be stylized.
   * @param branding  branding data to be applied.
   * @param title     Title to be displayed.
   */
  public final void applyActionBarStyle(ActionBar actionBar, BrandingManager branding, String title) {
    Context context = AfwApp.getAppContext();
    Drawable upArrow = AppCompatResources.getDrawable(context, DrawableResources.ic_arrow_back_black_24px);
    // With an empty or null title, neither the title nor the up indicator is changed.
    if (!TextUtils.isEmpty(title)) {
      if (branding.getPortalBranding() != null
              && !TextUtils.isEmpty(branding.getPortalBranding().getMastheadForegroundColor())
              && parseColor(branding.getPortalBranding().getMastheadForegroundColor()) != null) {
        upArrow.setColorFilter(parseColor(branding.getPortalBranding().getMastheadForegroundColor()), PorterDuff.Mode.SRC_ATOP);
        actionBar.setTitle(Html.fromHtml("<font color='"
                + branding.getPortalBranding().getMastheadForegroundColor() + "'>" + title + "</font>"));
      } else {
        upArrow.setColorFilter(context.getResources().getColor(ColorRes2.default_toolbar_bg), PorterDuff.Mode.SRC_ATOP);
        actionBar.setTitle(Html.fromHtml("<font color='"
                + context.getResources().getColor(ColorRes2.default_toolbar_bg) + "'>" + title + "</font>"));
      }

      actionBar.setHomeAsUpIndicator(upArrow);
    }
  }

  /**
   * Parses a String to produce a color value.
   *
   * @param colorString properly formated string representing a color.
   * @return color or null if color string cannot be converted to a color.
   */
  public final Integer parseColor(String colorString) {
    // A null string throws here; callers check for empty first. Null is returned for a
    // missing "#", a length other than 4, 7 or 9, or digits that Color.parseColor cannot
    // read.
    try {
    if (colorString.startsWith("#")) {
      if (colorString.length() == 4) {
        StringBuilder theColorString = new StringBuilder(colorString);
        // Short form is doubled digit by digit. For example, "#abc" becomes "#aabc", then
        // "#aabbc", then "#aabbcc".
        theColorString.insert(2, theColorString.charAt(1));
        theColorString.insert(4, theColorString.charAt(3));
        theColorString.insert(6, theColorString.charAt(5));
        return Color.parseColor(theColorString.toString());
      } else if (colorString.length() == 7
              || colorString.length() == 9) {
        return Color.parseColor(colorString);
      }
    }
    } catch (IllegalArgumentException e) {
      return null;
    }

    return null;
  }
}
