package com.library.baseui.utile.other;

import java.util.Calendar;

/**
 * Mainland identity card numbers: 18 characters (the last a check digit or X), or the old 15
 * digits.
 */
public class IdCardUtil {

    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final char[] CHECKS = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    public static boolean isIdCard(String idCard) {
        if (idCard == null) {
            return false;
        }
        String id = idCard.trim().toUpperCase();
        if (id.matches("\\d{15}")) {
            return isDate(getBirthday(id));
        }
        if (!id.matches("\\d{17}[0-9X]")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * WEIGHTS[i];
        }
        return CHECKS[sum % 11] == id.charAt(17) && isDate(getBirthday(id));
    }

    /**
     * @return the birthday as "yyyyMMdd", "" when the number is too short
     */
    public static String getBirthday(String idCard) {
        String id = idCard == null ? "" : idCard.trim();
        if (id.length() == 15) {
            return "19" + id.substring(6, 12);
        }
        if (id.length() < 14) {
            return "";
        }
        return id.substring(6, 14);
    }

    /**
     * @return the full years of age today, "0" when the birthday cannot be read
     */
    public static String getAge(String idCard) {
        String birthday = getBirthday(idCard);
        if (!isDate(birthday)) {
            return "0";
        }
        int year = Integer.parseInt(birthday.substring(0, 4));
        int month = Integer.parseInt(birthday.substring(4, 6));
        int day = Integer.parseInt(birthday.substring(6, 8));
        Calendar now = Calendar.getInstance();
        int age = now.get(Calendar.YEAR) - year;
        int nowMonth = now.get(Calendar.MONTH) + 1;
        if (nowMonth < month || (nowMonth == month && now.get(Calendar.DAY_OF_MONTH) < day)) {
            age--;
        }
        return String.valueOf(Math.max(age, 0));
    }

    /**
     * @return "男" or "女" from the sequence digit (odd is male), "" when it cannot be read
     */
    public static String getGender(String idCard) {
        String id = idCard == null ? "" : idCard.trim();
        int index = id.length() == 15 ? 14 : 16;
        if (id.length() <= index || !Character.isDigit(id.charAt(index))) {
            return "";
        }
        return (id.charAt(index) - '0') % 2 == 1 ? "男" : "女";
    }

    private static boolean isDate(String yyyyMMdd) {
        if (yyyyMMdd == null || !yyyyMMdd.matches("\\d{8}")) {
            return false;
        }
        int year = Integer.parseInt(yyyyMMdd.substring(0, 4));
        int month = Integer.parseInt(yyyyMMdd.substring(4, 6));
        int day = Integer.parseInt(yyyyMMdd.substring(6, 8));
        if (month < 1 || month > 12 || day < 1) {
            return false;
        }
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1);
        if (day > c.getActualMaximum(Calendar.DAY_OF_MONTH)) {
            return false;
        }
        return !c.after(Calendar.getInstance()) && year >= 1900;
    }
}
