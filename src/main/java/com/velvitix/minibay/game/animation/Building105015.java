/*
 * Plays a three-frame wool animation over a fixed body image. init attaches the body first and the
 * animated frames on top at offset (15, 10). start loops the frames at 200 ms each, a 600 ms
 * cycle. pause halts them while both sprites stay visible, and stop does nothing.
 */
package com.velvitix.minibay.game.animation;

import com.velvitix.minibay.game.node.MapNode;
import com.velvitix.minibay.game.sprite.NonAnimateSprite;
import com.velvitix.minibay.game.texture.TEXTURE;

import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;

/** 105015 Wool */
public class Building105015 extends BaseAnimation {

	private BaseAnimationSprite mWoolSprite;

	private NonAnimateSprite mWoolBodySprite;

	public Building105015(MapNode<?> mNode) {
		super(mNode);
	}

	@Override
	public void init() {
		TiledTextureRegion woolRegions = new TiledTextureRegion(
				TEXTURE.getTextureRegion("105015-1.png").getTexture(),
				TEXTURE.getTextureRegion("105015-1.png"),
				TEXTURE.getTextureRegion("105015-2.png"),
				TEXTURE.getTextureRegion("105015-3.png"));

		TextureRegion woolBodyRegion = TEXTURE.getTextureRegion("105015_main.png");

		mWoolSprite = new BaseAnimationSprite(15, 10, woolRegions);
		mWoolBodySprite = new NonAnimateSprite(0, 0, woolBodyRegion);
		
		attachChild(mWoolBodySprite);
		attachChild(mWoolSprite);
	}

	@Override
	public void start() {
		isRunAnimation = true;
		mWoolSprite.animate(200);
		mWoolSprite.setVisible(true);
	}

	@Override
	public void stop() {
	}

	@Override
	public void pause() {
		isRunAnimation = false;
		mWoolSprite.stopAnimation();
	}
}
