/*
 * Summons a sea-monster animation over every battle node on one side, plus three looping vortices,
 * and reports completion to a delegate. Construction collects the nodes of one side, builds one
 * hidden monster sprite per node on the upper animation layer and three hidden vortices on the
 * lower layer, and places the vortices beside fixed node indices. start() staggers the monster
 * animations, shows the vortices at once and later fades them out. Each sprite removes itself from
 * the scene when it is done. All sprites go straight onto the scene layers, not under this entity.
 */
package com.velvitix.minibay.game.animation.battle;

import com.velvitix.minibay.core.enumeration.RESOURCES;
import com.velvitix.minibay.game.GAME;
import com.velvitix.minibay.game.animation.BattleAnimationManager;
import com.velvitix.minibay.game.audio.GameAudioManager;
import com.velvitix.minibay.game.node.BattleNode;
import com.velvitix.minibay.game.texture.TEXTURE;

import java.util.ArrayList;
import java.util.List;

import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.util.modifier.IModifier;

public class Area_Craken_Bait extends Entity{

	/**
	 * Nodes of the side being hit, in the order of GAME.mBattleScene.mNodes; monster sprite i
	 * always maps to mList.get(i).
	 */
	private List<BattleNode> mList;
	private AnimatedSprite mMonsterSprites[];
	private AnimatedSprite mVortexSprites[];
	private BattleAnimationManager.AnimationDelegate mDelegate; 
	/**
	 * True selects side-1 nodes and the second vortex layout; false selects side-2 nodes and the
	 * first layout.
	 */
	private boolean isEnemy;
	
