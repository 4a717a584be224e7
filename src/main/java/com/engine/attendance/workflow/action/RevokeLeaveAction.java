/*
 * Marks leave detail records as revoked when the revoke request is processed. It walks every row
 * of every detail table and collects the explanation cxsm and the target record id cxlyid. Then it
 * updates each targeted uf_jcl_kq_ccjl_dt1 row with the explanation and the current request id.
 * Any exception turns into a failure message.
 */
package com.engine.attendance.workflow.action;

import com.engine.common.util.DbTools;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import weaver.general.Util;
import weaver.interfaces.workflow.action.Action;
import weaver.soa.workflow.request.Cell;
import weaver.soa.workflow.request.DetailTable;
import weaver.soa.workflow.request.RequestInfo;
import weaver.soa.workflow.request.Row;

public class RevokeLeaveAction implements Action {
    private static final Logger log = LoggerFactory.getLogger(RevokeLeaveAction.class);


    @Override
    public String execute(RequestInfo requestInfo) {
        log.info("RevokeLeaveAction,do action on request:" + requestInfo.getRequestid());
        String requestid = requestInfo.getRequestid();

        try {
            DetailTable[] detailTables = requestInfo.getDetailTableInfo().getDetailTable();

            List<Map<String, String>> updateList = new ArrayList<>();
            // With no detail tables, nothing is queued and the action returns SUCCESS without
            // updating anything.
            if (detailTables.length > 0) {
                for (DetailTable dt : detailTables) {
                    Row[] rows = dt.getRow();
                    for (Row row : rows) {
                        Cell[] cells = row.getCell();
                        // A new map per row; it is queued by reference when the cxlyid cell is
                        // seen, so a cxsm cell that comes after it still ends up in the same
                        // entry.
                        Map<String, String> itemMap = new HashMap<>();
                        for (Cell cell : cells) {
                            String name = Util.null2String(cell.getName());
                            if ("cxsm".equals(name)) {
                                itemMap.put("cxsm", Util.null2String(cell.getValue()));
                            } else if ("cxlyid".equals(name)) {
                                itemMap.put("cxlyid", Util.null2String(cell.getValue()));
                                // Rows without a cxlyid cell are never queued.
                                updateList.add(itemMap);
                            }
                        }
                    }
                }
            }
            if (updateList.size() > 0) {

                updateList.forEach(updateItem -> {
                    // Blank ids are skipped, so a row with an empty cxlyid cell is left unchanged.
                    if(StringUtils.isNotBlank(updateItem.get("cxlyid"))) {
                        // Each queued row gets its own update keyed by cxlyid, and the current
                        // request id is stored in cxid next to the explanation.
                        String sql = "update uf_jcl_kq_ccjl_dt1 set cxly=0,cxcc=1,cxsm=?,cxid=? where id = ?";
                        log.info("RevokeLeaveAction sql : [{}]", sql);
                        DbTools.update(sql, Util.null2String(updateItem.get("cxsm")), requestid, updateItem.get("cxlyid"));
                        log.info("RevokeLeaveAction cxsm : {}, requestid : {}, cxlyid : {}", Util.null2String(updateItem.get("cxsm")), requestid, updateItem.get("cxlyid"));
                    }
                });
            }

        } catch (Exception e) {
            log.info("流程数据报错:RevokeLeaveAction:");
            StringWriter errorsWriter = new StringWriter();
            // The stack trace is written into a string so it can go through the logger.
            e.printStackTrace(new PrintWriter(errorsWriter));
            log.info(errorsWriter.toString());
            requestInfo.getRequestManager().setMessageid("11111" + requestInfo.getRequestid() + "22222");
            requestInfo.getRequestManager().setMessagecontent("【撤销请假更改请假撤销状态action】报错，请联系管理员！");
            // The failure result and message id go back to the workflow engine, which shows the
            // message content to the user.
            return Action.FAILURE_AND_CONTINUE;
        }
        return Action.SUCCESS;
    }

}
