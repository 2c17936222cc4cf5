/*
 * Maps gender codes to default drawable resources for patient and doctor avatars, supplies
 * placeholder images, and converts between the codes "F"/"M" and the Chinese words. Each gender
 * lookup first turns its input into a type of 0, 1 or 2. A private switch then picks the drawable,
 * falling back to the generic image for type 0 or any other value. Comparisons call equals on the
 * literal, so a null gender is allowed and yields the default.
 */
package modulebase.utile.other;

import modulebase.R;

/**
 * desc : 性别号的默认头像工具类
 */
public class GenderAvatarUtil {

    /**
     * 通过性别获取患者资源id
     */
    public static int getPatHeadResIdByGender(String gender) {
        // The patient lookup accepts only the codes "F" and "M"; anything else, including "女" or
        // "男", keeps type 0.
        int type = 0;
        if ("F".equals(gender)) {
            type = 2;
        }
        if ("M".equals(gender)) {
            type = 1;
        }
        return getPatHeadResIdByType(type);
    }

    /**
     * 获取默认患者资源id
     */
    public static int getDefaultPatHeadResId() {
        return getPatHeadResIdByType(0);
    }

    /**
     * 通过类型 type 获取患者资源id
     * @param type
     * 0：默认
     * 1：男
     * 2：女
     */
    private static int getPatHeadResIdByType(int type) {
        int resId = R.drawable.default_pat_head;
        switch (type) {
            case 1:
                resId = R.drawable.default_pat_man;
                break;
            case 2:
                resId = R.drawable.default_pat_woman;
                break;
            default:
                break;
        }
        return resId;
    }

    /**
     * 获取默认医院配图资源id
     */
    public static int getDefaultHosPicResId() {
        return R.drawable.default_hos_pic;
    }

    /**
     * 获取默认家庭医生团队配图资源id
     */
    public static int getDefaultDocTeamPicResId() {
        return R.drawable.default_doc_team;
    }

    /**
     * 通过性别获取医生头像资源id
     */
    public static int getDocHeadResIdByGender(String gender) {
        int type = 0;
        // Unlike the patient lookup, this one also accepts the Chinese words, so "女" and "F" both
        // give type 2.
        if ("F".equals(gender) || "女".equals(gender)) {
            type = 2;
        }
        if ("M".equals(gender) || "男".equals(gender)) {
            type = 1;
        }
        return getDocHeadResIdByType(type);
    }

    /**
     * 获取医生头像资源id
     */
    public static int getDefaultDocHeadResId() {
        return getDocHeadResIdByType(0);
    }

    /**
     * 通过类型 type 获取医生头像资源id
     * @param type
     * 0：默认
     * 1：男
     * 2：女
     */
    private static int getDocHeadResIdByType(int type) {
        int resId = R.drawable.default_doc_head;
        switch (type) {
            case 1:
                resId = R.drawable.default_doc_man;
                break;
            case 2:
                resId = R.drawable.default_doc_woman;
                break;
            default:
                break;
        }
        return resId;
    }

    public static String genderToText(String gender) {
        // Unrecognised or null codes read as "未知".
        String text = "未知";
        if ("F".equals(gender)) {
            text = "女";
        }
        if ("M".equals(gender)) {
            text = "男";
        }
        return text;
    }

    public static String textToGender(String text) {
        // The fallback is the text "未知" rather than a code, so for any input other than "女" or "男"
        // the result is neither "F" nor "M".
        String gender = "未知";
        if ("女".equals(text)) {
            gender = "F";
        }
        if ("男".equals(text)) {
            gender = "M";
        }
        return gender;
    }

}
