package weldevik.v6;

import java.util.HashMap;
import java.util.HashSet;

/**
 * The declaration itself, parent of its Benef records, which add into its totals and uniqueness
 * sets.
 */
public class Identificare
    extends DataObjectRoot
{

    // Per income type (tip_venit1): the count of records and the sums of their amounts.
    HashMap<String, Long> _agg_benef_nrben;
    HashMap<String, Long> _agg_benef_Tcastig;
    HashMap<String, Long> _agg_benef_Tpierdere;
    HashMap<String, Long> _agg_benef_Tbaza;
    HashMap<String, Long> _agg_benef_Timp;
    // Keys seen so far: cifR + Tara_V for type 22, tip_venit1 + cifR for the others, and id_inreg.
    HashSet<String> _agg_s;
    HashSet<String> _agg_s2;
    HashSet<String> _agg_id;


    public Identificare(ValidatorImpl validator, DataObjectRoot parent)
    {
        super(validator, parent);
        _agg_benef_nrben = new HashMap<>();
        _agg_benef_Tcastig = new HashMap<>();
        _agg_benef_Tpierdere = new HashMap<>();
        _agg_benef_Tbaza = new HashMap<>();
        _agg_benef_Timp = new HashMap<>();
        _agg_s = new HashSet<>();
        _agg_s2 = new HashSet<>();
        _agg_id = new HashSet<>();
    }

}
