/*
 * Shows a looping three-frame wave under a user ship node, offset and scaled by ship type, with
 * types 4 and 5 sharing values. init builds the frames and attaches the wave. start relies on init
 * having set it, then scales it, lowers its z-index, re-sorts the node and animates it. stop halts
 * the frames and pause does nothing.
 */
package com.velvitix.minibay.game.animation;

import com.velvitix.minibay.data.entity.UserShip;
import com.velvitix.minibay.game.node.MapNode;
import com.velvitix.minibay.game.texture.TEXTURE;

import org.andengine.opengl.texture.region.TiledTextureRegion;

public class StaticShipAnimation extends BaseAnimation
{
	private BaseAnimationSprite mWaveSprite;

	public StaticShipAnimation(MapNode<?> node)
	{
		super(node);

		// The z-index of 90 takes effect for drawing once the node's children are re-sorted.
		this.setZIndex(90);
		mNode.sortChildren();
	}

	@Override
	public void init()
	{
		TiledTextureRegion waveRegions = new TiledTextureRegion(TEXTURE.getTextureRegion("static_boat_wave_1.png").getTexture(), TEXTURE.getTextureRegion("static_boat_wave_1.png"),
		        TEXTURE.getTextureRegion("static_boat_wave_2.png"), TEXTURE.getTextureRegion("static_boat_wave_3.png"));

		switch(((UserShip) mNode.getEntity()).ship.type)
		{
		case 1:
			mWaveSprite = new BaseAnimationSprite(-21, 45, waveRegions);
			break;
		case 2:
			mWaveSprite = new BaseAnimationSprite(-10, 70, waveRegions);
			break;
		case 3:
			mWaveSprite = new BaseAnimationSprite(10, 95, waveRegions);
			break;
		case 4:
		case 5:
			mWaveSprite = new BaseAnimationSprite(15, 125, waveRegions);
			break;
		}

		this.attachChild(mWaveSprite);
	}

	@Override
	public void start()
	{
		switch(((UserShip) mNode.getEntity()).ship.type)
		{
		case 1:
			mWaveSprite.setScale(0.6f);
			break;
		case 2:
			mWaveSprite.setScale(0.8f);
			break;
		case 3:
			mWaveSprite.setScale(1.1f);
			break;
		case 4:
		case 5:
			mWaveSprite.setScale(1.2f);
			break;
		}

		mWaveSprite.setZIndex(0);
		mNode.sortChildren();
		// At 200 ms per frame the three frames repeat every 600 ms.
		mWaveSprite.animate(200);
	}

	@Override
	public void stop()
	{
		mWaveSprite.stopAnimation();
	}

	@Override
	public void pause()
	{

	}

}
