/*
 * Empty marker; the lifecycle callbacks inject only activities and fragments carrying it.
 */
package agent.di;

public interface InjectableMarker {
}
