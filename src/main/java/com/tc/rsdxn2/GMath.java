/*
 * Integer math helpers on a degree-indexed sine table scaled by RATIO: sin and cos read the table,
 * sqrt gives a root in hundredths by Newton's method, and angle combines them with getExactQD and
 * getAngleArea to turn two points into a whole-degree direction. pointHitRect is a separate
 * rectangle test.
 */
package com.tc.rsdxn2;

public class GMath {

    /**
     * Fixed-point scale: sinTable entries are multiples of it, so 4096 stands for 1.0.
     */
    static final short RATIO = 4096;
    static short sinTable[] = {// 角度的正弦值,度(°)(以4096为单位1)
            0, 71, 142, 214, 285, 356, 428, 499, 570, 640, // 0~9
            711, 781, 851, 921, 990, 1060, 1129, 1197, 1265, 1333, // 10~19
            1400, 1467, 1534, 1600, 1665, 1731, 1795, 1859, 1922, 1985, // 20~29
            2047, 2109, 2170, 2230, 2290, 2349, 2407, 2465, 2521, 2577, // 30~39
            2632, 2687, 2740, 2793, 2845, 2896, 2946, 2995, 3043, 3091, // 40~49
            3137, 3183, 3227, 3271, 3313, 3355, 3395, 3435, 3473, 3510, // 50~59
            3547, 3582, 3616, 3649, 3681, 3712, 3741, 3770, 3797, 3823, // 60~69
            3848, 3872, 3895, 3917, 3937, 3956, 3974, 3991, 4006, 4020, // 70~79
            4033, 4045, 4056, 4065, 4073, 4080, 4086, 4090, 4093, 4095, // 80~89
            4096, 4095, 4093, 4090, 4086, 4080, 4073, 4065, 4056, 4045, // 90~99
            4033, 4020, 4006, 3991, 3974, 3956, 3937, 3917, 3895, 3872, // 100~109
            3848, 3823, 3797, 3770, 3741, 3712, 3681, 3649, 3616, 3582, // 110~119
            3547, 3510, 3473, 3435, 3395, 3355, 3313, 3271, 3227, 3183, // 120~129
            3137, 3091, 3043, 2995, 2946, 2896, 2845, 2793, 2740, 2687,// 130~139
            2632, 2577, 2521, 2465, 2407, 2349, 2290, 2230, 2170, 2109,// 140~149
            2048, 1985, 1922, 1859, 1795, 1731, 1665, 1600, 1534, 1467,// 150~159
            1400, 1333, 1265, 1197, 1129, 1060, 990, 921, 851, 781,// 160~169
            711, 640, 570, 499, 428, 356, 285, 214, 142, 71,// 170~179
            0, -71, -142, -214, -285, -356, -428, -499, -570, -640, // 180~189
            -711, -781, -851, -921, -990, -1060, -1129, -1197, -1265, -1333, // 190~199
            -1400, -1467, -1534, -1600, -1665, -1731, -1795, -1859, -1922, -1985, // 200~209
            -2047, -2109, -2170, -2230, -2290, -2349, -2407, -2465, -2521, -2577, // 210~219
            -2632, -2687, -2740, -2793, -2845, -2896, -2946, -2995, -3043, -3091, // 220~229
            -3137, -3183, -3227, -3271, -3313, -3355, -3395, -3435, -3473, -3510, // 230~239
            -3547, -3582, -3616, -3649, -3681, -3712, -3741, -3770, -3797, -3823,// 240~249
            -3848, -3872, -3895, -3917, -3937, -3956, -3974, -3991, -4006, -4020,// 250~259
            -4033, -4045, -4056, -4065, -4073, -4080, -4086, -4090, -4093, -4095,// 260~269
            -4096, -4095, -4093, -4090, -4086, -4080, -4073, -4065, -4056, -4045,// 270~279
            -4033, -4020, -4006, -3991, -3974, -3956, -3937, -3917, -3895, -3872,// 280~289
            -3848, -3823, -3797, -3770, -3741, -3712, -3681, -3649, -3616, -3582,// 290~299
            -3547, -3510, -3473, -3435, -3395, -3355, -3313, -3271, -3227, -3183,// 300~309
            -3137, -3091, -3043, -2995, -2946, -2896, -2845, -2793, -2740, -2687,	// 310~319
            -2632, -2577, -2521, -2465, -2407, -2349, -2290, -2230, -2170, -2109,	// 320~329
            -2048, -1985, -1922, -1859, -1795, -1731, -1665, -1600, -1534, -1467,	// 330~339
            -1400, -1333, -1265, -1197, -1129, -1060, -990, -921, -851, -781,	// 340~349
            -711, -640, -570, -499, -428, -356, -285, -214, -142, -71 // 350~359
    };

