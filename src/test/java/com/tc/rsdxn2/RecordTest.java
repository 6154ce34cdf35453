/*
 * Checks that saved progress survives a restart. A won rank 1 and a paid purchase are written, and
 * the in-memory tables are then cleared as a new process would have them. The record reads must
 * then bring back every table. A second test makes the record file and opens it for writing.
 */
package com.tc.rsdxn2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.cmgame.billing.api.GameInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class RecordTest {

    @Test
    public void aWonRankAndAPurchaseAreReadBackAtTheNextStart() throws Exception {
        Game game = Ranks.first(new Game().until(GCanvas.ST_MENU, 200));
        Engine.smallFish = 4;
        Engine.evoDegree[1] = 2;
        Engine.shopNum[0] = 3;
        Engine.initWinPass(); // what the rank's end calls
        // answerPaid is true only around the 下一关 tap, so later purchases see the unpaid default
        // again.
        GameInterface.answerPaid = true;
        game.frames(10).tap(340, 290).until(GCanvas.ST_PLAY, 100); // 下一关 buys pay point 0
        GameInterface.answerPaid = false;

        // Clones are taken before the reset because Arrays.fill below overwrites these same arrays
        // in place.
        int[] high = Engine.highScore.clone(), stars = Engine.rankScore.clone();
        int[] evo = Engine.evoDegree.clone(), items = Engine.shopNum.clone();
        boolean[] open = Engine.rankLock.clone();
        byte[] paid = Message.PPData.clone();
        assertEquals(3, stars[1]);
        assertTrue(high[1] >= 40);
        assertTrue(open[2]);
        assertEquals(2, evo[1]);
        // 8 is the 3 set above plus the 5 that paying pay point 0 adds, as PurchaseTest also sees.
        assertEquals(8, items[0]);
        assertEquals(0, paid[0]);

        // A new start: the tables as a fresh process has them, then the reads SM_initMainMenu makes.
        Arrays.fill(Engine.highScore, 0);
        Arrays.fill(Engine.rankScore, 0);
        Arrays.fill(Engine.rankLock, false);
        Arrays.fill(Engine.evoDegree, 0);
        Arrays.fill(Engine.shopNum, 0);
        new Message();
        Record.readDB();
        Record.readSmsDB();
        assertArrayEquals(high, Engine.highScore);
        assertArrayEquals(stars, Engine.rankScore);
        assertArrayEquals(open, Engine.rankLock);
        assertArrayEquals(evo, Engine.evoDegree);
        assertArrayEquals(items, Engine.shopNum);
        assertArrayEquals(paid, Message.PPData);
    }

    @Test
    public void createFileMakesTheFileTheRecordIsWrittenTo() throws Exception {
        // This test starts no Game, so the context is set by hand before Record uses it.
        GMIDlet.context = RuntimeEnvironment.getApplication();
        Record.createFile();
        assertTrue(Record.fileIsExists());
        GMIDlet.context.openFileOutput(Record.filename, 0).close();
    }
}
