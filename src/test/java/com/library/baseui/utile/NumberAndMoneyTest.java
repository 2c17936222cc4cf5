package com.library.baseui.utile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.library.baseui.utile.other.MoneyUtil;
import com.library.baseui.utile.other.SpannableUtil;

import org.junit.Test;

/**
 * Server fields read as numbers, amounts shown as money, and the mobile number check.
 */
public class NumberAndMoneyTest {

    @Test
    public void parsingNeverThrowsAndFallsBackToTheDefault() {
        assertEquals(12, MoneyUtil.parseInt("12"));
        assertEquals(12, MoneyUtil.parseInt(" 12 ", 5));
        assertEquals(12, MoneyUtil.parseInt(12.0 + ""));
        assertEquals(0, MoneyUtil.parseInt(null));
        assertEquals(7, MoneyUtil.parseInt("", 7));
        assertEquals(7, MoneyUtil.parseInt("null", 7));
        assertEquals(-1, MoneyUtil.parseInt("abc", -1));

        assertEquals(12.5, MoneyUtil.parseDouble("12.5"), 0);
        assertEquals(0, MoneyUtil.parseDouble("x"), 0);
        assertEquals(3.5, MoneyUtil.parseDouble(null, 3.5), 0);
        assertEquals(4.5f, MoneyUtil.parseFloat("4.5", 0f), 0);
        assertEquals(2f, MoneyUtil.parseFloat("--", 2f), 0);
        assertEquals(1700000000000L, MoneyUtil.parseLong("1700000000000", 0L));
        assertEquals(9L, MoneyUtil.parseLong("1.5e3x", 9L));
    }

    @Test
    public void moneyShowsYuanWithoutTrailingZeros() {
        assertEquals("￥12.5", SpannableUtil.format(12.50));
        assertEquals("￥100", SpannableUtil.format(100.0));
        assertEquals("￥0.01", SpannableUtil.format(0.005));
        assertEquals("￥0", SpannableUtil.format(0));
        // numbers and numeric texts alike; anything else is 0
        assertEquals("￥8.8", SpannableUtil.format((Object) "8.80"));
        assertEquals("￥3", SpannableUtil.format((Object) Integer.valueOf(3)));
        assertEquals("￥0", SpannableUtil.format((Object) "abc"));
        assertEquals("￥0", SpannableUtil.format((Object) null));
    }

    @Test
    public void onlyElevenDigitMobileNumbersPass() {
        assertTrue(SpannableUtil.isPhone("13812345678"));
        assertTrue(SpannableUtil.isPhone(" 13812345678 "));
        assertFalse(SpannableUtil.isPhone("23812345678"));
        assertFalse(SpannableUtil.isPhone("1381234567"));
        assertFalse(SpannableUtil.isPhone("138123456789"));
        assertFalse(SpannableUtil.isPhone("1381234567a"));
        assertFalse(SpannableUtil.isPhone(null));
    }
}
