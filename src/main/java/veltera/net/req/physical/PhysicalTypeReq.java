/*
 * Request body with a dictionary name and an institution id.
 */
package veltera.net.req.physical;

import modulebase.net.req.MBaseReq;

public class PhysicalTypeReq extends MBaseReq {

    public String dicName;
    public String hosId;
}
