package app.auth.ui.support;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import androidx.core.content.FileProvider;

import app.sdkinfo.WsLog;
import app.log.LogcatReader;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

 /**
  * Helper class used to export the logs.
  */
 public class LogExporter {

     public static final String LOG_TAG = "d.a.e1.o1.g.b";

     public final Context context;

     public LogExporter(Context context){
         this.context = context;
     }


     /**
      * Writes the logs in a file and returns a reference to it.
      * @return A file containing the logs, or null if writing failed.
     */
     public File writeLogFile(){

         String logFileName = "ws1.logs";
         // Fixed name in the app-private files directory, so each export overwrites the previous
         // file.
         File logFile = new File(context.getFilesDir(), logFileName);

         // The whole log is held in memory before it is written.
         StringBuilder builder = LogcatReader.getSystemLog();
         String content = builder.toString();
         try {
             FileOutputStream stream = new FileOutputStream(logFile);
             stream.write(content.getBytes());
             stream.close();
         } catch (FileNotFoundException e) {
             WsLog.logWarning(LOG_TAG, "Failed to find file: " + logFile.getAbsolutePath(), e);
             // Returns null on any write failure. Callers must check before building share
             // intents.
             return null;
         } catch (IOException e) {
             WsLog.logWarning(LOG_TAG, e.getMessage());
             return null;
         }

         return logFile;
     }

     /**
      * Builds one share {@link Intent} for every installed application
      * that can send emails, with the log file attached as a stream extra.
      *
      * @param logFile A file reference to the logs.
      *
      * @return A list of {@link Intent#ACTION_SEND} {@link Intent}s
      * with the type {@code text/plain}, one per email application.
      */
     public List<Intent> buildShareIntents(File logFile){

         String[] TO = { "log-reports@mail.example" };
         // The authority must match a FileProvider declared by the app, and the file must lie
         // under one of its paths. Otherwise getUriForFile throws IllegalArgumentException.
         Uri logUri = FileProvider.getUriForFile(context, "com.lanrilor.workspace.fileProvider", logFile);

         List<Intent> intents = new ArrayList<>();

         // SENDTO with "mailto:" is used only to find email apps. The intents actually returned
         // are ACTION_SEND carrying the attachment.
         Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
         emailIntent.setData(Uri.parse("mailto:"));
         List<ResolveInfo> activities = context.getPackageManager().queryIntentActivities(emailIntent, 0);

         // If no email app is installed, the returned list is empty.
         for(ResolveInfo activity : activities){
             String packName = activity.activityInfo.packageName;
             Intent shareIntent = new Intent(Intent.ACTION_SEND);
             shareIntent.setType("text/plain");
             shareIntent.putExtra(Intent.EXTRA_EMAIL, TO);
             shareIntent.putExtra(Intent.EXTRA_SUBJECT, "WS1 Android logs" );
             shareIntent.putExtra(Intent.EXTRA_STREAM, logUri);
             // Each intent is pinned to one email app's package.
             shareIntent.setPackage(packName);
             intents.add(shareIntent);
         }

         return intents;
     }
 }
