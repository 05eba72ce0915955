// Part of the stand-in for AndEngine: the sound manager (sound output is a device; nothing plays).
package org.andengine.audio.sound;

public class SoundManager {
}
