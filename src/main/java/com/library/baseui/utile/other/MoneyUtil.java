package com.library.baseui.utile.other;

/**
 * Numbers read from text (server fields, inputs): never throws; empty or bad text gives the
 * default, 0 when none is given.
 */
public class MoneyUtil {

    public static int parseInt(String value) {
        return parseInt(value, 0);
    }

    public static int parseInt(String value, int def) {
        String s = trim(value);
        if (s == null) {
            return def;
        }
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            // "12.0" and the like
            try {
                double d = Double.parseDouble(s);
                return Double.isNaN(d) || Double.isInfinite(d) ? def : (int) d;
            } catch (NumberFormatException e2) {
                return def;
            }
        }
    }

    public static long parseLong(String value, long def) {
        String s = trim(value);
        if (s == null) {
            return def;
        }
        try {
            return Long.parseLong(s);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public static double parseDouble(String value) {
        return parseDouble(value, 0);
    }

    public static double parseDouble(String value, double def) {
        String s = trim(value);
        if (s == null) {
            return def;
        }
        try {
            double d = Double.parseDouble(s);
            return Double.isNaN(d) ? def : d;
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public static float parseFloat(String value, float def) {
        return (float) parseDouble(value, def);
    }

    private static String trim(String value) {
        if (value == null) {
            return null;
        }
        String s = value.trim();
        return s.length() == 0 || "null".equals(s) ? null : s;
    }
}
