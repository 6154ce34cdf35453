package com.tc.rsdxn2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Help and more games from the menu. One game runs for the class; each test starts and ends at the menu. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    /**
     * Made by whichever test runs first, so test order does not matter. Every test must leave the
     * game at the menu.
     */
    static Game game;

    @Test
    public void helpShowsAndItsBackReturnsToTheMenu() {
        game = game != null ? game : new Game().until(GCanvas.ST_MENU, 200);
        game.tap(505, 27).frames(10).tap(461, 72).until(GCanvas.ST_HELP, 50); // 设置, then 帮助
        game.tap(503, 290).until(GCanvas.ST_MENU, 50); // 返回
    }

    /** 开始 bounces in: its first step draws it 20 px above where it rests. */
    @Test
    public void startButtonRisesFirst() {
        game = game != null ? game : new Game().until(GCanvas.ST_MENU, 200);
        int rest = game.frames(10).pixel(268, 245);
        // Changed under the holder's lock, as the other tests do when they edit state the running
        // game reads.
        synchronized (GameSurface.holder) {
            // Index 0 with stop cleared restarts the bounce from its first step.
            UI.index = 0;
            UI.stop = false;
        }
        game.frames(2);
        // The resting colour from y 245 must show at 225, 20 px higher.
        assertEquals(rest, Game.pixel(268, 225));
    }

    @Test
    public void moreGamesShowsItsNoticeAndStaysOnTheMenu() {
        game = game != null ? game : new Game().until(GCanvas.ST_MENU, 200);
        game.tap(500, 287); // 更多
        assertTrue(ShadowAlertDialog.getLatestDialog().isShowing());
        // Answering yes closes the notice without leaving the menu.
        game.answer(true);
        assertFalse(ShadowAlertDialog.getLatestDialog().isShowing());
        assertEquals(GCanvas.ST_MENU, GCanvas.gameStatus);
    }
}
