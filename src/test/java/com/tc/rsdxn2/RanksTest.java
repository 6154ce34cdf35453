package com.tc.rsdxn2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cn.cmgame.billing.api.GameInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Ranks loaded by Engine's own loading (sourceManager → SM_RANK → Script.loadScript) and played
 * to the game's own win or loss. The game lives in statics, so one Game serves every test; each
 * test loads its own rank. The player is moved by placing Engine.role's bite on a bird.
 */
@RunWith(RobolectricTestRunner.class)
public class RanksTest {

    /**
     * Created by the first load, then shared by every test in the class.
     */
    static Game game;

    /** Loads the rank through SM_RANK: SM_MENU_RANK from the menu, else SM_CHOOSERANK_GAME. */
    static void load(int rank) {
        if (game == null) {
            game = new Game().until(GCanvas.ST_MENU, 300);
        }
        // Set before sourceManager, so the load reads this rank.
        Engine.gameRank = (byte) rank;
        // 1 is SM_MENU_RANK, used only from the menu; 4 is SM_CHOOSERANK_GAME.
        Engine.me.sourceManager(GCanvas.gameStatus == GCanvas.ST_MENU ? (byte) 1 : (byte) 4, GCanvas.ST_PLAY);
        game.until(GCanvas.ST_PLAY, 300);
    }

    /**
     * Plays until the system event shows: each frame puts the bird's bite on the nearest bird it
     * may eat away from bigger ones (prey), or on a bigger one (!prey), or on the boss card; the
     * game's tips and the card panel are continued, its offers refused.
     */
    static void play(boolean prey, int event) {
        // Capped at 4000 frames, so a rank that never ends fails the assert below instead of
        // hanging.
        for (int i = 0; i < 4000 && GCanvas.systemEvent != event; i++) {
            // Event 29's panel continues through its first button.
            if (GCanvas.systemEvent == 29) {
                game.tap(Engine.sysBn[0].x + 5, Engine.sysBn[0].y + 5);
            } else if (!Engine.teachTouch && (Engine.teachIndex == 6 || Engine.teachIndex == 7)) {
                game.tap(400, 120); // GCanvas.touch answers these offers before a tool's tip
            } else if (Engine.teachToolIndex != -1 && !Engine.teachContinue) {
                game.tap(266, 250);
            } else if (!Engine.teachTouch && Engine.teachTime >= 30) {
                game.tap(266, 160);
            }
            Role r = Engine.role;
            // Copied to arrays, so the loop reads fixed lists rather than the live ones.
            Fish[] all = Engine.fishes.toArray(new Fish[0]);
            int[] at = null;
            for (GameTool t : Engine.tools.toArray(new GameTool[0])) {
                // The last card in the list wins. While a card shows, the birds are skipped.
                at = t.type == GameTool.TYPE_CARD ? new int[] {t.x + 25, t.y + 25} : at;
            }
            for (Fish f : at != null ? new Fish[0] : all) {
                // > binds before !=. With prey true this keeps birds no bigger than the role; with
                // prey false, only bigger ones. Negative levels and birds on or outside the map's
                // edge never count.
                boolean safe = f.level >= 0 && f.level > r.level != prey && f.x > 0 && f.x < Map.mapW && f.y > 0
                        && f.y < Map.mapH;
                for (Fish d : all) {
                    // For prey, a bigger bird within half its size plus 80 px on both axes spoils
                    // the target. A bigger bird 60 wide spoils targets within 110 px in x.
                    safe &= !prey || d.level <= r.level || Math.abs(d.x - f.x) > d.w / 2 + 80
                            || Math.abs(d.y - f.y) > d.h / 2 + 80;
                }
                // Nearest by straight-line distance from the role.
                if (safe && (at == null || Math.hypot(f.x - r.x, f.y - r.y) < Math.hypot(at[0] - r.x, at[1] - r.y))) {
                    at = new int[] {f.x, f.y};
                }
            }
            r.isPoint = false;
            r.targetX = 9999; // faces right and stays where it is put
            if (at != null) {
                // Moves the role so its bite lands on the target. With attX 40, attW 20 and a
                // target at x 300, r.x becomes 250.
                r.x = at[0] - r.attX - r.attW / 2;
                r.y = at[1] - r.attY + r.attH / 2;
            }
            game.frames(1);
        }
        assertEquals(event, GCanvas.systemEvent);
    }

    @Test
    public void everyRankLoadsAsItsKind() {
        // All thirty ranks load in turn into the one shared game.
        for (int rank = 1; rank <= 30; rank++) {
            load(rank);
            assertTrue(Engine.pops.size() >= 3);
            // && binds before ||: boss ranks are 1, 10, 15, 20, 25 and 30.
            assertEquals("boss " + rank, rank == 1 || rank >= 10 && rank % 5 == 0, Engine.isBossRank);
            assertEquals("show " + rank, rank == 5 || rank == 16 || rank == 26, Engine.showRank);
        }
    }

