package com.lanrilor.agent.valvazo;

/**
 * A sample that can be combined with the same sample taken in the other profile: the result keeps
 * only what both hold.
 */
public interface LogicalAnd<T> {

    /**
     * Combining never adds anything: the result keeps only what this and other both hold.
     */
    T logicalAnd(T other);
}
