package evnelia.net.res.continuation;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * 续方价格条目
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ContinuationPrescriptionOrder implements Serializable {
    public String id;
}
