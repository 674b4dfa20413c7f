/*
 * Empty marker interface with no members; implementing types gain no behaviour.
 */
package app.common2;

public interface Identifiable { }
