package agent.migration.action;

/**
 * Marker interface, implemented by the Knox deactivation action.
 */
public interface ActionMarker {
}
