/*
 * Plays background music through a single MediaPlayer and short effects through a SoundPool, with
 * all state held statically. The constructor must run first, because it sets the context, the pool
 * and the id map that every other method uses. playmusic stops any previous track, creates a
 * player for the new resource and starts it unless sound is off or the game is paused. Effects are
 * loaded on first request and played from the pool on later ones.
 */
package com.tc.rsdxn2;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

import java.util.HashMap;

public final class Sound
{
	/**
	 * Resource id of the current track, or -1 for none.
	 */
	private static int curMusic = -1;

	static boolean openMusic;

	static boolean openSound = true;

	private static Context context;

	private static HashMap<Integer, Integer> soundMap;

	private static SoundPool soundPool;

	public Sound(Context context)
	{
		Sound.context = context;
		// Up to 20 simultaneous streams on the music stream type.
		soundPool = new SoundPool(20, AudioManager.STREAM_MUSIC, 100);
		soundMap = new HashMap<Integer, Integer>();
		openMusic = true;
		openSound = true;
	}

	private static void initMusic(int musicID, boolean isLoop)
	{
		sndPlayers = MediaPlayer.create(context, musicID);
		if (sndPlayers == null)
		{
			System.out.println("initMusic error!!! >> musicID == " + musicID);
		} else
		{
			sndPlayers.setLooping(isLoop);
		}
	}

	private static MediaPlayer sndPlayers;

	private static MediaPlayer reservePlayers;

	/**
	 * Preloads an effect; -1 is ignored, and an id already in soundMap is not loaded again.
	 */
	public static void loadSoundPoolRes(int sndID)
	{
		if (sndID == -1)
		{
			return;
		}
		if (soundMap.get(sndID) == null)
		{
			try
			{
				int id = soundPool.load(context, sndID, 1);
				soundMap.put(sndID, id);
			} catch (IllegalArgumentException e)
			{
				e.printStackTrace();
			} catch (SecurityException e)
			{
				e.printStackTrace();
			}
		}
	}

	public static void pauseCurMusic()
	{
		// Exceptions from the player are swallowed.
		if (curMusic != -1)
		{
			try
			{
				sndPlayers.pause();
			} catch (Exception ex)
			{
			}
		}
	}

	public static void playCurMusic()
	{
		System.out.println("playCurMusic curMusic = " + curMusic);
		if (curMusic != -1)
		{
			try
			{
				setVolume(GCanvas.currentVol);
				System.out.println();
				sndPlayers.start();
			} catch (Exception ex)
			{
				ex.printStackTrace();
			}
		}
	}

	/**
	 * Releases the previous one-shot player before creating a new one, so at most one is held.
	 */
	private static void playReserveMusic(int musicID)
	{
		/* 播放预备音乐播放器 */
		if (reservePlayers != null)
		{
			reservePlayers.release();
		}
		reservePlayers = MediaPlayer.create(context, musicID);
		if (reservePlayers != null)
		{
			reservePlayers.setLooping(false);
			reservePlayers.setVolume(GCanvas.currentVol, GCanvas.currentVol);
			reservePlayers.start();
		}
	}

	public static void playmusic(int music, boolean isLoop)
	{
		System.out.println("Sound.playmusic start currentPlay = " + music);
		// A repeat request for the playing track returns without restarting it.
		if (music == -1 || music == curMusic)
		{
			return;
		}
		if (curMusic != -1)
		{
			stopMusic();
		}
		curMusic = music;
		initMusic(music, isLoop);
		// Not started while the game is paused; playCurMusic can start it later.
		if (openSound && sndPlayers != null
				&& GCanvas.gameStatus != GCanvas.ST_PAUSE)
		{
			setVolume(GCanvas.currentVol);
			if (sndPlayers.isPlaying())
			{
				sndPlayers.seekTo(0);
			}
			sndPlayers.start();
		}
	}

	public static void reverseMusic()
	{
		// Toggles the same flag that gates effects in playMusicFromSoundPool.
		openSound = !openSound;
		if (openSound)
		{
			playCurMusic();
		} else
		{
			pauseCurMusic();
		}
	}

	public static void reverseSound()
	{
		openSound = !openSound;
	}

	public static void setVolume(int volume)
	{
		if (sndPlayers != null)
		{
			sndPlayers.setVolume(volume, volume);
		}
	}

	public static void stopCurMusic()
	{
		// Resets curMusic, so a later playmusic with the same id creates the track again.
		if (curMusic != -1)
		{
			try
			{
				sndPlayers.stop();
				sndPlayers.release();
				curMusic = -1;
			} catch (Exception ex)
			{
			}
		}
	}

	/** 停止播放后不再重新播放 */
	private static void stopMusic()
	{
		try
		{
			sndPlayers.stop();
			sndPlayers.release();
		} catch (Exception ex)
		{
		}
	}

	private static void stopReserveMusic()
	{
		try
		{
			reservePlayers.stop();
		} catch (Exception ex)
		{
		}
	}

	/**
	 * On the first request the effect is loaded into the pool, and because that load is
	 * asynchronous it is played once through playReserveMusic. Later requests play from the pool
	 * and stop the reserve player.
	 */
	public void playMusicFromSoundPool(int sndID)
	{
		if (openSound == false)
		{
			return;
		}
		if (soundMap.get(sndID) == null)
		{
			try
			{
				int id = soundPool.load(context, sndID, 1);
				soundMap.put(sndID, id);
				playReserveMusic(sndID);
			} catch (IllegalArgumentException e)
			{
				e.printStackTrace();
			} catch (SecurityException e)
			{
				e.printStackTrace();
			}
		} else
		{
			int id = soundMap.get(sndID);
			soundPool.play(id, GCanvas.currentVol, GCanvas.currentVol, 1, 0, 1.0f);
			stopReserveMusic();
		}
	}
}
