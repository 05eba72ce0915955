// Part of the stand-in for AndEngine: the music manager (sound output is a device; nothing plays).
package org.andengine.audio.music;

public class MusicManager {
}
