package com.tc.rsdxn2;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * The host's SurfaceView: its holder hands out a canvas on a 533x320 bitmap, as a phone's surface
 * would, so that the game's own DrawThread and GCanvas.paint draw the frames. Each posted frame is
 * copied to {@link #frame} and counted in {@link #frames}.
 */
@Implements(SurfaceView.class)
public class GameSurface extends ShadowSurfaceView {

    /**
     * One holder serves every surface, so frame and frames are shared by all tests in the process.
     */
    static final Holder holder = new Holder();
    static Bitmap frame;
    static int frames;

    @Override
    @Implementation
    protected SurfaceHolder getHolder() {
        return holder;
    }

    static class Holder extends FakeSurfaceHolder {
        private Bitmap screen;

        @Override
        public Canvas lockCanvas() {
            // The bitmap is made on the first lock and then kept, so each frame is drawn over the
            // previous frame's pixels.
            if (screen == null) {
                screen = Bitmap.createBitmap(GCanvas.SCREEN_WIDTH, GCanvas.SCREEN_HEIGHT, Bitmap.Config.ARGB_8888);
            }
            return new Canvas(screen);
        }

        @Override
        public void unlockCanvasAndPost(Canvas canvas) {
            // Updated under the class's monitor, so a thread waiting there is woken and sees frame
            // and frames change together.
            synchronized (GameSurface.class) {
                // A copy, so the posted frame keeps its pixels while the next one is drawn into
                // screen.
                frame = screen.copy(Bitmap.Config.ARGB_8888, false);
                frames++;
                GameSurface.class.notifyAll();
            }
        }
    }
}
