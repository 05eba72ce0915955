// Part of the stand-in for AndEngine: the surface fills the view (the only policy the game uses).
package org.andengine.engine.options.resolutionpolicy;

public class FillResolutionPolicy {
	public FillResolutionPolicy() {
	}
}
