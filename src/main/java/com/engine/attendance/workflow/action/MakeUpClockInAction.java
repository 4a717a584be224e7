/*
 * Validates a make-up clock-in request before the workflow moves on, and returns
 * FAILURE_AND_CONTINUE with a message, or SUCCESS. It reads the applicant from the main table and
 * the make-up rows from detail table 0. It then asks the service for the applicant's open
 * attendance cycles on the current date. Every make-up date must fall inside one of those cycles.
 * The rows are then grouped by cycle and by attendance item. For each item flagged with a limit,
 * new rows, rows of its merged item and already stored records in the cycle are added up and
 * compared with the item's limit.
 */
package com.engine.attendance.workflow.action;

import com.engine.attendance.workflow.service.MakeUpClockInService;
import com.engine.attendance.workflow.service.impl.MakeUpClockInServiceImpl;
import com.engine.common.util.CommonUtil;
import com.engine.common.util.DateUtil;
import com.engine.common.util.DbTools;
import com.engine.common.util.ServiceUtil;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import weaver.general.BaseBean;
import weaver.general.Util;
import weaver.interfaces.workflow.action.Action;
import weaver.soa.workflow.request.RequestInfo;

public class MakeUpClockInAction implements Action {
    private static final Logger log = LoggerFactory.getLogger(MakeUpClockInAction.class);
    /**
     * One service instance per action object, looked up through ServiceUtil; it supplies the cycle
     * list that every later check depends on.
     */
    private MakeUpClockInService makeUpClockInService = ServiceUtil.getService(MakeUpClockInServiceImpl.class);

