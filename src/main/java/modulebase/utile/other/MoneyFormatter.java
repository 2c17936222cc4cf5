/*
 * Formats amounts for display. Cent values become yuan strings by placing a decimal point two
 * digits from the right and then dropping trailing zeros. Yuan values get a "￥" prefix after the
 * same trimming.
 */
package modulebase.utile.other;

import android.text.TextUtils;

/**
 * desc : 金额的相关格式化
 */
public class MoneyFormatter {

    /**
     * 将金额(整数,分)转换为金额(小数,元) 1050->10.5
     */
    public static String formatCents(int total_fee) {
        return formatCents((long)total_fee);
    }

    /**
     * 将金额(整数,分)转换为金额(小数,元) 1050->10.5
     */
    public static String formatCents(Long total_fee) {
        if (!total_fee.toString().matches("\\-?[0-9]+")) {
            return "0";
        }
        // Trace of 1050: there is no sign and four digits, so the integer part is "10" and the
        // fraction "50", giving "10.50" and, after trimming, "10.5".
        String money = total_fee.toString();
        int sign = 0;
        if (money.charAt(0) == '-') {
            sign = 1;
            money = money.substring(1);

        }
        StringBuffer buffer = new StringBuffer();
        // Short amounts are padded: 5 becomes "0.05", and 50 becomes "0.50" and then "0.5".
        if (money.length() == 1) {
            buffer.append("0.0");
            buffer.append(money);
        } else if (money.length() == 2) {
            buffer.append("0.");
            buffer.append(money);
        } else {
            String subStr = money.substring(0, money.length() - 2);
            // Digits of the integer part are appended right to left, and the reverse below
            // restores their order before the fraction is added.
            for (int i = 1; i <= subStr.length(); i++) {
                if ((i - 1) % 3 == 0 && i != 1) {
                    buffer.append("");
                }
                buffer.append(subStr.substring(subStr.length() - i,subStr.length() - i + 1));
            }
            buffer.reverse().append(".").append(money.substring(money.length() - 2));
        }
        // The minus sign was removed before padding and is put back here, so -5 gives "-0.05".
        if (sign == 1) {
            return "-" + trimTrailingZeros(buffer.toString());
        }

        return trimTrailingZeros(buffer.toString());
    }

    /**
     * 去掉字符串后面出现的无用0，如果全部为0 则返回0
     */
    public static String trimTrailingZeros(String str) {
        if (TextUtils.isEmpty(str)) return "0";
        int index = str.indexOf(".");
        // Only strings with a decimal point after position 0 are trimmed, so "100" stays whole,
        // while "10.00" loses its zeros and then the dot, giving "10".
        return (index > 0) ? str.replaceAll("0+?$", "").replaceAll("[.]$", "") : str;
    }

    public static String formatYuan(double money) {
        // String.valueOf(10.0) is "10.0", which prints as "￥10".
        return "￥" + trimTrailingZeros(String.valueOf(money));
    }

    public static String formatYuan(String money) {
        return "￥" + trimTrailingZeros(money);
    }

}
