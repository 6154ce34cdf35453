package com.tc.rsdxn2;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WindowTest {

    /** The rank choice's pages: arrow and drag turn them, a short drag springs back. */
    @Test
    public void pagesTurnByArrowAndDrag() {
        Game game = new Game().until(GCanvas.ST_MENU, 200).tap(268, 270).until(GCanvas.ST_CHOOSERANK, 200);
        assertEquals(0, Window.windowIndex);
        game.tap(495, 156).frames(8);
        assertEquals(1, Window.nextIndex);
        assertEquals(1, Window.windowIndex);
        assertEquals(0, Window.mwx);
        game.drag(400, 150, 380, 150).frames(8);
        assertEquals(1, Window.windowIndex);
        assertEquals(0, Window.mwx);
        game.drag(400, 150, 200, 150).frames(8);
        assertEquals(2, Window.windowIndex);
        game.drag(100, 150, 400, 150).frames(8);
        assertEquals(1, Window.windowIndex);
        // A tile of a locked rank (13) answers with a notice, and the game stays on this screen.
        game.tap(242 + 30, 80 + 30);
        assertEquals(GCanvas.RMD_INFO, GCanvas.remindEvent);
        assertEquals("请完成上一关卡", new String(GCanvas.infoStr[0][0]));
        assertEquals(GCanvas.ST_CHOOSERANK, GCanvas.gameStatus);
    }
}
