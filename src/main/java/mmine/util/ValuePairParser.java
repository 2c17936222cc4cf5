/*
 * Splits short "key:value" strings into their value parts.
 */
package mmine.util;

import android.text.TextUtils;

public class ValuePairParser {
    /**
     * Returns a two-element array. "a:1,b:2" gives "1" and "2", and "a:1" gives "1" and "". A part
     * with no colon is kept whole, because indexOf gives -1 and substring then starts at 0. Null
     * or empty input gives two nulls, and three or more parts give two empty strings. A trailing
     * comma, as in "a:1,", is dropped by split, so the input counts as one part.
     */
    public static String[] parseKeyValues(String keyValues) {
        String[] kvs = new String[2];
        if (TextUtils.isEmpty(keyValues))
            return kvs;
        String[] values = keyValues.split(",");
        if (values.length == 2) {
            kvs[0] = values[0].substring(values[0].indexOf(":") + 1);
            kvs[1] = values[1].substring(values[1].indexOf(":") + 1);
        } else if (values.length == 1) {
            kvs[0] = values[0].substring(values[0].indexOf(":") + 1);
            kvs[1] = "";
        } else {
            kvs[0] = kvs[1] = "";
        }
        return kvs;
    }

    /**
     * The array length follows the input: "a:b:c" gives three elements and "abc" gives one. Only
     * empty input gives two nulls.
     */
    public static String[] splitByColon(String value) {
        String[] values = new String[2];
        if (TextUtils.isEmpty(value))
            return values;
        values = value.split(":");
        return values;
    }
}
