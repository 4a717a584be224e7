/*
 * Checks that each uf_jcl_kq_ccjl_dt1 row named by a detail row's cxlyid, from either detail
 * table, gets cxly 0, cxcc 1, that row's cxsm and the request id as cxid. Rows that are not named
 * stay as they were.
 */
package com.engine.attendance.workflow.action;

import static org.junit.Assert.assertEquals;

import com.engine.common.util.DbTools;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;

import weaver.interfaces.workflow.action.Action;
import weaver.workflow.engine.WorkflowEngine;

public class RevokeLeaveActionTest {
    @Test
    public void revokesNamedLeaveRowsAndSkipsBlankIds() {
        DbTools.update("delete from uf_jcl_kq_ccjl_dt1");
        DbTools.update("insert into uf_jcl_kq_ccjl_dt1 (id, cxly, cxcc) values (?, 1, 0), (?, 1, 0), (?, 1, 0)", 1, 2, 3);
        // Ids 1 and 3 come from detail tables 1 and 2, and the row with an empty cxlyid must
        // change nothing.
        String result = new RevokeLeaveAction().execute(WorkflowEngine.request("5001",
                "1:cxlyid=1,cxsm=ill", "2:cxlyid=3,cxsm=later", "1:cxlyid=,cxsm=blank"));
        assertEquals(Action.SUCCESS, result);
        List<List<Object>> rows = DbTools.getSqlToList("select cxly,cxcc,cxsm,cxid from uf_jcl_kq_ccjl_dt1 order by id").stream()
                .map(row -> Arrays.asList(row.get("cxly"), row.get("cxcc"), row.get("cxsm"), row.get("cxid")))
                .collect(Collectors.toList());
        // Row 2 keeps cxly 1 and cxcc 0, with null cxsm and cxid, and the reason "blank" is
        // written nowhere.
        assertEquals(Arrays.asList(Arrays.asList("0", "1", "ill", "5001"), Arrays.asList("1", "0", null, null),
                Arrays.asList("0", "1", "later", "5001")), rows);
    }
}
