package com.tc.rsdxn2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PauseMenuTest {

    /** 菜单 opens the pause menu, event 11; 进化 and 帮助 open their panels and come back to it; 关闭 resumes. */
    @Test
    public void pauseMenuOpensEvolutionAndHelpAndCloseResumes() {
        // Ranks.first ends in rank 1's play. The tap at (20, 20) is 菜单.
        Game game = Ranks.first(new Game().until(GCanvas.ST_MENU, 200)).tap(20, 20);
        assertEquals(11, GCanvas.getSystemEvent());

        game.tap(266, 124); // 进化
        assertEquals(29, GCanvas.getSystemEvent());
        // This tap leaves the evolution panel and returns to event 11.
        game.tap(266, 160);
        assertEquals(11, GCanvas.getSystemEvent());

        game.tap(266, 195); // 帮助
        assertEquals(28, GCanvas.getSystemEvent());
        game.tap(503, 290); // 返回
        assertEquals(11, GCanvas.getSystemEvent());
        // Opening and closing the panels keeps the game paused until 关闭.
        assertTrue(Engine.isPause());

        game.tap(335, 101); // 关闭
        assertEquals(0, GCanvas.getSystemEvent());
        assertFalse(Engine.isPause());
    }
}
