/*
 * Abstract subtype of BaseStep that adds no members of its own.
 */
package app.migration.step;

public abstract class BaseWs1Step extends BaseStep { }
