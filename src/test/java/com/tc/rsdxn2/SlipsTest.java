package com.tc.rsdxn2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The splash, the about lines, Back's dialog and a worker's toast. One game runs for the class;
 * each test starts and ends at the menu.
 */
@RunWith(RobolectricTestRunner.class)
public class SlipsTest {

    /**
     * Shared by the class; each test must end at the menu.
     */
    static Game game;
    static boolean splashShown;

    /** Starts the game once, watching each frame before the menu for the cp image. */
    static Game game() {
        if (game == null) {
            game = new Game();
            Bitmap cp = BitmapFactory.decodeResource(game.activity.getResources(), R.drawable.cp);
            for (int i = 0; i < 300 && GCanvas.gameStatus != GCanvas.ST_MENU; i++) {
                game.frames(1);
                // Both points must match, so one shared colour is not enough. |= keeps a hit from
                // any frame, since the splash shows only for part of the start.
                splashShown |= Game.pixel(266, 160) == cp.getPixel(266, 160)
                        && Game.pixel(5, 5) == cp.getPixel(5, 5);
            }
            game.until(GCanvas.ST_MENU, 100);
        }
        return game;
    }

    @Test
    public void splashShowsTheCpImage() {
        game();
        assertTrue(splashShown);
    }

    /** Each about line (UI:210, 45 px apart from y 75) has white text in its row. */
    @Test
    public void aboutShowsItsLines() {
        Game g = game().tap(505, 27).frames(5).tap(506, 87).until(GCanvas.ST_ABOUT, 50);
        for (int line = 0; line < UI.aboutContent.length; line++) {
            int white = 0;
            for (int y = 75 + line * 45 - 8; y <= 75 + line * 45 + 8; y++) {
                for (int x = 60; x < 410; x++) {
                    int p = Game.pixel(x, y);
                    // Each channel above 230, so slightly shaded text still counts as white.
                    white += Color.red(p) > 230 && Color.green(p) > 230 && Color.blue(p) > 230 ? 1 : 0;
                }
            }
            assertTrue("line " + line, white > 20);
        }
        g.tap(503, 290).until(GCanvas.ST_MENU, 50);
    }

    @Test
    public void backThenCancelKeepsThePauseItFound() {
        Game g = game().tap(268, 270).until(GCanvas.ST_CHOOSERANK, 100).tap(112, 110).until(GCanvas.ST_PLAY, 200);
        // At most 30 taps, ten frames apart, until no event shows and play runs.
        for (int i = 0; i < 30 && (GCanvas.getSystemEvent() != 0 || Engine.isPause()); i++) {
            g.tap(266, 200).frames(10); // through the rank-1 intro, the rank banner and GO
        }
        assertFalse(Engine.isPause());
        g.key(KeyEvent.KEYCODE_BACK);
        // Results are held and asserted only after the game is back at the menu, so a failure
        // still leaves the shared game where the next test expects it.
        boolean pausedByBack = Engine.isPause();
        g.answer(false);
        boolean resumed = !Engine.isPause();

        g.tap(20, 20); // 菜单: the pause menu, event 11
        boolean panel = GCanvas.getSystemEvent() == 11;
        g.key(KeyEvent.KEYCODE_BACK).answer(false);
        boolean kept = Engine.isPause() && GCanvas.getSystemEvent() == 11;

        // answer(true) confirms leaving for the rank choice; (30, 300) is its 返回.
        g.tap(266, 229).answer(true).until(GCanvas.ST_CHOOSERANK, 200); // 返回选关, then 返回
        g.tap(30, 300).until(GCanvas.ST_MENU, 100);
        assertTrue(pausedByBack && panel);
        assertTrue("in play, cancel resumes", resumed);
        assertTrue("over the pause menu, cancel keeps the pause", kept);
    }

    /** showToast from a worker thread returns, and the game-cleared toast shows. */
    @Test
    public void toastFromAWorkerShows() throws Exception {
        // Run off the main thread. join waits at most 5 s, and the isAlive check catches a hang.
        Thread worker = new Thread(game().activity::showToast);
        worker.start();
        worker.join(5000);
        // Two frames, so a toast handed to the main thread has had a chance to show.
        game.frames(2);
        assertFalse(worker.isAlive());
        assertEquals("游戏通关！", ShadowToast.getTextOfLatestToast());
    }
}
