/*
 * Represents one reported event as an Event header plus a list of EventInformation entries, built
 * through a fluent EventBuilder. Each EventInfoBuilder collects the attributes, UTC timestamp and
 * notes for one entry, and it joins the builder's list only when append() is called. The shortcut
 * methods on EventBuilder write into the last appended entry and create and append one first if
 * the list is empty. toString produces the JSON form with the keys Event and EventInfo.
 */
package com.lanrilor.log.eventreporting;

import android.text.TextUtils;

import app.util2.Logger2;
import com.google.gson.annotations.SerializedName;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LogEvent {

  public static final String TAG = "EventLog";
  public static final String EVENT   = "Event";
  public static final String EVENT_INFO  = "EventInfo";
  public static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

  @SerializedName(EVENT)
  public Event event;

  @SerializedName(EVENT_INFO)
  public ArrayList<EventInformation> eventInfo;

  public LogEvent(Event event, ArrayList<EventInformation> eventInfo) {
    this.event = event;
    this.eventInfo = eventInfo;
  }

  public static EventBuilder builder() {
    return new EventBuilder();
  }

  public int getLogLevel() {
    return event.severity;
  }

  @Override
  public String toString() {

    try {
      JSONObject jsonObject = new JSONObject();
      jsonObject.put(EVENT, event.getJson());

      JSONArray jsonArrayForEventInfo = new JSONArray();
      // A null eventInfo list throws NullPointerException here, which is not caught; only a
      // JSONException falls back to the empty string.
      for (EventInformation eventInformation : eventInfo) {
        jsonArrayForEventInfo.put(eventInformation.getJson());
      }

      jsonObject.put(EVENT_INFO, jsonArrayForEventInfo);
      return jsonObject.toString();
    } catch (JSONException e) {
      Logger2.error(TAG, "error while parsing the json", e);
    }
    return "";
  }

  public static class EventBuilder {

    /**
     * Only entries added through append() are kept and built; an EventInfoBuilder that is never
     * appended is dropped, and one appended twice appears twice.
     */
    public ArrayList<EventInfoBuilder> events = new ArrayList<>(4);
    public Category category;
    public String action = "";
    public EventType eventType;
    /**
     * Severity starts at Debug, while category and eventType start as null and become "" in Event.
     */
    public EventSeverity severity = EventSeverity.Debug;

    public EventBuilder() {
    }

    private EventInfoBuilder getLastEventInfoBuilder() {
      EventInfoBuilder eventInfoBuilder;
      // With no entries yet, a new one is created and appended, which also stamps it with the
      // current time. Example: builder().attribute("a","1").attribute("b","2") gives a single
      // entry holding both attributes.
      if (events.isEmpty()) {
        eventInfoBuilder = eventInfoBuilder();
        eventInfoBuilder.append();
      } else {
        eventInfoBuilder = events.get(events.size() - 1);
      }
      return eventInfoBuilder;
    }

    public EventBuilder action(String action) {
      this.action = action;
      return this;
    }

    public EventBuilder attribute(String attribute, String value) {
      getLastEventInfoBuilder().attribute(attribute, value);
      return this;
    }

    public LogEvent build() {
      // Each EventInformation receives its builder's own attribute list rather than a copy, so
      // attributes added to that builder after build() also appear in the built event.
      ArrayList<EventInformation> eventInformations = new ArrayList<>(events.size());
      for (EventInfoBuilder eventInfoBuilder : events) {
        eventInformations.add(eventInfoBuilder.build());
      }
      return new LogEvent(new Event(eventType, category, action, severity), eventInformations);
    }

    public EventBuilder category(Category category) {
      this.category = category;
      return this;
    }

    public EventBuilder createdOn(long timeMillis) {
      getLastEventInfoBuilder().createdOn(timeMillis);
      return this;
    }

    public EventInfoBuilder eventInfoBuilder() {
      return new EventInfoBuilder(this);
    }

    public EventBuilder eventNotes(String eventNotes) {
      getLastEventInfoBuilder().eventNotes(eventNotes);
      return this;
    }

    public EventBuilder eventType(EventType eventType) {
      this.eventType = eventType;
      return this;
    }

    public EventBuilder severity(EventSeverity severity) {
      this.severity = severity;
      return this;
    }

    public class EventInfoBuilder {

      public final EventBuilder eventBuilder;
      public final List<Attribute> eventData = new ArrayList<>(4);
      public String createdOn;
      public String eventNotes;

      public EventInfoBuilder(EventBuilder eventBuilder) {
        this.eventBuilder = eventBuilder;
      }

      private EventInformation build() {
        return new EventInformation(eventData, createdOn, eventNotes);
      }

      public EventBuilder append() {
        // An entry with no explicit time gets the current time when appended; a later createdOn
        // call still overwrites it.
        if (TextUtils.isEmpty(createdOn)) {
          createdOn(System.currentTimeMillis());
        }

        eventBuilder.events.add(this);
        return eventBuilder;
      }

      public EventInfoBuilder attribute(String attribute, String value) {
        eventData.add(new Attribute(attribute, value));
        return this;
      }

      public EventInfoBuilder attributes(Map<String, String> attrMap) {
        if (attrMap != null) {
          // Entries are added in the map's iteration order; a null map adds nothing.
          for (Map.Entry<String, String> eventEntry : attrMap.entrySet()) {
            eventData.add(new Attribute(eventEntry.getKey(), eventEntry.getValue()));
          }
        }
        return this;
      }

      public EventInfoBuilder createdOn(long timeMillis) {
        // A new formatter is created on each call, because SimpleDateFormat is not thread-safe.
        // Example: 0 ms formats as 1970-01-01 00:00:00 in UTC.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(DATE_FORMAT);
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        createdOn = simpleDateFormat.format(timeMillis);
        return this;
      }

      public EventInfoBuilder eventNotes(String eventNotes) {
        this.eventNotes = eventNotes;
        return this;
      }
    }
  }
}
