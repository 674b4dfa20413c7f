/*
 * Declares a generic interface with no members.
 */
package app.sampler.core;

public interface ClassFilter<T extends Object>
{
}
