/*
 * Checks Rabbit.uni2zg against fixed pairs of Myanmar code points. Null, empty and non-Myanmar
 * text come back unchanged. The other cases pin how the e-vowel, medials, asat, kinzi and stacked
 * consonants are reordered or mapped to other code points.
 */
package com.obmefen.woody.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class RabbitTest {

    @Test
    public void nonMyanmarTextIsUnchanged() {
        assertNull(Rabbit.uni2zg(null));
        String plain = "Hello, world 123";
        // assertSame requires the very same String object back, so text with nothing to convert
        // must be returned as is, not copied.
        assertSame(plain, Rabbit.uni2zg(plain));
        assertEquals("", Rabbit.uni2zg(""));
    }

    @Test
    public void eVowelAndMedialRaMoveBeforeConsonant() {
        assertEquals("\u1031\u1000", Rabbit.uni2zg("\u1000\u1031"));
        // ပြော -> e, ra, pa, aa
        assertEquals("\u1031\u103B\u1015\u102C", Rabbit.uni2zg("\u1015\u103C\u1031\u102C"));
        // e-vowel goes before a whole stacked cluster: ပ္ပေ
        assertEquals("\u1031\u1015\u1078", Rabbit.uni2zg("\u1015\u1039\u1015\u1031"));
    }

    @Test
    public void medialsAndAsatAreRemapped() {
        assertEquals("\u1000\u103A", Rabbit.uni2zg("\u1000\u103B"));          // ya
        assertEquals("\u101C\u103C", Rabbit.uni2zg("\u101C\u103D"));          // wa
        assertEquals("\u1019\u103D\u102C", Rabbit.uni2zg("\u1019\u103E\u102C")); // ha
        assertEquals("\u1000\u1039", Rabbit.uni2zg("\u1000\u103A"));          // asat
        assertEquals("\u1015\u102D\u1086\u102C", Rabbit.uni2zg("\u1015\u102D\u103F\u102C")); // great sa
    }

    @Test
    public void kinziFollowsItsConsonant() {
        // အင်္ဂလိပ်
        assertEquals("\u1021\u1002\u1064\u101C\u102D\u1015\u1039",
                Rabbit.uni2zg("\u1021\u1004\u103A\u1039\u1002\u101C\u102D\u1015\u103A"));
    }

    @Test
    public void stackedConsonantsUseSubscriptGlyphs() {
        // မန္တလေး : short na + subscript ta, e-vowel before la
        assertEquals("\u1019\u108F\u1071\u1031\u101C\u1038",
                Rabbit.uni2zg("\u1019\u1014\u1039\u1010\u101C\u1031\u1038"));
        // A virama stack becomes one subscript code point after the base, so the output is one
        // character shorter: 1000 1039 1000 gives 1000 1060.
        assertEquals("\u1000\u1060", Rabbit.uni2zg("\u1000\u1039\u1000"));
        assertEquals("\u101C\u1085", Rabbit.uni2zg("\u101C\u1039\u101C"));
    }
}
