/*
 * Finds the attendance cycles in which a user's make-up clock-in may still fall. It reads every
 * uf_jcl_kq_kqzq row for userId and keeps each row whose sfgz is not "1" and whose ksrq is on or
 * before submitDate. It returns the kept rows under data as startDate/endDate maps, and status
 * reports only whether any row existed.
 */
package com.engine.attendance.workflow.service.impl;

import com.engine.attendance.workflow.service.MakeUpClockInService;
import com.engine.common.util.DateUtil;
import com.engine.common.util.DbTools;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import weaver.general.Util;

public class MakeUpClockInServiceImpl implements MakeUpClockInService {
    private static final Logger log = LoggerFactory.getLogger(MakeUpClockInServiceImpl.class);

    @Override
    public Map<String, Object> getKqCycleTimeIntervalCmd(Map<String, Object> params) {
        String submitDate = Util.null2String(params.get("submitDate"));
        List<Map<String, Object>> cycles = DbTools.getSqlToList(
                "select ksrq,jsrq,sfgz from uf_jcl_kq_kqzq where ry=?", Util.null2String(params.get("userId")));
        //cycles started by the submit date and not closed
        List<Map<String, Object>> openCycles = Lists.newArrayList();
        for (Map<String, Object> cycle : cycles) {
            String startDate = Util.null2String(cycle.get("ksrq"));
            // Both dates are parsed as LocalDate, so an empty or malformed ksrq or submitDate
            // throws DateTimeParseException from this method. jsrq is never compared, so an open
            // cycle that ended before submitDate is still kept.
            if (!"1".equals(Util.null2String(cycle.get("sfgz")))
                    && DateUtil.getTime(startDate).compareTo(DateUtil.getTime(submitDate)) <= 0) {
                Map<String, Object> date = Maps.newHashMap();
                date.put("startDate", startDate);
                date.put("endDate", Util.null2String(cycle.get("jsrq")));
                openCycles.add(date);
            }
        }
        log.info("userId : [{}], cycles : [{}], openCycles : [{}]", params.get("userId"), cycles.size(), openCycles);
        Map<String, Object> result = Maps.newHashMap();
        // This is judged on all rows, not on the kept ones. A user whose cycles are all closed or
        // not yet started gets true with empty data, and a user with no rows gets false.
        result.put("status", !cycles.isEmpty());
        result.put("data", openCycles);
        return result;
    }
}
