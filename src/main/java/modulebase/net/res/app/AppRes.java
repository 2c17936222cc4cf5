/*
 * App version record read from JSON. It holds the download URL, the version number and name,
 * release notes, the size text and whether the update is forced; unknown fields are ignored.
 */
package modulebase.net.res.app;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AppRes implements Serializable {
    public String appUrl;//文件下载路径
    public String appVersion;//应用版本号
    public String releaseNotes;//升级说明
    public String code;//区分机构
    public String appSize;//文件大小(备注："MB"等单位)
    public String appBuildVersion; //应用版本名称
    public Boolean forceUpdate;//是否是强制更新
}
