/*
 * Checks the sound controls from the menu and from a rank. The 音效 toggle in each settings panel
 * stops and restarts the music. The start's sound choice turns both sound and music on. The volume
 * keys stop at zero and at the stream's maximum. The music player is read from Sound's private
 * sndPlayers field by reflection.
 */
package com.tc.rsdxn2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class SoundTest {

    /** Whether the game's music player is playing. */
    private static boolean music() throws Exception {
        return player().isPlaying();
    }

    private static MediaPlayer player() throws Exception {
        // The field is static, so get(null) reads it; renaming it in Sound makes this throw
        // NoSuchFieldException.
        Field player = Sound.class.getDeclaredField("sndPlayers");
        player.setAccessible(true);
        return (MediaPlayer) player.get(null);
    }

    @Test
    public void soundTogglesInBothPanelsAndVolumeKeysStayInRange() throws Exception {
        Game game = new Game().until(GCanvas.ST_MENU, 200);
        assertTrue(music());

        game.tap(505, 27).frames(10).tap(446, 27); // 设置, then 音效
        assertFalse(Sound.openSound);
        assertFalse(music());
        game.tap(446, 27);
        assertTrue(Sound.openSound);
        assertTrue(music());
        Button choice = new Button(); // the start's sound choice: 关, then 开
        choice.init(18, 0, 0, 1, 1);
        choice.releaseEvent();
        choice.init(17, 0, 0, 1, 1);
        choice.releaseEvent();
        assertTrue(Sound.openSound && Sound.openMusic && music());

        AudioManager audio = GMIDlet.audioManager;
        for (int i = 0; i < 4; i++) {
            game.key(KeyEvent.KEYCODE_VOLUME_DOWN);
        }
        assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        for (int i = 0; i < 10; i++) {
            game.key(KeyEvent.KEYCODE_VOLUME_UP);
        }
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        // The menu's player is kept so that, once the rank starts, its shadow can show END, the
        // state MediaPlayer.release leaves it in.
        MediaPlayer menuTrack = player();
        Ranks.first(game); // the rank's track replaces the menu's, which is released
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(menuTrack).getState());
        // In a rank the toggle is reached through the pause menu, and the same tap at 266,195
        // turns it off and on.
        game.tap(20, 20).tap(266, 159); // 菜单, then 设置
        game.tap(266, 195);
        assertFalse(Sound.openSound);
        assertFalse(music());
        game.tap(266, 195);
        assertTrue(Sound.openSound);
        assertTrue(music());
    }
}
