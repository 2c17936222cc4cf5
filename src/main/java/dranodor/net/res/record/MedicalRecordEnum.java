package dranodor.net.res.record;

/**
 * 描述: 档案资料枚举名称
 */
class MedicalRecordEnum {
}
