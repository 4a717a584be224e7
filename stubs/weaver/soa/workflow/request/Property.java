package weaver.soa.workflow.request;

/** Stand-in for the host's main-table field of a request: its name and value, as a cell holds them. */
public class Property extends Cell {
    public Property(String name, String value) {
        super(name, value);
    }
}
