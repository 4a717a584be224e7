package weaver.soa.workflow.request;

/** Stand-in for the host's main-table data of a request: its fields. */
public class MainTableInfo {
    private final Property[] property;

    public MainTableInfo(Property[] property) {
        this.property = property;
    }

    public Property[] getProperty() {
        return property;
    }
}
