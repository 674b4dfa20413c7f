/*
 * Abstract empty base through which subclasses implement SqlDatabase.
 */
package app.db2;

public abstract class DbAdapterBase implements SqlDatabase {
}
