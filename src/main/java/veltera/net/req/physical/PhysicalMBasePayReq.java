/*
 * Payment request that adds only an id to the MBasePayReq fields.
 */
package veltera.net.req.physical;

import modulebase.data.MBasePayReq;

public class PhysicalMBasePayReq extends MBasePayReq {

    public String id;

}
