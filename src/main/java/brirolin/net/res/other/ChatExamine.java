package brirolin.net.res.other;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * 检查单消息的内容（replyContent 中的 JSON）
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ChatExamine implements Serializable {
}