    public static short sin(int angle) {
        // Negative angles are raised one whole turn per loop and % 360 folds large ones; e.g.
        // sin(-30) reads index 330, giving -2048, about -0.5.
        while (angle < 0) {
            angle += 360;
        }
        return sinTable[angle % 360];

    }

    public static short cos(int angle) {
        // Uses cos a = sin(a + 90), so cos(0) reads index 90, which is 4096.
        return sin(angle + 90);

    }

    public static final int sqrt(long n) {
        // Zero and negative inputs return 0, which also keeps n / x below from dividing by zero.
        if (n <= 0)
            return 0;
        // Scaling by 10000 makes the result the root times 100: sqrt(2) works on 20000 and returns
        // 141. n must stay below about 9.2e14 for this product to fit in a long.
        n *= 10000;
        // n is at or above the root, so starting there the steps only shrink x.
        long x = n, x1;
        do {
            x1 = x;
            x = (x + n / x) >> 1;
        } while (x < x1);
        return (int) x1;
    }

    /**
     * Returns the angle in degrees of the point (x2, y2) as seen from (x1, y1), with y flipped so
     * that up is positive. It searches the 90 table entries starting at the quadrant's base angle
     * and returns 0 when nothing matches or the points coincide.
     */
    public static int angle(int x1, int y1, int x2, int y2) {
        int ret = 0;
        int x = x2 - x1;
        int y = y1 - y2;
        if (x == 0 && y == 0) {
            return ret;
        }
        int iAngleArea = getAngleArea(getExactQD(x1, y1, x2, y2));
        // The sqrt result is 100 times the distance, cancelling the factor 100, so value is x /
        // distance in RATIO units; the int product needs |x| at most 5242. E.g. (0,0) to (3,-4): x
        // 3, y 4, sqrt(25) gives 500, value 3*409600/500 = 2457.
        int value = x * RATIO * 100 / sqrt(x * x + y * y);
        // Stops at an exact match or where value lies between an entry and the next, giving the
        // floor degree: 2457 falls between 2407 at 36 and 2465 at 37, so 36. The i + 1 check keeps
        // the scan from reading past index 359.
        for (int i = iAngleArea; i < iAngleArea + 90; i++) {
            if (value == sinTable[i]) {
                ret = i;
                break;
            } else if (i + 1 < sinTable.length) {
                if (value > sinTable[i] && value < sinTable[i + 1]) {
                    ret = i;
                    break;
                } else if (value < sinTable[i] && value > sinTable[i + 1]) {
                    ret = i;
                    break;
                }
            }
        }
        return ret;
    }

    public static boolean pointHitRect(int px, int py, int rx, int ry, int rw,
                                       int rh) {
        // Strict comparisons put the edges outside: with rx 0 and rw 10, px 0 and px 10 both miss.
        return px > rx && px < rx + rw && py > ry && py < ry + rh;
    }

    /**
     * Returns 0 when the points coincide; 5 to 8 on an axis through the start (5 smaller py, 6
     * larger px, 7 larger py, 8 smaller px); otherwise 1 to 4 (1 larger px and smaller py, 2 both
     * smaller, 3 smaller px and larger py, 4 both larger).
     */
    static byte getExactQD(int startX, int startY, int px, int py) {
        if (startX == px || startY == py) {// 与轴重合
            if (startX == px) {// y轴
                if (py > startY) {
                    return 7;
                } else if (py < startY) {
                    return 5;
                }
            }
            if (py == startY) {// x轴
                if (px > startX) {
                    return 6;
                } else if (px < startX) {
                    return 8;
                }
            }
            return 0;// 坐标重合
        }

        if (px > startX) {// 第一或第四象限
            if (py > startY) {
                return 4;
            } else {
                return 1;
            }
        } else {// 第二或第三象限
            if (py > startY) {
                return 3;
            } else {
                return 2;
            }
        }

    }

    private static int getAngleArea(int qd) {
        int ret = 0;
        // Quadrant codes map to 0, 270, 180 and 90; axis codes 5 to 8 reach the formula, e.g. 6
        // gives (5 % 4) * 90 = 90, and 8 gives 270.
        switch (qd) {
            case 1:
                ret = 0;
                break;
            case 2:
                ret = 270;
                break;
            case 3:
                ret = 180;
                break;
            case 4:
                ret = 90;
                break;
            default:
                ret = (qd - 1) % 4 * 90;
        }
        return ret;
    }

    private static short getAngleArea(int dx, int dy) {
        int ret = 0;
        if (dx >= 0 && dy >= 0) {
            ret = 0;
        } else if (dx >= 0 && dy < 0) {
            ret = 90;
        } else if (dx < 0 && dy < 0) {
            ret = 180;
        } else if (dx < 0 && dy > 0) {
            ret = 270;
        }
        return (short) ret;
    }
}
