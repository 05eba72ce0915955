/*
 * Wraps a battle ship sprite in an entity, together with an animated wave sprite drawn beneath it.
 * The constructor attaches the given ship sprite and reads the ship from the battle node. init
 * then picks the wave's offset and scale from the ship type and side, and for type 5 also from the
 * ship sprite's tile size. When no case matches, no wave is created or attached. The node reports
 * its width as the ship sprite's width alone.
 */
package com.velvitix.minibay.game.sprite.battle;

import com.velvitix.minibay.data.entity.Ship;
import com.velvitix.minibay.game.GAME;
import com.velvitix.minibay.game.animation.BaseAnimationSprite;
import com.velvitix.minibay.game.node.BattleNode;
import com.velvitix.minibay.game.texture.TEXTURE;

import org.andengine.entity.Entity;
import org.andengine.opengl.texture.region.TiledTextureRegion;

public class BattleShipNode extends Entity {
	public BattleShipSprite mShipSprite;
	private BaseAnimationSprite mWaveSprite;
	private Ship mShip;
	private TiledTextureRegion staticWaveRegions;
	private BattleNode mNode;
	
	public BattleShipNode(BattleShipSprite shipSprite, BattleNode node) {
		mShipSprite = shipSprite;
		mNode = node;
		// The ship must be read before init runs, because init switches on its type.
		mShip = node.mShip.ship;
		GAME.attachChildrenTo(this,mShipSprite);
		init();
	}

	private void init() {
		// The three wave frames come from three texture regions, and the first region's texture is
		// passed as the backing texture for the whole tiled region.
		staticWaveRegions = new TiledTextureRegion(
				TEXTURE.getTextureRegion("static_boat_wave_1.png").getTexture(),TEXTURE.getTextureRegion("static_boat_wave_1.png"),
				TEXTURE.getTextureRegion("static_boat_wave_2.png"),TEXTURE.getTextureRegion("static_boat_wave_3.png"));
		// Wave offset and scale depend on ship type, side and (for type 5) the ship's tile size
		switch (mShip.type) {
		case 1:
			if (mNode.mSide == 1) {
				mWaveSprite = new BaseAnimationSprite(-37, 13, staticWaveRegions);
				mWaveSprite.setScale(0.4f);
			} else {
				mWaveSprite = new BaseAnimationSprite(-35, 15, staticWaveRegions);
				mWaveSprite.setScale(0.4f);
			} 
			break;
		case 2:
			if (mNode.mSide == 1) {
				mWaveSprite = new BaseAnimationSprite(-25, 30,
						staticWaveRegions);
				mWaveSprite.setScale(0.5f);
			} else {
				mWaveSprite = new BaseAnimationSprite(-30, 30,
						staticWaveRegions);
				mWaveSprite.setScale(0.5f);
			}
			break;
		case 3:
			if (mNode.mSide == 1) {
				mWaveSprite = new BaseAnimationSprite(-15, 40,
						staticWaveRegions);
				mWaveSprite.setScale(0.7f);
			} else {
				mWaveSprite = new BaseAnimationSprite(-17, 40,
						staticWaveRegions);
				mWaveSprite.setScale(0.7f);
			}
			break;
		case 4:
			if (mNode.mSide == 1) {
				mWaveSprite = new BaseAnimationSprite(-13, 63,
						staticWaveRegions);
				mWaveSprite.setScale(0.7f);
			} else {
				mWaveSprite = new BaseAnimationSprite(-23, 48,
						staticWaveRegions);
				mWaveSprite.setScale(0.8f);
			}
			break;
		case 5:
			// Type 5 gets a wave only on side 2 and only for one of these five exact tile sizes.
			// Side 1, any other size, or any type outside 1 to 5 leaves mWaveSprite null.
			if (mNode.mSide == 2) {
				if (mShipSprite.mTileWidth == 80 &&
						mShipSprite.mTileHeight == 100) {
					mWaveSprite = new BaseAnimationSprite(-35, 14,
							staticWaveRegions);
					mWaveSprite.setScale(0.4f);
				} else if (mShipSprite.mTileWidth == 110 &&
						mShipSprite.mTileHeight == 130) {
					mWaveSprite = new BaseAnimationSprite(-30, 30,
							staticWaveRegions);
					mWaveSprite.setScale(0.5f);
				} else if (mShipSprite.mTileWidth == 140 &&
						mShipSprite.mTileHeight == 160) {
					mWaveSprite = new BaseAnimationSprite(-13, 0,
							staticWaveRegions);
					mWaveSprite.setScale(0.5f);
				} else if (mShipSprite.mTileWidth == 140 &&
						mShipSprite.mTileHeight == 175) {
					mWaveSprite = new BaseAnimationSprite(-23, 48,
							staticWaveRegions);
					mWaveSprite.setScale(0.7f);
				} else if (mShipSprite.mTileWidth == 160 &&
						mShipSprite.mTileHeight == 200) {
					mWaveSprite = new BaseAnimationSprite(-23, 48,
							staticWaveRegions);
					mWaveSprite.setScale(0.8f);
				}
			}
		}
		// The wave is attached, sorted and animated only when one of the cases above created it.
		if (mWaveSprite != null) {
			GAME.attachChildrenTo(this, mWaveSprite);
			// The wave's z index is one below this node's own, and sortChildren reorders the
			// children by z index so the drawing order follows.
			mWaveSprite.setZIndex(getZIndex() - 1);
			sortChildren();
			mWaveSprite.animate(150);
		}
	}
	
	/**
	 * The width covers the ship sprite only and ignores the wave, even though the wave sits at a
	 * negative x offset.
	 */
	public float getWidth() {
		return mShipSprite.getWidth();
	}
}