	public Area_Craken_Bait(BattleAnimationManager.AnimationDelegate delegate, boolean isEnemy){
		this.mDelegate = delegate;
		this.isEnemy = isEnemy;
		init();
	}
	public void init(){
		setEnimyBattleNode();
		// Must run after setEnimyBattleNode, because the monster count comes from mList.
		mMonsterSprites = new AnimatedSprite[mList.size()];
		mVortexSprites = new AnimatedSprite[3];
		
		// Sixteen frames: bait 1 and 2, then 3 to 5 three times over, then 6 to 10. At 200 ms a
		// frame, one run lasts 3.2 s.
		TiledTextureRegion monsterRegion = new TiledTextureRegion(TEXTURE.getTextureRegion("sea_monster_bait_1.png").getTexture(), 
				TEXTURE.getTextureRegion("sea_monster_bait_1.png"),
				TEXTURE.getTextureRegion("sea_monster_bait_2.png"),
				TEXTURE.getTextureRegion("sea_monster_bait_3.png"),
				TEXTURE.getTextureRegion("sea_monster_bait_4.png"),
				TEXTURE.getTextureRegion("sea_monster_bait_5.png"),
				TEXTURE.getTextureRegion("sea_monster_bait_3.png"),
				TEXTURE.getTextureRegion("sea_monster_bait_4.png"),
				TEXTURE.getTextureRegion("sea_monster_bait_5.png"),
				TEXTURE.getTextureRegion("sea_monster_bait_3.png"),
				TEXTURE.getTextureRegion("sea_monster_bait_4.png"),
				TEXTURE.getTextureRegion("sea_monster_bait_5.png"),
				TEXTURE.getTextureRegion("sea_monster_bait_6.png"),
				TEXTURE.getTextureRegion("sea_monster_bait_7.png"),
				TEXTURE.getTextureRegion("sea_monster_bait_8.png"),
				TEXTURE.getTextureRegion("sea_monster_bait_9.png"),
				TEXTURE.getTextureRegion("sea_monster_bait_10.png"));
		
		TiledTextureRegion vortexRegion = new TiledTextureRegion(TEXTURE.getTextureRegion("vortex_1.png").getTexture(),
				TEXTURE.getTextureRegion("vortex_1.png"),
				TEXTURE.getTextureRegion("vortex_2.png"),
				TEXTURE.getTextureRegion("vortex_3.png"),
				TEXTURE.getTextureRegion("vortex_4.png"));
		
		for(int i = 0; i < mMonsterSprites.length; i ++){
			// Each monster gets its own deep copy of the region, while the three vortices below
			// share one.
			mMonsterSprites[i] = new AnimatedSprite(0,0,monsterRegion.deepCopy());
			float posX = mList.get(i).getX() - 10;
			float posY = mList.get(i).getY() - 50;
			mMonsterSprites[i].setPosition(posX, posY);
			mMonsterSprites[i].setVisible(false);
			GAME.attachChildrenTo(GAME.mBattleScene.mUpperAnimationLayer, mMonsterSprites[i]);
		}
		
		for(int i = 0; i < mVortexSprites.length; i ++){
			mVortexSprites[i] = new AnimatedSprite(0,0,vortexRegion);
			mVortexSprites[i].setVisible(false);
			GAME.attachChildrenTo(GAME.mBattleScene.mLowerAnimationLayer, mVortexSprites[i]);
		}
		
		// The fixed indices need at least 6 side-2 nodes for the player layout and at least 9
		// side-1 nodes for the enemy layout; with fewer, get() throws IndexOutOfBoundsException.
		if(!isEnemy){
			mVortexSprites[0].setPosition(mList.get(0).getX(), mList.get(0).getY() - 50);
			mVortexSprites[1].setPosition(mList.get(3).getX(), mList.get(3).getY() - 50);
			mVortexSprites[2].setPosition(mList.get(5).getX(), mList.get(5).getY() - 50);
		} else{
			mVortexSprites[0].setPosition(mList.get(8).getX() - 80, mList.get(8).getY() - 30);
			mVortexSprites[1].setPosition(mList.get(6).getX() - 80, mList.get(6).getY() - 90);
			mVortexSprites[2].setPosition(mList.get(4).getX() - 40, mList.get(4).getY() - 30);
		}
			
	}
	/**
	 * Rebuilds mList from scratch on each call and keeps scene order; nodes with any other mSide
	 * value are skipped.
	 */
	private void setEnimyBattleNode(){
		mList = new ArrayList<BattleNode>();
		for(BattleNode battleNode:GAME.mBattleScene.mNodes){
			if(isEnemy){
				if(battleNode.mSide == 1) mList.add(battleNode);
			} else{
				if(battleNode.mSide == 2) mList.add(battleNode);
			}
		}
	}
	public void start(){
		for(int i = 0; i < mMonsterSprites.length; i ++){
			final int index = i;
			mMonsterSprites[i].setScale(0.5f);
			// Monster i appears 0.2*i s after start at half scale, plays its frames once and then
			// removes itself.
			mMonsterSprites[i].registerEntityModifier(new SequenceEntityModifier(new DelayModifier((float)(0.2*i), new IEntityModifier.IEntityModifierListener() {
				@Override
				public void onModifierStarted(IModifier<IEntity> pModifier,	IEntity pItem) {
				}
				@Override
				public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
					GameAudioManager.playSound(RESOURCES.SoundEffect.SHIP_OCTOPUS);
					mMonsterSprites[index].setVisible(true);
					mMonsterSprites[index].animate(200, false, new AnimatedSprite.IAnimationListener() {
						
						@Override
						public void onAnimationEnd(AnimatedSprite pAnimatedSprite) {
							mMonsterSprites[index].setVisible(false);
							GAME.removeChildren(mMonsterSprites[index]);
							// Completion is tied to index 9, which starts at 1.8 s and ends at 5.0
							// s (1.8 + 3.2). finsh() is reached only when mList holds at least ten
							// nodes.
							if(index == 9){
								mDelegate.finsh();
							}
						}
					});
					
				}
			})));
		}
		
		for(int i = 0; i < mVortexSprites.length; i ++){
			final int index = i;
			mVortexSprites[i].setScale(0.5f);
			
			mVortexSprites[i].setVisible(true);
			// Loops the four vortex frames at 800 ms each until stopAnimation() runs below.
			mVortexSprites[i].animate(800, true);
			
			// Vortices stay opaque for 2.8 s, then fade from alpha 1 to 0 over 3 s. They are gone
			// 5.8 s after start, after the monster at index 9 has ended.
			mVortexSprites[i].registerEntityModifier(new SequenceEntityModifier(new DelayModifier(2.8f), new AlphaModifier(3, 1, 0, new IEntityModifier.IEntityModifierListener() {
				
				@Override
				public void onModifierStarted(IModifier<IEntity> pModifier,
						IEntity pItem) {
					
				}
				
				@Override
				public void onModifierFinished(IModifier<IEntity> pModifier,
						IEntity pItem) {
					mVortexSprites[index].setVisible(false);
					mVortexSprites[index].stopAnimation();
					GAME.removeChildren(mVortexSprites[index]);
				}
			})));
		}
	}
}
