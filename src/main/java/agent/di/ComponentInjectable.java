/*
 * Injectable object that takes the application component and injects itself from it.
 */
package agent.di;

public interface ComponentInjectable extends InjectableMarker {
    void inject(AgentComponent agentComponent);
}
