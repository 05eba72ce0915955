/*
 * Shows up to two small research icons, one for building id 110001 and one for 110002, each with a
 * text label under it, and rebuilds them whenever an observed subject sends a RESEARCH
 * observation. update hands that key to setData, which hides both icons, reads the user research
 * map from DATA and passes each entry to setSprite. On first use setSprite creates an icon,
 * attaches it and registers it as a touch area; after that it only swaps in the texture region for
 * the new research id. Tapping an icon calls onTouch on the first Academic node with that building
 * id on the map layer, and setTime writes an hour count into the 110001 label.
 */
package com.velvitix.minibay.game.sprite.ui;

import android.graphics.Color;
import android.graphics.Typeface;

import com.velvitix.minibay.core.APP;
import com.velvitix.minibay.core.Observation;
import com.velvitix.minibay.core.enumeration.OBSERVER_KEY;
import com.velvitix.minibay.data.DATA;
import com.velvitix.minibay.data.entity.Research;
import com.velvitix.minibay.data.entity.UserBuilding;
import com.velvitix.minibay.game.GAME;
import com.velvitix.minibay.game.scene.UIScene;
import com.velvitix.minibay.game.sprite.building.Academic;
import com.velvitix.minibay.game.sprite.building.BaseBuildingNode;
import com.velvitix.minibay.game.texture.TEXTURE;
import com.velvitix.minibay.util.BasicUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import org.andengine.entity.Entity;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.ChangeableText;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.font.FontFactory;
import org.andengine.opengl.texture.region.ITextureRegion;

public class ResearchUI extends Entity implements Observer {
	/**
	 * Each icon stays null until a research entry for its building id first arrives, and is then
	 * reused for every later update.
	 */
	private Sprite mSprite110001, mSprite110002;
	private ChangeableText mText110001, mText110002;
	/**
	 * Both icons' touch handlers share this press flag: a down sets it, and an up acts only while
	 * it is still set.
	 */
	private boolean mTouch;
	/**
	 * Two fonts, loaded in the same way as 256x256 bold 18-size white fonts, one for each icon
	 * label.
	 */
	private Font mFont110001, mFont110002;
	private UIScene mScene;

	public ResearchUI(UIScene scene) {
		// Places this group at 72,52 scaled pixels, so the icon offsets below are relative to that
		// point.
		super(BasicUtil.scalePixel(72), BasicUtil.scalePixel(52));
		mScene = scene;
		mFont110001 = FontFactory.create(256, 256,
				Typeface.create(Typeface.DEFAULT, Typeface.BOLD), 18, Color.WHITE)
				.load(APP.CONTEXT.getTextureManager(), APP.CONTEXT.getFontManager());
		mFont110002 = FontFactory.create(256, 256,
				Typeface.create(Typeface.DEFAULT, Typeface.BOLD), 18, Color.WHITE)
				.load(APP.CONTEXT.getTextureManager(), APP.CONTEXT.getFontManager());
	}

	@Override
	public void update(Observable observable, Object data) {
		// Every notification is cast to Observation, and only the RESEARCH key causes a refresh.
		final Observation<?> obs = (Observation<?>) data;
		OBSERVER_KEY key = obs.getKey();
		switch (key) {
		case RESEARCH:
			setData();
			break;
		default:
			break;
		}

	}

	private void setData() {
		HashMap<UserBuilding, Research> userResearch = DATA.getUserResearch();
		// Both icons are hidden first, so a building missing from the current map stays hidden,
		// and a null map leaves both hidden.
		if (mSprite110001 != null) {
			mSprite110001.setVisible(false);
		}
		if (mSprite110002 != null) {
			mSprite110002.setVisible(false);
		}
		if (userResearch != null) {
			for (UserBuilding userBuilding : userResearch.keySet()) {
				setSprite(userBuilding, userResearch.get(userBuilding));
			}
		}
	}

