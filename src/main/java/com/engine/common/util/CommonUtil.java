package com.engine.common.util;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import weaver.soa.workflow.request.Cell;
import weaver.soa.workflow.request.DetailTable;
import weaver.soa.workflow.request.Property;
import weaver.soa.workflow.request.RequestInfo;
import weaver.soa.workflow.request.Row;

/**
 * Reads a workflow request's form data as plain maps.
 */
public class CommonUtil {
    /**
     * Main-table field name to value.
     */
    public static HashMap<String, String> getMainTableInfo(RequestInfo requestInfo) {
        HashMap<String, String> fields = Maps.newHashMap();
        for (Property property : requestInfo.getMainTableInfo().getProperty()) {
            fields.put(property.getName(), property.getValue());
        }
        return fields;
    }

    /**
     * The rows of the detail table at index (0 the first), one map of cell name to value a row;
     * empty when the request has no such table.
     */
    public static List<Map<String, String>> getDetailTableInfo(RequestInfo requestInfo, int index) {
        List<Map<String, String>> rows = Lists.newArrayList();
        DetailTable[] detailTables = requestInfo.getDetailTableInfo().getDetailTable();
        if (index >= detailTables.length) {
            return rows;
        }
        for (Row row : detailTables[index].getRow()) {
            Map<String, String> cells = Maps.newHashMap();
            for (Cell cell : row.getCell()) {
                cells.put(cell.getName(), cell.getValue());
            }
            rows.add(cells);
        }
        return rows;
    }
}
