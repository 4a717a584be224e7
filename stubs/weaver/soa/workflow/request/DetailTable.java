package weaver.soa.workflow.request;

/** Stand-in for the host's detail table of a request: its rows. */
public class DetailTable {
    private final Row[] row;

    public DetailTable(Row[] row) {
        this.row = row;
    }

    public Row[] getRow() {
        return row;
    }
}
