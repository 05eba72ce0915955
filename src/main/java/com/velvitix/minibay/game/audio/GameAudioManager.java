/*
 * Plays background music and sound effects from the "sound/" assets through static, name-keyed
 * caches of AndEngine Music and Sound objects. init must run first: it fetches the system
 * AudioManager, which valumUp and valumDown rely on, and preloads every music-flagged SoundEffect,
 * while everything else loads on first request. mPlayingMusic records the last track started, so
 * pause, resume and a later track switch can act on it. A released track or sound is recreated
 * when next played, which is why releaseALL can free music without emptying the caches.
 */
package com.velvitix.minibay.game.audio;

import android.content.Context;
import android.media.AudioManager;

import com.velvitix.minibay.core.APP;
import com.velvitix.minibay.core.Preference;
import com.velvitix.minibay.core.enumeration.RESOURCES.SoundEffect;
import com.velvitix.minibay.util.BasicUtil;

import java.io.IOException;
import java.util.HashMap;

import org.andengine.audio.music.Music;
import org.andengine.audio.music.MusicFactory;
import org.andengine.audio.sound.Sound;
import org.andengine.audio.sound.SoundFactory;

public class GameAudioManager {

	private static HashMap<String, Music> mMusic = new HashMap<String, Music>();
	private static HashMap<String, Sound> mSound = new HashMap<String, Sound>();
	/**
	 * Last track passed to the private playMusic; it stays set after being paused or released, so
	 * each use checks isReleased first.
	 */
	private static Music mPlayingMusic;

	private static AudioManager mAudioManager;

	/**
	 * 初始化音频管理器
	 */
	public static void init() {
		// Get the AudioManager
		mAudioManager = ((AudioManager) APP.CONTEXT
				.getSystemService(Context.AUDIO_SERVICE));


		MusicFactory.setAssetBasePath("sound/");
		SoundFactory.setAssetBasePath("sound/");

		load();
	}

	public static void load() {
		for (SoundEffect se : SoundEffect.values()) {
			if (se.isMusic) {
				loadMusic(se.name);
			}
		}
	}

	public static void pause() {
		// 暂停播放中的音乐
		if (mPlayingMusic != null && !mPlayingMusic.isReleased()
				&& mPlayingMusic.isPlaying()) {
			mPlayingMusic.pause();
		}
	}

	public static void resume() {
		if (Preference.getBooleanDeftTrue("music")) {
			if (mPlayingMusic != null && !mPlayingMusic.isReleased()
					&& !mPlayingMusic.isPlaying()) {
				mPlayingMusic.play();
			} else {
				// Reached when there is no current track, it was released, or it is already
				// playing; playMusic then starts the main scene track and pauses any different
				// track still playing.
				playMusic(SoundEffect.MAIN_SCENE);
			}
		}
	}

	public static void playMusic(SoundEffect effect) {
		if (Preference.getBooleanDeftTrue("music")) {
			Music music = mMusic.get(effect.name);
			// Tracks not preloaded by init are loaded here on first request and cached under the
			// effect name.
			if (music == null) {
				loadMusic(effect.name);
				music = mMusic.get(effect.name);
			}
			playMusic(music, effect.name);
		}
	}

	public static void pauseMusic(SoundEffect effect) {
		Music music = mMusic.get(effect.name);
		if (music != null && !music.isReleased() && music.isPlaying()) {
			music.pause();
		}
	}

	private static void playMusic(Music music, final String name) {
		// isLoop becomes true only when this call starts playback, so a track that is already
		// playing is left untouched.
		boolean isLoop = false;

		// A track freed by releaseALL is recreated from its asset, and the new object replaces the
		// cache entry before it plays.
		if (music.isReleased()) {
			loadMusic(name);
			music = mMusic.get(name);
			music.play();
			isLoop = true;
		} else if (!music.isPlaying()) {
			music.play();
			isLoop = true;
		}

		if (isLoop) {
			music.setLooping(true);
		}

		// Switching tracks pauses the previous one rather than stopping it, so a later play of it
		// continues from where it was.
		if (mPlayingMusic != null && !mPlayingMusic.isReleased()
				&& mPlayingMusic.isPlaying() && mPlayingMusic != music) {
			mPlayingMusic.pause();
		}

		mPlayingMusic = music;
	}

	public static void playSound(SoundEffect effect) {
		if (Preference.getBooleanDeftTrue("sound")) {
			Sound sound = mSound.get(effect.name);
			if (sound == null) {
				loadSound(effect.name);
				sound = mSound.get(effect.name);
			}
			playSound(sound, effect.name);
		}
	}

	private static void playSound(Sound sound, final String name) {
		// Same reload rule as music: a released sound is recreated and cached under its name
		// before playing.
		if (sound.isReleased()) {
			loadSound(name);
			sound = mSound.get(name);
			sound.play();
		} else {
			sound.play();
		}
	}

	public static void releaseALL() {
		// Every track not yet released is stopped and released; they stay in mMusic, and
		// playMusic reloads them on next use.
		for (Music m : mMusic.values()) {
			if (!m.isReleased()) {
				if (m.isPlaying()) {
					m.pause();
				}
				m.stop();
				m.release();
			}
		}

		// Sounds are only stopped, not released, so they stay usable without a reload.
		for (Sound s : mSound.values()) {
			s.stop();
		}
	}

	public static void valumUp() {
		int currentVol = mAudioManager
				.getStreamVolume(AudioManager.STREAM_MUSIC);

		// Raises the music stream by one step, clamped to its maximum; e.g. with a maximum of 15,
		// 14 becomes 15 and 15 stays 15. FLAG_SHOW_UI shows the system volume panel.
		currentVol++;

		if (currentVol > mAudioManager
				.getStreamMaxVolume(AudioManager.STREAM_MUSIC)) {
			currentVol = mAudioManager
					.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		}

		mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVol,
				AudioManager.FLAG_SHOW_UI);
	}

	public static void valumDown() {
		int currentVol = mAudioManager
				.getStreamVolume(AudioManager.STREAM_MUSIC);

		// Lowers the volume by one step with a floor of 0; e.g. 1 becomes 0, and 0 stays 0.
		if (--currentVol <= 0) {
			currentVol = 0;
		}

		mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVol,
				AudioManager.FLAG_SHOW_UI);
	}

	public static void loadMusic(final String name) {
		try {
			Music music = MusicFactory.createMusicFromAsset(APP.CONTEXT
					.getEngine().getMusicManager(), APP.CONTEXT, name);

			// put replaces any earlier object stored under the same name, including a released
			// one.
			mMusic.put(name, music);
		} catch (Exception e) {
			BasicUtil.handleExp(e);
		}
	}

	public static void loadSound(final String name) {
		try {
			Sound sound = SoundFactory.createSoundFromAsset(APP.CONTEXT
					.getEngine().getSoundManager(), APP.CONTEXT, name);

			mSound.put(name, sound);
		} catch (IOException e) {
			BasicUtil.handleExp(e);
		}
	}
}
