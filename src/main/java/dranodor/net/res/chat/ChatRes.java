package dranodor.net.res.chat;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

import modulebase.net.res.MBasePage;
import modulebase.net.res.MBaseResult;

/**
 * 随访消息（一页，按时间先后）和会话双方
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ChatRes extends MBaseResult {
    public List<FollowMessage> list;
    public ChatOtherRes obj;
    public MBasePage page;
}
