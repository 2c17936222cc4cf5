package brirolin.net.req.add;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.List;

import modulebase.net.req.MBaseReq;

/**
 * NON_NULL leaves unset fields out of the JSON entirely instead of sending nulls.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ConsultIssueReq extends MBaseReq {
    public String teamId;//医生团队id
    public String docId;//常规图文医生id
    public String consulterName;//患者姓名
    public String consulterAge;//患者年龄
    /**
     * Boxed Integer, so an unset fee is left out rather than sent as 0.
     */
    public Integer payFee;//价格
    public String consulterGender;//患者性别
    public String consulterMobile;//手机号
    public String consulterIdcard;//身份证号
    public String sickTime;//疾病时间
    public String hopeHelp;//希望得到的帮助
    public String consultContent;//咨询内容
    public String deptId;//本地科室id
    public String report;//既往检查
    public List<String> attaIdList;//需要上传的图片或文件，在上传后获取到
    public String beenToHospital;//既往就诊史
    public String hasDiagnosis;//既往确诊史
    public String hopeTime;//希望得到答复时间
    public String illnessName;//疾病名称


}
