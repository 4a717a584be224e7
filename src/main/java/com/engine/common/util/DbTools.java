package com.engine.common.util;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.util.List;
import java.util.Map;

import weaver.conn.RecordSet;

/**
 * SQL with ? parameters through the host's database access.
 */
public class DbTools {
    /**
     * The rows of a query, each a map keyed by lower-case column name.
     */
    public static List<Map<String, Object>> getSqlToList(String sql, Object... params) {
        RecordSet recordSet = new RecordSet();
        recordSet.execute(sql, params);
        List<Map<String, Object>> rows = Lists.newArrayList();
        while (recordSet.next()) {
            Map<String, Object> row = Maps.newHashMap();
            for (String column : recordSet.getColumnName()) {
                row.put(column.toLowerCase(), recordSet.getString(column));
            }
            rows.add(row);
        }
        return rows;
    }

    public static void update(String sql, Object... params) {
        new RecordSet().execute(sql, params);
    }
}
