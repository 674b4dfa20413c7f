/*
 * Writes and reads alarm rows in the alarm content-provider table through the Context's
 * ContentResolver and maps each row to an AlarmModel. insertAlarm writes one row with a start
 * time, getAlarms filters on the text value of one column, getPendingAlarms uses it to fetch rows
 * whose SttsId is 0, and removeCompletedAlarm deletes rows by name. Each method catches and logs
 * database errors instead of throwing them.
 */
package app.db2;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import app.data.provider.AlarmTable;
import app.core.sdk.alarm.AlarmModel;
import app.util2.Logger2;

import java.util.Calendar;
import java.util.List;
import java.util.Vector;

public class AlarmDbAdapter {
    public Context context;

    public AlarmDbAdapter(Context context) {
        this.context = context;
    }

    /**
     * Returns 1 whether or not the insert succeeds; a failure shows only as a warning that names
     * the alarm and the profile group.
     */
    public long insertAlarm(String name, int type, int interval, String sigString, String payload,
                             int profileGroupId, int status, long startDate) {
        try {
            ContentValues values = new ContentValues();
            values.put("Name", name);
            values.put("Type", type);
            values.put("Interval", interval);
            values.put("Signature", sigString);
            values.put("Payload", payload);
            Calendar calendar = Calendar.getInstance();
            long today = calendar.getTimeInMillis();
            // A startDate of 0 or less becomes the current time in milliseconds, so -1 stores now
            // while 5000 is stored unchanged.
            long tomorrow = startDate > 0 ? startDate : today;
            values.put("StartDate", tomorrow);
            values.put("ProfileGroupId", profileGroupId);
            values.put("SttsId", status);

            ContentResolver resolver = context.getContentResolver();
            resolver.insert(AlarmTable.uri, values);

        } catch (Exception e) {
            Logger2.warn("DB Error Failed to insert alarm setting, " + name + " for profile, " + profileGroupId);
        }

        return 1;
    }

    /**
     * Returns null, not an empty list, when value is null or blank after trimming. Otherwise it
     * returns a Vector that stays empty when the resolver gives no cursor or the query throws, and
     * that keeps any rows read before an exception. field is used as the column name in the
     * selection.
     */
    public List<AlarmModel> getAlarms(String field, String value) {

        if (value != null && !value.trim().equals("")) {
            Cursor cursor;
            List<AlarmModel> entries = new Vector<AlarmModel>();

            try {
                ContentResolver resolver = context.getContentResolver();

                String selection = SqlWhereClause.equalCondition(field);
                SqlWhereClause sqlWhereClause = new SqlWhereClause(selection, value);

                cursor = resolver.query(AlarmTable.uri, new String[]{"_id", "Name", "Type", "Interval", "Signature",
                        "Payload", "StartDate", "ProfileGroupId", "SttsId"}, sqlWhereClause.getWhereClause(), sqlWhereClause.getSelectArgs(), null);

                if (cursor != null) {

                    while (cursor.moveToNext()) {

                        // Indexes are looked up again for every row, though the projection is the
                        // same for all rows.
                        int idIndex = cursor.getColumnIndex("_id");
                        int nameIndex = cursor.getColumnIndex("Name");
                        int typeIndex = cursor.getColumnIndex("Type");
                        int intervalIndex = cursor.getColumnIndex("Interval");
                        int sigIndex = cursor.getColumnIndex("Signature");
                        int payLoadIndex = cursor.getColumnIndex("Payload");
                        int startDateIndex = cursor.getColumnIndex("StartDate");
                        int profileIdIndex = cursor.getColumnIndex("ProfileGroupId");
                        int statusIndex = cursor.getColumnIndex("SttsId");

                        AlarmModel entry = new AlarmModel();
                        entry.setId(cursor.getInt(idIndex));
                        entry.setName(cursor.getString(nameIndex));
                        entry.setType(cursor.getInt(typeIndex));
                        entry.setInterval(cursor.getInt(intervalIndex));
                        entry.setSignature(cursor.getString(sigIndex));
                        entry.setPayload(cursor.getString(payLoadIndex));
                        entry.setStartDate(cursor.getLong(startDateIndex));
                        // The status comes from the SttsId column, which is also the column
                        // getPendingAlarms filters on.
                        entry.setStatus(cursor.getInt(statusIndex));
                        entry.setProfileGroupId(cursor.getInt(profileIdIndex));
                        entries.add(entry);
                    }

                    cursor.close();
                }
            }
            catch (Exception e) {
                Logger2.warn("DB Error while querying for alarms " + e.toString());
            }
            return entries;
        }

        return null;
    }

    public List<AlarmModel> getPendingAlarms() {
      // Pending alarms are those with SttsId 0, and the status is passed as the string "0".
      return  getAlarms("SttsId", "0");
    }

    /**
     * Deletes every row whose Name equals alarmName. Returns true even when no row matched, and
     * false only when the delete throws.
     */
    public boolean removeCompletedAlarm(String alarmName) {
        boolean result = true;
        try {
            ContentResolver resolver = context.getContentResolver();
            String selection = SqlWhereClause.equalCondition("Name");
            SqlWhereClause sqlWhereClause = new SqlWhereClause(selection, alarmName);
            resolver.delete(AlarmTable.uri, sqlWhereClause.getWhereClause(), sqlWhereClause.getSelectArgs());
        }
        catch (Exception e) {
            result = false;
            Logger2.warn("Exception while removing completed alarm.");
        }
        return result;
    }
}
