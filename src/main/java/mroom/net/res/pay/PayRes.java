/*
 * String-payload response result that skips undeclared JSON fields when it is deserialized.
 */
package mroom.net.res.pay;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import modulebase.net.res.MBaseResult;

@JsonIgnoreProperties(ignoreUnknown =true)
public class PayRes extends MBaseResult {

    public String obj;
}
