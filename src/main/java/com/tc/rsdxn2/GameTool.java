/*
 * A pickup item that is reused: init copies type, speed, animation and timing from a template
 * GameTool, places it at a fixed 50 by 50 size and resets its flags. Each run checks the current
 * spot with remove and then moves y up by speed, with cards held at or below a third of the map
 * height; paint draws it until it is eaten or missed.
 */
package com.tc.rsdxn2;

public class GameTool {
    static final byte TYPE_DOUBLE = 0;
    static final byte TYPE_STOP = 1;
    static final byte TYPE_PROTECT = 2;
    static final byte TYPE_BOTTLE = 3;
    static final byte TYPE_CARD = 4;
    int x;
    int y;
    int type;
    int speed;
    int frameLen;
    int imageIndex;
    int effectTime;
    int createTime = 0;
    int appearTime;
    int w;
    int h;
    boolean isMiss = false;
    boolean isEaten = false;
    int eatenTime = 0;
    int paintTime = 0;

    GameTool() {

    }

    void init(GameTool cg, int x, int y) {
        this.type = cg.type;
        this.speed = cg.speed;
        this.frameLen = cg.frameLen;
        this.imageIndex = cg.imageIndex;
        this.appearTime = cg.appearTime;
        this.effectTime = cg.effectTime;
        this.x = x;
        this.y = y;
        this.w = 50;
        this.h = 50;
        isMiss = false;
        isEaten = false;
        createTime = 0;
        eatenTime = 0;
        paintTime = 0;
    }

    void paint() {
        if (isEaten || isMiss)
            return;
        // The frame is GMIDlet.gameIndex / 2 % frameLen, one frame per two ticks; gameIndex 7 with
        // frameLen 3 gives frame 0.
        Tools.addGridImage(4,
                imageIndex, x,
                y, 1,
                frameLen, 0,
                GMIDlet.gameIndex / 2 % frameLen,
                (byte) 0, (byte) 0, 1000);

        if (type == TYPE_CARD) {
            // Cards add an effect when paintTime is 0, 5, 10, 15 and 20, five in all.
            if (paintTime % 5 == 0 && paintTime <= 20) {
                Effect.addEffect(x, y, 13, -1, 2000);
            }
            paintTime++;
        }
    }

    void remove() {
        boolean onMap = Tools.isDrawMap2(x, y, 50, 50, (byte) 2,
                speed > 0 ? (byte) 1 : (byte) 2);
        if (!onMap) {
            isMiss = true;
        }
    }

    void run() {
        remove();
        y -= speed;
        if (type == TYPE_CARD)
            y = Math.max(Map.mapH / 3, y);
    }
}
