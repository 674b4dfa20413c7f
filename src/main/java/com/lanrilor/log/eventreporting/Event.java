/*
 * Holds the header of a reported event, namely its type, category, action and numeric severity. It
 * is serialized either by Gson through the annotations or by getJson using the same keys.
 */
package com.lanrilor.log.eventreporting;

import com.google.gson.annotations.SerializedName;

import org.json.JSONException;
import org.json.JSONObject;

public class Event {

  @SerializedName("EventType")
  public String eventType;

  @SerializedName("Category")
  public String category;

  @SerializedName("Action")
  public String action;

  @SerializedName("Severity")
  public int severity;

  public Event(EventType eventType, Category category, String action, EventSeverity eventSeverity) {
    // A null type or category becomes "" and a null severity falls back to the Debug level, so
    // getJson always writes those keys; a null action is dropped, because JSONObject.put with null
    // removes the key.
    this.eventType = eventType == null ? "" : eventType.toString();
    this.category = category == null ? "" : category.toString();
    this.action = action;
    severity = eventSeverity == null ? EventSeverity.Debug.getLevel() : eventSeverity.getLevel();
  }

  public JSONObject getJson() throws JSONException {
    return new JSONObject()
        .put("EventType", eventType)
        .put("Category", category)
        .put("Action", action)
        .put("Severity", severity)
        ;
  }
}
