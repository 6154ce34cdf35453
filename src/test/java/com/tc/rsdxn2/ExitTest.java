/*
 * Drives the menu's exit prompt both ways. Cancelling the exit button's prompt leaves the menu up
 * and the activity alive. Confirming the prompt raised by Back calls System.exit with status 0 and
 * finishes the activity.
 */
package com.tc.rsdxn2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.security.Permission;

@RunWith(RobolectricTestRunner.class)
public class ExitTest {

    /**
     * Carries the exit status out of System.exit so the test survives the call.
     */
    static class ExitTrapped extends SecurityException {
        final int status;

        ExitTrapped(int status) {
            this.status = status;
        }
    }

    @Test
    public void exitButtonAndBackAskAndConfirmEndsTheApp() {
        Game game = new Game().until(GCanvas.ST_MENU, 200);
        game.tap(25, 25).answer(false); // 退出, then cancel
        assertEquals(GCanvas.ST_MENU, GCanvas.gameStatus);
        assertFalse(game.activity.isFinishing());

        game.key(KeyEvent.KEYCODE_BACK);
        SecurityManager before = System.getSecurityManager();
        // Every permission is allowed so the test keeps running, and only exit is turned into an
        // exception; the previous manager is restored in finally.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new ExitTrapped(status);
            }
        });
        try {
            game.answer(true);
            fail("confirm did not exit");
        } catch (ExitTrapped exit) {
            assertEquals(0, exit.status);
        } finally {
            System.setSecurityManager(before);
        }
        assertTrue(game.activity.isFinishing());
    }
}
