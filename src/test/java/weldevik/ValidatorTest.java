/*
 * Runs a whole declaration through Validator.validate, which takes a period and a file and returns
 * the error lines. It runs once on the example file as it is and once on a copy with one payment
 * type changed.
 */
package weldevik;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ValidatorTest
{

    @Test
    void validatesADeclarationThroughTheRegisteredVersion(@TempDir Path dir)
        throws Exception
    {
        Path example = Path.of("examples/d205.xml");
        assertEquals(List.of(), new Validator().validate("2022-01", example.toString()));

        Path wrong = dir.resolve("d205.xml");
        // The expected line shows the example holds a type 22 record with id_inreg 2 and tip_plata
        // 3. Changing that to 0 is a pairing that R37 refuses.
        Files.writeString(wrong, Files.readString(example).replace("tip_plata=\"3\"", "tip_plata=\"0\""));
        assertEquals(List.of("R37 - tip plata eronat - tip_plata(0) nu corespunde cu tip_venit(22) la id_inreg=2"),
                     new Validator().validate("2023-06", wrong.toString()));
    }

}
