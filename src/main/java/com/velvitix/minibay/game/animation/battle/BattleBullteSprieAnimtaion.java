/*
 * Animates one cannon shell flying from a shooting BattleNode to a target BattleNode, leaving a
 * smoke trail behind it. setBattleSprite must come before start: it rebuilds the shell sprite for
 * the right side, computes randomized launch and landing points from the two nodes and the shot
 * index, rotates the shell and attaches it to this entity. start then queues a wait followed by a
 * one-second move. When the move begins, two java.util.Timer tasks keep spawning fading smoke
 * puffs at the shell's current position; when it ends, the shell is detached and both timers are
 * cancelled.
 */
package com.velvitix.minibay.game.animation.battle;

import android.graphics.Point;

import com.velvitix.minibay.core.enumeration.RESOURCES;
import com.velvitix.minibay.game.GAME;
import com.velvitix.minibay.game.audio.GameAudioManager;
import com.velvitix.minibay.game.node.BattleNode;
import com.velvitix.minibay.game.texture.TEXTURE;

import java.util.Timer;
import java.util.TimerTask;

import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.modifier.ParallelEntityModifier;
import org.andengine.entity.modifier.RotationModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.util.math.MathUtils;
import org.andengine.util.modifier.IModifier;

public class BattleBullteSprieAnimtaion extends Entity {

	private TiledTextureRegion shotshellRegions;
	private TiledTextureRegion enemyShotshellRegions;
	private AnimatedSprite mBullteSprite;
	private BattleNode mSelectedNode;
	private BattleNode mTargetNode;
	/**
	 * Shot index within a volley. Each step moves the launch point 15 px in x and 10 px in y, and
	 * adds 0.2 s to the launch wait.
	 */
	private int idx = 0;
	/**
	 * Launch and landing coordinates, computed once in setBattle and reused by start's
	 * MoveModifier and by every smoke puff's drift.
	 */
	private int fromx;
	private int fromy;
	private int tox;
	private int toy;
	private boolean isEnemy;
	/**
	 * Timers for the two smoke streams; created when the shell starts moving and cancelled when it
	 * lands.
	 */
	private Timer mTimer;
	private Timer mSecondTimer;
	/**
	 * Fraction of the shell-to-target offset that each smoke puff drifts away from the target over
	 * its one-second life.
	 */
	private double mSmokeMoveConst = 0.3;
	private float delay;

	/**
	 * Builds the sprite while isEnemy is still false; setBattleSprite rebuilds it once the side is
	 * known.
	 */
	public BattleBullteSprieAnimtaion() {
		init();
	}

	/**
	 * Must precede start. isEnemy is stored before init runs so that init picks the texture set
	 * for the right side. The nodes and the index are stored before setBattle, which reads them
	 * from the fields.
	 */
	public void setBattleSprite(boolean isEnemy, Point from, Point target,
			BattleNode selectedNode, BattleNode targetNode, int index) {
		this.isEnemy = isEnemy;
		init();
		this.mSelectedNode = selectedNode;
		this.mTargetNode = targetNode;
		this.idx = index;

		setBattle(isEnemy, from, target, selectedNode, targetNode);

	}

