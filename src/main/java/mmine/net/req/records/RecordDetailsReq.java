/*
 * Request fields for one record: ids, medicalTime, medContent and an attaList of strings. No
 * service name is set here.
 */
package mmine.net.req.records;

import java.util.List;

import modulebase.net.req.MBaseReq;

public class RecordDetailsReq extends MBaseReq {

    public String id;
    public String compatId;
    public String patId;
    public String medicalTime;
    public String medContent;
    public List<String> attaList;




}