    @Test
    public void normalRankIsWon() {
        load(8);
        play(true, GCanvas.SYS_WIN);
        assertEquals(2, Engine.role.level);
        assertTrue(Engine.smallFish > 0 && Engine.midFish > 0);
        // Winning rank 8 opens rank 9.
        assertTrue(Engine.rankLock[9]);
    }

    /**
     * On a normal rank: birds spawn in a band three heights tall, centred; under protection a
     * bigger bird ahead in the list leaves a smaller one at the bite to be eaten; a full bar with
     * no bird left ends the rank.
     */
    @Test
    public void normalRankSpawnsEatsAndEnds() {
        load(8);
        Fish sparrow = Data.fishes[0];
        // Top of a centred band three sparrows tall. With mapH 320 and h 40, the band runs from
        // 100 to 220.
        int top = (Map.mapH - sparrow.h * 3) / 2;
        for (int i = 0; i < 20; i++) {
            int y = Engine.initFishXY(sparrow)[1];
            assertTrue(y + " from " + top, y >= top && y <= top + sparrow.h * 3);
        }
        // The list swap, the eat check and the rank end all happen under one hold of the lock.
        synchronized (GameSurface.holder) {
            Role r = Engine.role;
            Fish big = new Fish(), small = new Fish();
            big.level = 2;
            // First in the list, but far off the left side.
            big.x = -5000;
            small.x = r.x;
            small.y = r.y;
            small.hurtX = -500;
            small.hurtY = 500;
            // A hurt box 1000 px square meets the bite wherever the role stands.
            small.hurtW = small.hurtH = 1000;
            Engine.fishes.removeAllElements();
            Engine.fishes.addElement(big);
            Engine.fishes.addElement(small);
            r.eatProtect = true;
            r.eatEnemy();
            assertTrue(small.isEatByRole);

            Engine.fishes.removeAllElements();
            // A full bar with an empty list is what rankEnd needs to end the rank.
            Engine.eatScore = r.totalBlood;
            Engine.me.rankEnd();
            assertTrue(Engine.rankEnd);
        }
    }

    /** With the bigger body bought, a rank starts at level 2 with level 2's boxes. */
    @Test
    public void boughtBodyStartsWithItsBoxes() {
        byte bought = Message.PPData[3];
        // 0 marks a pay point as paid, as PurchaseTest shows for PPData[0]. It is restored right
        // after the load, so only this load sees the bought body.
        Message.PPData[3] = 0;
        load(8);
        int level = Engine.role.level, hurtW = Engine.role.hurtW;
        Message.PPData[3] = bought;
        Role.bigBird = false;
        assertEquals(2, level);
        assertEquals(Data.defaultArea[22][1][2], hurtW);
    }

    @Test
    public void showRankWaitsForItsButtonAndIsWon() {
        load(16);
        // A show rank has no birds until its button is tapped.
        game.frames(30);
        assertTrue(Engine.fishes.isEmpty());
        game.tap(280, 20);
        assertEquals(3, Engine.role.level);
        play(true, GCanvas.SYS_WIN);
        assertTrue(Engine.rankLock[17]);
    }

    /** A lost rank replays (重玩) with the creatures of its first play. */
    @Test
    public void rankIsLostAndReplayed() {
        load(11);
        // Counted before the loss; the replay must bring back the same count.
        int animals = Engine.animals.size();
        play(false, GCanvas.SYS_FAIL);
        assertEquals(0, Engine.eatScore);
        assertFalse(Engine.rankLock[12]);
        // sysBn[1] is 重玩.
        game.tap(Engine.sysBn[1].x + 5, Engine.sysBn[1].y + 5).until(GCanvas.ST_PLAY, 300);
        assertEquals(animals, Engine.animals.size());
    }

    /** Rank 1, the tutorial, is a boss rank; its win opens rank 2, which waits for the purchase. */
    @Test
    public void bossRankOneIsWonAndRanksPastItWaitForThePurchase() {
        load(1);
        play(true, GCanvas.SYS_WIN);
        assertEquals(3, Engine.beEatTime);
        assertTrue(Engine.takeBossCard[0] && Engine.rankLock[2]);
        game.tap(340, 290); // next rank: the purchase, unpaid
        game.until(GCanvas.ST_CHOOSERANK, 300);
        // Ten frames first, since the status is already the rank choice when the tap lands.
        game.tap(192, 110).frames(10).until(GCanvas.ST_CHOOSERANK, 300); // rank 2: the purchase again, unpaid
        assertEquals(1, Message.PPData[0]);
        GameInterface.answerPaid = true;
        // The finally block resets the answer even if the wait fails, so later tests run unpaid.
        try {
            game.tap(192, 110).until(GCanvas.ST_PLAY, 300);
        } finally {
            GameInterface.answerPaid = false;
        }
        assertEquals(2, Engine.gameRank);
        assertEquals(0, Message.PPData[0]);
        // Paying for rank 2 does not open rank 3.
        assertFalse(Engine.rankLock[3]);
    }
}
