package com.tc.rsdxn2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class PlayTest {

    /** The README's start: the menu, then a tap on 开始 shows the rank choice, a screen a step. */
    @Test
    public void readmeStepsReachTheRankChoice() throws Exception {
        // Deleted first, so the size check can only pass on a file this run wrote.
        new File("target/screens/03.png").delete();
        // Three steps, so 03.png is the screen after the last wait.
        System.setProperty("steps", "wait 60; tap 268,270; wait 20");
        new Play().play();
        assertEquals(GCanvas.ST_CHOOSERANK, GCanvas.gameStatus);
        assertTrue(new File("target/screens/03.png").length() > 0);
    }
}
