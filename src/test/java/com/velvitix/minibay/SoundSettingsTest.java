/*
 * Launches the app to its title screen and toggles music and sound there, checking the stored
 * preferences and whether the current track is playing. It then checks that the volume keys move
 * the music stream's volume by one step each way. There is no @Before reset: the test writes its
 * own preference before launch and stops the server afterwards.
 */
package com.velvitix.minibay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.media.AudioManager;
import android.view.KeyEvent;

import com.velvitix.minibay.core.Preference;
import com.velvitix.minibay.game.audio.GameAudioManager;
import com.velvitix.minibay.server.GameServer;

import org.andengine.audio.music.Music;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;

/** Music and sound toggles on the title screen, and the volume keys. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class SoundSettingsTest {
	@After
	public void stopServer() {
		GameServer.stop();
	}

	@Test
	public void soundSettings() throws Exception {
		// commit() writes synchronously, so "brief" is stored in the "minibay" preferences before
		// Player.launch starts the activity.
		RuntimeEnvironment.getApplication().getSharedPreferences("minibay", 0).edit().putBoolean("brief", true).commit();
		Player.launch();
		Player.waitFor(3);
		assertTrue(music().isPlaying());
		// The title screen shows the "on" image while a setting is on; tapping it turns the
		// setting off, and tapping the "off" image that replaces it turns the setting back on.
		assertTrue(Player.tapOn("start_music_on.png"));
		assertFalse(Preference.getBooleanDeftTrue("music"));
		assertFalse(music().isPlaying());
		assertTrue(Player.tapOn("start_music_off.png"));
		assertTrue(music().isPlaying());
		assertTrue(Player.tapOn("start_sound_on.png"));
		assertFalse(Preference.getBooleanDeftTrue("sound"));
		assertTrue(Player.tapOn("start_sound_off.png"));
		assertTrue(Preference.getBooleanDeftTrue("sound"));

		AudioManager audio = Player.activity.getSystemService(AudioManager.class);
		int volume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
		Player.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		// One volume-up press must raise STREAM_MUSIC exactly one step above the earlier reading,
		// and one volume-down press must bring it back.
		assertEquals(volume + 1, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		Player.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
		assertEquals(volume, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
	}

	private static Music music() throws Exception {
		// GameAudioManager holds the current track in a private static field, so it is read by
		// reflection with null as the instance.
		Field playing = GameAudioManager.class.getDeclaredField("mPlayingMusic");
		playing.setAccessible(true);
		return (Music) playing.get(null);
	}
}
