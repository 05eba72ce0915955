/*
 * Shows an animated four-frame wave under a user ship node, offset and scaled by ship type, with
 * types 4 and 5 sharing values. init builds the frames and attaches the wave at a per-type offset.
 * start relies on init having set the wave, then scales it, lowers its z-index and re-sorts the
 * node. It then either flips the wave on both axes when the node is not WORKING or moves it to a
 * working offset. stop halts the frames and pause does nothing.
 */
package com.velvitix.minibay.game.animation;

import com.velvitix.minibay.core.enumeration.STATE;
import com.velvitix.minibay.data.entity.UserShip;
import com.velvitix.minibay.game.node.MapNode;
import com.velvitix.minibay.game.texture.TEXTURE;

import org.andengine.opengl.texture.region.TiledTextureRegion;

public class DynamicShipAnimation extends BaseAnimation
{
	private BaseAnimationSprite mWaveSprite;

	public DynamicShipAnimation(MapNode<?> node)
	{
		super(node);

		// The z-index of 90 only affects drawing once the parent is re-sorted, which the next line
		// does.
		this.setZIndex(90);
		this.getParent().sortChildren();
	}

	@Override
	public void init()
	{
		TiledTextureRegion waveRegions = new TiledTextureRegion(TEXTURE.getTextureRegion("dynamic_boat_wave_1.png").getTexture(), TEXTURE.getTextureRegion("dynamic_boat_wave_1.png"),
		        TEXTURE.getTextureRegion("dynamic_boat_wave_2.png"), TEXTURE.getTextureRegion("dynamic_boat_wave_3.png"), TEXTURE.getTextureRegion("dynamic_boat_wave_4.png"));

		switch(((UserShip) mNode.getEntity()).ship.type)
		{
		case 1:
			mWaveSprite = new BaseAnimationSprite(-35, 33, waveRegions);
			break;
		case 2:
			mWaveSprite = new BaseAnimationSprite(-40, 190, waveRegions);
			break;
		case 3:
			mWaveSprite = new BaseAnimationSprite(-15, 100, waveRegions);
			break;
		case 4:
		case 5:
			mWaveSprite = new BaseAnimationSprite(35, 125, waveRegions);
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

		// Non-working ships keep the init offset with a flipped wave; working ships move it, e.g.
		// a type 2 wave goes from (-40, 190) to (-70, 42).
		if(mNode.getState() != STATE.Node.WORKING)
		{
			mWaveSprite.setFlippedHorizontal(true);
			mWaveSprite.setFlippedVertical(true);
		}
		else
		{
			switch(((UserShip) mNode.getEntity()).ship.type)
			{
			case 1:
				mWaveSprite.setPosition(-68, 22);
				break;
			case 2:
				mWaveSprite.setPosition(-70, 42);
				break;
			case 3:
				mWaveSprite.setPosition(-63, 58);
				break;
			case 4:
			case 5:
				mWaveSprite.setPosition(-55, 95);
				break;
			}
		}

		// At 200 ms per frame the four frames repeat every 800 ms.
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
