package ae.valnotra;

import java.util.ArrayDeque;

/**
 * Abstraction to specify the migration steps for each type of migration.
 */
public interface MigrationQueueBuilder {

    /**
     * Get migration steps for a given migration flow.
     * @param migrationFlow Migration flow
     * @return steps it should execute.
     */
   Integer[] getMigrationSteps(int migrationFlow);

    /**
     * Get additional steps that depend on the last completed migration state.
     * @param migrationFlow Migration flow
     * @return additional steps that need to be executed.
     */
    Integer[] getStepsAfterState(int migrationFlow, Integer lastCompletedMigrationState);

    /**
     * Get steps according to state.
     */
    Integer[] getStepsForFlow(int state, boolean isAccountCreated);

    /**
     * Build queue according to the state.
     * @param state current state.
     * @return queue with all the steps.
     */
    ArrayDeque<Integer> buildQueue(int state);

    /**
     * Get first step of migration from state.
     */
    Integer getFirstStep(int state);

    /**
     * Get fallback step for the given state.
     */
    Integer getFallbackStep(int state);
}
