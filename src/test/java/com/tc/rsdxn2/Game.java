package com.tc.rsdxn2;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Starts the game as Android would: GMIDlet from the manifest through create, start and resume,
 * then the surface callbacks that start GCanvas's DrawThread; its raw tracks play. Taps, drags,
 * keys, pause and resume, and dialog answers go in through the activity and the view.
 */
public class Game {

    final ActivityController<GMIDlet> controller;
    final GMIDlet activity;

    Game() {
        // A phone plays the game's raw tracks; Robolectric's MediaPlayer needs to be told it can.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        controller = Robolectric.buildActivity(GMIDlet.class).create().start().resume();
        activity = controller.get();
        // GCanvas's draw thread starts only from these callbacks, so they are raised here.
        surface(true);
    }

    /** Raises surfaceCreated and surfaceChanged, or surfaceDestroyed, on the view's callbacks. */
    void surface(boolean created) {
        for (SurfaceHolder.Callback callback : GameSurface.holder.getCallbacks()) {
            if (created) {
                callback.surfaceCreated(GameSurface.holder);
                // The surface is reported at the game's own screen size.
                callback.surfaceChanged(GameSurface.holder, PixelFormat.RGBA_8888, GCanvas.SCREEN_WIDTH,
                        GCanvas.SCREEN_HEIGHT);
            } else {
                callback.surfaceDestroyed(GameSurface.holder);
            }
        }
    }

    /** Waits until n more frames are posted, running the main thread's messages meanwhile. */
    Game frames(int n) {
        int target;
        // GameSurface.class guards frames and frame.
        synchronized (GameSurface.class) {
            target = GameSurface.frames + n;
        }
        // The wait allows 60 s plus 200 ms per frame before failing.
        long end = System.currentTimeMillis() + 60000L + n * 200L;
        while (true) {
            // Idling runs the main thread's posted work, such as dialogs and input. It is done
            // outside the lock so the draw thread is not held up.
            shadowOf(Looper.getMainLooper()).idle();
            synchronized (GameSurface.class) {
                if (GameSurface.frames >= target) {
                    return this;
                }
                if (System.currentTimeMillis() > end) {
                    throw new IllegalStateException("no frame drawn: " + GameSurface.frames + " of " + target);
                }
                try {
                    // wait releases the lock so the draw thread can post a frame. The 10 ms limit
                    // rechecks even without a notify.
                    GameSurface.class.wait(10);
                } catch (InterruptedException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    /** Waits, a frame at a time, until the game reaches the state, or fails after max frames. */
    Game until(int state, int max) {
        // The state is checked before each frame, so a state already reached costs no frames.
        for (int i = 0; i < max && GCanvas.gameStatus != state; i++) {
            frames(1);
        }
        if (GCanvas.gameStatus != state) {
            throw new IllegalStateException("state " + GCanvas.gameStatus + ", not " + state);
        }
        // Two more frames let the new state draw before the test acts.
        return frames(2);
    }

    private void touch(int action, int x, int y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        GCanvas.me.dispatchTouchEvent(event);
        // The event came from the pool in obtain, so it goes back once it has been dispatched.
        event.recycle();
    }

    Game tap(int x, int y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        // A frame between down and up lets the game see the press before its release.
        frames(1);
        touch(MotionEvent.ACTION_UP, x, y);
        return frames(2);
    }

    Game drag(int x1, int y1, int x2, int y2) {
        touch(MotionEvent.ACTION_DOWN, x1, y1);
        // Four moves at quarter steps, a frame apart: 0 to 100 passes 25, 50, 75, 100.
        for (int i = 1; i <= 4; i++) {
            frames(1);
            touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 4, y1 + (y2 - y1) * i / 4);
        }
        touch(MotionEvent.ACTION_UP, x2, y2);
        return frames(2);
    }

    Game key(int code) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
        return frames(2);
    }

    Game pause() {
        controller.pause();
        // As on a phone, pausing also destroys the surface; resume() rebuilds it after resuming.
        surface(false);
        return this;
    }

    Game resume() {
        controller.resume();
        surface(true);
        return frames(2);
    }

    /** Clicks the positive or negative button of the dialog that is showing. */
    Game answer(boolean positive) {
        // Only the most recent dialog is answered; it must still be showing.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) {
            throw new IllegalStateException("no dialog is showing");
        }
        dialog.getButton(positive ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE).performClick();
        return frames(2);
    }

    /** The pixel at x, y of the last frame posted. */
    static int pixel(int x, int y) {
        synchronized (GameSurface.class) {
            // The lock keeps the draw thread from replacing frame while it is read.
            return GameSurface.frame.getPixel(x, y);
        }
    }

    void save(File file) throws IOException {
        file.getParentFile().mkdirs();
        synchronized (GameSurface.class) {
            try (FileOutputStream out = new FileOutputStream(file)) {
                GameSurface.frame.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
    }
}
