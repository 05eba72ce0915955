/*
 * Shows the floating number for one hit on a battle ship node: plain damage as bare text, and
 * critical, resist and recover values as text riding on a badge sprite. The constructor attaches
 * the entity to the HUD layer, and init() builds hidden children from the damage type, sharing
 * bitmap fonts through a static per-path cache. start() then runs one of three modifier timelines,
 * picked by whether a badge exists and whether the type is Resist. Each timeline reveals its
 * children, fades them and detaches them when its final modifier ends.
 */
package com.velvitix.minibay.game.animation.battle;

import com.velvitix.minibay.core.APP;
import com.velvitix.minibay.core.enumeration.TYPE;
import com.velvitix.minibay.game.GAME;
import com.velvitix.minibay.game.sprite.battle.BattleShipNode;
import com.velvitix.minibay.game.texture.TEXTURE;

import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.modifier.ParallelEntityModifier;
import org.andengine.entity.modifier.QuadraticBezierMoveModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.ChangeableText;
import org.andengine.opengl.font.BitmapFont;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.util.modifier.IModifier;
import org.andengine.util.modifier.ease.EaseLinear;

import java.util.HashMap;

public class DamageOrRecoverNumAnimation extends Entity {
	private TYPE.DamageType mDamageType;
	private int mDamageValue;
	private BattleShipNode mShipNode;
	private BitmapFont mBitmapFont_damage, mBitmapFont_resist;
	private BitmapFont mCriticalFont;
	private BitmapFont mRecoverFont;

	private ChangeableText mCoinOrXpText;
	private Sprite mSprite;

	/**
	 * The font cache is keyed by .fnt path, and sFontContext remembers the APP.CONTEXT the cached
	 * fonts were loaded for.
	 */
	private static final HashMap<String, BitmapFont> sFonts = new HashMap<String, BitmapFont>();
	private static Object sFontContext;

	/** One loaded font a path, loaded again when the activity (APP.CONTEXT) changes; BattleDropAnimation uses it too. */
	static BitmapFont getFont(String path) {
		// This is a reference comparison, so any different context object empties the whole cache
		// before lookup, and fonts from an older context are never handed out.
		if (sFontContext != APP.CONTEXT) {
			sFonts.clear();
			sFontContext = APP.CONTEXT;
		}
		BitmapFont font = sFonts.get(path);
		// A path's first request under the current context creates and loads its font; later
		// requests return that same instance.
		if (font == null) {
			font = new BitmapFont(APP.CONTEXT, path);
			font.load(APP.CONTEXT.getTextureManager(),
					APP.CONTEXT.getFontManager());
			sFonts.put(path, font);
		}
		return font;
	}

	public DamageOrRecoverNumAnimation(BattleShipNode node,
			TYPE.DamageType damageType, int damageValue) {
		GAME.attachChildrenTo(GAME.mBattleScene.mHudLayer, this);
		mDamageType = damageType;
		this.mDamageValue = damageValue;
		this.mShipNode = node;
		// The fields are assigned before init() because init() switches on mDamageType and reads
		// mDamageValue and mShipNode.
		init();
	}

