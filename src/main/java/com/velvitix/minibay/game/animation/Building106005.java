/*
 * Shows a machine base over a moving part that cycles through eight frames, four named up and four
 * named down, between start and stop.
 */
package com.velvitix.minibay.game.animation;

import com.velvitix.minibay.game.node.MapNode;
import com.velvitix.minibay.game.sprite.NonAnimateSprite;
import com.velvitix.minibay.game.texture.TEXTURE;

import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;

public class Building106005 extends BaseAnimation {

	private BaseAnimationSprite mSprite;
	private NonAnimateSprite mBuilding;
	
	public Building106005(MapNode<?> node) {
		super(node);
	}

	@Override
	public void init() {
		// Tile order is the argument order: indices 0 to 3 are the up frames and 4 to 7 the down
		// frames.
		TiledTextureRegion regions = new TiledTextureRegion(TEXTURE.getTextureRegion("up-1.png").getTexture(), TEXTURE.getTextureRegion("up-1.png"),TEXTURE.getTextureRegion("up-2.png"),TEXTURE.getTextureRegion("up-3.png"),TEXTURE.getTextureRegion("up-4.png"),TEXTURE.getTextureRegion("down-1.png"),TEXTURE.getTextureRegion("down-2.png"),TEXTURE.getTextureRegion("down-3.png"), TEXTURE.getTextureRegion("down-4.png"));		
		TextureRegion building = TEXTURE.getTextureRegion("machine_bottom.png");
		
        mSprite = new BaseAnimationSprite(9, 5, regions);
        mBuilding = new NonAnimateSprite(0, 0, building);
        
        attachChild(mSprite);
        // Attached after mSprite, so the machine base is drawn over the moving part.
        attachChild(mBuilding);
	}

	@Override
	public void start() {
		isRunAnimation = true;
		// The 400 is passed straight to the sprite's animate; stop ends it with stopAnimation.
		mSprite.animate(400);
	}

	@Override
	public void stop() {
		mSprite.stopAnimation();
	}

	@Override
	public void pause() {
		isRunAnimation = false;
	}

	

}
