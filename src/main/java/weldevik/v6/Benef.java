/*
 * Validates one beneficiary record and adds it into its parent's totals and uniqueness sets.
 * checkTag reads the attributes from the shared ValidatorImpl in a fixed order, and copies
 * _validator._integerValue or _attributeOK straight after the read each belongs to. It then
 * applies the Rezid/Stat_R rule. aggregation uses only the fields that checkTag filled: it raises
 * cross-field errors, adds counts and amounts into the Identificare parent's maps keyed by
 * tip_venit1, and records composite keys and id_inreg in the parent's sets to catch duplicates.
 * initialization returns every field to null or zero and sets flag_venit1_ok to true.
 */
package weldevik.v6;

import dec.DECConst;

import java.util.Arrays;

/**
 * One beneficiary record. checkTag reads and checks the attributes, and aggregation applies
 * cross-field rules and adds into the parent's totals. The parent must be an Identificare, or the
 * cast in aggregation fails.
 */
public class Benef
        extends DataObjectRoot
{
    /**
     * Each attribute is kept as its raw string. A matching _f field holds the number parsed for
     * it, copied from _validator._integerValue right after that attribute's read.
     */
    String tip_venit1;
    String den1;
    String cif1;
    long cif1_f;
    String tip_plata;
    String castig1;
    long castig1_f;
    String pierdere1;
    long pierdere1_f;
    String Rezid;
    long Rezid_f;
    String Stat_R;
    String cifS;
    String baza1;
    long baza1_f;
    String imp1;
    long imp1_f;
    /**
     * Composite keys built in aggregation: cheie_unica joins cif1 and Tara_V for tip_venit1 "22",
     * and cheie_unica2 joins tip_venit1 and cif1 for every other type.
     */
    String cheie_unica;
    String cheie_unica2;
    /**
     * Copied from _validator._attributeOK after tip_venit1 is read. aggregation adds this record
     * into the parent totals only while it is true.
     */
    boolean flag_venit1_ok;
    String id_inreg;
    long id_inreg_f;
    String divid_D;
    long divid_D_f;
    String divid_P;
    long divid_P_f;
    String Tara_V;

    public Benef(ValidatorImpl validator, DataObjectRoot parent)
    {
        super(validator, parent);
    }

    public void checkTag(int codTag)
    {

        // Loads the attribute list saved for codTag into the validator before the reads;
        // endValidation stores the result back under the same index.
        startValidation(codTag);
        // Keep these reads in this order, with each one followed directly by the capture of
        // _integerValue for its own field.
        id_inreg = _validator.nextAttributeInInterval(DECConst.M_LONG_15, DECConst.LONG_15, "id_inreg", 0, 1, 1);
        id_inreg_f = _validator._integerValue;
        tip_venit1 = _validator.nextAttributeInList(_params.nomencl_ven, "tip_venit1", 2, 4, 1);
        flag_venit1_ok = _validator._attributeOK;
        den1 = _validator.nextAttribute("den1", 100, 4, 1);
        // The input attribute is named cifR, but its value is stored in cif1.
        cif1 = _validator.nextAttribute("cifR", 13, 4, 1);
        // Codes of up to 10 characters are checked as a CUI and longer ones as a NIF, and both
        // report failure as a negative value. An 11- or 12-character code always fails, because
        // checkNIF accepts only a length of 13.
        if(cif1!=null){
            if(cif1.length()<=10){
                if(new CheckCNP().checkCUI(cif1)<0){
                    _validator.addError(1,"R29", "", _validator.fillParams("cif1(@0@) este invalid", cif1));
                }
            }
            else{
                if(new CheckCNP().checkNIF(cif1)<0){
                    _validator.addError(1,"R29", "", _validator.fillParams("cif1(@0@) este invalid", cif1));
                }
            }

        }
        tip_plata = _validator.nextAttributeInList(_params.tip_plata, "tip_plata", 2, 4, 1);
        castig1 = _validator.nextAttributeInInterval(0, DECConst.LONG_15, "castig1", 0, 1, 0);
        castig1_f = _validator._integerValue;
        pierdere1 = _validator.nextAttributeInInterval(0, DECConst.LONG_15, "pierdere1", 0, 1, 0);
        pierdere1_f = _validator._integerValue;
        // Rezid is limited to 1 or 2, and the cross-field rules below branch on Rezid_f.
        Rezid = _validator.nextAttributeInInterval(1, 2, "Rezid", 0, 1, 1);
        Rezid_f = _validator._integerValue;
        // Stat_R and Tara_V are both checked against the same list, nomencl_stat_rezid.
        Stat_R = _validator.nextAttributeInList(_params.nomencl_stat_rezid, "Stat_R", 2, 4, 0);
        cifS = _validator.nextAttribute("cifS", 20, 4, 0);
        baza1 = _validator.nextAttributeInInterval(0, DECConst.LONG_15, "baza1", 0, 1, 0);
        baza1_f = _validator._integerValue;
        imp1 = _validator.nextAttributeInInterval(0, DECConst.LONG_15, "imp1", 0, 1, 0);
        imp1_f = _validator._integerValue;
        divid_D = _validator.nextAttributeInInterval(DECConst.M_LONG_15, DECConst.LONG_15, "divid_D", 0, 1, 0);
        divid_D_f = _validator._integerValue;
        divid_P = _validator.nextAttributeInInterval(DECConst.M_LONG_15, DECConst.LONG_15, "divid_P", 0, 1, 0);
        divid_P_f = _validator._integerValue;
        Tara_V = _validator.nextAttributeInList(_params.nomencl_stat_rezid, "Tara_V", 2, 4, 0);
        endValidation(codTag);
        // Attribute checking is closed before this point, so the rule sees every field. R33: Rezid
        // 1 forbids Stat_R, and Rezid 2 requires it.
        if(Rezid_f==1 && Stat_R!=null)
        {
            _validator.addError(1, "R33", "", _validator.fillParams("Daca Rezid=1 atunci Stat_R nu trebuie completat"));
        }
        if(Rezid_f==2 && Stat_R==null)
        {
            _validator.addError(1, "R33", "", _validator.fillParams("Daca Rezid=2 atunci Stat_R trebuie completat"));
        }
    }


    public void aggregation(int codTag)
    {
        // R35: with Rezid 1, cifS must be absent.
        if (Rezid_f == 1 && cifS!=null)
        {
            _validator.addError(1, "R35", "", _validator.fillParams("Daca Rezid=1 atunci cifS nu trebuie completat"));
        }
        // R32: Rezid 2 is allowed only with tip_venit1 18, 22, 04 or 16. For example, tip_venit1
        // "08" with Rezid 2 is reported, while "08" with Rezid 1 is not.
        if (tip_venit1 != null && Rezid_f == 2 && !tip_venit1.equals("18") && !tip_venit1.equals("22") && !tip_venit1.equals("04") && !tip_venit1.equals("16"))
        {
            _validator.addError(1, "R32", "ErrCampulRezid", _validator.fillParams("Rezid(@1@)  =2 doar pentru tip_venit1(@0@) =18 sau tip_venit1(@0@) =22 sau tip_venit1(@0@) =04 sau tip_venit1(@0@) =16 la id_inreg=@2@", tip_venit1, Rezid, id_inreg));
        }
        
        // R37 ties tip_plata to tip_venit1: "0" needs tip_venit1 in r30_1, "2" needs it in r30_2,
        // "3" needs "22", and other tip_plata values pass. Arrays.binarySearch needs both arrays
        // sorted in natural String order, and it returns a negative value when the code is not
        // present.
        if (tip_venit1 != null && tip_plata != null && tip_plata.equals("0") && Arrays
                .binarySearch(_params.r30_1, tip_venit1) < 0)
        {
            _validator.addError(1, "R37", "tip plata eronat",
                                _validator.fillParams(
                                        "tip_plata(@0@) nu corespunde cu tip_venit(@1@) la id_inreg=@2@", 
                                        tip_plata, tip_venit1, id_inreg));
        }

        if (tip_venit1 != null && tip_plata != null && tip_plata.equals("2") && Arrays
                .binarySearch(_params.r30_2, tip_venit1) < 0)
        {
            _validator.addError(1, "R37", "tip plata eronat",
                                _validator.fillParams(
                                        "tip_plata(@0@) nu corespunde cu tip_venit(@1@) la id_inreg=@2@", 
                                        tip_plata, tip_venit1, id_inreg));
        }

        if (tip_venit1 != null && tip_plata != null && tip_plata.equals("3") && tip_venit1 != null && !tip_venit1.equals("22"))
        {
            _validator.addError(1, "R37", "tip plata eronat",
                                _validator.fillParams(
                                        "tip_plata(@0@) nu corespunde cu tip_venit(@1@) la id_inreg=@2@", 
                                        tip_plata, tip_venit1, id_inreg));
        }
        
        // R38, R39, R44 and R45: castig1, pierdere1, baza1 and imp1 are read with a lower bound of
        // 0. So only a positive value outside tip_venit1 "22" is reported, and 0 passes.
        if (tip_venit1 != null && !tip_venit1.equals("22") && castig1_f > 0 )
        {
            _validator.addError(1, "R38", "campul castig nu se completeaza pt. tip_venit1<>22", 
                        _validator.fillParams("pentru tip_venit1(@0@), castig1(@1@)=0 la id_inreg=@2@", 
                                tip_venit1,castig1, id_inreg));
        }

        if (tip_venit1 != null && !tip_venit1.equals("22") && pierdere1_f > 0 )
        {
            _validator.addError(1, "R39", "campul pierdere nu se completeaza pt. tip_venit1<>22", 
                        _validator.fillParams("pentru tip_venit1(@0@), pierdere1(@1@)=0 la id_inreg=@2@", 
                                tip_venit1, pierdere1, id_inreg));
        }

             // R39a: for tip_venit1 "08", divid_D and divid_P must both be present and not
             // negative. Their read range allows negatives, so a negative value is caught here.
             if (tip_venit1 != null && tip_venit1.equals("08") && ( divid_D_f <0 || divid_D == null) )
                 {
                     _validator.addError(1, "R39a", "ErrCampulDividendeDistribuite are valoare negativa sau nu este completat", 
                                 _validator.fillParams("pentru tip_venit1(@0@) =08, divid_D(@1@)>=0 la id_inreg=@2@", 
                                         tip_venit1, divid_D, id_inreg));
                 }
        
        
              if (tip_venit1 != null && tip_venit1.equals("08") && ( divid_P_f <0  || divid_P == null ) )
                 {
                     _validator.addError(1, "R39a", "ErrCampulDividendePlatite are valoare negativa sau nu este completat", 
                                 _validator.fillParams("pentru tip_venit1(@0@) =08, divid_P(@1@)>=0 la id_inreg=@2@", 
                                         tip_venit1, divid_P, id_inreg));
                 }        
         

        if (tip_venit1 != null && !tip_venit1.equals("22") && baza1_f > 0 )
        {
            _validator.addError(1, "R44", "campul baza de calcul a impozitului nu se completeaza pt. tip_venit1<>22", 
                   _validator.fillParams("pentru tip_venit1(@0@), baza1(@1@)=0 la id_inreg=@2@", 
                                 tip_venit1, baza1, id_inreg));
        }
        
        if (tip_venit1 != null && !tip_venit1.equals("22") && imp1_f > 0 )
        {
            _validator.addError(1, "R45", "campul impozit retinut nu se completeaza pt. tip_venit1<>22", 
                   _validator.fillParams("pentru tip_venit1(@0@), imp1(@1@)=0 la id_inreg=@2@", 
                                 tip_venit1, imp1, id_inreg));
        }
                 
           
       // R37a: Tara_V is required for tip_venit1 "22" and must be absent for any other type. The
       // else-if keeps this to at most one report per record.
       if (tip_venit1 != null && tip_venit1.equals("22") && Tara_V == null)
        {
           _validator.addError(1, "R37a", "ErrCampulTaraV", 
                               _validator.fillParams("TaraV(@1@)  se completeaza  pentru tip_venit1(@0@) =22   altfel trebuie sa fie nul", 
                                                                     tip_venit1, Tara_V));
        }
        else if (tip_venit1 != null && !tip_venit1.equals("22") && Tara_V != null)
        {
           _validator.addError(1, "R37a", "ERR – campul 'Tara din care s-a obtinut venitul' necompletat sau invalid ",
                                _validator.fillParams("TaraV(@1@)  se completeaza pentru tip_venit1(@0@) =22  altfel trebuie sa fie nul",
                                                                     tip_venit1, Tara_V));
                     
        }
        Identificare ident = (Identificare)_parent;
        // Totals are keyed by tip_venit1. A map left null on the parent is skipped, and a key seen
        // for the first time starts from 0. Example: two records of type "22" with castig1 100 and
        // 50 leave 2 in _agg_benef_nrben and 150 in _agg_benef_Tcastig under "22".
        if (flag_venit1_ok) {
                if (ident._agg_benef_nrben != null) {
                    ident._agg_benef_nrben.put(tip_venit1, ((ident._agg_benef_nrben
                                                              .get(tip_venit1) ==
                                                              null) ? 0L :
                                                             ident._agg_benef_nrben
                                                             .get(tip_venit1)) +
                                                1L);
                }
                if (ident._agg_benef_Tcastig != null) {
                    ident._agg_benef_Tcastig.put(tip_venit1,
                                                 ((ident._agg_benef_Tcastig
                                                   .get(tip_venit1) == null) ? 0L :
                                                  ident._agg_benef_Tcastig
                                                  .get(tip_venit1)) + castig1_f);
                }
                if (ident._agg_benef_Tpierdere != null) {
                    ident._agg_benef_Tpierdere.put(tip_venit1,
                                                 ((ident._agg_benef_Tpierdere
                                                   .get(tip_venit1) == null) ? 0L :
                                                  ident._agg_benef_Tpierdere
                                                  .get(tip_venit1)) + pierdere1_f);
                }

            if (ident._agg_benef_Tbaza != null) {
                ident._agg_benef_Tbaza.put(tip_venit1,
                                            ((ident._agg_benef_Tbaza.get(tip_venit1) ==
                                              null) ? 0L :
                                             ident._agg_benef_Tbaza
                                             .get(tip_venit1)) +
                                             baza1_f);
            }

            if (ident._agg_benef_Timp != null) {
                ident._agg_benef_Timp.put(tip_venit1,
                                            ((ident._agg_benef_Timp.get(tip_venit1) ==
                                              null) ? 0L :
                                             ident._agg_benef_Timp
                                             .get(tip_venit1)) +
                                           imp1_f);
            }

            }
        // Type "22" records must be unique on cif1 plus Tara_V, held in _agg_s. The key is built
        // by string concatenation, so an absent part becomes the text "null": cif1 "123" with no
        // Tara_V gives "123_null", and two such records collide.
        if (tip_venit1 != null &&
                tip_venit1.equals("22")) {
                cheie_unica = cif1 + "_" + Tara_V;
                if (ident._agg_s.contains(cheie_unica)) {
                    _validator.addError(1, "R41a",
                                        "(cifR+Tara_V)     cheie unica",
                                        _validator.fillParams("combinatia @0@    nu este unica la id_inreg=@1@",
                                                             cheie_unica, 
                                                             id_inreg,
                                                             cif1,
                                                             Tara_V));
                } else {
                    ident._agg_s.add(cheie_unica);
                }
            
            // _agg_id is shared by both branches, so an id_inreg repeated across a "22" record and
            // a non-"22" record is still reported as R27. Records with no tip_venit1 skip every
            // uniqueness check.
            if (id_inreg != null) {
                    if (ident._agg_id.contains(id_inreg)) {
                        _validator.addError(1, "R27", "",
                                            _validator.fillParams("id-ul @0@ nu este unic",
                                                                 id_inreg));
                    } else {
                        ident._agg_id.add(id_inreg);
                    }

            }
                
        }
        
        if (tip_venit1 != null &&
                !tip_venit1.equals("22")) {
                // Records of any other type must be unique on tip_venit1 plus cif1, held in the
                // separate set _agg_s2; for example, "08_123".
                cheie_unica2 = tip_venit1 + "_" + cif1;
                if (ident._agg_s2.contains(cheie_unica2)) {
                    _validator.addError(1, "R41b",
                                        "(tip_venit1 + cifR)     cheie unica",
                                        _validator.fillParams("combinatia @0@ nu este unica la id_inreg=@1@",
                                                             cheie_unica2, 
                                                             id_inreg,
                                                             cif1,
                                                             tip_venit1
                                                             ));
                } else {
                    ident._agg_s2.add(cheie_unica2);
                }
            if (id_inreg != null) {
                if (ident._agg_id.contains(id_inreg)) {
                    _validator.addError(1, "R27", "",
                                        _validator.fillParams("id-ul @0@ nu este unic",
                                                             id_inreg));
                } else {
                    ident._agg_id.add(id_inreg);
                }

            }
                 
            }
             
    }
    
    
    
    /**
     * Sets every field back to null or 0 and flag_venit1_ok to true, so values left by a previous
     * checkTag on this object do not carry over.
     */
    public void initialization()
    {

        flag_venit1_ok = true;
        tip_venit1 = null;
        den1 = null;
        cif1 = null;
        cif1_f = 0;
        tip_plata = null;
        castig1 = null;
        castig1_f = 0;
        pierdere1 = null;
        pierdere1_f = 0;
        Rezid = null;
        Rezid_f = 0;
        Stat_R = null;
        cifS = null;
        baza1 = null;
        baza1_f = 0;
        imp1 = null;
        imp1_f = 0;
        cheie_unica = null;
        cheie_unica2 = null;
        id_inreg = null;
        id_inreg_f = 0;
        divid_D =null;
        divid_D_f=0;
        divid_P =null;
        divid_P_f=0;
        Tara_V=null;
    }

}
