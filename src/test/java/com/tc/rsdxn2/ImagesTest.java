package com.tc.rsdxn2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ImagesTest {

    /** The menu shows open.pak's title, start and exit placeholders where UI.drawMenu and Button put them. */
    @Test
    public void menuFrameIsDrawnFromThePacks() {
        new Game().until(GCanvas.ST_MENU, 300).frames(40);
        // {index in open.pak, anchor x, anchor y, 1 if centred else top-centred}
        int[][] spots = {{11, 260, 0, 0}, {10, 268, 270, 1}, {3, 20, 20, 1}};
        for (int[] s : spots) {
            Bitmap image = Tools.getImage(6, s[0]);
            // The sample point is 6 px in from the image's left edge, at half its height.
            int x = 6, y = image.getHeight() / 2;
            int want = image.getPixel(x, y);
            // A black sample could match a black backdrop by chance. Alpha is forced opaque so
            // only the colour is judged.
            assertNotEquals("open " + s[0] + " is black", Color.BLACK, want | 0xff000000);
            // The image's top-left comes from its anchor. For {10, 268, 270, 1} with height h, top
            // is 270 - h/2; for top-centred images, top is the anchor's y.
            assertEquals("open " + s[0], want, Game.pixel(s[1] - image.getWidth() / 2 + x,
                    s[2] - s[3] * image.getHeight() / 2 + y));
        }
    }

    /** A map one row high: the row below it reads as empty, and empty tiles are filled black. */
    @Test
    public void emptyAndOffMapTilesAreBlackInTheBuffer() {
        Map map = new Map(533, 320);
        map.createMapBuff();
        Map.layer = 1;
        Map.mapSize_height = 1;
        // Layer 1 holds a single row: one empty tile (-1) and tile 7.
        Map.mData = new byte[][] {{-1, 7}};
        // A point at y 48 lies beyond the single row and must read -1, like the empty tile.
        assertEquals(-1, Map.inMapData(0, 48, 0));
        // White first, so any black left afterwards was painted by updateBuffer.
        map.mapBuffer.eraseColor(Color.WHITE);
        map.updateBuffer(map.bufferG, new Paint(), 0, 0, 0, 1);
        assertEquals(Color.BLACK, map.mapBuffer.getPixel(20, 60));
    }
}
