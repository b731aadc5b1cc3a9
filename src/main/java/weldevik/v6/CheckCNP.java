/*
 * Checks the control digit of numeric identity and fiscal codes. Each check returns 0 for a valid
 * or empty code and -1 otherwise. getBinaryValues first turns the digit characters into values 0
 * to 9 and rejects any other character. checkNIF accepts a code that starts with 9 on the weighted
 * sum alone. It passes every other code to checkCNP, which also requires a valid month and day in
 * digits 4 to 7.
 */
package weldevik.v6;

public class CheckCNP
{
    /**
     * Month lengths, with 29 for February. Leap years are tested separately on the two-digit year,
     * so year 00 counts as a leap year.
     */
    private static final int[] _monthLen =
    { 31, 29, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};


    public CheckCNP()
    {
    }

    private char[] getBinaryValues(String s)
    {
        int l = s.length();
        char[] s1 = new char[l];
        char ch;

        s.getChars(0, l, s1, 0);
        for (int i = 0; i < l; i++)
        {
            ch = s1[i];
            if (ch < '0' || ch > '9')
                return (null);
            // Each digit is stored as its numeric value in a char, so '7' becomes 7 and the sums
            // below work on plain numbers.
            s1[i] = (char) (ch - '0');
        }
        return (s1);
    }

    public int checkCNP(String CNP)
    {
        int controlValue;
        int year;
        int month;
        int day;
        char[] s1;


        if (CNP.length() == 0)
            return (0);
        if (CNP.length() != 13)
            return (-1);

        s1 = getBinaryValues(CNP);
        if (s1 == null)
            return (-1);

        // The first digit must be 1 to 8; 0 and 9 are rejected.
        switch (s1[0])
        {
        case 1:
        case 2:
        case 5:
        case 6:
        case 7:
        case 8:
        case 3:
        case 4:
            break;
        default:
            return (-1);
        }

        year = s1[1] * 10 + s1[2];
        month = s1[3] * 10 + s1[4];
        day = s1[5] * 10 + s1[6];

        if (month == 0 || month > 12 || day == 0 || day > _monthLen[month - 1]
            || month == 2 && day == 29 && (year % 4) != 0)
            return (-1);

        // The first twelve digits are weighted 2,7,9,1,4,6,3,5,8,2,7,9 and the sum is taken mod
        // 11. A remainder of 10 means the control digit must be 1: a sum of 120 gives 120 % 11 =
        // 10, so the last digit must be 1.
        controlValue =
                (s1[0] * 2 + s1[1] * 7 + s1[2] * 9 + s1[3] * 1 + s1[4] * 4 +
                 s1[5] * 6 + s1[6] * 3 + s1[7] * 5 + s1[8] * 8 + s1[9] * 2 +
                 s1[10] * 7 + s1[11] * 9) % 11;
        if (controlValue == 10)
            controlValue = 1;
        if (controlValue != s1[12])
            return (-1);

        return (0);
    }

    public int checkNIF(String CNP)
    {
        int controlValue;
        char[] s1;


        if (CNP.length() == 0)
            return (0);
        if (CNP.length() != 13)
            return (-1);

        s1 = getBinaryValues(CNP);
        if (s1 == null)
            return (-1);

        // A leading 9 skips checkCNP's first-digit and date rules and uses only the same weighted
        // sum.
        if (s1[0] == 9)
        {
            controlValue =
                    (s1[0] * 2 + s1[1] * 7 + s1[2] * 9 + s1[3] * 1 + s1[4] * 4
                     + s1[5] * 6 + s1[6] * 3 + s1[7] * 5 + s1[8] * 8 +
                     s1[9] * 2 + s1[10] * 7 + s1[11] * 9) % 11;
            if (controlValue == 10)
                controlValue = 1;
            if (controlValue != s1[12])
                return (-1);

            return (0);
        }

        return (checkCNP(CNP));
    }

    int checkCUI(String CIF)
    {
        char[] s1;
        char[] s2 = new char[10];
        int controlValue;
        int l = CIF.length();

        if (l == 0)
            return (0);
        if (l > 10 || CIF.startsWith("0"))
            return (-1);
        
        s1 = getBinaryValues(CIF);
        if (s1 == null)
            return (-1);

        // Left-pads the code to 10 digits so the control digit is always s2[9]. For example, "18"
        // becomes 0000000018: the sum is 1*2 = 2, and 2*10 % 11 = 9, which differs from 8, so the
        // code fails.
        for (int i = 0; i < 10 - l; i++)
            s2[i] = 0;
        for (int i = 0; i < l; i++)
            s2[i + 10 - l] = s1[i];

        // Multiplication binds before %, so the sum is multiplied by 10 and then reduced mod 11. A
        // result of 10 is treated as 0.
        controlValue = (s2[0] * 7 + s2[1] * 5 + s2[2] * 3 + s2[3] * 2
                        + s2[4] * 1 + s2[5] * 7 + s2[6] * 5 + s2[7] * 3
                        + s2[8] * 2) * 10 % 11;
        if (controlValue == 10)
            controlValue = 0;
        if (controlValue != s2[9])
            return (-1);

        return (0);
    }

}
