package weaver.soa.workflow.request;

/** Stand-in for the host's detail row of a request: its cells. */
public class Row {
    private final Cell[] cell;

    public Row(Cell[] cell) {
        this.cell = cell;
    }

    public Cell[] getCell() {
        return cell;
    }
}
