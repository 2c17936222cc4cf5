/*
 * Holds a patient's history texts and four health check results, and formats them for display. The
 * four history getters replace null with "" and write it back into the field. Each check has a
 * data getter and a time getter. The data getter splits checkResult with
 * ValuePairParser.parseKeyValues and adds a unit, and the time getters share getHealthResTime.
 * When a check is null, both of its getters return "".
 */
package mmine.net.res.record;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

import mmine.net.res.health.HealthRes;
import mmine.util.ValuePairParser;

@JsonIgnoreProperties(ignoreUnknown = true)
public class RecordHistoryRes implements Serializable {

    public String patId;
    public String presentingComplaint;
    public String pastHistory;
    public String allergyHistory;
    public String familyHistory;

    public HealthRes temperatureCheck;
    public HealthRes bmiCheck;
    public HealthRes bloodSugarCheck;
    public HealthRes bloodPpressureCheck;

    /**
     * Reading also changes state: after the first call the field holds "" instead of null, so
     * later direct field reads see "" too. The other three history getters behave the same way.
     */
    public String getPresentingComplaint() {

        if(presentingComplaint==null){
            presentingComplaint="";
        }
        return presentingComplaint;
    }

    public String getPastHistory() {

        if(pastHistory==null){
            pastHistory="";
        }

        return pastHistory;
    }

    public String getFamilyHistory() {

        if(familyHistory==null){
            familyHistory="";
        }

        return familyHistory;
    }

    public String getAllergyHistory() {

        if(allergyHistory==null){
            allergyHistory="";
        }
        return allergyHistory;
    }

    /*****************体温***********************/

    @JsonIgnore
    public String getTemperatureData() {

        // Uses parsed element 0 with °C and the check status. For example, element 0 "36.5" with
        // status "normal" gives "36.5°C/normal". checkResult must yield at least one value.
        String temperatureData="";
        if(temperatureCheck==null){
            return temperatureData;
        }
        String result[] =ValuePairParser.parseKeyValues(temperatureCheck.checkResult);
        temperatureData=result[0]+"°C"+"/"+temperatureCheck.status;
        return temperatureData;
    }

    @JsonIgnore
    public String getTemperatureTime() {

        return getHealthResTime(temperatureCheck);
    }


    /*****************体重***********************/

    @JsonIgnore
    public String getWeightData() {

        // Uses parsed element 1, not 0, so checkResult must yield at least two values. For
        // example, element 1 "65" with status "normal" gives "65Kg/normal".
        String weightData="";
        if(bmiCheck==null){
            return weightData;
        }
        String result[] =ValuePairParser.parseKeyValues(bmiCheck.checkResult);
        weightData=result[1]+"Kg"+"/"+bmiCheck.status;
        return weightData;
    }

    @JsonIgnore
    public String getWeightTime() {
        return getHealthResTime(bmiCheck);
    }

    /*****************血糖***********************/


    @JsonIgnore
    public String getSugarData() {

        // Uses only element 0 plus the "mmo/L" suffix. Unlike temperature and weight, the status
        // is not appended.
        String sugarData="";
        if(bloodSugarCheck==null){
            return sugarData;
        }
        String result[] =ValuePairParser.parseKeyValues(bloodSugarCheck.checkResult);
        sugarData=result[0]+"mmo/L";
        return sugarData;
    }


    @JsonIgnore
    public String getSugarTime() {

        return getHealthResTime(bloodSugarCheck);
    }


    /*****************血压***********************/


    @JsonIgnore
    public String getPpressureData() {

        // Joins elements 0 and 1; for example, {"120","80"} gives "120/80mmHg". It needs two
        // parsed values and leaves out the status.
        String ppressureData="";
        if(bloodPpressureCheck==null){
            return ppressureData;
        }
        String result[] =ValuePairParser.parseKeyValues(bloodPpressureCheck.checkResult);
        ppressureData=result[0]+"/"+result[1]+"mmHg";
        return ppressureData;
    }

    @JsonIgnore
    public String getPpressureTime() {


        return getHealthResTime(bloodPpressureCheck);
    }


    /**
     * A null check gives "". Otherwise it returns the date-only text from HealthRes.getCheckTime2,
     * so all four time getters show dates without times.
     */
    @JsonIgnore
    private String getHealthResTime(HealthRes healthRes){
        String time="";
        if(healthRes==null){
            return time;
        }
        return healthRes.getCheckTime2();
    }

}
