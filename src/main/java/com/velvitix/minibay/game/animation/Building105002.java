/*
 * Shows one animal animation, chosen by the product id in the building's work string. init creates
 * four looping sprites (bee, cow, sheep, pig) at one position, hides them and attaches them all.
 * start shows and animates only the sprite that matches the id. pause stops and hides all four,
 * and stop does nothing, so the sprites stay attached.
 */
package com.velvitix.minibay.game.animation;

import com.velvitix.minibay.data.entity.UserBuilding;
import com.velvitix.minibay.game.node.MapNode;
import com.velvitix.minibay.game.texture.TEXTURE;

import org.andengine.opengl.texture.region.TiledTextureRegion;

public class Building105002 extends BaseAnimation{
	private BaseAnimationSprite mCowSprite;
	private BaseAnimationSprite mPigSprite;
	private BaseAnimationSprite mBeeSprite;
	private BaseAnimationSprite mSheepSprite;
	/**
	 * Product id read by the latest start; 0 before the first one.
	 */
	private int currAnimationId = 0;
	
	public Building105002(MapNode<?> node) {
		super(node);
	}
	
	public int getCurrAnimationId() {
		return currAnimationId;
	}

	public void setCurrAnimationId(int currAnimationId) {
		this.currAnimationId = currAnimationId;
	}

	@Override
	public void init() {
		// Each tiled region takes its texture from its first frame's region, so one animal's
		// frames must share that texture.
		TiledTextureRegion beeRegions = new TiledTextureRegion(TEXTURE.getTextureRegion("bee-1.png").getTexture(),
				TEXTURE.getTextureRegion("bee-1.png"),
				TEXTURE.getTextureRegion("bee-2.png"),
				TEXTURE.getTextureRegion("bee-3.png"),
				TEXTURE.getTextureRegion("bee-4.png"),
				TEXTURE.getTextureRegion("bee-5.png"));
		
		TiledTextureRegion cowRegions = new TiledTextureRegion(TEXTURE.getTextureRegion("cow-1.png").getTexture(),
				TEXTURE.getTextureRegion("cow-1.png"),
				TEXTURE.getTextureRegion("cow-2.png"),
				TEXTURE.getTextureRegion("cow-3.png"),
				TEXTURE.getTextureRegion("cow-4.png"));
		
		TiledTextureRegion sheepRegions = new TiledTextureRegion(TEXTURE.getTextureRegion("sheep-1.png").getTexture(),
				TEXTURE.getTextureRegion("sheep-1.png"),
				TEXTURE.getTextureRegion("sheep-2.png"),
				TEXTURE.getTextureRegion("sheep-3.png"),
				TEXTURE.getTextureRegion("sheep-4.png"));
		
		TiledTextureRegion pigRegions = new TiledTextureRegion(TEXTURE.getTextureRegion("pig-1.png").getTexture(),
				TEXTURE.getTextureRegion("pig-1.png"),
				TEXTURE.getTextureRegion("pig-2.png"),
				TEXTURE.getTextureRegion("pig-3.png"),
				TEXTURE.getTextureRegion("pig-4.png"));
		
		// All four sprites share (42, 27), so visibility alone decides which one shows.
		mBeeSprite = new BaseAnimationSprite(42, 27, beeRegions);
		mCowSprite = new BaseAnimationSprite(42, 27, cowRegions);
		mSheepSprite = new BaseAnimationSprite(42, 27, sheepRegions);
		mPigSprite = new BaseAnimationSprite(42, 27, pigRegions);
		
		mBeeSprite.setVisible(false);
		mCowSprite.setVisible(false);
		mSheepSprite.setVisible(false);
		mPigSprite.setVisible(false);
		
		attachChild(mBeeSprite);
		attachChild(mCowSprite);
		attachChild(mSheepSprite);
		attachChild(mPigSprite);
	}

	@Override
	public void start() {
		isRunAnimation = true;
		UserBuilding uBuilding = (UserBuilding)mNode.getEntity();
		String work = uBuilding.work;
		System.out.println("work = " + work);
		// Only the first comma-separated field is read; a work string with no comma gives the
		// whole string as the id.
		int productId = Integer.valueOf(work.split(",")[0]);   //pid
		setCurrAnimationId(productId);
	
		// Ids 207001 to 207004 pick cow, sheep, pig and bee; any other id leaves every animal
		// hidden.
		switch (currAnimationId) {
			case 207001:
				mCowSprite.setVisible(true);
				mCowSprite.animate(300);
				break;
			case 207002:
				mSheepSprite.setVisible(true);
				mSheepSprite.animate(300);
				break;
			case 207003:
				mPigSprite.setVisible(true);
				mPigSprite.animate(300);
				break;
			case 207004:
				mBeeSprite.setVisible(true);
				mBeeSprite.animate(300);
				break;
		default:
			break;
		}
	}

	@Override
	public void stop() {
	}

	@Override
	public void pause() {
		isRunAnimation = false;
		
		// All four are stopped and hidden, so whichever sprite start showed is covered.
		mBeeSprite.stopAnimation();
		mBeeSprite.setVisible(false);
		mCowSprite.stopAnimation();
		mCowSprite.setVisible(false);
		mSheepSprite.stopAnimation();
		mSheepSprite.setVisible(false);
		mPigSprite.stopAnimation();
		mPigSprite.setVisible(false);
	}

}
