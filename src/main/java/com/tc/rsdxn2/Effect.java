/*
 * Keeps a shared list of running sprite effects, each an int[13] record whose slots are named by
 * the EFT_ constants, and draws them one tick at a time. The addEffect overloads append records
 * with defaults filled in. drawEffect, called once per tick, waits out each record's delay, queues
 * its current motion frame for drawing through Tools and advances its frame timer. endLoop
 * restarts or drops a record when its motion ends, and removeEff drops records by their
 * EFT_DELFLAG tag. All state is static, so every caller shares one list.
 */
package com.tc.rsdxn2;

import java.util.Vector;

public final class Effect {
    public static final byte EFTGROUP_PILLARBOMB = 2;
    public static final byte EFTGROUP_PILLARFOUNTAIN = 0;
    public static final byte EFTGROUP_THUNDER = 1;
    /**
     * Slot indices into each effect record's int array, in the order addEffect writes them.
     */
    public static final byte EFT_COUNT = 7;
    public static final byte EFT_DEGREES = 11;
    public static final byte EFT_DELAY = 9;
    public static final byte EFT_DELFLAG = 8;
    public static final byte EFT_FRAME = 6;
    public static final byte EFT_INDEX = 2;
    public static final byte EFT_LEVEL = 5;
    public static final byte EFT_SCALE = 12;
    public static final byte EFT_TIME = 10;
    public static final byte EFT_TRANS = 4;
    public static final byte EFT_TYPE = 3;
    public static final byte EFT_X = 0;
    public static final byte EFT_Y = 1;

    public static Vector<int[]> EffectV;

    public static Vector EffectGroupV;
    /**
     * Set to the record's EFT_TYPE before each image lookup and draw, so after drawEffect it holds
     * the type last drawn.
     */
    static short imgID;

    static {
        EffectV = new Vector<int[]>();
        EffectGroupV = new Vector<Object>();
        imgID = 0;
    }


    /**
     * The last argument fills EFT_LEVEL. The record plays once (count 1) with tag -1, no delay, no
     * minimum length, zero degrees and zero scale.
     */
    public static void addEffect(int effectX, int effectY, int effectNE, int dirn, int effectType) {
        addEffect(effectX, effectY, effectNE, dirn, effectType, 1, -1, 0, 0);
    }

    /**
     * Same defaults as the five-argument form, plus rotation degrees and a scale in percent, where
     * 100 gives a factor of 1.0.
     */
    public static void addEffect(int effectX, int effectY, int effectNE, int degrees, int scale, int dirn, int zorder) {
        addEffect(effectX, effectY, effectNE, dirn, zorder, 1, -1, 0, 0, degrees, scale);
    }

    public static void addEffect(int effectX, int effectY, int effectNE, int dirn, int zorder, int loopCount, int stopFlag,
                          int waitIns, int needIns) {
        // EFT_INDEX and EFT_FRAME start at 0, so the first draw loads the first frame's delay. A
        // loopCount of -1 repeats forever (see endLoop), and needIns sets EFT_TIME, the index the
        // effect must reach before it ends even when its motion is shorter.
        EffectV.addElement(new int[]{effectX, effectY,
                0, effectNE, dirn, zorder, 0, loopCount, stopFlag, waitIns, needIns, 0, 0});
    }




    public static void addEffect(int effectX, int effectY, int effectNE, int dirn, int zorder,
                          int loopCount, int stopFlag, int waitIns, int needIns, int degrees, int scale
                          ) {
        EffectV.addElement(new int[]{effectX, effectY, 0, effectNE, dirn, zorder, 0, loopCount, stopFlag, waitIns, needIns, degrees, scale});
    }




