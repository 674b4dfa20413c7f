/*
 * Keeps profile payload rows keyed by target id behind a content URI and maps them to
 * ProfilePayloadModel objects. exists, keyFilter and deleteByTargetId filter on targetId as text,
 * while findByTargetId uses an integer filter. getAll returns every row, and saveAll saves models
 * one at a time through save.
 */
package app.db2;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.lanrilor.bizlib.model.profiletarget.ProfilePayloadModel;

import app.data.provider.ProfilePayloadTable;
import app.certificates.ContentRecord;
import app.util2.Reporter;
import app.util2.StringUtils2;

import java.util.List;

/**
 * The WorkerThread annotation marks these blocking database calls as meant for background threads.
 */
@WorkerThread
public class ProfilePayloadDbAdapter extends AbstractDbAdapter {

    private static final String TAG = "ProfilePayloadDbAdapter";

    public ProfilePayloadDbAdapter(@NonNull Context context) {
        super(context);
    }

    public void deleteAll() {
        deleteAll(ProfilePayloadTable.uri);
    }

    @Override
    public boolean exists(ContentRecord record) {
        // targetId is taken from the record's ContentValues; if that key is missing,
        // String.valueOf turns the null into the text "null", which becomes the filter value.
        SqlWhereClause filter = createFilter("targetId",
                String.valueOf(record.toContentValues().get("targetId")));
        return (getObject(ProfilePayloadTable.uri, ProfilePayloadModel.PROJECTION, filter) != null);
    }

    public void deleteByTargetId(String targetId) {
        deleteObjects(ProfilePayloadTable.uri,
                createFilter("targetId", targetId));
    }

    @Override
    public ContentRecord fromCursor(Uri uri, Cursor cursor) {
        // The cursor is used without a null check, and targetId is read as an int.
        int tagetIdIndex = cursor.getColumnIndex("targetId");
        int payLoadColumn = cursor.getColumnIndex("payload");
        int targetForeignKey = cursor.getInt(tagetIdIndex);
        String profilePayload = cursor.getString(payLoadColumn);
        // The log records only whether the payload is null or empty, never its contents.
        Reporter.verbose(TAG, "parseCursorIntoObject: targetForeignKey" + targetForeignKey +
                " profile payload is null: " +  StringUtils2.isNullOrEmpty(profilePayload));
        return new ProfilePayloadModel(profilePayload, targetForeignKey);
    }

    @NonNull
    public List<ProfilePayloadModel> getAll() {
        return (List<ProfilePayloadModel>) (List<?>) queryObjects(ProfilePayloadTable.uri, ProfilePayloadModel.PROJECTION);
    }

    @Override
    public SqlWhereClause keyFilter(ContentRecord record) {
        return createFilter("targetId", record.toKey());
    }

    public ProfilePayloadModel findByTargetId(int targetId) {
        SqlWhereClause filter = createIntFilter("targetId", targetId);
        ContentRecord record = getObject(ProfilePayloadTable.uri, ProfilePayloadModel.PROJECTION, filter);
        // A missing row is logged and reported as null, so callers must check the result.
        if (record != null) {
            return (ProfilePayloadModel) record;
        }
        Reporter.verbose(TAG, "payload not found for fk_id" + targetId);
        return null;
    }

    public void save(@NonNull ProfilePayloadModel payloadModel) {
        saveObject(payloadModel, ProfilePayloadTable.uri);
    }

    public void saveAll(List<ProfilePayloadModel> profilePayloadModels) {
        // Each model goes through its own saveObject call; an empty list saves nothing.
        for (ProfilePayloadModel payloadModel : profilePayloadModels) {
            save(payloadModel);
        }
    }
}
