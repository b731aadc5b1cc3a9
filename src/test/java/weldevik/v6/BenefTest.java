/*
 * Builds a small XML file for each case from record attribute strings, parses it with a fresh
 * ValidatorImpl and compares either the full error lines or only their leading codes. Most cases
 * change one attribute of one of two base records that raise no error alone, so the single
 * expected code belongs to that change. The last case reads the per-type totals that the
 * declaration keeps after parsing.
 */
package weldevik.v6;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Benef's rules and the attribute readers, each through a declaration file parsed by ValidatorImpl.
 */
class BenefTest
{

    /**
     * A resident type 08 record whose cifR passes checkCNP and checkNIF in CheckCNPTest, with both
     * dividend amounts set. The cases below edit it by string replace, so each replaced text must
     * occur in it exactly as written.
     */
    private static final String TYPE_08 = "id_inreg='1' tip_venit1='08' den1='A' cifR='1800101221144' tip_plata='1'"
                                          + " Rezid='1' divid_D='10' divid_P='10'";
    /**
     * A nonresident type 22 record with a cifR that checkCUI accepts, Stat_R and Tara_V both DE,
     * and a gain of 100.
     */
    private static final String TYPE_22 = "id_inreg='2' tip_venit1='22' den1='B' cifR='19' tip_plata='3'"
                                          + " Rezid='2' Stat_R='DE' Tara_V='DE' castig1='100'";

    @TempDir
    Path _dir;
    /**
     * Kept from the last errors call so the totals case can read the declaration that call filled.
     */
    private ValidatorImpl _validator;

    /** The error lines of a declaration holding one benef element per record. */
    private List<String> errors(String... records)
        throws Exception
    {
        // Only benef elements reach Benef, so the root element adds nothing to check.
        StringBuilder xml = new StringBuilder("<declaratie205>");
        for (String record : records)
            xml.append("<benef ").append(record).append("/>");
        // Each call overwrites the same file and uses a fresh ValidatorImpl, so no totals or key
        // sets carry over between calls.
        Path file = Files.writeString(_dir.resolve("d205.xml"), xml.append("</declaratie205>"));
        _validator = new ValidatorImpl();
        return _validator.parseDocument(file.toString());
    }

    private List<String> codes(String... records)
        throws Exception
    {
        List<String> codes = new ArrayList<>();
        // Error lines begin with the code and a space, so "R29 - ..." gives R29 and attribute
        // errors give ERR.
        for (String error : errors(records))
            codes.add(error.substring(0, error.indexOf(' ')));
        return codes;
    }

    @Test
    void r29InvalidIdentifier()
        throws Exception
    {
        // Each value is one that CheckCNPTest shows rejected: by checkCUI, by checkCNP and by
        // checkNIF in turn.
        assertEquals(List.of("R29"), codes(TYPE_08.replace("1800101221144", "15900826")));
        assertEquals(List.of("R29"), codes(TYPE_08.replace("1800101221144", "1800101221145")));
        assertEquals(List.of("R29"), codes(TYPE_08.replace("1800101221144", "9000000000016")));
    }

    @Test
    void residenceRules()
        throws Exception
    {
        // Stat_R on a resident record and none on a nonresident one both give R33.
        assertEquals(List.of("R33"), codes(TYPE_08 + " Stat_R='DE'"));
        assertEquals(List.of("R33"), codes(TYPE_22.replace("Stat_R='DE'", "")));
        assertEquals(List.of("R35"), codes(TYPE_08 + " cifS='X1'"));
        // Stat_R is added along with Rezid 2 so that only R32 is raised, not R33 as well.
        assertEquals(List.of("R32"), codes(TYPE_08.replace("Rezid='1'", "Rezid='2' Stat_R='DE'")));
    }

    @Test
    void r37PaymentTypeAgainstIncomeType()
        throws Exception
    {
        // r30_1 and r30_2 hold the first 21 types, 01 to 21, so 08 takes tip_plata 0 and 2 while
        // 22 takes neither.
        assertEquals(List.of(), codes(TYPE_08.replace("tip_plata='1'", "tip_plata='0'")));
        assertEquals(List.of(), codes(TYPE_08.replace("tip_plata='1'", "tip_plata='2'")));
        assertEquals(List.of("R37"), codes(TYPE_22.replace("tip_plata='3'", "tip_plata='0'")));
        assertEquals(List.of("R37"), codes(TYPE_22.replace("tip_plata='3'", "tip_plata='2'")));
        // Type 08 with tip_plata 3 is refused too, the reverse of TYPE_22's pairing.
        assertEquals(List.of("R37"), codes(TYPE_08.replace("tip_plata='1'", "tip_plata='3'")));
    }

