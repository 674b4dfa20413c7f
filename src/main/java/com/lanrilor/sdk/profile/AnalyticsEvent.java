/*
 * Holds one analytics key/value pair with a millisecond timestamp taken from the wall clock at
 * construction; setDate lets a caller replace that timestamp, as when restoring a saved event.
 */
package com.lanrilor.sdk.profile;

public class AnalyticsEvent
{
    public long date;
    public String analyticsKey = null;
    public String analyticsValue = null;


    public AnalyticsEvent(String analyticsKey, String analyticsValue)
    {
        super();
        this.analyticsKey = analyticsKey;
        this.analyticsValue = analyticsValue;
        date = System.currentTimeMillis();
    }

    public String getAnalyticsKey()
    {
        return analyticsKey;
    }

    public String getAnalyticsValue()
    {
        return analyticsValue;
    }

    public long getDate()
    {
        return date;
    }

    public void setDate(long date)
    {
        this.date = date;
    }

}
