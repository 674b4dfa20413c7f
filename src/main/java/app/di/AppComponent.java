/*
 * Declares no members of its own; everything comes from AfwInjectionComponent.
 */
package app.di;

public interface AppComponent extends app.afw.di.AfwInjectionComponent {

}
