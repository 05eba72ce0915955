/*
 * Animates a rope car with two rope segments that flash in turn over a static body image. init
 * attaches the body, both ropes and the four-frame car to this entity. start fades the ropes on
 * staggered loops and plays the car frames. pause swaps the animated ropes for plain, fully opaque
 * rope sprites on mNode.mBase, and start and stop detach those again.
 */
package com.velvitix.minibay.game.animation;

import com.velvitix.minibay.game.node.MapNode;
import com.velvitix.minibay.game.sprite.NonAnimateSprite;
import com.velvitix.minibay.game.texture.TEXTURE;

import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;

public class Building105006 extends BaseAnimation {

	private BaseAnimationSprite mRopeCarSprite;
	private NonAnimateSprite mRopeSprite1;
	private NonAnimateSprite mRopeSprite2;
	private NonAnimateSprite mRopeMainSprite;
	
	private ITextureRegion mRopeRegion1, mRopeRegion2;	
	private Sprite ropeSprite1, ropeSprite2;
	public Building105006(MapNode<?> node) {
		super(node);
	}

	@Override
	public void init() {

		TextureRegion ropeRegion = TEXTURE.getTextureRegion("105006-rope.png");
		TextureRegion mainRegion = TEXTURE.getTextureRegion("105006_body.png");
		TiledTextureRegion ropeCarRegions = new TiledTextureRegion(
				TEXTURE.getTextureRegion("105006-1.png").getTexture(),
				TEXTURE.getTextureRegion("105006-1.png"),
				TEXTURE.getTextureRegion("105006-2.png"),
				TEXTURE.getTextureRegion("105006-3.png"),
				TEXTURE.getTextureRegion("105006-4.png"));

		mRopeSprite1 = new NonAnimateSprite(95, 70, ropeRegion);
		// The second rope uses a deep copy of the rope region rather than sharing the same region
		// object.
		mRopeSprite2 = new NonAnimateSprite(82, 77, ropeRegion.deepCopy());
		mRopeCarSprite = new BaseAnimationSprite(20, 55, ropeCarRegions);
		mRopeMainSprite = new NonAnimateSprite(0,0,mainRegion);
		
		this.attachChild(mRopeMainSprite);
		this.attachChild(mRopeSprite1);
		this.attachChild(mRopeSprite2);
		this.attachChild(mRopeCarSprite);
	}

	@Override
	public void start() {
		
		isRunAnimation = true;
		mNode.mBase.detachChild(ropeSprite1);
		mNode.mBase.detachChild(ropeSprite2);
		// The loop runs 0.5 s fade-in, 1.6 s hold and 0.1 s fade-out, for 2.2 s in total.
		mRopeSprite2.registerEntityModifier(new LoopEntityModifier(new SequenceEntityModifier(
				new AlphaModifier(0.5f, 0, 1),
				new DelayModifier(1.6f),
				new AlphaModifier(0.1f, 1, 0)
		)));

		// Also 2.2 s (0.6+0.5+1+0.1), so rope 1 always trails rope 2 by 0.6 s.
		mRopeSprite1.registerEntityModifier(new LoopEntityModifier(new SequenceEntityModifier(
				new DelayModifier(0.6f),
				new AlphaModifier(0.5f, 0, 1),
				new DelayModifier(1f),
				new AlphaModifier(0.1f, 1, 0)
		)));
		
		// 200 ms per frame, so the four car frames cycle every 0.8 s.
		mRopeCarSprite.animate(200); 
		mRopeSprite1.setVisible(true);
		mRopeSprite2.setVisible(true);
	}
	
	
	@Override
	public void stop() {
		mNode.mBase.detachChild(ropeSprite1);
		mNode.mBase.detachChild(ropeSprite2);
		mRopeSprite1.setVisible(false);
		mRopeSprite2.setVisible(false);			
	}
	
	@Override
	public void pause() {		
		isRunAnimation = false;
		mRopeSprite1.clearEntityModifiers();
		mRopeSprite2.clearEntityModifiers();
		// The car is stopped but not hidden, so it keeps whichever frame it was on.
		mRopeCarSprite.stopAnimation();
		mRopeSprite1.setVisible(false);
		mRopeSprite2.setVisible(false);
		
		mRopeRegion1 = TEXTURE.getTextureRegion("105006-rope.png");
		mRopeRegion2 = TEXTURE.getTextureRegion("105006-rope.png");		
		// The still ropes use the same coordinates as the animated ones, (95, 70) and (82, 77),
		// and stay at full opacity.
		ropeSprite1 = new Sprite(95, 70, mRopeRegion1);
		ropeSprite1.setPosition(95, 70);
		ropeSprite2 = new Sprite(82, 77, mRopeRegion2);
		ropeSprite2.setPosition(82, 77);
		mNode.mBase.attachChild(ropeSprite1);
		mNode.mBase.attachChild(ropeSprite2);
	}
}
