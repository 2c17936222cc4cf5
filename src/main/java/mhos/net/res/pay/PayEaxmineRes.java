/*
 * Base result carrying one raw obj string; Jackson skips unknown fields.
 */
package mhos.net.res.pay;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import modulebase.net.res.MBaseResult;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PayEaxmineRes extends MBaseResult {
    public String obj;

}
