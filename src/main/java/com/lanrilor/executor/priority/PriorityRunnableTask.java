/*
 * Defines a Runnable base class that carries a priority level and orders tasks by that level's
 * integer value. compareTo, equals and hashCode all look only at the priority field, so tasks of
 * equal priority compare and hash as equal. PriorityComparator lets any Comparator<Runnable>
 * consumer order these tasks, casting each argument to this class.
 */
package com.lanrilor.executor.priority;

import java.util.Comparator;

public abstract class PriorityRunnableTask implements Runnable, Comparable<PriorityRunnableTask>
{
    public EnumPriorityRunnable priority = EnumPriorityRunnable.DEFAULT;

    public PriorityRunnableTask()
    {
        this.priority = EnumPriorityRunnable.DEFAULT;
    }

    public PriorityRunnableTask(final EnumPriorityRunnable aPriority)
    {
        this.priority = aPriority;
    }

    /**
     * Sorts in ascending order of threadPriorityValue. For example, MORE_FAVOURABLE (-1) against
     * LOWEST (19) gives a negative result, so the MORE_FAVOURABLE task sorts first.
     */
    @Override
    public int compareTo(PriorityRunnableTask aR)
    {
        return Integer.valueOf(priority.threadPriorityValue).compareTo(Integer.valueOf(aR.priority.threadPriorityValue));
    }

    /**
     * Two distinct tasks with the same priority are equal here, and hashCode agrees with this.
     */
    @Override
    public boolean equals(final Object obj)
    {
        if (this == obj)
               return true;

        if (obj == null)
               return false;

        final PriorityRunnableTask serviceRespRunnable = (PriorityRunnableTask) obj;
        return priority == serviceRespRunnable.priority;
    }

    @Override
    public int hashCode()
    {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((priority == null) ? 0 : priority.hashCode());
        return result;
    }

    public static enum EnumPriorityRunnable
    {
        MORE_FAVOURABLE(-1),UI_WORKER(0),
        /**
         * BACKGROUND_WORKER and DEFAULT share the value 10, so they compare as 0 against each
         * other.
         */
        BACKGROUND_WORKER(10),DEFAULT(10),LOWEST(19);

        public int threadPriorityValue;

        EnumPriorityRunnable(int aPriority)
        {
             threadPriorityValue =aPriority;
        }
    }

    public static class PriorityComparator implements Comparator<Runnable>
    {
        @Override
        public int compare(Runnable lhs, Runnable aRhs)
        {
            return ((PriorityRunnableTask) lhs).compareTo((PriorityRunnableTask) aRhs);
        }
    }
}
