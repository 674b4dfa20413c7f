/*
 * Builds the share intent that sends feedback by email, and the text body it carries.
 * buildEmailIntent takes the recipient from the address held by the ShakeScreenshotHelper
 * singleton. When that address is missing or invalid, it falls back to getPackageMapping keyed on
 * the host package name. It then attaches the screenshot file when a path is given, plus the body
 * and a localized subject.
 */
package app.feedback;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import app.init.ResourceIds;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class EmailIntentBuilder {

    public Intent buildEmailIntent(Context context, String screenshotPath, String feedbackBody){
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.setType("vnd.android.cursor.dir/email");

        // getEmail returns null unless the stored value matches the platform email pattern, so an
        // invalid address also leads to the fallback below.
        String toEmail = ShakeScreenshotHelper.getInstance(context).getEmail();
        if(toEmail == null || toEmail.isEmpty()){
            String packageName = getPackageMapping(context);
            // When the mapping gives null (package not listed) or an empty string, the recipient
            // becomes an empty string rather than null, so EXTRA_EMAIL always holds a one-element
            // array.
            toEmail =
                    (packageName == null || packageName.isEmpty())?
                            // no fallback as of now
                            "":
                            packageName;
        }

        emailIntent.putExtra(Intent.EXTRA_EMAIL  , new String[]{toEmail});

        // A null or empty path sends the mail without an attachment.
        if(screenshotPath != null && !screenshotPath.isEmpty()){
            emailIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(screenshotPath)));
        }
        emailIntent.putExtra(Intent.EXTRA_TEXT   , feedbackBody);
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, context.getResources().getString(ResourceIds.awsdk_feedback_email_subject));
        Intent.createChooser(emailIntent, context.getResources().getString(ResourceIds.awsdk_feedback_select_email_client));
        return emailIntent;
    }

    /**
     * @return email address mapped to the host app's package name, or null if none is mapped
     */
    public String getPackageMapping(Context context){

        String currentPackageName = context.getPackageName();

        Map<String, String> mappingDetail = new HashMap<>();
        mappingDetail.put("com.lanrilor.androidagent", "");
        mappingDetail.put("com.lanrilor.contentlocker", "");
        mappingDetail.put("com.lanrilor.browser", "");
        mappingDetail.put("com.lanrilor.email", "");
        mappingDetail.put("com.lanrilor.chat", "");
        mappingDetail.put("com.lanrilor.workspace", "");
        mappingDetail.put("com.lanrilor.admin.sony", "");
        mappingDetail.put("com.lanrilor.tunnel", "");
        mappingDetail.put("com.lanrilor.androidvideo", "");
        mappingDetail.put("com.lanrilor.lockdown.launcher", "");
        mappingDetail.put("com.lanrilor.display", "");
        mappingDetail.put("", "");

        // containsKey is checked first, so unlisted packages return null while listed ones return
        // their mapped value.
        if(mappingDetail.containsKey(currentPackageName))
            return mappingDetail.get(currentPackageName);

        return null;
    }

    public String formatFeedbackBody(String rating, String email, String customerId, String type, String message){
        StringBuilder builder = new StringBuilder();

        builder.append("RATE:").append(rating).append("\n")
                .append("MAIL:").append(email).append("\n")
                .append("CUST:").append(customerId).append("\n")
                .append("TYPE:").append(type).append("\n")
                .append("FEEDBACK:").append(message);

        return builder.toString();
    }
}
