package com.lanrilor.agent.analytics

/**
 * Closure events that end tracked performance events (see PerformanceEventTracker): when one
 * occurs, every event recorded under it is reported as ended.
 */
enum class PerformanceEventType {
    /**
     * SAMPLING is the only closure event; the events recorded under it end together.
     */
    SAMPLING
}
