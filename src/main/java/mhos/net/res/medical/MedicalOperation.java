/*
 * Serializable surgery record holding patient, doctor, operation, room, date and status as raw
 * strings, read by Jackson with unknown fields skipped.
 */
package mhos.net.res.medical;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * 手术用的实体类
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MedicalOperation implements Serializable{

    public String patientName;
    public String docname;
    public String operationname;
    public String operatingRoom;
    public String operationdate;
    public String status;

}
