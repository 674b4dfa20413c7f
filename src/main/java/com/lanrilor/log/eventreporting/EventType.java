/*
 * Event kinds whose constant names become the EventType string in Event.
 */
package com.lanrilor.log.eventreporting;

public enum EventType {
  Interaction,
  Information,
  Custom,
  SessionManagement,
  Administration,
  Configuration,
  Preferences,
  ExternalSystemsIntegration,
  Enrollment,
  Security,
}
