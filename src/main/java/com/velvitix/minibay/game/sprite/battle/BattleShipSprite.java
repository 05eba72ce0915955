/*
 * A ship sprite that carries a hidden hit-point bar, made of a fill sprite inside a background
 * sprite, which appears when updateHP animates it. The tile size stores the texture region's size
 * at construction, and BattleShipNode compares it to choose wave placement. updateHP works out a
 * target hit-point value and scales the fill horizontally toward it after a delay staggered by t.
 */
package com.velvitix.minibay.game.sprite.battle;

import com.velvitix.minibay.core.enumeration.TYPE;
import com.velvitix.minibay.data.entity.Ship;
import com.velvitix.minibay.game.GAME;
import com.velvitix.minibay.game.texture.TEXTURE;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.util.modifier.IModifier;

public class BattleShipSprite extends Sprite {

    public int mTileWidth;
    
    public int mTileHeight;
	
	private Sprite mHP;
	
	private Sprite mHPbg;
	
	public BattleShipSprite(float pX, float pY, ITextureRegion pTextureRegion) {
		super(pX, pY, pTextureRegion);
		// The region's width and height are truncated to ints, so BattleShipNode's exact size
		// matches, such as 80 by 100, depend on whole-pixel regions.
		mTileWidth = (int) pTextureRegion.getWidth();
		mTileHeight = (int) pTextureRegion.getHeight();
		init();
	}

	private void init() {
		TextureRegion fillRegion = TEXTURE.getTextureRegion("hitpoint_fill_3gs.png");
		TextureRegion bgRegion = TEXTURE.getTextureRegion("hitpoint_bg_3gs.png");
		mHP = new Sprite(0, 0, fillRegion);
		mHPbg = new Sprite(0, 0, bgRegion);
		mHP.setSize(39, 9);
		mHPbg.setSize(39, 9);
		mHPbg.attachChild(mHP);
		// The bar is shifted by a quarter of the spare width, and its bottom sits a quarter of the
		// tile height down. For an 80 by 100 tile: x = getX() + (80 - 39) / 4 = getX() + 10.25,
		// and y = getY() + 25 - 9 = getY() + 16.
		mHPbg.setPosition(getX() + (mTileWidth - mHPbg.getWidth()) /4,
				getY() + mTileHeight/ 4 - mHPbg.getHeight());
		GAME.attachChildrenTo(this,mHPbg);
		mHPbg.setVisible(false);
	}

	public void updateHP(Ship ship,int temp, int tempMaxhp, TYPE.ITEM_TYPE type, int Maxhp, int t) {
		mHPbg.setVisible(true);
		mHP.setScaleCenter(0, 0);
		// Despite its name, damage holds the resulting hit points. With no item type it equals
		// tempMaxhp, so the bar does not move. With a type it is tempMaxhp - temp. RECOVER_ABILITY
		// instead adds temp and caps the sum at Maxhp: with Maxhp 100 and tempMaxhp 30, temp 50
		// gives 80 and temp 90 gives 100. A negative value is clamped to 0.
		int damage = tempMaxhp;
		if ( type != null) {
			damage = tempMaxhp - temp;
		}
		if (type != null && type == TYPE.ITEM_TYPE.RECOVER_ABILITY) {
			if (temp + tempMaxhp >Maxhp) {
				damage = Maxhp;
			} else {
				damage = temp+tempMaxhp;
			}
		}
		if (damage < 0) {
			damage = 0;
		}
		final int tempDag = damage;
		// After a delay of (t + 1) * 0.2 seconds (0.6 s for t = 2), the fill's x scale runs from
		// tempMaxhp/Maxhp to damage/Maxhp over one second. The scale centre at 0,0 keeps the left
		// edge fixed. A Maxhp of 0 gives infinite or NaN scale factors in float division.
		mHP.registerEntityModifier(new SequenceEntityModifier(
				new DelayModifier((t+1) * 0.2f),
				new ScaleModifier(1f, (float)tempMaxhp/Maxhp, (float)damage/Maxhp, 1,1, new IEntityModifier.IEntityModifierListener() {

					@Override
					public void onModifierStarted(
							IModifier<IEntity> pModifier,
							IEntity pItem) {
					}

					@Override
					public void onModifierFinished(
							IModifier<IEntity> pModifier,
							IEntity pItem) {
						mHPbg.setVisible(true);
						// The bar hides itself once the animation ends at zero hit points.
						if (tempDag == 0) {
							mHPbg.setVisible(false);
						}
						
					}
				})));
	}
}