    @Override
    public String execute(RequestInfo requestInfo) {
        String requestid = requestInfo.getRequestid();
        BaseBean baseBean = new BaseBean();
        //main table info
        HashMap<String, String> mainTableData = CommonUtil.getMainTableInfo(requestInfo);
        //detail table 0 info
        List<Map<String, String>> detailTableData = CommonUtil.getDetailTableInfo(requestInfo, 0);
        // The applicant comes from main-table field bdkry, and the same userId is used later to
        // query the user's stored make-up records.
        String userId = mainTableData.get("bdkry");
        Map<String, Object> params = Maps.newHashMap();
        params.put("userId", userId);
        // Cycles are looked up for today's date, not for the make-up dates, so a make-up date
        // passes only if it lies in a cycle open today.
        params.put("submitDate", DateUtil.getCurrentDate());
        //open attendance cycles of the user at the submit date
        Map<String, Object> dataMap = makeUpClockInService.getKqCycleTimeIntervalCmd(params);
        // The result carries a data list of cycles, each with startDate and endDate, and a boolean
        // status; status is unboxed, so it must be present.
        List<Map<String, Object>> dateList = (List<Map<String, Object>>) dataMap.get("data");
        boolean status = (boolean) dataMap.get("status");
        if (!status) {
            log.error("该人员没有考勤周期");
            requestInfo.getRequestManager().setMessageid("11111" + requestid + "22222");
            requestInfo.getRequestManager().setMessagecontent("该人员没有考勤周期！");
            return Action.FAILURE_AND_CONTINUE;
        }

        // A true status with an empty list is reported separately, telling the applicant to
        // contact an administrator.
        if (dateList.size() == 0) {
            log.error("申请人员当前时间没有考勤周期，请联系管理员！");
            requestInfo.getRequestManager().setMessageid("11111" + requestid + "22222");
            requestInfo.getRequestManager().setMessagecontent("申请人员当前时间没有考勤周期，请联系管理员！");
            return Action.FAILURE_AND_CONTINUE;
        }
        try {
            //every make-up date must lie inside one of the open attendance cycles
            for (Map<String, String> detailRow : detailTableData) {
                String bdkrq = detailRow.get("bdkrq");
                // Starts true and is cleared by any cycle that contains the date; both bounds are
                // inclusive, so a date equal to a cycle's start or end counts as inside.
                boolean outsideOpenCycles = true;
                for (Map<String, Object> date : dateList) {
                    String startDate = Util.null2String(date.get("startDate"));
                    String endDate = Util.null2String(date.get("endDate"));
                    if (DateUtil.getTime(startDate).compareTo(DateUtil.getTime(bdkrq)) <= 0
                            && DateUtil.getTime(endDate).compareTo(DateUtil.getTime(bdkrq)) >= 0) {
                        outsideOpenCycles = false;
                    }
                }
                // The first row outside every cycle ends the whole check, and later rows are not
                // examined.
                if (outsideOpenCycles) {
                    log.error("补打卡日期:{}，已关账无法补打卡", bdkrq);
                    requestInfo.getRequestManager().setMessageid("11111" + requestid + "22222");
                    requestInfo.getRequestManager().setMessagecontent("补打卡日期:" + bdkrq + "所在考勤周期已经关账无法再补打卡！");
                    return Action.FAILURE_AND_CONTINUE;
                }
            }
            //group the detail rows by the attendance cycle they fall in
            Map<String, List<Map<String, String>>> dataGroupByCycle = Maps.newHashMap();
            // Only cycles that received at least one row get an entry, so every group below holds
            // a non-empty row list.
            for (int i = 0; i < dateList.size(); i++) {
                String startDate = Util.null2String(dateList.get(i).get("startDate"));
                String endDate = Util.null2String(dateList.get(i).get("endDate"));
                List<Map<String, String>> datas = Lists.newArrayList();
                for (Map<String, String> detailRow : detailTableData) {
                    String bdkrq = detailRow.get("bdkrq");
                    if (DateUtil.getTime(startDate).compareTo(DateUtil.getTime(bdkrq)) <= 0
                            && DateUtil.getTime(endDate).compareTo(DateUtil.getTime(bdkrq)) >= 0) {
                        datas.add(detailRow);
                    }
                }
                if (datas.size() > 0) {
                    // The key joins the two dates with a comma and is split back into start and
                    // end below.
                    dataGroupByCycle.put(startDate + "," + endDate, datas);
                }
            }
            log.info("dataGroupByCycle : [{}]", dataGroupByCycle);

            //per cycle and attendance item, compare the make-up count with the item's limit
            for (Map.Entry<String, List<Map<String, String>>> detailentry : dataGroupByCycle.entrySet()) {
                List<Map<String, String>> details = detailentry.getValue();
                String startDate = detailentry.getKey().split(",")[0];
                String endDate = detailentry.getKey().split(",")[1];
                // Rows are grouped by the attendance item id in bdklx, giving one count per item
                // per cycle.
                Map<String, List<Map<String, String>>> dataGroupByBdlx = details.stream()
                        .collect(Collectors.groupingBy(e -> e.get("bdklx")));
                String placeholders = "";
                List<String> bdklxList = Lists.newArrayList();
                for (Map.Entry<String, List<Map<String, String>>> entry : dataGroupByBdlx.entrySet()) {
                    String bdklx = entry.getKey();
                    // One placeholder per distinct item, with the trailing comma trimmed next; the
                    // string is never empty because each group holds rows.
                    placeholders += "?,";
                    bdklxList.add(bdklx);
                }
                placeholders = placeholders.substring(0, placeholders.length() - 1);
                String sql = "select id,kqzqnxzsycs,ygbcycb,xzsydcs,hbjrdkqxm from uf_jcl_kq_kqxm where id in (" + placeholders + ")";
                List<Map<String, Object>> items = DbTools.getSqlToList(sql, bdklxList.toArray());
                // Query rows are keyed by their id as a string, so they match the bdklx values
                // used as lookup keys.
                Map<String, List<Map<String, Object>>> itemsGroupById = items.stream()
                        .collect(Collectors.groupingBy(e -> Util.null2String(e.get("id"))));

                for (Map.Entry<String, List<Map<String, String>>> entry : dataGroupByBdlx.entrySet()) {
                    String bdklx = entry.getKey();
                    List<Map<String, String>> detailDatas = entry.getValue();
                    List<Map<String, Object>> item = itemsGroupById.get(bdklx);
                    // only an item flagged "1" has a make-up limit within a cycle
                    if (!"1".equals(Util.null2String(item.get(0).get("kqzqnxzsycs")))) {
                        continue;
                    }
                    // The limit xzsydcs is parsed as an int; a missing or non-numeric value throws
                    // and is handled by the catch block.
                    int maxclockTimes = Integer.valueOf(item.get(0).get("xzsydcs").toString());
                    int clockTimes = detailDatas.size();
                    //rows of the item whose count is merged into this one
                    String hbjrdkqxm =  Util.null2String(item.get(0).get("hbjrdkqxm"));
                    // New rows of the item named in hbjrdkqxm within this cycle add to this item's
                    // count, while stored records are queried with this item's id only.
                    List<Map<String,String>> list = dataGroupByBdlx.get(hbjrdkqxm);
                    if(list != null && list.size() > 0){
                        clockTimes += list.size();
                    }
                    sql = "select bdkry,dkrq from uf_jcl_kq_bdkjl where bdkry=? and bdklx=?";
                    List<Map<String, Object>> existsList = DbTools.getSqlToList(sql, userId, bdklx);
                    log.info("existsList : [{}]", existsList);
                    // Stored records are fetched for all dates and filtered here to the cycle's
                    // inclusive range.
                    existsList = existsList.stream().filter(e -> DateUtil.getTime(startDate).compareTo(DateUtil.getTime(e.get("dkrq").toString())) <= 0
                            && DateUtil.getTime(endDate).compareTo(DateUtil.getTime(e.get("dkrq").toString())) >= 0).collect(Collectors.toList());
                    clockTimes += existsList.size();
                    log.info("clockTimes : [{}],maxclockTimes : [{}]", clockTimes, maxclockTimes);
                    // Example: with a limit of 3, two new rows of this item, one new row of the
                    // merged item and one stored record in the cycle give 4, which exceeds 3 and
                    // fails; a total of exactly 3 passes.
                    if (clockTimes > maxclockTimes) {
                        log.error("考勤项目已达到补打卡上限");
                        requestInfo.getRequestManager().setMessageid("11111" + requestid + "22222");
                        requestInfo.getRequestManager().setMessagecontent("考勤项目已达到补打卡上限！");
                        return Action.FAILURE_AND_CONTINUE;
                    }
                }
            }
        } catch (Exception e) {
            // Any exception raised during the checks ends as a failure with a generic message
            // instead of propagating to the workflow engine.
            log.error("exception : [{}]", e);
            requestInfo.getRequestManager().setMessageid("11111" + requestid + "22222");
            requestInfo.getRequestManager().setMessagecontent("补打卡校验报错，请联系管理员！");
            return Action.FAILURE_AND_CONTINUE;
        }
        // Reached only when every row lies in an open cycle and no limited item exceeds its limit.
        return Action.SUCCESS;
    }

}
