/*
 * Builds a screenshot-mode overlay: four corner frame marks, a menu strip centred at the bottom
 * that holds a camera button, and a back button at the top right. ScreenShot.init(scene) runs
 * first, and the overlay starts hidden. Releasing the camera button calls ScreenShot.screenShot(),
 * and releasing the back button sets the game state to DEFAULT. Both buttons accept a press only
 * while the overlay is visible. The constructor attaches itself to the scene and registers only
 * those two buttons as touch areas.
 */
package com.velvitix.minibay.game.sprite.ui;

import com.velvitix.minibay.core.enumeration.STATE;
import com.velvitix.minibay.game.GAME;
import com.velvitix.minibay.game.scene.UIScene;
import com.velvitix.minibay.game.sprite.ScreenShot;
import com.velvitix.minibay.game.texture.TEXTURE;
import com.velvitix.minibay.util.BasicUtil;

import org.andengine.entity.Entity;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;

public class ScreenShotUI extends Entity {

	public ScreenShotUI(UIScene scene) {
		
		ScreenShot.init(scene);

		setVisible(false);

		Sprite menuBg = new Sprite(0f, 0f, TEXTURE.getTextureRegion("icon_menu_bg.png"));
		// Centred horizontally and flush with the bottom edge of the screen.
		menuBg.setPosition((GAME.mScreenWidth - menuBg.getWidth()) / 2,
				GAME.mScreenHeight - menuBg.getHeight());

		Sprite mCamera = new Sprite(0f, 0f, TEXTURE.getTextureRegion("icon_main_camera.png")) {
			// Each button keeps its own focus flag, so a release acts only after a press on that
			// same button.
			boolean isFocus = false;

			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX,
					final float pTouchAreaLocalY) {
				switch (pSceneTouchEvent.getAction()) {
				case TouchEvent.ACTION_DOWN:
					// While the overlay is hidden, returning false leaves the touch unhandled.
					if(ScreenShotUI.this.isVisible()){
						isFocus = true;
					}else{
						return false;
					}
					break;
				case TouchEvent.ACTION_UP:
					// A release without an earlier press returns false and does nothing.
					if (isFocus) {
						ScreenShot.screenShot();
						isFocus = false;
						return true;
					}
					isFocus = false;
					break;
				default:
					break;
				}
				return isFocus;
			}
		};
		// Centred inside menuBg, because the button is attached to it as a child and uses its
		// local coordinates.
		mCamera.setPosition((menuBg.getWidth() - mCamera.getWidth()) / 2, (menuBg.getHeight() - mCamera.getHeight()) / 2);

		GAME.attachChildrenTo(menuBg, mCamera);

		Sprite cornerTopLeft = new Sprite(0, 0, TEXTURE.getTextureRegion("camera_frame.png"));
		// The corners share one texture and sit 40 scaled pixels in from each screen edge.
		cornerTopLeft.setPosition(BasicUtil.scalePixel(40), BasicUtil.scalePixel(40));

		Sprite cornerTopRight = new Sprite(0, 0, TEXTURE.getTextureRegion("camera_frame.png"));
		// Rotating about the centre (90 here, 180 for bottom-right) and the vertical flip for
		// bottom-left turn one corner image to face each corner.
		cornerTopRight.setRotationCenter(cornerTopRight.getWidth() / 2, cornerTopRight.getHeight() / 2);
		cornerTopRight.setRotation(90);
		cornerTopRight.setPosition(GAME.mScreenWidth - cornerTopRight.getWidth() - BasicUtil.scalePixel(40),
				BasicUtil.scalePixel(40));

		Sprite cornerBottomLeft = new Sprite(0, 0, TEXTURE.getTextureRegion("camera_frame.png"));
		cornerBottomLeft.setFlippedVertical(true);
		cornerBottomLeft.setPosition(BasicUtil.scalePixel(40), GAME.mScreenHeight - cornerBottomLeft.getHeight()
				- BasicUtil.scalePixel(40));

		Sprite cornerBottomRight = new Sprite(0, 0, TEXTURE.getTextureRegion("camera_frame.png"));
		cornerBottomRight.setRotationCenter(cornerBottomRight.getWidth() / 2, cornerBottomRight.getHeight() / 2);
		cornerBottomRight.setRotation(180);
		cornerBottomRight.setPosition(
				GAME.mScreenWidth - cornerBottomRight.getWidth() - BasicUtil.scalePixel(40),
				GAME.mScreenHeight - cornerBottomRight.getHeight() - BasicUtil.scalePixel(40));

		Sprite mBack = new Sprite(0, 0, TEXTURE.getTextureRegion("icon_main_back.png")) {
			boolean isFocus = false;

			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX,
					final float pTouchAreaLocalY) {
				switch (pSceneTouchEvent.getAction()) {
				case TouchEvent.ACTION_DOWN:
					if(ScreenShotUI.this.isVisible()){
						isFocus = true;
					}else{
						return false;
					}
					break;
				case TouchEvent.ACTION_UP:
					if (isFocus) {
						GAME.setState(STATE.Game.DEFAULT);
						isFocus = false;
						return true;
					}
					isFocus = false;
					break;
				default:
					break;
				}
				return isFocus;
			}
		};
		// Top-right corner of the screen, with no margin.
		mBack.setPosition(GAME.mScreenWidth - mBack.getWidth(), 0);

		// Children are drawn in the order they are attached, so the menu and back button are drawn
		// over the corner marks.
		GAME.attachChildrenTo(this, cornerTopLeft, cornerBottomLeft, cornerTopRight, cornerBottomRight, menuBg, mBack);
		GAME.attachChildrenTo(scene, this);
		GAME.registerTouchAreasTo(scene, mCamera, mBack);
	}

}
