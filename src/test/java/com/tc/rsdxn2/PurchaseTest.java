package com.tc.rsdxn2;

import static org.junit.Assert.assertEquals;

import cn.cmgame.billing.api.GameInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {

    @Test
    public void unpaidGrantsNothingAndPaidGrantsAndSaves() throws Exception {
        Game game = new Game().until(GCanvas.ST_MENU, 200).tap(268, 270).until(GCanvas.ST_CHOOSERANK, 100);
        // Opens rank 2's tile without winning rank 1.
        Engine.rankLock[2] = true; // as once rank 1 is won

        // Rank 2's tile sells pay point 0; unpaid, the game goes back to the rank choice.
        game.tap(192, 110).until(GCanvas.ST_CHOOSERANK, 100);
        // 1 means pay point 0 is unpaid; 0 after paying.
        assertEquals(1, Message.PPData[0]);
        assertEquals(0, Engine.shopNum[0]);

        // Paid only for this one tap. It is reset at once, so later steps run unpaid.
        GameInterface.answerPaid = true;
        game.tap(192, 110).until(GCanvas.ST_PLAY, 100);
        GameInterface.answerPaid = false;
        assertEquals(2, Engine.gameRank);
        assertEquals(0, Message.PPData[0]);
        assertEquals(5, Engine.shopNum[0]);
        try (InputStream saved = game.activity.openFileInput(Message.filename_pp)) {
            // The saved file's first byte is pay point 0's flag.
            assertEquals(0, saved.read());
        }

        // The relive offer, unpaid, opens the fail panel and grants nothing.
        for (int i = 0; i < 300 && GCanvas.isSystemEvent(); i++) {
            game.frames(1);
        }
        // With teachTouch false, teachIndex 7 makes the next tap meet the relive offer.
        Engine.teachIndex = 7; // as Role sets it when the bird's score runs out
        Engine.teachTouch = false;
        game.tap(286, 20);
        assertEquals(GCanvas.SYS_FAIL, GCanvas.getSystemEvent());
        assertEquals(1, Message.PPData[Message.PP_RELIVE]);
        assertEquals(5, Engine.shopNum[0]);
    }
}
