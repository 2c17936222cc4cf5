package evnelia.net.res.continuation;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * 续方评价
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SysCommentVo implements Serializable {
    public SysComment sysComment;
}
