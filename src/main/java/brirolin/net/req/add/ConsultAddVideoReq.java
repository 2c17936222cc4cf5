package brirolin.net.req.add;

/**
 * 视频咨询：字段同发起咨询（docId、就诊人、hopeTime、illnessName、consultContent、attaIdList）
 */
public class ConsultAddVideoReq extends ConsultIssueReq {
}
