/*
 * Reads stored suspicious events through the content provider at SuspiciousEventTable.uri and
 * turns each row into a SuspiciousEvent. It also deletes rows using a selection the caller gives.
 * Both operations log failures instead of throwing, so reading always returns a list and deleting
 * never raises an exception to the caller.
 */
package app.db2;

import android.content.Context;
import android.database.Cursor;

import com.lanrilor.bizlib.model.SuspiciousEventType;

import app.certificates.SuspiciousEvent;
import app.data.provider.SuspiciousEventTable;
import app.util2.Logger2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SuspiciousEventAdapter {
	public Context context;

    public SuspiciousEventAdapter(Context context) {
    	this.context = context;
    }
    
    public List<SuspiciousEvent> getSuspiciousEvents() {
    	List<SuspiciousEvent> result = new ArrayList<SuspiciousEvent>();
    	
        String[] projection = new String[]{"suspicious_event_timestamp", "suspicious_event_data" ,"suspicious_event_type", "suspicious_event_signed_data"};
    	Cursor getcursor = context.getContentResolver().query(SuspiciousEventTable.uri, projection, null, null, null);
        if(getcursor != null) {
        	try {
				while (getcursor.moveToNext()) {
					long time = getcursor.getLong(getcursor.getColumnIndex("suspicious_event_timestamp"));
					String dataString = getcursor.getString(getcursor.getColumnIndex("suspicious_event_data"));
					String typeString = getcursor.getString(getcursor.getColumnIndex("suspicious_event_type"));
					String signedDataString = getcursor.getString(getcursor.getColumnIndex("suspicious_event_signed_data"));

					// Rows missing data or type are skipped silently, while a null signed-data
					// value is passed on as is.
					if ((dataString != null) && (typeString != null)) {
						SuspiciousEvent.Builder builder = new SuspiciousEvent.Builder();
						builder.withTimestamp(time);
						// An unknown type name makes valueOf throw, and bad JSON makes the
						// JSONObject constructor throw. Either one ends the loop in the catch
						// below, so only events parsed before that row are returned.
						builder.withType(SuspiciousEventType.valueOf(typeString));
						builder.parseData(new JSONObject(dataString));
						builder.withSignedData(signedDataString);
						result.add(builder.build());
					}
				}
			} catch (Exception e) {
				Logger2.info("SuspiciousEventDbAdapter", e.toString());
			} finally {
				if (getcursor != null) {
          getcursor.close();
        }
			}
        }
        
        return result;
    }

    /**
     * The where clause and its arguments go to the provider unchanged. Any exception is logged and
     * swallowed, so the caller cannot tell whether rows were removed.
     */
    public void deleteEvents(String where, String[] selectArgs) {
        try {
            context.getContentResolver().delete(SuspiciousEventTable.uri, where, selectArgs);
        } catch (Exception e) {
            Logger2.info("SuspiciousEventDbAdapter", "Exception while removing suspicious events." + e.toString());
        }
    }
}
