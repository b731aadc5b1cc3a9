/*
 * Tests the three identifier checks of CheckCNP on single strings. Each returns 0 for an accepted
 * value and -1 for a rejected one, and checkCNP and checkCUI both accept an empty string.
 */
package weldevik.v6;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class CheckCNPTest
{

    private final CheckCNP _check = new CheckCNP();

    @Test
    void checkCNP()
    {
        assertEquals(0, _check.checkCNP("1800101221144"));
        assertEquals(0, _check.checkCNP("2800229400129")); // 29 February of a leap year
        assertEquals(0, _check.checkCNP(""));
        assertEquals(-1, _check.checkCNP("1800101221145")); // control digit
        assertEquals(-1, _check.checkCNP("2810229400127")); // 29 February of another year
        assertEquals(-1, _check.checkCNP("1801301221144")); // month 13
        assertEquals(-1, _check.checkCNP("0800101221144")); // first digit
        // A letter among the digits is refused.
        assertEquals(-1, _check.checkCNP("18001012211A4"));
        // Twelve digits, one fewer than the other values, are refused.
        assertEquals(-1, _check.checkCNP("180010122114"));
    }

    @Test
    void checkNIF()
    {
        // checkNIF also accepts a valid CNP, and changing only the last digit of either value
        // makes it fail.
        assertEquals(0, _check.checkNIF("9000000000015"));
        assertEquals(-1, _check.checkNIF("9000000000016"));
        assertEquals(0, _check.checkNIF("1800101221144"));
        assertEquals(-1, _check.checkNIF("1800101221145"));
    }

    @Test
    void checkCUI()
    {
        assertEquals(0, _check.checkCUI("19"));
        assertEquals(0, _check.checkCUI("15900825"));
        assertEquals(0, _check.checkCUI(""));
        assertEquals(-1, _check.checkCUI("15900826"));
        // A leading zero, eleven digits or a letter each make an otherwise accepted CUI fail.
        assertEquals(-1, _check.checkCUI("015900825"));
        assertEquals(-1, _check.checkCUI("15900825000"));
        assertEquals(-1, _check.checkCUI("159008X5"));
    }

}
