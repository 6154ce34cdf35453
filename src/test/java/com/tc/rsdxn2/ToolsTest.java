/*
 * Runs GMath and Tools helpers without starting a game. It checks integer roots and angles on
 * inputs past a hundred, and a coloured string with a shadow drawn onto a bitmap.
 */
package com.tc.rsdxn2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** GMath's and Tools' sums and a shadowed string, with no game running. */
@RunWith(RobolectricTestRunner.class)
public class ToolsTest {

    @Test
    public void rootsAndAnglesHoldPastAHundred() {
        // The root comes back scaled by 100: the square root of 20000 is about 141.42, so the
        // result is 14142.
        assertEquals(14142, GMath.sqrt(20000));
        assertEquals(14142L, Tools.sqrt(20000));
        // A point 300 to the right gives 90, and two equal points give 0 rather than failing.
        assertEquals(90, GMath.angle(0, 0, 300, 0));
        assertEquals(0, GMath.angle(5, 5, 5, 5));
    }

    /** A green shadow (low half 0xff00) stays green. */
    @Test
    public void shadowKeepsItsColour() {
        Bitmap bitmap = Bitmap.createBitmap(100, 60, Bitmap.Config.ARGB_8888);
        Tools.addColorString("国国", 20, 20, Tools.LEFT_TOP, 0xff00ff00, 0xff0000ff, 0, 18);
        Tools.drawAll(new Canvas(bitmap), new Paint());
        int green = 0;
        for (int y = 0; y < 60; y++) {
            for (int x = 0; x < 100; x++) {
                green += bitmap.getPixel(x, y) == 0xff00ff00 ? 1 : 0;
            }
        }
        assertTrue(green > 0);
    }
}
