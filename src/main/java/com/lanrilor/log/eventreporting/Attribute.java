package com.lanrilor.log.eventreporting;

import com.google.gson.annotations.SerializedName;

/**
 * Holds one name and new-value pair of event data; Gson maps the fields to the keys Attribute and
 * NewValue.
 */
public class Attribute {

  @SerializedName("Attribute")
  public String attribute;


  @SerializedName("NewValue")
  public String value;

  public Attribute(String attribute, String value) {
    this.attribute = attribute;
    this.value = value;
  }
}
