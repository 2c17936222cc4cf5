package dranodor.net.res.know;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * 名医知道：音频及发布的医生
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DocKnowRes implements Serializable {
    public DocKnowDateRes snsKnowledge;
    public String moduleName;
    public String docAvatar;
    public String docGender;
    public String docName;
    public String docTitle;
    public String docHosName;
    public String docDeptName;
    //当前用户是否点过赞
    public boolean islikes;
}
