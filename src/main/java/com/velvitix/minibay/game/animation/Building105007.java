/*
 * Animates a machine with two flashing linen strips over a static body image. init attaches the
 * body, both strips and the three-frame machine to this entity. start runs staggered alpha loops
 * on the strips and plays the machine frames. pause clears all motion, hides the moving parts, and
 * attaches plain sprites of the linen and the machine's third frame to mNode.mBase. stop clears
 * isRunAnimation and detaches those plain sprites.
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

public class Building105007 extends BaseAnimation {

	private NonAnimateSprite mLinenSprite1;
	private NonAnimateSprite mLinenSprite2;
	private BaseAnimationSprite mMachineSprite;
	private NonAnimateSprite mMachineBodySprite;

	private ITextureRegion lineRegion1, lineRegion2, machineRegion;
	private Sprite lineSprite1, lineSprite2, machineSprite;

	public Building105007(MapNode<?> node) {
		super(node);
	}

	@Override
	public void init() {

		TextureRegion linenRegion = TEXTURE.getTextureRegion("105007_linen.png");
		TiledTextureRegion machineRegions = new TiledTextureRegion(
				TEXTURE.getTextureRegion("105007_1.png").getTexture(),
				TEXTURE.getTextureRegion("105007_1.png"),
				TEXTURE.getTextureRegion("105007_2.png"),
				TEXTURE.getTextureRegion("105007_3.png"));
		
		TextureRegion bodyRegion = TEXTURE.getTextureRegion("105007_main.png");
		
		mLinenSprite1 = new NonAnimateSprite(30, 40, linenRegion);
		// The second strip gets a deep copy of the linen region rather than the same region
		// object.
		mLinenSprite2 = new NonAnimateSprite(24, 37, linenRegion.deepCopy());
		mMachineSprite = new BaseAnimationSprite(50, 20, machineRegions);
		mMachineBodySprite = new NonAnimateSprite(0,0,bodyRegion);
		this.attachChild(mMachineBodySprite);
		this.attachChild(mLinenSprite1);
		this.attachChild(mLinenSprite2);
		this.attachChild(mMachineSprite);
	}

	@Override
	public void start() {

		isRunAnimation = true;
		// The loop runs 0.5 s fade-in, 1.2 s hold and 0.1 s fade-out, for 1.8 s in total.
		mLinenSprite2.registerEntityModifier(new LoopEntityModifier(new SequenceEntityModifier(
				new AlphaModifier(0.5f, 0, 1),
				new DelayModifier(1.2f),
				new AlphaModifier(0.1f, 1, 0)
		)));

		// Also 1.8 s (0.6+0.5+0.6+0.1), so strip 1 stays 0.6 s behind strip 2 on every pass.
		mLinenSprite1.registerEntityModifier(new LoopEntityModifier(new SequenceEntityModifier(
				new DelayModifier(0.6f),
				new AlphaModifier(0.5f, 0, 1),
				new DelayModifier(0.6f),
				new AlphaModifier(0.1f, 1, 0)
		)));

		// 250 ms per frame, so the three frames cycle every 0.75 s.
		mMachineSprite.animate(250);
		mLinenSprite1.setVisible(true);
		mLinenSprite2.setVisible(true);
		mMachineSprite.setVisible(true);
	}

	@Override
	public void stop() {
		isRunAnimation = false;		
		mNode.mBase.detachChild(lineSprite1);
		mNode.mBase.detachChild(lineSprite2);
		mNode.mBase.detachChild(machineSprite);
	}

	@Override
	public void pause() {
		// isRunAnimation is not changed here; stop is the method that clears it.
		mLinenSprite1.clearEntityModifiers();
		mLinenSprite2.clearEntityModifiers();
		mMachineSprite.stopAnimation();
		mLinenSprite1.setVisible(false);
		mLinenSprite2.setVisible(false);
		mMachineSprite.setVisible(false);
		
		lineRegion1 = TEXTURE.getTextureRegion("105007_linen.png");
		lineRegion2 = TEXTURE.getTextureRegion("105007_linen.png");		
		// 105007_3 is the machine's last frame, so the still image shows the end of the cycle.
		machineRegion = TEXTURE.getTextureRegion("105007_3.png");

		// The still sprites reuse the animated sprites' coordinates: (30, 40), (24, 37) and (50,
		// 20).
		lineSprite1 = new Sprite(30, 40, lineRegion1);
		lineSprite2 = new Sprite(24, 37, lineRegion2);
		machineSprite = new Sprite(50, 20, machineRegion);
		mNode.mBase.attachChild(lineSprite1);
		mNode.mBase.attachChild(lineSprite2);
		mNode.mBase.attachChild(machineSprite);
	}
}
