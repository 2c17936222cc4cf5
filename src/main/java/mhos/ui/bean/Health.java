package mhos.ui.bean;

/**
 * 体检报告中的一个科室分组
 */
public class Health extends TagBean<HealthItem> {
    public String tjName;
}
