/*
 * Request for the current app version, naming its service and holding an initially empty bundle
 * id.
 */
package modulebase.net.req.app;

import modulebase.net.req.MBaseReq;

public class AppUpdateReq extends MBaseReq {
    public String service = "smarthos.system.appversion.current";
    public String bundleId = "";

    public AppUpdateReq() {
    }
}
