package com.tc.rsdxn2;

/** Steps several tests share: from the menu into rank 1, as a first-time player gets there. */
final class Ranks {

    /** Taps 开始, the rank 1 tile and the tutorial's two opening pages, then waits out the rank's banner. */
    static Game first(Game game) {
        // (112, 110) is rank 1's tile, the point ScriptTest taps as 82+30, 80+30.
        game.tap(268, 270).until(GCanvas.ST_CHOOSERANK, 100).tap(112, 110).until(GCanvas.ST_PLAY, 100);
        game.frames(40).tap(266, 160).frames(40).tap(266, 160);
        // Stops after 300 frames even if an event still shows.
        for (int i = 0; i < 300 && GCanvas.isSystemEvent(); i++) {
            game.frames(1);
        }
        return game;
    }
}
