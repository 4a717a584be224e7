package weaver.workflow.engine;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import weaver.general.Util;
import weaver.interfaces.workflow.action.Action;
import weaver.soa.workflow.request.Cell;
import weaver.soa.workflow.request.DetailTable;
import weaver.soa.workflow.request.DetailTableInfo;
import weaver.soa.workflow.request.MainTableInfo;
import weaver.soa.workflow.request.Property;
import weaver.soa.workflow.request.RequestInfo;
import weaver.soa.workflow.request.Row;

/**
 * Stand-in for the host's workflow engine, its part and no more: builds a request from the
 * arguments, loads the action by its class name, calls execute and prints the result and message.
 * Arguments: action class, request id, main-table fields as name=value, and detail rows as
 * N:name=value,name=value (N the detail table's number from 1, one argument a row).
 */
public class WorkflowEngine {
    private static final Pattern DETAIL_ROW = Pattern.compile("(\\d+):(.*)");

    public static void main(String[] args) throws Exception {
        Action action = (Action) Class.forName(args[0]).getDeclaredConstructor().newInstance();
        RequestInfo requestInfo = request(args[1], Arrays.copyOfRange(args, 2, args.length));
        System.out.println("result: " + action.execute(requestInfo));
        System.out.println("message: " + Util.null2String(requestInfo.getRequestManager().getMessagecontent()));
    }

    public static RequestInfo request(String requestid, String... fields) {
        List<Property> properties = new ArrayList<>();
        List<List<Row>> tables = new ArrayList<>();
        for (String field : fields) {
            Matcher detailRow = DETAIL_ROW.matcher(field);
            if (!detailRow.matches()) {
                String[] pair = pair(field);
                properties.add(new Property(pair[0], pair[1]));
                continue;
            }
            int number = Integer.parseInt(detailRow.group(1));
            while (tables.size() < number) {
                tables.add(new ArrayList<>());
            }
            List<Cell> cells = new ArrayList<>();
            for (String cell : detailRow.group(2).split(",")) {
                String[] pair = pair(cell);
                cells.add(new Cell(pair[0], pair[1]));
            }
            tables.get(number - 1).add(new Row(cells.toArray(new Cell[0])));
        }
        DetailTable[] detailTables = tables.stream()
                .map(rows -> new DetailTable(rows.toArray(new Row[0]))).toArray(DetailTable[]::new);
        return new RequestInfo(requestid, new MainTableInfo(properties.toArray(new Property[0])),
                new DetailTableInfo(detailTables));
    }

    private static String[] pair(String field) {
        String[] pair = field.split("=", 2);
        return new String[] {pair[0], pair.length > 1 ? pair[1] : ""};
    }
}
