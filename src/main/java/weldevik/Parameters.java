package weldevik;

import java.util.Arrays;
import java.util.Locale;

/**
 * The nomenclatures that the records are checked against.
 */
public class Parameters
{
    /** Income types. */
    public String[] nomencl_ven = {
        "01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11",
        "12", "13", "14", "15", "16", "17", "18", "19", "20", "21", "22",
    };
    public String[] tip_plata = { "0", "1", "2", "3" };
    /** ISO 3166 country codes. */
    public String[] nomencl_stat_rezid = Locale.getISOCountries();
    /**
     * Income types that may take tip_plata 0 (r30_1) and 2 (r30_2): every type but 22. Benef
     * searches them with Arrays.binarySearch, so they stay sorted ascending.
     */
    public String[] r30_1 = Arrays.copyOf(nomencl_ven, 21);
    public String[] r30_2 = Arrays.copyOf(nomencl_ven, 21);
}