    @Test
    void amountRules()
        throws Exception
    {
        // Each of the four amounts, set to 5 on the type 08 record, raises its own code.
        assertEquals(List.of("R38"), codes(TYPE_08 + " castig1='5'"));
        assertEquals(List.of("R39"), codes(TYPE_08 + " pierdere1='5'"));
        assertEquals(List.of("R44"), codes(TYPE_08 + " baza1='5'"));
        assertEquals(List.of("R45"), codes(TYPE_08 + " imp1='5'"));
        // A missing divid_D and a negative divid_P both give R39a. The value -1 lies inside the
        // reader's interval of plus or minus LONG_15, so no ERR line is added.
        assertEquals(List.of("R39a"), codes(TYPE_08.replace("divid_D='10'", "")));
        assertEquals(List.of("R39a"), codes(TYPE_08.replace("divid_P='10'", "divid_P='-1'")));
    }

    @Test
    void r37aCountryOfIncome()
        throws Exception
    {
        // Tara_V is needed on type 22 and refused on type 08.
        assertEquals(List.of("R37a"), codes(TYPE_22.replace("Tara_V='DE'", "")));
        assertEquals(List.of("R37a"), codes(TYPE_08 + " Tara_V='DE'"));
    }

    @Test
    void uniqueKeys()
        throws Exception
    {
        // The copy differs only in id_inreg, so it repeats the type 22 key cifR plus Tara_V.
        assertEquals(List.of("R41a"), codes(TYPE_22, TYPE_22.replace("id_inreg='2'", "id_inreg='3'")));
        // For type 08 the key is tip_venit1 plus cifR, so a copy under a new id gives R41b.
        assertEquals(List.of("R41b"), codes(TYPE_08, TYPE_08.replace("id_inreg='1'", "id_inreg='3'")));
        // The two records share only id_inreg 1 and their keys differ, so R27 is the one error.
        assertEquals(List.of("R27"), codes(TYPE_08, TYPE_22.replace("id_inreg='2'", "id_inreg='1'")));
    }

    @Test
    void attributeReaderErrors()
        throws Exception
    {
        // An absent mandatory attribute is reported by name alone, with no value in brackets.
        assertEquals(List.of("ERR - den1 este obligatoriu"), errors(TYPE_08.replace("den1='A'", "")));
        // 99 lies outside nomencl_ven, which runs from 01 to 22.
        assertEquals(List.of("ERR - tip_venit1(99) nu este in nomenclator"),
                     errors(TYPE_08.replace("tip_venit1='08'", "tip_venit1='99'")));
        // Rezid 3 is outside 1 to 2. The value x fails Long.parseLong and is reported as the same
        // interval error. The two lines are expected in this order.
        assertEquals(List.of("ERR - Rezid(3) trebuie sa fie numar intreg intre 1 si 2",
                             "ERR - divid_D(x) trebuie sa fie numar intreg intre -999999999999999 si 999999999999999"),
                     errors(TYPE_08.replace("Rezid='1'", "Rezid='3'").replace("divid_D='10'", "divid_D='x'")));
        // 101 characters exceed the maximum of 100, and the whole value is quoted in the message.
        assertEquals(List.of("ERR - den1(" + "A".repeat(101) + ") are mai mult de 100 caractere"),
                     errors(TYPE_08.replace("den1='A'", "den1='" + "A".repeat(101) + "'")));
        // The second record is checked against the attribute list stored by the first.
        assertEquals(List.of("ERR - atributul foo(x) nu este cunoscut"), errors(TYPE_22, TYPE_08 + " foo='x'"));
    }

    @Test
    void totalsPerIncomeType()
        throws Exception
    {
        // The second type 22 record gets a new id_inreg and another accepted cifR, so it avoids
        // R27 and R41a. The type 99 record puts no key into the totals.
        errors(TYPE_22,
               TYPE_22.replace("id_inreg='2'", "id_inreg='3'").replace("cifR='19'", "cifR='15900825'")
                      .replace("castig1='100'", "castig1='50'"),
               TYPE_08.replace("tip_venit1='08'", "tip_venit1='99'"));
        // Two type 22 records are counted, with gains 100 + 50 = 150. A HashMap equals Map.of when
        // their entries match.
        assertEquals(Map.of("22", 2L), _validator._identificare._agg_benef_nrben);
        assertEquals(Map.of("22", 150L), _validator._identificare._agg_benef_Tcastig);
    }

}
