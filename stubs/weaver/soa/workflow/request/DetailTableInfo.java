package weaver.soa.workflow.request;

/** Stand-in for the host's detail tables of a request, the first at index 0. */
public class DetailTableInfo {
    private final DetailTable[] detailTable;

    public DetailTableInfo(DetailTable[] detailTable) {
        this.detailTable = detailTable;
    }

    public DetailTable[] getDetailTable() {
        return detailTable;
    }
}
