/*
 * Shows a dropped reward icon (xp, coin or box) that hops off a battle ship and floats upward on
 * the battle HUD. The constructor attaches the entity to the HUD layer. init builds the icon at
 * the ship's position and, for xp and coin only, a number label as the icon's child. start then
 * moves the whole entity through a staggered hop, bounce, pause and rise, showing the label only
 * during the rise.
 */
package com.velvitix.minibay.game.animation.battle;

import com.velvitix.minibay.core.enumeration.RESOURCES;
import com.velvitix.minibay.game.GAME;
import com.velvitix.minibay.game.audio.GameAudioManager;
import com.velvitix.minibay.game.sprite.battle.BattleShipNode;
import com.velvitix.minibay.game.texture.TEXTURE;

import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.modifier.QuadraticBezierMoveModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.ChangeableText;
import org.andengine.opengl.font.BitmapFont;
import org.andengine.util.modifier.IModifier;
import org.andengine.util.modifier.ease.EaseLinear;

public class BattleDropAnimation extends Entity {
	private BattleShipNode mBattleShipNode;
	private Sprite mSprite;
	private ChangeableText mCoinOrXpText;

	private String droptypeString;
	private int mCoinOrXpValue;
	private int mIdx;
	private int mShipIdx;

	
	/**
	 * droptype must be "xp", "coin" or "box". init dereferences mSprite right after the type
	 * checks, and no other value assigns it.
	 */
	public BattleDropAnimation(BattleShipNode battleShipNode, String droptype,
			int coinOrXpValue, int idx, int shipIdx, int colletionId) {
		GAME.attachChildrenTo(GAME.mBattleScene.mHudLayer, this);
		mBattleShipNode = battleShipNode;
		this.droptypeString = droptype;
		this.mCoinOrXpValue = coinOrXpValue;
		this.mIdx = idx;
		this.mShipIdx = shipIdx;
		init();
	}

	public void init() {
		if ("xp".equals(droptypeString)) {
			mSprite = new Sprite(256, 256,
					TEXTURE.getTextureRegion("icon_drop_xp_battle.png"));
		} else if ("coin".equals(droptypeString)) {
			mSprite = new Sprite(256, 256,
					TEXTURE.getTextureRegion("icon_coin_battle.png"));
		} else if ("box".equals(droptypeString)) {
			mSprite = new Sprite(256, 256,
					TEXTURE.getTextureRegion("icon_drop_item_battle.png"));
		}

		// Replaces the 256,256 given to the constructor with the ship node's position.
		mSprite.setPosition(mBattleShipNode.getX(), mBattleShipNode.getY());
		mSprite.setVisible(false);
		mSprite.setScale(0.8f);

		BitmapFont mBitmapFont;
		if (!"box".equals(droptypeString)) {
			if ("coin".equals(droptypeString)) {
				mBitmapFont = DamageOrRecoverNumAnimation.getFont("font/FontFX5.fnt");
			} else {
				mBitmapFont = DamageOrRecoverNumAnimation.getFont("font/FontFX6.fnt");
			}

			mCoinOrXpText = new ChangeableText(0, 0, mBitmapFont,
					mCoinOrXpValue + "", 100);
			mCoinOrXpText.setScale(0.5f);
			mCoinOrXpText.setVisible(false);
			// Labels of three or more digits start 10 px further left; e.g. a value of 150 sits at
			// getX() + 20, and 50 at getX() + 30.
			if (mCoinOrXpValue > 99) {
				mCoinOrXpText.setPosition(getX() + 20, 0);
			}else{
				mCoinOrXpText.setPosition(getX()+30, 0);
			}
			
			GAME.attachChildrenTo(mSprite, mCoinOrXpText);
		}

		GAME.attachChildrenTo(this, mSprite);

	}

	/**
	 * A nonzero value plays the coin sound for xp as well. Only xp and coin get a label, so a box
	 * drop must carry value 0, or the listener below reaches a null label.
	 */
	public void start() {
		
		if (mCoinOrXpValue != 0) {
			GameAudioManager.playSound(RESOURCES.SoundEffect.COIN);
		}
		
		int direction = 1;
		
		if (Math.random()>0.5) {
			direction = -1;
		}
		int delta_x = (int) (10 * Math.random());
		int delta_y = (int) (15 * Math.random());
		mSprite.setVisible(true);
		// All points come from getX/getY at the moment start is called. Example with direction -1,
		// delta_x 5, delta_y 0 from (0,0): after mIdx*0.1 + mShipIdx*0.2 s, a 0.8 s arc bends
		// toward (-35,-80) and lands at (-55,0). A 0.2 s bounce then ends at (-75,10), and after
		// 0.75 s the entity rises from y 10 to -40 over 1.5 s.
		registerEntityModifier(new SequenceEntityModifier(new DelayModifier(mIdx * 0.1f + mShipIdx * 0.2f),
				new QuadraticBezierMoveModifier(0.8f, getX(), getY(), getX()
						+ direction * (delta_x + 30), getY() - 80 + delta_y, getX()
						+ direction * (delta_x + 50), getY() + delta_y, EaseLinear.getInstance()),
				new QuadraticBezierMoveModifier(0.2f, getX() + direction * (delta_x + 50), getY()
						+ delta_y, getX() + direction * (delta_x + 60), getY() - 10
						+ delta_y, getX()+ direction * (delta_x + 70), getY() + 10 + delta_y,
						EaseLinear.getInstance()), new DelayModifier(0.75f),

				new MoveYModifier(1.5f, getY() + 10, getY() - 40,
						new IEntityModifier.IEntityModifierListener() {

							@Override
							public void onModifierStarted(
									IModifier<IEntity> pModifier, IEntity pItem) {
								if (mCoinOrXpValue != 0) {
									mCoinOrXpText.setVisible(true);
								}

							}

							@Override
							public void onModifierFinished(
									IModifier<IEntity> pModifier, IEntity pItem) {
								// The icon and label are hidden at the end but left attached.
								mSprite.setVisible(false);
								if (mCoinOrXpValue != 0) {
									mCoinOrXpText.setVisible(false);
								}

							}
						})));

	}

}
