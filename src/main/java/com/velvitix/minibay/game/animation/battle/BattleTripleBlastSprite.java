/*
 * init builds one ten-frame explosion region and three hidden sprites. start walks the target
 * list, reusing those three sprites for the first target and creating three more that share the
 * same region for each later target. For each target, three jittered positions are drawn into the
 * shared posX/posY arrays. Each blast gets its own DelayModifier whose listener shows and plays
 * the explosion, and a WaterFlowerEffect is started at the same spot. A one-element counter shared
 * by all listeners tallies finished third blasts across targets.
 */
package com.velvitix.minibay.game.animation.battle;

import com.velvitix.minibay.core.enumeration.RESOURCES;
import com.velvitix.minibay.game.GAME;
import com.velvitix.minibay.game.animation.BaseAnimationSprite;
import com.velvitix.minibay.game.animation.BattleAnimationManager;
import com.velvitix.minibay.game.audio.GameAudioManager;
import com.velvitix.minibay.game.node.BattleNode;
import com.velvitix.minibay.game.texture.TEXTURE;
import com.velvitix.minibay.util.BasicUtil;

import java.util.List;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.util.modifier.IModifier;

/**
 * Three staggered blasts with water splashes at each target node; the delegate's finsh is called
 * after the third blast's frames end at every target.
 */
public class BattleTripleBlastSprite extends BattleUpperAnimation {

	private BaseAnimationSprite[] mBombSprite;
	private WaterFlowerEffect mwaterAnimationSprite;

	private float delay = 0;

	/**
	 * Scratch positions for the current target's three blasts. They are overwritten per target,
	 * and each value is consumed within the same loop pass.
	 */
	int posX[];
	int posY[];
	private BattleAnimationManager.AnimationDelegate mDelegate;

	private List<BattleNode> mTargetBattleNode;

	public BattleTripleBlastSprite(List<BattleNode> targetBattleNode,
			BattleAnimationManager.AnimationDelegate delegate) {
		this.mDelegate = delegate;
		this.mTargetBattleNode = targetBattleNode;
		init();
	}

	private void setSpritePosition(BattleNode node) {
		setPosX(node);
		setPosY(node);
	}

	/**
	 * x is the node's truncated x plus [10, 20); e.g. node x 200 gives 210 to 219.
	 */
	private void setPosX(BattleNode node) {
		for (int i = 0; i < 3; i++) {
			posX[i] = (int) ((int) node.getX() + Math.random() * 10 + 10);
		}
	}

	/**
	 * y is the node's y minus 50 plus [0, 10); e.g. node y 300 gives 250 to 259.
	 */
	private void setPosY(BattleNode node) {
		for (int j = 0; j < 3; j++) {
			posY[j] = (int) (node.getY() - 50 + 10 * Math.random());
		}
	}

	/**
	 * Also runs from the BattleUpperAnimation constructor, before this class's fields are
	 * assigned, so it must not use mTargetBattleNode or mDelegate.
	 */
	@Override
	public void init() {

		posX = new int[3];
		posY = new int[3];

		mBombSprite = new BaseAnimationSprite[3];

		TiledTextureRegion bombRegions = new TiledTextureRegion(TEXTURE
				.getTextureRegion("new_big_bomb-1.png").getTexture(),
				TEXTURE.getTextureRegion("new_big_bomb-1.png"), TEXTURE
						.getTextureRegion("new_big_bomb-2.png"), TEXTURE
						.getTextureRegion("new_big_bomb-3.png"), TEXTURE
						.getTextureRegion("new_big_bomb-4.png"), TEXTURE
						.getTextureRegion("new_big_bomb-5.png"), TEXTURE
						.getTextureRegion("new_big_bomb-6.png"), TEXTURE
						.getTextureRegion("new_big_bomb-7.png"), TEXTURE
						.getTextureRegion("new_big_bomb-8.png"), TEXTURE
						.getTextureRegion("new_big_bomb-9.png"), TEXTURE
						.getTextureRegion("new_big_bomb-10.png"));

		for (int i = 0; i < 3; i++) {
			mBombSprite[i] = new BaseAnimationSprite(0, 0, bombRegions);
			mBombSprite[i].setVisible(false);
			GAME.attachChildrenTo(BattleTripleBlastSprite.this, mBombSprite[i]);
		}

	}