	/**
	 * Reads side, nodes and index from the fields set by setBattleSprite, not from its parameters.
	 * Example for a player shot with idx 2: fromx = node x + 30 - 15 and fromy = node y + 20 - 20.
	 * The landing point falls in [target x, target x + 30) by [target y - 20, target y + 10).
	 */
	private void setBattle(boolean enemy, Point from, Point target,
			BattleNode selectedNode, BattleNode targetNode) {

		// Hidden until the move starts, so the shell does not sit visibly at the launch point
		// during the wait.
		mBullteSprite.setVisible(false);

		if (!isEnemy) {
			fromx = (int) (mSelectedNode.getX() + idx * 15 - 15);
			fromy = (int) (mSelectedNode.getY() + idx * 10 - 20);
			tox = (int) (mTargetNode.getX() + Math.random() * 30);
			toy = (int) (mTargetNode.getY() - 20 + Math.random() * 30);
		} else {
			// Enemy shots launch 10 px further left and 5 px lower than player shots, and land 10
			// px further right.
			fromx = (int) (mSelectedNode.getX() + idx * 15 - 25);
			fromy = (int) (mSelectedNode.getY() + idx * 10 - 15);
			tox = (int) (mTargetNode.getX() + 10 + Math.random() * 30);
			toy = (int) (mTargetNode.getY() - 20 + Math.random() * 30);

		}

		// Uses the node positions, not the randomized points. Example: shooter at (0,0) and target
		// at (100,0) give atan2(0, -100) = 180 degrees, so angle is -180 and the rotation becomes
		// 360.
		float angle = -1
				* MathUtils.radToDeg(MathUtils.atan2(mSelectedNode.getY()
						- mTargetNode.getY(), mSelectedNode.getX()
						- mTargetNode.getX()));

		mBullteSprite.setRotation(180 - angle);
		mBullteSprite.setPosition(fromx, fromy);
		GAME.attachChildrenTo(this, mBullteSprite);

	}

	/**
	 * Builds both three-frame shell regions and assigns mBullteSprite from the set matching
	 * isEnemy, scaled to 0.6.
	 */
	public void init() {

		shotshellRegions = new TiledTextureRegion(TEXTURE.getTextureRegion(
				"attack1_1.png").getTexture(), TEXTURE
				.getTextureRegion("attack1_1.png"), TEXTURE
				.getTextureRegion("attack1_2.png"), TEXTURE
				.getTextureRegion("attack1_3.png"));

		enemyShotshellRegions = new TiledTextureRegion(TEXTURE
				.getTextureRegion("attack1_1_1.png").getTexture(), TEXTURE
				.getTextureRegion("attack1_1_1.png"), TEXTURE
				.getTextureRegion("attack1_2_1.png"), TEXTURE
				.getTextureRegion("attack1_3_1.png"));
		if (!isEnemy) {

			for (int i = 0; i < 4; i++) {

				mBullteSprite = new AnimatedSprite(0, 0, shotshellRegions);
				mBullteSprite.setScale(0.6f);
			}
		} else {
			for (int i = 0; i < 4; i++) {
				mBullteSprite = new AnimatedSprite(0, 0, enemyShotshellRegions);
				mBullteSprite.setScale(0.6f);
			}
		}

	}

