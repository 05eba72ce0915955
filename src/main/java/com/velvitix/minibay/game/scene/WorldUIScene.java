/*
 * Provides the world map's HUD, with the faction menu and a back button in the top-right corner,
 * both attached in the constructor. The button returns to the map only when a press that began on
 * it is released on it.
 */
package com.velvitix.minibay.game.scene;

import com.velvitix.minibay.game.GAME;
import com.velvitix.minibay.game.sprite.ui.worldSceneMenu;
import com.velvitix.minibay.game.texture.TEXTURE;
import com.velvitix.minibay.util.BasicUtil;

import org.andengine.engine.camera.hud.HUD;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;

public class WorldUIScene extends HUD {

	/** ui是否按下 */
	private boolean mTouch;
	/** 返回 */
	public Sprite mBackSprite = new Sprite(0, 0, BasicUtil.scalePixel(40), BasicUtil.scalePixel(40),
			TEXTURE.getTextureRegion("icon_main_back.png")) {
		@Override
		public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {

			// mTouch pairs DOWN with UP, so an UP without an earlier DOWN on the button does
			// nothing; returning true consumes every event.
			switch (pSceneTouchEvent.getAction()) {
			case TouchEvent.ACTION_DOWN:
				mTouch = true;
				break;
			case TouchEvent.ACTION_UP:
				if (mTouch) {
					WorldScene.backToMapScene();
				}
				mTouch = false;
				break;
			}
			return true;
		}
	};

	/** 势力菜单 */
	public worldSceneMenu mMenu;

	/**
	 * 构造
	 * */
	public WorldUIScene(WorldScene mScene) {
		// Subtracting the button's width from the screen width aligns its right edge, leaving a
		// 10-pixel margin from the right and the top.
		mBackSprite.setPosition(GAME.mScreenWidth - mBackSprite.getWidth() - 10, 10);
		mMenu = new worldSceneMenu(this);
		GAME.attachChildrenTo(this, mMenu);
		GAME.attachChildrenTo(this, mBackSprite);
		GAME.registerTouchAreasTo(this, mBackSprite);
	}
}
