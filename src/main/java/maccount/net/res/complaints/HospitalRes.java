/*
 * Hospital entry holding only an id and a display name.
 */
package maccount.net.res.complaints;

import modulebase.net.res.MBaseResult;

public class HospitalRes extends MBaseResult {

    public String id;
    public String hosName;
}