    public static void drawEffect() {
        for (int i = 0; i < EffectV.size(); ++i) {
            final int[] effect = EffectV.elementAt(i);
            // A positive EFT_DELAY holds the effect back, unseen and unadvanced, for that many
            // calls.
            if (effect[EFT_DELAY] > 0) {
                effect[EFT_DELAY]--;
            } else {
                final short effectNE = (short) effect[EFT_TYPE];
                final byte[][] motion = Data.effectMotionData[effectNE][0];
                // Past the last motion frame nothing is drawn, but the index keeps counting up to
                // EFT_TIME. With 4 frames and EFT_TIME 6, the effect stays hidden for two calls
                // before endLoop.
                if (effect[EFT_INDEX] >= motion.length) {
                    if (++effect[EFT_INDEX] >= effect[EFT_TIME]) {
                        i = endLoop(effect, i);
                    }
                } else {
                    Effect.imgID = effectNE;
                    // Records whose image isn't loaded are dropped, and i-- makes the loop's ++i
                    // revisit the slot the next record shifts into.
                    if (Tools.getImage(3, Effect.imgID) == null) {
                        EffectV.removeElementAt(i--);
                    } else {
                        final int level = effect[EFT_LEVEL];
                        final int motionValue = Tools.getMotionValue(motion[effect[EFT_INDEX]], Tools.MOTION_ID);
                        int motionValue2 = Tools.getMotionValue(motion[effect[EFT_INDEX]], Tools.MOTION_TRANS);
                        // Direction 1 flips the frame's own transform bit, and any nonzero
                        // direction takes the right-hand offset instead of the left one.
                        if (effect[EFT_TRANS] == 1) {
                            motionValue2 ^= 1;
                        }
                        final byte trans = (byte) motionValue2;
                        int offsetX = Tools.getMotionValue(motion[effect[EFT_INDEX]], Tools.MOTION_OFF_LEFT) * -1;
                        final int mirroredOffsetX = Tools.getMotionValue(motion[effect[EFT_INDEX]], Tools.MOTION_OFF_RIGHT) * -1;
                        final int offsetY = Tools.getMotionValue(motion[effect[EFT_INDEX]], Tools.MOTION_OFF_TOP) * -1;
                        final float scale = effect[EFT_SCALE] / 100.0f;
                        int scaleOffsetX = 0;
                        int scaleOffsetY = 0;
                        // With no clip table the whole image is drawn. A clip table alone draws
                        // the clip picked by the motion ID, scaled and rotated, and clip plus
                        // frame tables compose the frame through addFrame.
                        if (Data.effectClipData[effectNE] == null) {
                            final short img = Effect.imgID;
                            final int baseX = effect[EFT_X];
                            if (effect[EFT_TRANS] != 0) {
                                offsetX = mirroredOffsetX;
                            }
                            Tools.addImage(3, img, baseX + offsetX, effect[EFT_Y] + offsetY, (byte) 2, trans, level);
                        } else if (Data.effectFrameData[effectNE] == null) {
                            // A scale of 0, the default, skips recentring. With clip width 40,
                            // height 30 and scale 50, the shifts are (40-20)/2 = 10 and -(30-15)/2
                            // = -7 under integer division.
                            if (scale > 0.0f) {
                                // Recenter the scaled clip
                                final int[] changeClipData = Tools.changeClipData(Data.effectClipData[effectNE][motionValue]);
                                scaleOffsetX = (changeClipData[2] - changeClipData[2] * effect[EFT_SCALE] / 100) / 2;
                                scaleOffsetY = -(changeClipData[3] - changeClipData[3] * effect[EFT_SCALE] / 100) / 2;
                            }
                            final short img = Effect.imgID;
                            final int baseX = effect[EFT_X];
                            if (effect[EFT_TRANS] != 0) {
                                offsetX = mirroredOffsetX;
                            }
                            Tools.addImage(3, img, baseX + offsetX + scaleOffsetX, effect[EFT_Y] + offsetY + scaleOffsetY, 0, scale, scale,
                                    Data.effectClipData[effectNE][motionValue], (byte) 2, trans, level,
                                    new int[]{effect[EFT_DEGREES], effect[EFT_X], effect[EFT_Y]});
                        } else {
                            final short img = Effect.imgID;
                            final byte[][] frameData = Data.effectFrameData[effectNE];
                            final byte[][] clipData = Data.effectClipData[effectNE];
                            final int baseX = effect[EFT_X];
                            if (effect[EFT_TRANS] != 0) {
                                offsetX = mirroredOffsetX;
                            }
                            Tools.addFrame(3, img, frameData, clipData, baseX + offsetX, effect[EFT_Y] + offsetY, motionValue, trans != 0, (byte) 2, level,
                                    0, 0.0f, new int[]{effect[EFT_DEGREES], effect[EFT_X], effect[EFT_Y]});
                        }
                        // EFT_FRAME counts the calls left on the current frame, and at 0 it is
                        // reloaded from that frame's own delay.
                        if (effect[EFT_FRAME] <= 0) {
                            effect[EFT_FRAME] = Tools.getMotionValue(motion[effect[EFT_INDEX]], Tools.MOTION_DELAY);
                        }
                        // The index advances only when the timer runs out. The loop ends at
                        // whichever is larger of EFT_TIME and the frame count.
                        if (--effect[EFT_FRAME] <= 0 && ++effect[EFT_INDEX] >= Math.max(effect[EFT_TIME], motion.length)) {
                            i = endLoop(effect, i);
                        }
                    }
                }
            }
        }
    }

    public static void removeEff(final int n) {
        // Walks backwards so a removal never shifts an unvisited record. Effects added with the
        // default tag -1 are all removed by removeEff(-1).
        for (int i = Effect.EffectV.size() - 1; i >= 0; --i) {
            if (Effect.EffectV.elementAt(i)[EFT_DELFLAG] == n) {
                Effect.EffectV.removeElementAt(i);
            }
        }
    }

    // Restarts the animation or removes the effect once its loop count runs out; returns the adjusted index
    private static int endLoop(final int[] effect, int n) {
        // A count of -1 is never decremented, so the effect repeats until removed.
        if (effect[EFT_COUNT] == -1) {
            effect[EFT_INDEX] = 0;
        } else if (--effect[EFT_COUNT] == 0) {
            // n-- keeps drawEffect's ++i on the record that slides into this slot.
            EffectV.removeElementAt(n--);
        } else {
            effect[EFT_INDEX] = 0;
        }
        return n;
    }
}
