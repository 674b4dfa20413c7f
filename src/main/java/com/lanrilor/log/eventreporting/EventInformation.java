/*
 * Holds the details of one event occurrence, namely its attribute list, a creation timestamp
 * string and notes. getJson turns these into JSON using the same keys Gson would use.
 */
package com.lanrilor.log.eventreporting;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventInformation {

  @SerializedName("EventData")
  public List<Attribute> eventData;

  @SerializedName("CreatedOn")
  public String createdOn;

  @SerializedName("EventNotes")
  public String eventNotes;


  public EventInformation(List<Attribute> attributes, String date, String notes) {
    eventData = attributes;
    createdOn = date;
    eventNotes = notes;
  }

  public JSONObject getJson() throws JSONException {
    JSONArray attributeArray = new JSONArray();
    // A null or empty list still produces an empty EventData array, so the key is always present;
    // a null createdOn or null notes are left out by JSONObject.put.
    if (eventData != null && !eventData.isEmpty()) {
      for (Attribute attr : eventData) {
        attributeArray.put(new JSONObject().put("Attribute", attr.attribute).put("NewValue", attr.value));
      }
    }
    return new JSONObject().put("EventData", attributeArray)
        .put("CreatedOn", createdOn)
        .put("EventNotes", eventNotes);
  }
}
