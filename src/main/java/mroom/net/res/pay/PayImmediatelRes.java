/*
 * Response result whose payload arrives as a single string in obj.
 */
package mroom.net.res.pay;

import modulebase.net.res.MBaseResult;

public class PayImmediatelRes extends MBaseResult {
    public String obj;

}
