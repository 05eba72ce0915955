/*
 * Building tree animation made of one sprite cycling seven frames. init builds the tiled region
 * from separate images and attaches the sprite hidden. start reattaches the sprite if needed, then
 * loops and shows it. pause stops, hides and detaches it, and stop does nothing.
 */
package com.velvitix.minibay.game.animation;

import com.velvitix.minibay.game.GAME;
import com.velvitix.minibay.game.node.MapNode;
import com.velvitix.minibay.game.texture.TEXTURE;

import org.andengine.opengl.texture.region.TiledTextureRegion;

public class Building102001 extends BaseAnimation{

	private BaseAnimationSprite mTreeSprite;
	public Building102001(MapNode<?> mNode) {
		super(mNode);
	}

	@Override
	public void init() {
		// All seven regions must lie on the texture of the first, since the tiled region is built
		// on that single texture.
		TiledTextureRegion treeRegions = new TiledTextureRegion(TEXTURE.getTextureRegion("102001_tree_01.png").getTexture(),
				TEXTURE.getTextureRegion("102001_tree_01.png"),
				TEXTURE.getTextureRegion("102001_tree_02.png"),
				TEXTURE.getTextureRegion("102001_tree_03.png"),
				TEXTURE.getTextureRegion("102001_tree_04.png"),
				TEXTURE.getTextureRegion("102001_tree_05.png"),
				TEXTURE.getTextureRegion("102001_tree_06.png"),
				TEXTURE.getTextureRegion("102001_tree_07.png"));
		
		// The sprite sits at (8, 15) inside this entity, which BaseAnimation attaches to the
		// node's mBase.
		mTreeSprite = new BaseAnimationSprite(8, 15, treeRegions);
		mTreeSprite.setVisible(false);
		attachChild(mTreeSprite);
	}

	@Override
	public void start() {
		isRunAnimation = true;
		// pause() detaches the sprite from the scene, so it is attached again here.
		if (mTreeSprite.getParent() == null) {
			attachChild(mTreeSprite);
		}
		// 200 ms per frame loops the seven frames every 1.4 seconds.
		mTreeSprite.animate(200);
		mTreeSprite.setVisible(true);
		
	}

	@Override
	public void stop() {
		
	}

	@Override
	public void pause() {
		// Clearing the flag lets AnimationManager.start(MapNode) start this animation again.
		isRunAnimation = false;
		mTreeSprite.stopAnimation();
		mTreeSprite.setVisible(false);
		GAME.removeChildren(mTreeSprite);
	}

	
}
