/*
 * Response that adds a list of surgery records to the shared base result; Jackson skips unknown
 * fields when reading it.
 */
package mhos.net.res.medical;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.List;

import modulebase.net.res.MBaseResult;

/**
 * 手术用的实体类
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MedicalOperationRes extends MBaseResult implements Serializable {
    public List<MedicalOperation> list;

}
