package com.engine.attendance.workflow.service;

import java.util.Map;

/**
 * Lookups for the make-up clock-in check.
 */
public interface MakeUpClockInService {
    /**
     * From userId and submitDate (yyyy-MM-dd): status, false when the user has no attendance cycle
     * at all, and data, the user's cycles started by submitDate and not closed, each a map of
     * startDate and endDate.
     */
    Map<String, Object> getKqCycleTimeIntervalCmd(Map<String, Object> params);
}
