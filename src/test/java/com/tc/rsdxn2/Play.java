package com.tc.rsdxn2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/**
 * The game's start on this machine: mvn test -Dtest=Play -Dsteps="...". Steps, split on ';':
 * wait N (frames), tap X,Y, drag X1,Y1 X2,Y2 (in the game's 533x320 space), key BACK (or VOLUME_UP,
 * VOLUME_DOWN), pause, resume, yes or no (answers the dialog showing). After each step the screen is saved as
 * target/screens/NN.png.
 */
@RunWith(RobolectricTestRunner.class)
public class Play {

    @Test
    public void play() throws Exception {
        // Two frames first, so a frame has been posted before the first save.
        Game game = new Game().frames(2);
        String[] steps = System.getProperty("steps", "wait 40").split(";");
        for (int i = 0; i < steps.length; i++) {
            // Spaces and commas both split, so "drag 1,2 3,4" gives five words. An empty step,
            // such as one after a trailing ';', gives "" and throws.
            String[] w = steps[i].trim().split("[ ,]+");
            switch (w[0]) {
                case "wait": game.frames(Integer.parseInt(w[1])); break;
                case "tap": game.tap(Integer.parseInt(w[1]), Integer.parseInt(w[2])); break;
                case "drag": game.drag(Integer.parseInt(w[1]), Integer.parseInt(w[2]), Integer.parseInt(w[3]),
                        Integer.parseInt(w[4])); break;
                // "key BACK" becomes KEYCODE_BACK.
                case "key": game.key(android.view.KeyEvent.keyCodeFromString("KEYCODE_" + w[1])); break;
                case "pause": game.pause(); break;
                case "resume": game.resume(); break;
                case "yes": case "no": game.answer(w[0].equals("yes")); break;
                default: throw new IllegalArgumentException("unknown step: " + steps[i]);
            }
            // Two digits keep file names in step order up to step 99.
            File png = new File("target/screens", String.format("%02d.png", i + 1));
            game.save(png);
            System.out.println("step " + (i + 1) + " (" + steps[i].trim() + "): state " + GCanvas.gameStatus
                    + ", screen " + png);
        }
    }
}
