package app.afw.di;

/**
 * The injection component that WorkspaceApplication hands out from getAfwInjectionComponent: the
 * app's Dagger component (app.di.AppComponent) is one, and it is the component that AfwApp's code
 * injects through.
 */
public interface AfwInjectionComponent extends agent.di.AppComponent {
}