	private void init() {
		switch (mDamageType) {
		// Damage leaves mSprite null, which is how start() picks the bare-text timeline; the text
		// sits directly at the ship node's position.
		case Damage:
			mBitmapFont_damage = getFont("font/FontFX4.fnt");
			mCoinOrXpText = new ChangeableText(0, 0, mBitmapFont_damage, ""
					+ mDamageValue, 100);
			mCoinOrXpText.setScale(0.3f);
			mCoinOrXpText.setPosition(mShipNode.getX(), mShipNode.getY());
			mCoinOrXpText.setVisible(false);
			GAME.attachChildrenTo(this, mCoinOrXpText);
			break;
		case Critical:
			TextureRegion tr = TEXTURE
					.getTextureRegion("battle_effect_critical.png");
			mSprite = new Sprite(0, 0, tr);
			mCriticalFont = getFont("font/FontFX1.fnt");
			mCoinOrXpText = new ChangeableText(0, 0, mCriticalFont, ""
					+ mDamageValue, 100);
			mCoinOrXpText.setScale(0.5f);
			mCoinOrXpText.setVisible(false);
			mSprite.setPosition(mShipNode.getX(), mShipNode.getY());
			// The text is a child of the badge, so these offsets are relative to it and shift by
			// digit count: 150 goes to x -15, 57 to x 8 and 7 to x 30, all at y -25.
			if (mDamageValue >= 100) {
				mCoinOrXpText.setPosition(-15, -25);
			} else if (mDamageValue < 10) {
				mCoinOrXpText.setPosition(30, -25);
			} else {
				mCoinOrXpText.setPosition(8, -25);
			}
			mSprite.setVisible(false);
			GAME.attachChildrenTo(mSprite, mCoinOrXpText);
			GAME.attachChildrenTo(this, mSprite);
			break;
		case Resist:
			TextureRegion ti = TEXTURE
					.getTextureRegion("battle_effect_resist.png");
			mSprite = new Sprite(0, 0, ti);
			mBitmapFont_resist = getFont("font/FontFX3.fnt");
			mCoinOrXpText = new ChangeableText(0, 0, mBitmapFont_resist, ""
					+ mDamageValue, 100);
			mSprite.setPosition(mShipNode.getX(), mShipNode.getY());
			// The text sits at (0, -25) relative to the badge for any value.
			if (mDamageValue >= 100) {
				mCoinOrXpText.setPosition(0, -25);
			} else if (mDamageValue < 10) {
				mCoinOrXpText.setPosition(0, -25);
			} else {
				mCoinOrXpText.setPosition(0, -25);
			}
			mCoinOrXpText.setScale(0.4f);
			mCoinOrXpText.setVisible(false);
			mSprite.setVisible(false);
			GAME.attachChildrenTo(mSprite, mCoinOrXpText);
			GAME.attachChildrenTo(this, mSprite);
			break;

		case Recover:
			TextureRegion tv = TEXTURE
					.getTextureRegion("battle_effect_heal.png");
			mSprite = new Sprite(0, 0, tv);
			mRecoverFont = getFont("font/FontFX2.fnt");
			mCoinOrXpText = new ChangeableText(0, 0, mRecoverFont, ""
					+ mDamageValue, 100);
			// Recover text keeps its (0, 0) offset inside the badge.
			mCoinOrXpText.setScale(0.3f);
			mCoinOrXpText.setVisible(false);
			mSprite.setPosition(mShipNode.getX(), mShipNode.getY());
			mSprite.setVisible(false);
			GAME.attachChildrenTo(mSprite, mCoinOrXpText);
			GAME.attachChildrenTo(this, mSprite);
			break;

		default:
			break;
		}

		// Badges are drawn at 0.8 and their child text inherits that, so critical text shows at
		// 0.5 × 0.8 = 0.4 of its font size.
		if (mSprite != null) {
			mSprite.setScale(0.8f);
		}
	}
	
	
	public void start() {
		// Among the handled types, mSprite is null only for Damage. That path moves the text up 20
		// from the ship's Y over 0.5 s and shows it when the move starts.
		if (mSprite == null) {
			/**
			 * 移动向上
			 */
			mCoinOrXpText.registerEntityModifier(new SequenceEntityModifier(
					new MoveYModifier(0.5f, mShipNode.getY(),
							mShipNode.getY() - 20,
							new IEntityModifier.IEntityModifierListener() {

								@Override
								public void onModifierStarted(
										IModifier<IEntity> pModifier,
										IEntity pItem) {
									mCoinOrXpText.setVisible(true);
								}

								@Override
								public void onModifierFinished(
										IModifier<IEntity> pModifier,
										IEntity pItem) {

								}

							}), new ParallelEntityModifier(new ScaleModifier(
							0.5f, 0.5f, 1f, 0.5f, 0f,
							new IEntityModifier.IEntityModifierListener() {

								@Override
								public void onModifierStarted(
										IModifier<IEntity> pModifier,
										IEntity pItem) {
								}

								@Override
								public void onModifierFinished(
										IModifier<IEntity> pModifier,
										IEntity pItem) {
									// The next 0.5 s runs in parallel: scale X grows from 0.5 to
									// 1, scale Y shrinks from 0.5 to 0 and alpha falls from 1 to
									// 0, after which the text is hidden and detached. The 0.3
									// scale set in init() is replaced once this modifier starts.
									mCoinOrXpText.setVisible(false);
									GAME.removeChildren(mCoinOrXpText);
								}

							}), new AlphaModifier(0.5f, 1f, 0))));
		} else {
			// The Resist timeline lasts 2.3 s in all: a 0.5 s hidden delay, a 0.2 s scale-in from
			// 0 to 1, two 0.4 s quadratic curves, then 0.8 s of the same squash and fade before
			// removal.
			if(mDamageType == TYPE.DamageType.Resist){
				mSprite.registerEntityModifier(new SequenceEntityModifier(
					new DelayModifier(0.5f,
						new IEntityModifier.IEntityModifierListener() {
							
							@Override
							public void onModifierStarted(
									IModifier<IEntity> pModifier, IEntity pItem) {
								
							}
							
							@Override
							public void onModifierFinished(
									IModifier<IEntity> pModifier, IEntity pItem) {
								// Both children become visible only once the delay ends. The first
								// curve runs from (x+30, y+5) through control (x+32, y-5) to
								// (x+36, y), and the second from (x+40, y+5) through (x+42, y) to
								// (x+44, y-5), where x and y are the ship node's position.
								mSprite.setVisible(true);
								mCoinOrXpText.setVisible(true);
							}
						}), new ScaleModifier(0.2f, 0.0f, 1f), 
						new QuadraticBezierMoveModifier(0.4f, mShipNode.getX() + 30,
					               mShipNode.getY() + 5,
					               mShipNode.getX() + 32,
					               mShipNode.getY() - 5,
					               mShipNode.getX() + 36,
					               mShipNode.getY(),EaseLinear.getInstance()),
					    new QuadraticBezierMoveModifier(0.4f, mShipNode.getX() + 40,
						               mShipNode.getY() + 5,
						               mShipNode.getX() + 42,
						               mShipNode.getY() + 0,
						               mShipNode.getX() + 44,
						               mShipNode.getY() - 5,EaseLinear.getInstance()),
					    new ParallelEntityModifier(new ScaleModifier(0.8f, 0.5f, 1f, 0.5f, 0.0f, new IEntityModifier.IEntityModifierListener() {
								
								@Override
								public void onModifierStarted(
										IModifier<IEntity> pModifier, IEntity pItem) {
							
								}
								
								@Override
								public void onModifierFinished(
										IModifier<IEntity> pModifier, IEntity pItem) {
									   // The badge and its text are both hidden and removed
									   // through GAME.removeChildren once the scale and fade
									   // finish.
									   mSprite.setVisible(false);
									   GAME.removeChildren(mSprite);
									   mCoinOrXpText.setVisible(false);
									   GAME.removeChildren(mCoinOrXpText);
								}
							}),new AlphaModifier(0.8f, 1.0f, 0.0f)))
						);
			}else{
				/**
				 * 移动向上
				 */
				mSprite.registerEntityModifier(new SequenceEntityModifier(
						new DelayModifier(1f),
						new MoveYModifier(1f, mShipNode.getY(),
								mShipNode.getY() - 20,
								new IEntityModifier.IEntityModifierListener() {

									@Override
									public void onModifierStarted(
											IModifier<IEntity> pModifier,
											IEntity pItem) {
										// Critical and Recover badges wait 1 s, then appear as a 1
										// s rise of 20 from the ship's Y begins; X stays at the
										// node's X set in init().
										mSprite.setVisible(true);
										mCoinOrXpText.setVisible(true);
									}

									@Override
									public void onModifierFinished(
											IModifier<IEntity> pModifier,
											IEntity pItem) {

									}

								}), new ParallelEntityModifier(new ScaleModifier(
								0.5f, 0.5f, 1f, 0.5f, 0f,
								new IEntityModifier.IEntityModifierListener() {

									@Override
									public void onModifierStarted(
											IModifier<IEntity> pModifier,
											IEntity pItem) {
									}

									@Override
									public void onModifierFinished(
											IModifier<IEntity> pModifier,
											IEntity pItem) {
										// This path totals 2.5 s. Its closing 0.5 s squash and
										// fade matches the Damage text before both children are
										// removed.
										mSprite.setVisible(false);
										GAME.removeChildren(mSprite);
										mCoinOrXpText.setVisible(false);
										GAME.removeChildren(mCoinOrXpText);
									}

								}), new AlphaModifier(0.5f, 1f, 0))));
				
			}
		
		}
	}
}
