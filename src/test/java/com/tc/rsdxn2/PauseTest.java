/*
 * Takes a first-time player into rank 1, then pauses and resumes the activity, and checks that the
 * game stays on its pause screen after resuming until a tap returns it to play on the same rank.
 */
package com.tc.rsdxn2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PauseTest {

    @Test
    public void leavingPausesTheRankAndATouchResumesIt() {
        Game game = Ranks.first(new Game().until(GCanvas.ST_MENU, 200));
        assertFalse(Engine.isPause());

        game.pause();
        assertEquals(GCanvas.ST_PAUSE, GCanvas.gameStatus);
        assertTrue(Engine.isPause());
        game.resume();
        assertEquals(GCanvas.ST_PAUSE, GCanvas.gameStatus);
        assertEquals(0xff000000, Game.pixel(5, 5)); // the 游戏暂停 screen

        // Resuming alone leaves ST_PAUSE, so only this tap brings back ST_PLAY and clears Engine's
        // pause.
        game.tap(266, 160);
        assertEquals(GCanvas.ST_PLAY, GCanvas.gameStatus);
        assertEquals(1, Engine.gameRank);
        assertFalse(Engine.isPause());
    }
}
