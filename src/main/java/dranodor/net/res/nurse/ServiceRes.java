package dranodor.net.res.nurse;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

import modulebase.net.res.MBaseResult;
import modulebase.net.res.doc.DocRes;

/**
 * 护士的服务项目，obj 是护士本人（工时费）
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ServiceRes extends MBaseResult {
    public List<NurseServiceRes> list;
    public DocRes obj;
}
