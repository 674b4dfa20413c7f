/*
 * Creates a Tab for a given TabType.
 */
package app.catalog.tabs;

public interface TabProvider {

    Tab createTab(TabType type);

}
