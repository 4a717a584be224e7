package weaver.conn;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the host's database access: runs SQL with ? parameters over JDBC and keeps the rows
 * of a query to be read by column name. The database is the one the system properties jdbc.url,
 * jdbc.user and jdbc.password name; without them an H2 file database under target/ in MySQL mode,
 * which gets the project's schema.sql when it opens.
 */
public class RecordSet {
    private static final String DEFAULT_URL =
            "jdbc:h2:./target/attendance;MODE=MySQL;INIT=RUNSCRIPT FROM 'classpath:/schema.sql'";
    private String[] columnName = new String[0];
    private final List<Map<String, String>> rows = new ArrayList<>();
    private int current = -1;

    public void execute(String sql, Object... params) {
        try (Connection connection = DriverManager.getConnection(System.getProperty("jdbc.url", DEFAULT_URL),
                System.getProperty("jdbc.user", "sa"), System.getProperty("jdbc.password", ""));
             PreparedStatement statement = connection.prepareStatement(sql)) {
            for (int i = 0; i < params.length; i++) {
                statement.setObject(i + 1, params[i]);
            }
            if (!statement.execute()) {
                return;
            }
            try (ResultSet resultSet = statement.getResultSet()) {
                ResultSetMetaData meta = resultSet.getMetaData();
                columnName = new String[meta.getColumnCount()];
                for (int i = 0; i < columnName.length; i++) {
                    columnName[i] = meta.getColumnLabel(i + 1);
                }
                while (resultSet.next()) {
                    Map<String, String> row = new HashMap<>();
                    for (String column : columnName) {
                        row.put(column, resultSet.getString(column));
                    }
                    rows.add(row);
                }
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    public boolean next() {
        return ++current < rows.size();
    }

    public String[] getColumnName() {
        return columnName;
    }

    public String getString(String column) {
        return rows.get(current).get(column);
    }
}
