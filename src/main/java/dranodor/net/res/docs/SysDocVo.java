package dranodor.net.res.docs;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

import modulebase.net.res.doc.DocRes;
import modulebase.net.res.doc.UserDocServe;

/**
 * 关注的医生
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SysDocVo implements Serializable {
    public DocRes userDocVO;
    public String averageReplyTime;

    /**
     * 开通的服务：图文咨询、视频咨询、复诊续方、上门护理
     */
    @JsonIgnore
    public boolean[] getServices() {
        boolean[] services = new boolean[4];
        if (userDocVO == null) return services;
        if (userDocVO.userDocServes != null) {
            for (UserDocServe serve : userDocVO.userDocServes) {
                if ("CONSULT_PIC".equals(serve.moduleId)) services[0] = serve.getUsed();
                if ("CONSULT_VIDEO".equals(serve.moduleId)) services[1] = serve.getUsed();
                if ("CONSULT_CONTINUATION".equals(serve.moduleId)) services[2] = serve.getUsed();
            }
        }
        services[3] = userDocVO.netNurse;
        return services;
    }
}
