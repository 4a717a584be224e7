/*
 * Runs MakeUpClockInAction against fixed cycle, item and record rows and checks the message it
 * sets. setUp resets the tables before each test, and message builds a request from field strings,
 * with N: rows going into detail table N.
 */
package com.engine.attendance.workflow.action;

import static org.junit.Assert.assertEquals;

import com.engine.common.util.DbTools;

import org.junit.Before;
import org.junit.Test;

import weaver.general.Util;
import weaver.interfaces.workflow.action.Action;
import weaver.soa.workflow.request.RequestInfo;
import weaver.workflow.engine.WorkflowEngine;

public class MakeUpClockInActionTest {
    private static final String OVER_LIMIT = "考勤项目已达到补打卡上限！";

    @Before
    public void setUp() {
        // The H2 file database persists under target/, so all three tables are emptied to give
        // each test the same starting rows.
        DbTools.update("delete from uf_jcl_kq_kqzq");
        DbTools.update("delete from uf_jcl_kq_kqxm");
        DbTools.update("delete from uf_jcl_kq_bdkjl");
        // user 7: January open, December closed; user 9: one closed cycle and one not yet started
        DbTools.update("insert into uf_jcl_kq_kqzq (ry, ksrq, jsrq, sfgz) values (?, ?, ?, ?), (?, ?, ?, ?), (?, ?, ?, ?), (?, ?, ?, ?)",
                "7", "2026-01-01", "2026-01-31", 0, "7", "2025-12-01", "2025-12-31", 1,
                "9", "2025-12-01", "2025-12-31", 1, "9", "2999-01-01", "2999-01-31", 0);
        // item 1: limit 2, item 2's rows count into it; item 2: limit 3; item 3: no limit
        DbTools.update("insert into uf_jcl_kq_kqxm (id, kqzqnxzsycs, xzsydcs, hbjrdkqxm) values (?, ?, ?, ?), (?, ?, ?, ?), (?, ?, ?, ?)",
                1, 1, 2, "2", 2, 1, 3, null, 3, 0, null, null);
        // Both records belong to user 7 and item 1. January's record falls in the open cycle, and
        // December's falls in the closed one.
        storeRecord("2026-01-02");
        storeRecord("2025-12-02");
    }

    private void storeRecord(String date) {
        DbTools.update("insert into uf_jcl_kq_bdkjl (bdkry, dkrq, bdklx) values (?, ?, ?)", "7", date, "1");
    }

    /** Runs the action on a request built as the start builds it, and gives the message it set. */
    private String message(String... fields) {
        RequestInfo request = WorkflowEngine.request("9001", fields);
        String result = new MakeUpClockInAction().execute(request);
        String message = Util.null2String(request.getRequestManager().getMessagecontent());
        // Each call also checks that a set message goes with FAILURE_AND_CONTINUE and that no
        // message goes with SUCCESS.
        assertEquals(message.isEmpty() ? Action.SUCCESS : Action.FAILURE_AND_CONTINUE, result);
        return message;
    }

    @Test
    public void passesAtLimitInOpenCycle() {
        // one row on the cycle's first day and the stored record in January reach the limit of 2; December's doesn't count
        assertEquals("", message("bdkry=7", "1:bdkrq=2026-01-01,bdklx=1"));
        assertEquals("", message("bdkry=7", "1:bdkrq=2026-01-05,bdklx=3", "1:bdkrq=2026-01-06,bdklx=3"));
    }

    @Test
    public void rejectsOneOverTheLimit() {
        assertEquals(OVER_LIMIT, message("bdkry=7", "1:bdkrq=2026-01-05,bdklx=2", "1:bdkrq=2026-01-06,bdklx=2",
                "1:bdkrq=2026-01-07,bdklx=2", "1:bdkrq=2026-01-08,bdklx=2"));
        // Item 2 counts into item 1's limit of 2. The stored January record, the item 1 row and
        // the item 2 row add up to 3.
        assertEquals(OVER_LIMIT, message("bdkry=7", "1:bdkrq=2026-01-05,bdklx=1", "1:bdkrq=2026-01-06,bdklx=2"));
        // January 31 is the cycle's last day, so this record counts. Two stored records plus one
        // row make 3, which is over the limit of 2.
        storeRecord("2026-01-31");
        assertEquals(OVER_LIMIT, message("bdkry=7", "1:bdkrq=2026-01-05,bdklx=1"));
    }

    @Test
    public void rejectsDatesOutsideOpenCycles() {
        assertEquals("补打卡日期:2025-12-05所在考勤周期已经关账无法再补打卡！", message("bdkry=7", "1:bdkrq=2025-12-05,bdklx=1"));
        // A valid January row does not save the request, and the message names the date that lies
        // past January's end.
        assertEquals("补打卡日期:2026-02-01所在考勤周期已经关账无法再补打卡！",
                message("bdkry=7", "1:bdkrq=2026-01-05,bdklx=1", "1:bdkrq=2026-02-01,bdklx=1"));
    }

    @Test
    public void rejectsUsersWithoutOpenCycle() {
        assertEquals("该人员没有考勤周期！", message("bdkry=8", "1:bdkrq=2026-01-05,bdklx=1"));
        // User 8 has no cycle rows at all. User 9 has two rows, but one is closed and the other
        // starts in 2999.
        assertEquals("申请人员当前时间没有考勤周期，请联系管理员！", message("bdkry=9", "1:bdkrq=2026-01-05,bdklx=1"));
    }

    @Test
    public void reportsBrokenRows() {
        assertEquals("补打卡校验报错，请联系管理员！", message("bdkry=7", "1:bdkrq=,bdklx=1"));
        // An empty date and an item id with no uf_jcl_kq_kqxm row both produce the general error
        // message.
        assertEquals("补打卡校验报错，请联系管理员！", message("bdkry=7", "1:bdkrq=2026-01-05,bdklx=99"));
    }
}