	@Override
	public void start() {

		// An array, so the anonymous listeners can increment a shared count. With an empty target
		// list the loop never runs and the delegate is never called.
		final int[] finishedTargets = new int[1];

		for (int m = 0; m < mTargetBattleNode.size(); m++) {

			final BaseAnimationSprite[] bombs = m == 0 ? mBombSprite
					: new BaseAnimationSprite[3];

			// Side 2 targets start blasting from 2 s, others from 3.4 s.
			if (mTargetBattleNode.get(m).mSide == 2) {
				delay = 2f;
			} else {
				delay = 3.4f;
			}

			setSpritePosition(mTargetBattleNode.get(m));

			for (int i = 0; i < 3; i++) {

				final int j = i;

				if (bombs[i] == null) {
					bombs[i] = new BaseAnimationSprite(0, 0,
							mBombSprite[i].getTiledTextureRegion());
					bombs[i].setVisible(false);
					GAME.attachChildrenTo(BattleTripleBlastSprite.this, bombs[i]);
				}

				// The bomb sits 10 px below the water effect's position.
				bombs[i].setPosition(posX[i], posY[i] + 10);
				// Blast j fires at delay + 0.5*j + 0.3; e.g. a side 2 target gets blasts at 2.3,
				// 2.8 and 3.3 s. The value is computed now, so later targets overwriting the delay
				// field do not change it.
				bombs[i]
						.registerEntityModifier(new DelayModifier(
								(float) (delay + j * 0.5 + 0.3),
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

										// Only each target's middle blast shakes the battle layer:
										// four loops of two 0.05 s moves (0.4 s in all) between
										// scaled y values 40, 60 and 50, ending at 50.
										if (j == 1) {
											// trembling the whole layer
											GAME.mBattleScene.mBattleLayer
													.registerEntityModifier(new LoopEntityModifier(
															new SequenceEntityModifier(
																	new MoveYModifier(
																			0.05f,
																			BasicUtil
																					.scalePixel(40),
																			BasicUtil
																					.scalePixel(60)),
																	new MoveYModifier(
																			0.05f,
																			BasicUtil
																					.scalePixel(60),
																			BasicUtil
																					.scalePixel(50))),
															4));
										}

										GameAudioManager
												.playSound(RESOURCES.SoundEffect.FIRE_BLAST_TRIPLE);
										bombs[j].setVisible(true);
										// Plays the ten frames once at 100 ms each, about one
										// second.
										bombs[j]
												.animate(
														100,
														false,
														new AnimatedSprite.IAnimationListener() {

															@Override
															public void onAnimationEnd(
																	AnimatedSprite pAnimatedSprite) {

																bombs[j]
																		.setVisible(false);
																GAME.removeChildren(bombs[j]);
																// Only the third blast counts, since it starts last
																// and runs the same length. The delegate fires once
																// the count reaches the target list size.
																if (j == 2
																		&& ++finishedTargets[0] == mTargetBattleNode
																				.size()) {
																	mDelegate
																			.finsh();
																}
															}
														});
									}

								}));

				// The field only holds the latest effect. Each effect is attached and started at
				// once with the blast's position, its index and the target's base delay.
				mwaterAnimationSprite = new WaterFlowerEffect(posX[i], posY[i],
						i, delay);
				GAME.attachChildrenTo(BattleTripleBlastSprite.this,
						mwaterAnimationSprite);
				mwaterAnimationSprite.start();
			}
		}

	}
}
