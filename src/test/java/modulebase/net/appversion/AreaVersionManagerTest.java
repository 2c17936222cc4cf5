package modulebase.net.appversion;

import com.app.ui.activity.MainApplication;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import modulebase.db.area.entity.AreaBean;
import modulebase.db.area.entity.CityEntity;
import modulebase.db.area.table.AreaRepository;
import support.RecordingListener;
import support.ServerSupport;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
public class AreaVersionManagerTest {

    @Before
    public void setUp() {
        ServerSupport.start();
    }

    @Test
    public void areaCheckFillsTheAreaDatabaseFromTheServer() {
        RecordingListener listener = new RecordingListener();
        new AreaVersionManager(listener).checkAreaVersion();
        ServerSupport.waitFor(listener::answered, 10000);

        assertEquals(777, listener.what);
        assertEquals(2, AreaRepository.countProvinces());
        String zhejiang = AreaRepository.findProvince("浙江省").provinceId;
        List<String> cities = new ArrayList<>();
        for (CityEntity city : AreaRepository.loadCities(zhejiang)) {
            cities.add(city.cityName);
        }
        assertEquals(Arrays.asList("杭州市", "温州市", "金华市"), cities);
        AreaBean district = AreaRepository.findDistrictByNames("杭州市", "西湖区");
        assertEquals("330106", district.districtId);
        assertEquals(zhejiang, district.provinceId);
        assertEquals(3, AreaRepository.loadDistricts(district.cityId).size());
    }
}
