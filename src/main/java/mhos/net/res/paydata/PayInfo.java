package mhos.net.res.paydata;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.List;

/**
 * 一张待缴单据的明细
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PayInfo implements Serializable {
    public String deptname;
    public String docname;
    public String totalcost;
    public List<ProjectPayRes> list;
}
