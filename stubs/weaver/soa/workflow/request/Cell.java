package weaver.soa.workflow.request;

/** Stand-in for the host's detail cell of a request: its field name and value. */
public class Cell {
    private final String name;
    private final String value;

    public Cell(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
