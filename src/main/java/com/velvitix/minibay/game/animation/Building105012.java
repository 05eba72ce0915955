/*
 * Animates a building with a blue and a red butterfly that flap through two frames each while
 * flying along fixed five-point paths. init() sets the path origins and builds both sprites, and
 * start() runs the frames and paths. pause() stops both and hides the butterflies without adding
 * any still sprites.
 */
package com.velvitix.minibay.game.animation;

import com.velvitix.minibay.game.node.MapNode;
import com.velvitix.minibay.game.texture.TEXTURE;

import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.PathModifier;
import org.andengine.opengl.texture.region.TiledTextureRegion;

public class Building105012 extends BaseAnimation {

	private BaseAnimationSprite mBlueButterflySprite;
	private BaseAnimationSprite mRedButterflySprite;

	/**
	 * Origins that start() adds to every path point; they are set in init(), so init() must run
	 * before start().
	 */
	private float blueX;
	private float blueY;
	private float redX;
	private float redY;

	public Building105012(MapNode<?> node) {
		super(node);
	}

	@Override
	public void init() {
		blueX = 0f;
		blueY = 17f;
		redX = 10f;
		redY = 10f;
		
		TiledTextureRegion redButterflyRegions = new TiledTextureRegion(TEXTURE.getTextureRegion("red-butterfly-1.png").getTexture(), 
				TEXTURE.getTextureRegion("red-butterfly-1.png"), 
				TEXTURE.getTextureRegion("red-butterfly-2.png"));
		TiledTextureRegion blueButterflyRegions = new TiledTextureRegion(TEXTURE.getTextureRegion("blue-butterfly-1.png").getTexture(),
				TEXTURE.getTextureRegion("blue-butterfly-1.png"),
				TEXTURE.getTextureRegion("blue-butterfly-2.png"));

		mBlueButterflySprite = new BaseAnimationSprite(0, 0, blueButterflyRegions);
		mRedButterflySprite = new BaseAnimationSprite(20, 0, redButterflyRegions);
		
		this.attachChild(mBlueButterflySprite);
		this.attachChild(mRedButterflySprite);

	}

	@Override
	public void start() {
		isRunAnimation = true;
		mBlueButterflySprite.animate(200l);
		mRedButterflySprite.animate(200l);
		
		// The blue path lasts 3 s and, with blueX 0 and blueY 17, visits (5,37), (10,42), (25,22),
		// (35,27), (45,37); each loop starts again from (5,37).
		mBlueButterflySprite.registerEntityModifier(new LoopEntityModifier(
				new PathModifier(3,new PathModifier.Path(5).to(blueX+5,blueY 
						+ 20).to(blueX+10, blueY+25).to(blueX+25,
						blueY 
						+ 5).to(blueX+35, blueY+10).to(blueX+45,blueY 
						+ 20))));

		// The red path, with redX 10 and redY 10, visits (60,20), (50,10), (35,25), (15,10),
		// (10,13), flying right to left.
		mRedButterflySprite.registerEntityModifier(new LoopEntityModifier(
				new PathModifier(3,
						new PathModifier.Path(5).to(redX+50, redY 
								+ 10).to(redX+40, redY+0)
								.to(redX+25, redY 
										+ 15)
								.to(redX+5,redY)
								.to(redX,redY 
										+ 3))));

		mRedButterflySprite.setVisible(true);
		mBlueButterflySprite.setVisible(true);
		
	}

	/**
	 * Nothing is detached here, since pause() for this building attaches no still sprites to
	 * mNode.mBase.
	 */
	@Override
	public void stop() {
		
		
	}

	@Override
	public void pause() {
		isRunAnimation = false;
		mRedButterflySprite.stopAnimation();
		mBlueButterflySprite.stopAnimation();
		
		mRedButterflySprite.clearEntityModifiers();
		mBlueButterflySprite.clearEntityModifiers();
		
		mRedButterflySprite.setVisible(false);
		mBlueButterflySprite.setVisible(false);
		
	}

}
