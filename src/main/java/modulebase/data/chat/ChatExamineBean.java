package modulebase.data.chat;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * An examination sent as a chat message (parsed from the message content).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ChatExamineBean implements Serializable {
}
