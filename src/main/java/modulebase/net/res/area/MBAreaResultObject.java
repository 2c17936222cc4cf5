package modulebase.net.res.area;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

import modulebase.net.res.MBaseResult;

/**
 * The whole area tree: provinces with their cities and districts.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MBAreaResultObject extends MBaseResult {
    public List<ProvinceRes> obj;
}
