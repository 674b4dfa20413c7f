/*
 * Maps integer migration flows to ordered step codes: a queue of initial steps from buildQueue,
 * then step arrays from getMigrationSteps, getStepsForFlow and getStepsAfterState, plus a first
 * step and a fallback step. The interface methods switch on flow values 0, 2 and 3, and
 * getFallbackStep switches only on 0. Any other value yields null for arrays and steps, and an
 * empty deque for buildQueue. Some arrays depend on whether an account exists or on the last
 * completed state, both supplied by the caller. Each call returns a new array or deque, so
 * consuming one does not affect later calls.
 */
package ae.valnotra;

import app.util2.Logger2;

import kotlin.collections.CollectionsKt;

import java.util.ArrayDeque;

/**
 * Defines the migration steps and queues for each migration flow.
 */
public final class DefaultMigrationQueueBuilder implements MigrationQueueBuilder {

    /**
     * Get migration steps for the given migration flow.
     *
     * @param state             migration flow
     * @param isAccountCreated If account is already created
     * @return steps based in migration state
     */
    @Override
    public Integer[] getStepsForFlow(int state, boolean isAccountCreated) {
        Integer[] steps;
        // Flow 0 depends on account creation, flows 2 and 3 get fixed arrays, and any other flow
        // gets null, which callers must check for.
        switch (state) {
            case 0:
                steps = getStepsForEnrollment(isAccountCreated);
                break;
            case 2:
                steps = getCopeStepsA();
                break;
            case 3:
                steps = getDefaultSteps();
                break;
            default:
                steps = null;
                break;
        }
        return steps;
    }

    @Override
    public Integer[] getMigrationSteps(int migrationFlow) {
        Integer[] steps;

        // Flows 0 and 2 both yield {6, 7} through separate helpers, while flow 3 yields only {7}.
        switch (migrationFlow) {
            case 0:
                steps = daStepsB();
                break;
            case 2:
                steps = daStepsA();
                break;
            case 3:
                steps = getCopeStepsB();
                break;
            default:
                steps = null;
                break;
        }

        return steps;
    }


    @Override
    public Integer[] getStepsAfterState(int state, Integer param) {
        Integer[] steps;

        // param is the last completed state. For flow 0, param 5 gives {6, 20, 10}, param 3 gives
        // {6, 20}, and null gives {6}.
        switch (state) {
            case 0:
                steps = getStepsForDoState(param);
                break;
            case 2:
                steps = getStepsForDaState(param);
                break;
            case 3:
                steps = getCopeStepsForState(param);
                break;
            default:
                steps = null;
                break;
        }

        return steps;
    }

    /**
     * Build queue according to the migration flow.
     *
     * @param migrationFlow migration flow
     * @return queue with migration steps.
     */
    @Override
    public ArrayDeque<Integer> buildQueue(int migrationFlow) {
        ArrayDeque<Integer> queue;
        // Unknown flows get an empty deque rather than null, so polling it yields nothing.
        switch (migrationFlow) {
            case 0:
                queue = buildDOQueue();
                break;
            case 2:
                queue = buildDAtoDOQueue();
                break;
            case 3:
                queue = buildCOPEMigrationQueue();
                break;
            default:
                queue = new ArrayDeque<>();
                break;
        }

        return queue;
    }

    @Override
    public Integer getFirstStep(int state) {
        Integer step;

        // Step 4 is the seventh entry of the flow 0 queue, and 22 is the last entry of the flow 3
        // queue.
        switch (state) {
            case 0:
                step = 4;
                break;
            case 2:
                step = 4;
                break;
            case 3:
                step = 22;
                break;
            default:
                step = null;
                break;
        }
        return step;
    }

    @Override
    public Integer getFallbackStep(int state) {
        Integer fallbackStep;

        // Only flow 0 has a fallback, step 11, which is also the third entry of its queue.
        switch (state) {
            case 0:
                fallbackStep = 11;
                break;
            default:
                fallbackStep = null;
                break;
        }

        return fallbackStep;
    }

    /**
     * When an account is already created, step 9 is dropped and only step 8 remains.
     */
    public Integer[] getStepsForEnrollment(boolean isAccountCreated) {
        return isAccountCreated ?
                new Integer[]{8} :
                new Integer[]{9, 8};
    }

    public Integer[] getStepsForDoState(Integer lastCompletedMigrationState) {

        // A null last state gives only {6}. Otherwise step 20 is added, and step 10 as well once
        // the last state is 4 or more.
        if (lastCompletedMigrationState != null) {
            int migrationStep = lastCompletedMigrationState;
            if (migrationStep >= 4) {
                Logger2.verbose("DefaultAndroidEnterpriseMigrationProcessBuilder", "lastCompletedMigrationState: " + lastCompletedMigrationState);
                return new Integer[]{6, 20, 10};
            }
            return new Integer[]{6, 20};
        }

        return new Integer[]{6};
    }

    public Integer[] getStepsForDaState(Integer lastCompletedMigrationState) {
         // Step 15 is added only for a known last state of 14 or less, so 14 gives {6, 15} while
         // 15 or null gives {6}.
         if (lastCompletedMigrationState != null && lastCompletedMigrationState <= 14) {
            return new Integer[]{6, 15};
        }

        return new Integer[]{6};
    }

    public Integer[] getCopeStepsB() {
       return new Integer[]{7};
    }

    public Integer[] getDefaultSteps() {
        return new Integer[]{28, 26, 27};
    }

    public Integer[] getCopeStepsA() {
        return new Integer[]{19, 6, 18};
    }

    public Integer[] getCopeStepsForState(Integer lastCompletedMigrationState) {
        // Step 20 is appended once the last state reaches 22, the flow 3 first step. A null last
        // state counts as not reached, so 21 or null gives {24, 6, 23}.
        if (lastCompletedMigrationState != null && lastCompletedMigrationState >= 22) {
            return new Integer[]{24, 6, 23, 20};
        }

        return new Integer[]{24, 6, 23};
    }

    public Integer[] daStepsA() {
        return new Integer[]{6, 7};
    }

    public Integer[] daStepsB() {
        return new Integer[]{6, 7};
    }

    public ArrayDeque<Integer> buildDAtoDOQueue() {
        Logger2.info("DefaultAndroidEnterpriseMigrationProcessBuilder", "buildDAtoDOQueue");
        ArrayDeque<Integer> queue = new ArrayDeque<>();
        // listOf keeps the array order and addAll appends in that order, so the deque head is 0
        // and polling returns the steps left to right.
        queue.addAll(CollectionsKt.listOf(new Integer[]
                {0,
                 13,
                 1,
                 14,
                 16,
                 17

        }));
        return queue;
    }

    public ArrayDeque<Integer> buildCOPEMigrationQueue() {
        Logger2.info("DefaultAndroidEnterpriseMigrationProcessBuilder", "buildCOPEMigrationQueue");
        ArrayDeque<Integer> queue = new ArrayDeque<>();
        queue.addAll(CollectionsKt.listOf(new Integer[] {
                0,
                21,
                22
        }));
        return queue;
    }


    /**
     * Flow 0 queue: polling yields 0, 1, 11, 2, 3, 12, 4, 5 in that order.
     */
    public ArrayDeque<Integer> buildDOQueue() {
        ArrayDeque<Integer> queue = new ArrayDeque<>();
        queue.addAll(CollectionsKt.listOf(new Integer[] {
                0,
                1,
                11,
                2,
                3,
                12,
                4,
                5
        }));
        return queue;
    }
}
