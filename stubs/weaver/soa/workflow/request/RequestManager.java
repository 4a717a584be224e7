package weaver.soa.workflow.request;

/**
 * Stand-in for the host's request manager: holds the message an action sets to stop the request.
 */
public class RequestManager {
    private String messageid;
    private String messagecontent;

    public void setMessageid(String messageid) {
        this.messageid = messageid;
    }

    public void setMessagecontent(String messagecontent) {
        this.messagecontent = messagecontent;
    }

    public String getMessagecontent() {
        return messagecontent;
    }
}
