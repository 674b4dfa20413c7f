/*
 * Collects analytics events for one session in a lazily created list, tagged with a session id and
 * bundle details. Each construction draws a fresh random UUID, stores it in the static uuid shared
 * by all instances, and uses it as the session id. formEventQueuefromJson then replaces that id
 * with the saved one and re-adds each saved event with its original timestamp. Events are appended
 * by queueAnalyticsEvent and dropped by resetAnalyticsEventQueue.
 */
package com.lanrilor.sdk.profile;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AnalyticsEventQueue
{
    public static final String TAG = "AnalyticsEventQueue";
    /**
     * Static, so every new queue overwrites the value seen by all instances with its own freshly
     * generated UUID.
     */
    public static UUID uuid;
    /**
     * Null until the first event is queued and again after a reset, so callers of getList must
     * handle null.
     */
    public List<AnalyticsEvent> analyticsEventQueue = null;
    public String sessionUUID;
    public String bundleName;
    public String bundleId;
    public String bundleVersion;

    public AnalyticsEventQueue()
    {

        // The instance field is still null at this point, so this branch runs on every
        // construction and each queue gets a new UUID.
        if (sessionUUID == null )
        {
            uuid = UUID.randomUUID();
        }
        sessionUUID = uuid.toString();
    }

    public int getCount()
    {
        // Returns zero when nothing has been queued yet or after
        // resetAnalyticsEventQueue.
        return analyticsEventQueue == null ? 0 : analyticsEventQueue.size();
    }

    public List<AnalyticsEvent> getList()
    {
        return analyticsEventQueue;
    }

    public String getSessionUUID()
    {
        return sessionUUID;
    }

    public void setSessionUUID(String sessionUUID)
    {
        this.sessionUUID = sessionUUID;
    }

    public static AnalyticsEventQueue formEventQueuefromJson(String jsonString)
    {
        AnalyticsEventQueue analyticsEventQueue = new AnalyticsEventQueue();
        try
        {
            JSONObject jsonObject = new JSONObject(jsonString);
            // getString throws if sessionUUID is missing, which skips all events; the catch then
            // returns a queue with the freshly generated id and no events.
            analyticsEventQueue.setSessionUUID(jsonObject.getString("sessionUUID"));
            JSONArray jsonEventObjectArray = jsonObject.optJSONArray("analyticsEventQueue");

            // A missing or empty array leaves the list null, so getCount reports 0.
            if(jsonEventObjectArray != null && jsonEventObjectArray.length() > 0)
            {
                for (int i = 0; i < jsonEventObjectArray.length(); i++)
                {
                    // A malformed event throws out of the loop, but events added before it stay in
                    // the returned queue.
                    JSONObject analyticsEventJsonObject = jsonEventObjectArray.getJSONObject(i);
                    String key = analyticsEventJsonObject.getString("analyticsKey");
                    String value = analyticsEventJsonObject.getString("analyticsValue");
                    long date = analyticsEventJsonObject.getLong("date");

                    AnalyticsEvent analyticsEvent = new AnalyticsEvent(key, value);
                    // Overwrites the constructor's current time so the restored event keeps its
                    // saved timestamp.
                    analyticsEvent.setDate(date);
                    analyticsEventQueue.queueAnalyticsEvent(analyticsEvent);
                }
            }
        }
        catch (JSONException e)
        {
            Log.e(TAG, "Error parsing the json string back to analyticsEventQueue object. " + e);
        }

        // bundleName, bundleId and bundleVersion are not read from the JSON, so they are null on
        // the returned queue.
        return analyticsEventQueue;
    }

    /**
     * Wraps the pair in a new event stamped with the current time and appends it, creating the
     * list on first use; returns true once the event is added.
     */
    public boolean queueAnalyticsEvent(String analyticsKey, String analyticsValue)
    {
        boolean result = false;
        if (analyticsEventQueue == null)
        {
            analyticsEventQueue = new ArrayList<>();
        }
        if (analyticsEventQueue != null)
        {
            AnalyticsEvent analyticsEvent = new AnalyticsEvent(analyticsKey, analyticsValue);
            analyticsEventQueue.add(analyticsEvent);
            result = true;
        }

        return result;
    }

    /**
     * Appends an already built event as it is, so its date is kept; used when restoring from JSON.
     */
    private boolean queueAnalyticsEvent(AnalyticsEvent analyticsEvent)
    {
        boolean result = false;
        if (analyticsEventQueue == null)
        {
            analyticsEventQueue = new ArrayList<>();
        }
        if (analyticsEventQueue != null)
        {
            analyticsEventQueue.add(analyticsEvent);
            result = true;
        }

        return result;
    }

    public boolean resetAnalyticsEventQueue()
    {
        // Drops the list rather than clearing it, so getList returns null until another event
        // is queued.
        analyticsEventQueue = null;
        return true;
    }

    public String getBundleName()
    {
        return bundleName;
    }

    public void setBundleName(String bundleName)
    {
        this.bundleName = bundleName;
    }

    public String getBundleId()
    {
        return bundleId;
    }

    public void setBundleId(String bundleId)
    {
        this.bundleId = bundleId;
    }

    public String getBundleVersion()
    {
        return bundleVersion;
    }

    public void setBundleVersion(String bundleVersion)
    {
        this.bundleVersion = bundleVersion;
    }
}
