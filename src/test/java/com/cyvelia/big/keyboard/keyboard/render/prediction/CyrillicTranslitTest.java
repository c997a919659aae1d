/*
 * Checks that CyrillicTranslit turns dictionary-name tokens into Cyrillic and back while keeping
 * their joins.
 */
package com.cyvelia.big.keyboard.keyboard.render.prediction;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class CyrillicTranslitTest {

    /** The Russian dictionary file names are latin tokens joined by '_' with the last join '.'. */
    @Test
    public void tokensConvertBothWaysWithTheirJoins() {
        CyrillicTranslit translit = new CyrillicTranslit();
        // Only the last '_' of the latin name comes out as '.', and the earlier one stays '_'.
        assertEquals("п_р.и", translit.toCyrillic("p_r_i"));
        // Going back, the space join becomes '_', while the '.' and the letter after it pass
        // through unchanged.
        assertEquals("sch_ya.x", translit.toLatin("щ я.x"));
        assertEquals("ab", translit.toCyrillic("ab"));
    }
}
