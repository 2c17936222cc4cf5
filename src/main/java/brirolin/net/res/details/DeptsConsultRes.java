package brirolin.net.res.details;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * 发起咨询的结果：新咨询的 consultInfo 与支付等待秒数
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DeptsConsultRes extends ConsultInfoDTO {
}
