package com.tc.rsdxn2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScriptTest {

    /** Rank 1's tile loads its scene, whose init event registers its populations, boss last. */
    @Test
    public void rankSceneRegistersItsPopulations() {
        new Game().until(GCanvas.ST_MENU, 200).tap(268, 270).until(GCanvas.ST_CHOOSERANK, 200)
                .tap(82 + 30, 80 + 30).until(GCanvas.ST_PLAY, 300);
        int[] which = new int[Engine.pops.size()];
        for (int i = 0; i < which.length; i++) {
            which[i] = Engine.pops.elementAt(i).dbLine;
        }
        assertArrayEquals(new int[] {0, 4, 8, 13}, which);
        assertTrue(Engine.isBossRank);
    }

    /** With no scene loaded, or one without type 1 or 3 events, the scene script runs nothing. */
    @Test
    public void scriptWithoutItsEventsRunsNothing() throws Exception {
        // Freed first, since an earlier test in the same process may have left a scene loaded.
        Script.free();
        Script.runScript();
        assertEquals(-1, Script.curEvent);
    }
}