	private void setSprite(final UserBuilding userBuilding,
			final Research research) {
		// When research.charge is above 0, the label takes the second comma field of work, so work
		// "3,12" becomes "12". A work string with no second field, or a non-numeric one, throws
		// from the array index or parseInt.
		String text = "";
		if (userBuilding.work != null && userBuilding.work.length() > 0) {
			String w[] = userBuilding.work.split(",");
			if (research.charge > 0) {
				text = text + Integer.parseInt(w[1]);
			}
		}
		
			// Building ids other than the two cases are ignored.
			switch (userBuilding.buildingid) {
			case 110001:
				if (userBuilding.buildingid == 110001) {
					if (mSprite110001 == null) {
						mSprite110001 = new Sprite(BasicUtil.scalePixel(0),
								BasicUtil.scalePixel(0), TEXTURE
										.getTextureRegionById(""
												+ research.id)) {
							// Always returns true, so every touch on the icon is consumed here.
							public boolean onAreaTouched(
									final TouchEvent pSceneTouchEvent,
									final float pTouchAreaLocalX,
									final float pTouchAreaLocalY) {
								switch (pSceneTouchEvent.getAction()) {
								case TouchEvent.ACTION_DOWN:
									mTouch = true;
									break;
								case TouchEvent.ACTION_UP:
									if (mTouch) {
										// If the lookup returns null, the tap does nothing;
										// otherwise the first node is cast to Academic.
										List<BaseBuildingNode> list = GAME.mMapScene.mMapLayer
												.getBuildingNodeByBuildingId(110001);
										if (list != null) {
											Academic academic = ((Academic) list
													.get(0));
											academic.onTouch();
										}
									}
									mTouch = false;
									break;
								default:
									break;
								}
								return true;
							}
						};
						attachChild(mSprite110001);
						// Registering with the scene is what lets touches reach onAreaTouched, and
						// the icon is forced to 30 scaled pixels whatever the texture size.
						mScene.registerTouchArea(mSprite110001);
						mSprite110001.setWidth(BasicUtil.scalePixel(30));
						mSprite110001.setHeight(BasicUtil.scalePixel(30));
						// The label sits at y 32, just below the 30-pixel icon, and holds up to
						// 1000 characters. This one starts empty and is filled only by setTime.
						mText110001 = new ChangeableText(0, BasicUtil
								.scalePixel(32), mFont110001, "",
								1000);
						GAME
								.attachChildrenTo(mSprite110001,
										mText110001);
					} else {
						// The reuse path copies the new region's position and size into the
						// existing sprite instead of building a new one, then sets the 30-pixel
						// size again.
						ITextureRegion region = TEXTURE
								.getTextureRegionById("" + research.id);
						mSprite110001.setRegionHeight(region.getHeight());
						mSprite110001.setRegionWidth(region.getWidth());
						mSprite110001.setRegionPosition(region.getX(),
								region.getY());
						mSprite110001.setWidth(BasicUtil.scalePixel(30));
						mSprite110001.setHeight(BasicUtil.scalePixel(30));
					}
				}
				mSprite110001.setVisible(true);
				break;
			case 110002:
				if (userBuilding.buildingid == 110002) {
					if (mSprite110002 == null) {
						// The second icon starts at x 35, leaving a 5-pixel gap after the first
						// 30-pixel icon.
						mSprite110002 = new Sprite(BasicUtil.scalePixel(35),
								BasicUtil.scalePixel(0), TEXTURE
										.getTextureRegionById(""
												+ research.id)) {
							public boolean onAreaTouched(
									final TouchEvent pSceneTouchEvent,
									final float pTouchAreaLocalX,
									final float pTouchAreaLocalY) {
								switch (pSceneTouchEvent.getAction()) {
								case TouchEvent.ACTION_DOWN:
									mTouch = true;
									break;
								case TouchEvent.ACTION_UP:
									if (mTouch) {
										List<BaseBuildingNode> list = GAME.mMapScene.mMapLayer
												.getBuildingNodeByBuildingId(110002);
										if (list != null) {
											Academic academic = ((Academic) list
													.get(0));
											academic.onTouch();
										}
									}
									mTouch = false;
									break;
								default:
									break;
								}
								return true;
							}
						};
						attachChild(mSprite110002);
						mScene.registerTouchArea(mSprite110002);
						mSprite110002.setWidth(BasicUtil.scalePixel(30));
						mSprite110002.setHeight(BasicUtil.scalePixel(30));
						mText110002 = new ChangeableText(0, BasicUtil
								.scalePixel(32), mFont110002, text+"", 1000);
						GAME
						.attachChildrenTo(mSprite110002,
								mText110002);
					} else {
						ITextureRegion region = TEXTURE
								.getTextureRegionById("" + research.id);
						mSprite110002.setRegionHeight(region.getHeight());
						mSprite110002.setRegionWidth(region.getWidth());
						mSprite110002.setRegionPosition(region.getX(),
								region.getY());
						mSprite110002.setWidth(BasicUtil.scalePixel(30));
						mSprite110002.setHeight(BasicUtil.scalePixel(30));
						// Unlike the 110001 label, this one shows the charge text, both when it is
						// created and on every later update.
						mText110002.setText(text+"");
					}
				}
				mSprite110002.setVisible(true);
				break;
		
				
			default:
				break;
			}
		
	}

	/**
	 * Only building 110001 is handled: a time of 5 shows "5h". Nothing happens until that icon's
	 * label has been created by setSprite.
	 */
	public void setTime(int buildingId, long time) {
			switch(buildingId){
			case 110001:
				if (mText110001 != null) {
					mText110001.setText(time + "h");
				}
				break;
			default:
				break;
			}
	}
}
