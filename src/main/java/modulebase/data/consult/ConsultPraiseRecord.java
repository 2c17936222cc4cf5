package modulebase.data.consult;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * The patient's like of a consultation; present only when the consultation is liked.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ConsultPraiseRecord implements Serializable {
    public String id;
}
