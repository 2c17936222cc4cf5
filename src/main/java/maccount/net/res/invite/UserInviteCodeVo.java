package maccount.net.res.invite;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Date;
import java.util.List;

/**
 * Unknown server keys are skipped instead of failing the parse.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UserInviteCodeVo {

    /**
     * These private fields have no accessors, so with default Jackson visibility they stay null;
     * only the public fields get filled.
     */
    private String id;
    /**
     * 创建时间
     */
    private Date createTime;
    /**
     * 创建者ID
     */
    private String creatorId;
    /**
     * 是否启用
     */
    private Boolean enabled;
    /**
     * 修改者ID
     */
    private String modifierId;
    /**
     * 修改时间
     */
    private Date modifyTime;
    /**
     * 统计 - 邀请码
     */
    public String userInviterCode;

    /**
     * 统计 - 邀请人ID
     */
    public String inviterId;
    /**
     * 统计 - 邀请类型
     */
    public String inviterType;
    /**
     * 统计 - 邀请用户名称
     */
    public String userInviterName;

    /**
     * 统计 - 邀请数量
     */
    public Integer inviteCount;

    /**
     * 统计 - 时间范围内
     */
    public String dateRange;

    /**
     * 统计 - 列表
     */
    public List<UserInviteCodeVo> inviteCountList;

    /**
     * 邀请码
     */
    public String inviterCode;

}
