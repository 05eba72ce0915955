/*
 * Turns a mill sprite in a loop. init attaches it at (24, 5), and start registers an endless
 * rotation from 0 to 360 degrees, one turn per second. pause clears the rotation, so the sprite
 * halts at its current angle; stop does nothing.
 */
package com.velvitix.minibay.game.animation;

import com.velvitix.minibay.game.node.MapNode;
import com.velvitix.minibay.game.texture.TEXTURE;

import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.RotationModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.TextureRegion;

public class Building105003 extends BaseAnimation{
	private Sprite mMillSprite;
	public Building105003(MapNode<?> node) {
		super(node);
	}
	@Override
	public void init() {
		TextureRegion millRegion = TEXTURE.getTextureRegion("105003_1.png");
		mMillSprite = new Sprite(24, 5, millRegion);
		attachChild(mMillSprite);
	}

	@Override
	public void start() {
		isRunAnimation = true; 
		mMillSprite.registerEntityModifier(new LoopEntityModifier(new RotationModifier(1, 0, 360 )));
	}

	@Override
	public void stop() {
	}

	@Override
	public void pause() {
		isRunAnimation = false;
		mMillSprite.clearEntityModifiers();
	}

}
