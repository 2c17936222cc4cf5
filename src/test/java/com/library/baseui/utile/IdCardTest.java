package com.library.baseui.utile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.library.baseui.utile.other.IdCardUtil;

import org.junit.Test;

import java.util.Calendar;

public class IdCardTest {

    /**
     * A valid 18-character number for the birthday and sequence (check digit computed).
     */
    private static String idCard(String birthday, String sequence) {
        String body = "110105" + birthday + sequence;
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (body.charAt(i) - '0') * weights[i];
        }
        return body + "10X98765432".charAt(sum % 11);
    }

    @Test
    public void validityChecksTheCheckDigitAndTheBirthday() {
        assertTrue(IdCardUtil.isIdCard("11010519491231002X"));
        assertTrue(IdCardUtil.isIdCard("11010519491231002x"));
        assertFalse(IdCardUtil.isIdCard("110105194912310021"));
        assertTrue(IdCardUtil.isIdCard(idCard("20000229", "123")));
        // no 29 February in 2001, no 13th month
        assertFalse(IdCardUtil.isIdCard(idCard("20010229", "123")));
        assertFalse(IdCardUtil.isIdCard(idCard("19901301", "123")));
        // born in the future
        assertFalse(IdCardUtil.isIdCard(idCard((Calendar.getInstance().get(Calendar.YEAR) + 1) + "0101", "123")));
        // the old 15 digits
        assertTrue(IdCardUtil.isIdCard("110105491231002"));
        assertFalse(IdCardUtil.isIdCard("1101054912310"));
        assertFalse(IdCardUtil.isIdCard(null));
    }

    @Test
    public void birthdayGenderAndAgeComeFromTheNumber() {
        assertEquals("19491231", IdCardUtil.getBirthday("11010519491231002X"));
        assertEquals("19491231", IdCardUtil.getBirthday("110105491231002"));
        // 17th character odd for men, even for women
        assertEquals("女", IdCardUtil.getGender("11010519491231002X"));
        assertEquals("男", IdCardUtil.getGender(idCard("19900101", "013")));
        assertEquals("女", IdCardUtil.getGender("110105491231002"));
        assertEquals("", IdCardUtil.getGender("1101"));

        Calendar today = Calendar.getInstance();
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        int year = today.get(Calendar.YEAR) - 30;
        String birthdayToday = String.format("%04d%02d%02d", year, today.get(Calendar.MONTH) + 1, today.get(Calendar.DAY_OF_MONTH));
        String birthdayTomorrow = String.format("%04d%02d%02d", year, tomorrow.get(Calendar.MONTH) + 1, tomorrow.get(Calendar.DAY_OF_MONTH));
        assertEquals("30", IdCardUtil.getAge(idCard(birthdayToday, "123")));
        // the birthday not reached yet this year (unless tomorrow is already next year)
        String expected = tomorrow.get(Calendar.YEAR) == today.get(Calendar.YEAR) ? "29" : "30";
        assertEquals(expected, IdCardUtil.getAge(idCard(birthdayTomorrow, "123")));
        assertEquals("0", IdCardUtil.getAge("abc"));
    }
}
