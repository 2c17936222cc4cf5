package evnelia.net.res.continuation;

import modulebase.net.res.MBaseResult;

/**
 * desc   :检查机构
 */

public class ContinuationHosRes extends MBaseResult {
	public String creatorId;//创建者ID
	public String creatorType;//创建者类型（pc、app、doc、nurse）
	public String modifierId;//修改者ID
	public String modifierType;//修改者类型（pc、app、doc、nurse）
	public String id;//主键
	public String hosName;//机构名称
	public String bookHosId;//预约机构编码
	public String hosType;//2 为线下机构
	public String hosShortname;//机构简称（首字母拼音）
	public String hosLevel;//机构等级
	public String hosPhone;//机构电话
	public String hosAddress;//机构地址
	/**
	 * Primitive doubles, so missing coordinates read as 0.0, not null.
	 */
	public double longitude;//地址经纬度（经度）
	public double latitude;//地址经纬度（纬度）
	public String hosResume;//机构简介（网页素材）
	public String hosContent;//机构简介
	public String hosPic;//机构图片（逗号分割）
	public String areaCode;//门诊编码
	/**
	 * Times are held as long, not Date. A missing value reads as 0.
	 */
	public long createTime;//创建时间
	public long modifyTime;//修改时间
}
