package dranodor.net.res.chat;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

import modulebase.data.chat.FollowDocpat;
import modulebase.net.res.doc.DocRes;
import modulebase.net.res.pat.UserPat;

/**
 * 随访会话的双方：关注关系、医生、患者
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ChatOtherRes implements Serializable {
    public FollowDocpat followDocpat;
    public DocRes userDocVO;
    public UserPat userPat;
}
