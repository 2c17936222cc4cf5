/*
 * Declares an empty subclass of MBaseResult that adds no fields or behaviour.
 */
package brirolin.net.res.success;

import modulebase.net.res.MBaseResult;

public class ConsultDeptSuccessRes extends MBaseResult {

}
