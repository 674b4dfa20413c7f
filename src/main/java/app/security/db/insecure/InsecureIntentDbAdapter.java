/*
 * Stores intent records (action, time and data) in the table behind IntentDataTable.intentDataUri,
 * working through the content resolver. Writes are insert, update by action and delete by action.
 * All reads go through getIntentList, with getIntentByAction, intentExists and getAllIntents as
 * narrower entry points. The synchronized methods share this adapter's lock, so deleteAllIntents
 * can call deleteIntent while holding it.
 */
package app.security.db.insecure;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import d.a.n.a.profile.group.IntentDataTable;
import app.db2.SqlWhereClause;
import app.util2.Logger2;
import app.util3.IntentInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class InsecureIntentDbAdapter implements InsecureDbAdapter {

    /**
     * Always inserts without checking for an existing action. The table has no key, so adding the
     * same action twice leaves two rows.
     */
    public synchronized void addIntent(Context context, IntentInfo intent) {
        Logger2.traceEntry("InsecureIntentDbAdapter.addIntentinfo");
        insertIntent(context, intent);
        Logger2.traceExit("InsecureIntentDbAdapter.addIntentinfo");
    }

    /**
     * Action, time and data go into separate columns, and getIntentList rebuilds IntentInfo from
     * the same three columns.
     */
    public final void insertIntent(Context context, IntentInfo intent) {
        Logger2.traceEntry("InsecureIntentDbAdapter.insertIntent");
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put("intent_action", intent.getAction());
            contentValues.put("intent_time", intent.getTime());
            contentValues.put("intent_data", intent.getData());
            context.getContentResolver().insert(IntentDataTable.intentDataUri, contentValues);
        } finally {
            Logger2.traceExit("InsecureIntentDbAdapter.insertIntent");
        }
    }

    /**
     * Rewrites action, time and data on every row whose intent_action equals the intent's action.
     * When no row matches, nothing is inserted.
     */
    public final void updateIntentRow(Context context, IntentInfo intent) {
        Logger2.traceEntry("InsecureIntentDbAdapter.updateIntent");
        try {
            long result;
            ContentValues contentValues = new ContentValues();
            contentValues.put("intent_action", intent.getAction());
            contentValues.put("intent_time", intent.getTime());
            contentValues.put("intent_data", intent.getData());
            SqlWhereClause where = new SqlWhereClause(SqlWhereClause.equalCondition("intent_action"), intent.getAction());
            Logger2.info("update where clause: " + where.toString());
            result = context.getContentResolver().update(IntentDataTable.intentDataUri, contentValues, where.getWhereClause(), where.getSelectArgs());
            if (result != -1) {
                Logger2.info("Updated the intent info db", intent.getAction());
            } else {
                Logger2.error("Could not update the intent:" + intent.getAction() + " to db. Retcode: " + result);
            }
        } finally {
            Logger2.traceExit("InsecureIntentDbAdapter.updateApp");
        }

    }

    /**
     * Runs updateIntentRow under this adapter's lock, so it does not interleave with addIntent or
     * the delete methods on the same instance.
     */
    public synchronized void updateIntent(Context context, IntentInfo intent) {
        Logger2.traceEntry("InsecureIntentDbAdapter.updateIntentinfo");
        updateIntentRow(context, intent);
        Logger2.traceExit("InsecureIntentDbAdapter.updateIntentinfo");
    }

    /**
     * A null column or value means no column filter is added, and the time column is read as a
     * long. Failures are logged and the rows read so far are returned. The result is sorted by
     * IntentInfo's natural ordering.
     */
    public final List<IntentInfo> getIntentList(Context context, String column, String value) {
        Logger2.traceEntry("InsecureIntentDbAdapter.getIntentListWithWhereClause");
        final List<IntentInfo> intentInfoList = new ArrayList<IntentInfo>();
        try {
            Uri uriObj = IntentDataTable.intentDataUri;
            String[] projection = {
                    "intent_data",
                    "intent_time",
                    "intent_action",

            };
            SqlWhereClause where = new SqlWhereClause();
            if (column != null && value != null) {
                where = new SqlWhereClause(SqlWhereClause.equalCondition(column), value);
            }
            Cursor cursor = context.getContentResolver().query(uriObj, projection, where.getWhereClause(),
                    where.getSelectArgs(), null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    final int timeIndex = cursor.getColumnIndex("intent_time");
                    final int dataIndex = cursor.getColumnIndex("intent_data");
                    final int actionIndex = cursor.getColumnIndex("intent_action");

                    final String action = cursor.getString(actionIndex);
                    final Long time = cursor.getLong(timeIndex);
                    final String data = cursor.getString(dataIndex);

                    final IntentInfo intentInfo = new IntentInfo(action,time,data);
                    intentInfoList.add(intentInfo);
                }
                cursor.close();
            }
        } catch (Exception e) {
            Logger2.error("There was an error parsing the IntentInfo from the DB.", e);
        } finally {
            Logger2.traceExit("InsecureIntentDbAdapter.getIntentListWithWhereClause");
        }
        Collections.sort(intentInfoList);
        return intentInfoList;
    }

    /**
     * The argument is matched against intent_action, not a package name. It is trimmed first, and
     * a null value throws.
     */
    public boolean intentExists(Context context, String packageName) {
        Logger2.traceEntry("InsecureIntentDbAdapter.doesIntentExist");
        final IntentInfo intentToCheck = getIntentByAction(context, packageName);
        return intentToCheck != null;
    }
    
        /**
     * Returns all stored intents.
     *
     * @return a list of all intent information objects
     */
    public List<IntentInfo> getAllIntents(Context context) {
        Logger2.traceEntry("InsecureIntentDbAdapter.getAppListFromdb");
        return getIntentList(context, null, null);
    }

    /**
     * When several rows share the action, the first entry of the sorted list is returned, so
     * IntentInfo's ordering decides which one wins.
     */
    public IntentInfo getIntentByAction(Context context, String action){
        Logger2.traceEntry("InsecureIntentDbAdapter.getIntentFromdb");
        final List<IntentInfo> intents = getIntentList(context, "intent_action", action.trim());
        if (intents != null && ! intents.isEmpty()){
            return intents.get(0);
        }  else {
            return null;
        }
    }

    
    /**
     * Collects the distinct actions first and then deletes by action, with each deleteIntent
     * removing every row that has that action. Example: rows with actions A, A and B give the set
     * {A, B} and two delete calls.
     */
    public synchronized void deleteAllIntents(Context context) {
        Logger2.traceEntry("InsecureIntentDbAdapter deleteAllAppsFromDB");
        Set<String> toDelete = new HashSet<String>();
        for (IntentInfo intentInfo : getAllIntents(context))
            toDelete.add(intentInfo.getAction()); // won't be adding duplicates.
        for (String intentName : toDelete) {
            deleteIntent(context, intentName);
        }
    }


    /**
     * Deletes every row whose intent_action equals action. Unlike getIntentByAction, it does not
     * trim the value.
     */
    public synchronized void deleteIntent(Context context, String action) {
        Logger2.traceEntry("InsecureIntentDbAdapter.deleteAppFromdb");
        Uri uriObj = IntentDataTable.intentDataUri;
        SqlWhereClause where = new SqlWhereClause(SqlWhereClause.equalCondition("intent_action"), action);
        context.getContentResolver().delete(uriObj, where.getWhereClause(), where.getSelectArgs());
    }
    

}
