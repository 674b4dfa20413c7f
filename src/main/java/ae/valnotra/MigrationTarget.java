/*
 * Declares no members; it only types the values returned by the Integer-keyed target factory that
 * AeMigrationManagerInjector sets.
 */
package ae.valnotra;

public interface MigrationTarget  {
}
