package modulebase.ui.event;

/**
 * 地址选择结果
 */
public class LocationEvent extends LoginEvent {
    public String latitude;
    public String longitude;
    public String province;
    public String city;
    public String district;
    public String name;
}
