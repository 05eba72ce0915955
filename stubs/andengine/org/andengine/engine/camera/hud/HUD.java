// Part of the stand-in for AndEngine: the layer the camera shows over the scene, in screen coordinates;
// it gets each touch before the scene.
package org.andengine.engine.camera.hud;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.scene.Scene;

public class HUD extends Scene {
	private Camera mCamera;

	public HUD() {
	}

	public Camera getCamera() {
		return this.mCamera;
	}

	/** Set by Camera.setHUD. */
	public void setCamera(final Camera pCamera) {
		this.mCamera = pCamera;
	}
}
