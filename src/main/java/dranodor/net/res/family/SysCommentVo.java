/*
 * Serialisable wrapper that carries one SysComment order evaluation; Jackson ignores unknown JSON
 * properties when reading it.
 */
package dranodor.net.res.family;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

import dranodor.net.res.evaluate.SysComment;

/**
 * 订单评价
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SysCommentVo implements Serializable {
    public SysComment sysComment;//评价信息
}
