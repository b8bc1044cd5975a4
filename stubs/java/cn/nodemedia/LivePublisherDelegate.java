// Stand-in for the NodeMedia publisher SDK's event delegate (cn.nodemedia, not served by any registry).
package cn.nodemedia;

public interface LivePublisherDelegate {

    /** Receives the SDK's event codes, e.g. 2000 connecting, 2001 published, 2004 publish ended. */
    void onEventCallback(int event, String msg);
}
