package d.a.c.q0.b.roster;

import app.util.Utils;

/**
 * On Nougat and above a non-zero type gives the JobScheduler roster; below Nougat it gives the
 * task queue roster.
 */
public class TaskRosterFactory {

    // 0 selects the alarm roster; any other value a job scheduler or task queue roster
    public static TaskRoster createRoster(int schedulerType) {
        switch (schedulerType) {
            case 0:
                return new AlarmTaskRoster();

            default:
            {
                if (Utils.isNougatOrAbove()) {
                    return new JobSchedulerTaskRoster();
                }
                return new TaskQueueTaskRoster();
            }
        }
    }

}
