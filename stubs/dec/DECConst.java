// Stand-in for the host program's dec package: only the constants that the validator reads.
package dec;

public class DECConst
{
    /** The largest amount of 15 digits. */
    public static final long LONG_15 = 999999999999999L;
    public static final long M_LONG_15 = -LONG_15;
}
