package modulebase.data;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * An article sent as a consultation message (parsed from the reply content).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ArticleBean implements Serializable {
}