	/**
	 * Reads mSelectedNode and the coordinates, so setBattleSprite must have run first.
	 */
	public void start() {

		if (mSelectedNode.mSide == 2) {
			delay = 1.5f;
		} else {
			delay = 0.5f;
		}

		// A side 2 shooter uses a base delay of 1.5 s, any other 0.5 s. The total wait is delay +
		// 1 + 0.2 per index step; e.g. side 2 with idx 3 waits 1.5 + 1 + 0.6 = 3.1 s before the
		// one-second flight.
		mBullteSprite.registerEntityModifier(new SequenceEntityModifier(
				new DelayModifier((float) (delay + 1 + idx * 0.2)),
				new MoveModifier(1f, fromx, tox, fromy, toy,
						new IEntityModifier.IEntityModifierListener() {

							@Override
							public void onModifierStarted(
									IModifier<IEntity> pModifier, IEntity pItem) {
								GameAudioManager
										.playSound(RESOURCES.SoundEffect.FIRE_CANNON);
								// Frames advance every 100 ms, and the shell is revealed only now.
								mBullteSprite.animate(100);
								mBullteSprite.setVisible(true);

								mTimer = new Timer();
								mSecondTimer = new Timer();

								// smoke trail behind the flying bullet
								TimerTask task = new TimerTask() {

									// Runs on the Timer's own thread, so the puff is attached
									// through GAME.attachChildrenOnUpdateThread. It is placed at
									// the shell's position at that moment.
									public void run() {

										// Each puff takes its own deepCopy of the region.
										final TextureRegion smoke2 = TEXTURE
												.getTextureRegion(
														"attack_smoke2.png")
												.deepCopy();
										final Sprite smokeSprite = new Sprite(
												0, 0, smoke2);
										smokeSprite.setScale(0.8f);
										GAME.attachChildrenOnUpdateThread(
												BattleBullteSprieAnimtaion.this,
												smokeSprite);
										smokeSprite
												.setPosition(
														mBullteSprite.getX(),
														mBullteSprite.getY());
										// Over one second the puff spins once, fades from opaque
										// to transparent and drifts away from the target by 0.3 of
										// the remaining offset. Example: shell x 100 and tox 200
										// give an end x of 100 + (-100 * 0.3) = 70.
										smokeSprite
												.registerEntityModifier(new SequenceEntityModifier(
														new ParallelEntityModifier(
																new RotationModifier(
																		1f,
																		0,
																		360,
																		new IEntityModifier.IEntityModifierListener() {

																			@Override
																			public void onModifierStarted(
																					IModifier<IEntity> pModifier,
																					IEntity pItem) {
																				smokeSprite
																						.setVisible(true);
																			}

																			@Override
																			public void onModifierFinished(
																					IModifier<IEntity> pModifier,
																					IEntity pItem) {
																				// Hidden, not detached, when its spin ends.
																				smokeSprite
																						.setVisible(false);
																			}
																		}),
																new AlphaModifier(
																		1f, 1f,
																		0f),
																new MoveModifier(
																		1f,
																		mBullteSprite.getX(),
																		mBullteSprite
																				.getX()
																				+ (float) ((mBullteSprite
																						.getX() - tox) * mSmokeMoveConst),
																		mBullteSprite
																				.getY(),
																		mBullteSprite
																				.getY()
																				+ (float) ((mBullteSprite
																						.getY() - toy) * mSmokeMoveConst)))));

									}
								};

								// First puff 100 ms after the move starts, then one every 250 ms.
								mTimer.schedule(task, 100, 250);

								// The second stream uses the other smoke image and adds a 0.2 s
								// delay before each puff animates.
								TimerTask secondtask = new TimerTask() {

									public void run() {

										final TextureRegion smoke1 = TEXTURE
												.getTextureRegion(
														"attack_smoke1.png")
												.deepCopy();
										final Sprite smokeSprite = new Sprite(
												0, 0, smoke1);
										smokeSprite.setScale(0.8f);
										GAME.attachChildrenOnUpdateThread(
												BattleBullteSprieAnimtaion.this,
												smokeSprite);
										smokeSprite
												.setPosition(
														mBullteSprite.getX(),
														mBullteSprite.getY());
										smokeSprite
												.registerEntityModifier(new SequenceEntityModifier(
														new DelayModifier(0.2f),
														new ParallelEntityModifier(
																new RotationModifier(
																		1f,
																		0,
																		360,
																		new IEntityModifier.IEntityModifierListener() {

																			@Override
																			public void onModifierStarted(
																					IModifier<IEntity> pModifier,
																					IEntity pItem) {
																				smokeSprite
																						.setVisible(true);
																			}

																			@Override
																			public void onModifierFinished(
																					IModifier<IEntity> pModifier,
																					IEntity pItem) {
																				smokeSprite
																						.setVisible(false);
																			}
																		}),
																new AlphaModifier(
																		1f, 1f,
																		0f),
																new MoveModifier(
																		1f,
																		mBullteSprite
																				.getX(),
																		mBullteSprite
																				.getX()
																				+ (float) ((mBullteSprite
																						.getX() - tox) * mSmokeMoveConst),
																		mBullteSprite
																				.getY(),
																		mBullteSprite
																				.getY()
																				+ (float) ((mBullteSprite
																						.getY() - toy) * mSmokeMoveConst)))));

									}
								};

								// Starts 50 ms after the first stream, so the two streams
								// interleave at the same 250 ms period.
								mSecondTimer.schedule(secondtask, 150, 250);
							}

							@Override
							public void onModifierFinished(
									IModifier<IEntity> pModifier, IEntity pItem) {
								// Landing hides and detaches the shell. Cancelling both timers
								// stops new puffs, while puffs already spawned finish their own
								// modifiers.
								mBullteSprite.setVisible(false);
								GAME.removeChildren(mBullteSprite);
								mTimer.cancel();
								mSecondTimer.cancel();
							}
						})));

	}

}
