package weaver.soa.workflow.request;

/**
 * Stand-in for the host's workflow request: its id, main-table fields, detail tables and the
 * manager that carries the message an action sets.
 */
public class RequestInfo {
    private final String requestid;
    private final MainTableInfo mainTableInfo;
    private final DetailTableInfo detailTableInfo;
    private final RequestManager requestManager = new RequestManager();

    public RequestInfo(String requestid, MainTableInfo mainTableInfo, DetailTableInfo detailTableInfo) {
        this.requestid = requestid;
        this.mainTableInfo = mainTableInfo;
        this.detailTableInfo = detailTableInfo;
    }

    public String getRequestid() {
        return requestid;
    }

    public MainTableInfo getMainTableInfo() {
        return mainTableInfo;
    }

    public DetailTableInfo getDetailTableInfo() {
        return detailTableInfo;
    }

    public RequestManager getRequestManager() {
        return requestManager;
    }
}
