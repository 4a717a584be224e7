package weaver.interfaces.workflow.action;

import weaver.soa.workflow.request.RequestInfo;

/**
 * Stand-in for the host's workflow action interface: the engine calls execute when a request
 * passes the node that the action is configured on.
 */
public interface Action {
    String SUCCESS = "1";
    /** The request stops and the message set on its request manager is shown. */
    String FAILURE_AND_CONTINUE = "0";

    String execute(RequestInfo requestInfo);
}
