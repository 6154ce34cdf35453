/*
 * Starts the game as the manifest does and checks three things: the application is
 * CmgameApplication, GCanvas.me is the content view's first child, and the pay-point tables are
 * filled by the time the menu shows.
 */
package com.tc.rsdxn2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void startsFromTheManifestAndReachesTheMenu() {
        Game game = new Game();
        assertTrue(RuntimeEnvironment.getApplication() instanceof CmgameApplication);
        ViewGroup content = game.activity.findViewById(android.R.id.content);
        assertSame(GCanvas.me, content.getChildAt(0));
        game.until(GCanvas.ST_MENU, 200);
        assertEquals(8, Message.PPContext.length);
        assertEquals(1, Message.reBuy[6]);
    }
}
