/*
 * Picks the small icon and accent color for a notification builder. A context implementing
 * SdkContextManager.AppUiConfig with a positive icon id replaces the generic drawable. Only then
 * is the accent color read from the SDK base theme; otherwise it stays black.
 */
package app.util2;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import app.init.AttrIds;
import app.init.ColorIds;
import app.init.DrawableIds;
import app.init.StyleRes2;
import app.login.passcode.SdkContextManager;

public final class NotificationStyleHelper {

    public static int getNotificationIcon(@NonNull Context context) {
        if (context instanceof SdkContextManager.AppUiConfig) {
            int notificationIcon = ((SdkContextManager.AppUiConfig) context).getNotificationIcon();
            // Zero or a negative id means no custom icon, since valid resource ids are positive.
            if (notificationIcon > 0) {
                return notificationIcon;
            }
        }

        return DrawableIds.generic_notification;
    }

    public static void applyNotificationTheme(@NonNull NotificationCompat.Builder mBuilder, @NonNull Context context) {
        final int icon = getNotificationIcon(context);
        int iconColor = Color.BLACK;

        // The check compares ids, so a custom icon equal to the generic drawable also keeps black.
        if (icon != DrawableIds.generic_notification) {
            // Retrieve the color from applications theme if custom icon is set
            int[] attrs = {AttrIds.awsdkApplicationColorPrimary};
            // Resolved against StyleRes2.SDKBaseTheme through the application context, not the
            // caller's own theme.
            TypedArray typedArray = context.getApplicationContext().obtainStyledAttributes(StyleRes2.SDKBaseTheme, attrs);
            // ColorIds.awsdk_colorPrimary is used when the theme does not define the attribute.
            iconColor = typedArray.getColor(0, ContextCompat.getColor(context, ColorIds.awsdk_colorPrimary));
            // The TypedArray must be recycled after the last read and not used afterwards.
            typedArray.recycle();
        }

        mBuilder.setSmallIcon(icon);
        mBuilder.setColor(iconColor);
    }
}
