/*
 * Declares an empty interface that has no methods.
 */
package app.agent.contract;


public interface Contract {
}
