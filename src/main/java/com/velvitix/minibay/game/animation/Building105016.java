/*
 * Animates two blinking cakes and a smoke puff above them that rises, grows and fades. init
 * creates the three sprites and attaches them in order, so the smoke draws last. start loops the
 * modifiers. pause clears them, hides the sprites and attaches two plain cake Sprites at the same
 * coordinates to mNode.mBase, and stop detaches those two.
 */
package com.velvitix.minibay.game.animation;

import com.velvitix.minibay.game.node.MapNode;
import com.velvitix.minibay.game.sprite.NonAnimateSprite;
import com.velvitix.minibay.game.texture.TEXTURE;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.modifier.ParallelEntityModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.util.modifier.IModifier;

/** 105016 cake */
public class Building105016 extends BaseAnimation {

	private NonAnimateSprite mCakeSprite1;
	private NonAnimateSprite mCakeSprite2;
	private NonAnimateSprite mSmokeSprite;
	
	private ITextureRegion cake1Region;
	private ITextureRegion cake2Region;
	private Sprite cake1Sprite;
	private Sprite cake2Sprite;
	
	private float smokeX = mSmokeSprite.getX();
	private float smokeY =  mSmokeSprite.getY();

	public Building105016(MapNode<?> mNode) {
		super(mNode);
	}

	@Override
	public void init() {
		TextureRegion cake = TEXTURE.getTextureRegion("cake.png");
		TextureRegion smokeRegion = TEXTURE.getTextureRegion("105016_yan.png");

		mCakeSprite1 = new NonAnimateSprite(26, 60, cake);
		mCakeSprite2 = new NonAnimateSprite(36, 65, cake.deepCopy());
		mSmokeSprite = new NonAnimateSprite(39, -12, smokeRegion);

		attachChild(mCakeSprite1);
		attachChild(mCakeSprite2);
		attachChild(mSmokeSprite);
	}

	@Override
	public void start() {
		isRunAnimation = true;

		// Loop of 0.5 + 1.1 + 0.1 = 1.7 s, with the fade-out starting at 1.6 s.
		mCakeSprite1
				.registerEntityModifier(new LoopEntityModifier(
						new SequenceEntityModifier(new AlphaModifier(0.5f, 0,
								1), new DelayModifier(1.1f), new AlphaModifier(
								0.1f, 1, 0))));

		// Also 1.7 s (0.6 + 0.5 + 0.5 + 0.1), fading in 0.6 s behind the first cake and out
		// together with it at 1.6 s.
		mCakeSprite2.registerEntityModifier(new LoopEntityModifier(
				new SequenceEntityModifier(new DelayModifier(0.6f),
						new AlphaModifier(0.5f, 0, 1), new DelayModifier(0.5f),
						new AlphaModifier(0.1f, 1, 0))));

		// The three branches run side by side and each takes 1 s, so each loop moves the puff 10
		// units up and scales it from 0.5 to 1.8. In the last 0.4 s of the loop it also fades from
		// 1 to 0.1.
		mSmokeSprite
				.registerEntityModifier(new LoopEntityModifier(
						new ParallelEntityModifier(
								new MoveModifier(1f, smokeX, smokeX,
										smokeY, smokeY - 10),
								new ScaleModifier(1f, 0.5f, 1.8f),
								new SequenceEntityModifier(new DelayModifier(0.6f),
										new AlphaModifier(0.4f, 1, 0.1f,
												new IEntityModifier.IEntityModifierListener(){
													@Override
													public void onModifierStarted(
															IModifier<IEntity> pModifier,
															IEntity pItem) {
													}
													// The alpha modifier ends at 0.1, so alpha is set
													// back to 1 here; the next loop then begins with a
													// fully opaque puff during its 0.6 s delay. The call
													// targets mSmokeSprite directly rather than pItem.
													@Override
													public void onModifierFinished(
															IModifier<IEntity> pModifier,
															IEntity pItem) {
														//reset alpha
														mSmokeSprite.setAlpha(1f);
													}
												}))
								)		
				));
		
		mCakeSprite1.setVisible(true);
		mCakeSprite2.setVisible(true);
		mSmokeSprite.setVisible(true);
	}

	@Override
	public void stop() {
		// Only the still cakes from pause are removed; the smoke and the animated cakes stay
		// children of this animation.
		mNode.mBase.detachChild(cake1Sprite);
		mNode.mBase.detachChild(cake2Sprite);
	}

	@Override
	public void pause() {
		isRunAnimation = false;
		mCakeSprite1.clearEntityModifiers();
		mCakeSprite2.clearEntityModifiers();
		mSmokeSprite.clearEntityModifiers();
		mCakeSprite1.setVisible(false);
		mCakeSprite2.setVisible(false);
		mSmokeSprite.setVisible(false);
		
		// Only the cakes get still copies, so no smoke is shown while paused.
		cake1Region = TEXTURE.getTextureRegion("cake.png");
		cake2Region = TEXTURE.getTextureRegion("cake.png");
		cake1Sprite = new Sprite(26, 60,cake1Region);
		cake2Sprite = new Sprite(36, 65,cake2Region);
		
		mNode.mBase.attachChild(cake1Sprite);
		mNode.mBase.attachChild(cake2Sprite);
	}
}
