/*
 * Plays a healing star effect over a list of battle nodes, one particle burst per node in turn.
 * Construction builds one hidden particle system per target under this entity and attaches this
 * entity to the battle scene's upper animation layer, so it is on screen, hidden, before start()
 * runs. start() then shows each burst for one second, half a second apart, and calls the
 * delegate's finsh() when the last target's burst ends.
 */
package com.velvitix.minibay.game.animation.battle;

import com.velvitix.minibay.core.enumeration.RESOURCES;
import com.velvitix.minibay.game.GAME;
import com.velvitix.minibay.game.animation.BattleAnimationManager;
import com.velvitix.minibay.game.audio.GameAudioManager;
import com.velvitix.minibay.game.node.BattleNode;
import com.velvitix.minibay.game.texture.TEXTURE;
import com.velvitix.minibay.util.BasicUtil;

import java.util.List;

import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.particle.SpriteParticleSystem;
import org.andengine.entity.particle.emitter.RectangleParticleEmitter;
import org.andengine.entity.particle.initializer.RotationInitializer;
import org.andengine.entity.particle.initializer.ScaleInitializer;
import org.andengine.entity.particle.initializer.VelocityInitializer;
import org.andengine.entity.particle.modifier.AlphaModifier;
import org.andengine.entity.particle.modifier.ExpireModifier;
import org.andengine.entity.particle.modifier.RotationModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.util.modifier.IModifier;

public class Area_Blessing extends Entity{
	
	/**
	 * Its finsh() is called once, by the burst of the last node in mTargetNodes; with an empty
	 * list it is never called.
	 */
	private BattleAnimationManager.AnimationDelegate mDelegate;
	
	private List<BattleNode> mTargetNodes;
	
	
	//particle
	private SpriteParticleSystem[] particleSystems;
	
	public Area_Blessing(BattleAnimationManager.AnimationDelegate delegate, List<BattleNode> nodes){
		this.mDelegate = delegate;
		this.mTargetNodes = nodes;
		init();
	}
	
	public void init(){
		//star
		final TextureRegion texture = TEXTURE.getTextureRegion("angel_star.png");
		
		// Emitters are placed from node positions read here, so nodes must be laid out before
		// construction; later moves are not followed.
		particleSystems = new SpriteParticleSystem[mTargetNodes.size()];
		for(int i = 0; i < mTargetNodes.size(); i ++){
			ScaleInitializer<Sprite> scaleInitializer = new ScaleInitializer<Sprite>(1,0.5f);
			RotationInitializer<Sprite> rotationInitializer = new RotationInitializer<Sprite>(0,360);
			VelocityInitializer<Sprite> velocityInitializer = new VelocityInitializer<Sprite>(0,20);
	
			// The emitter is a scaled 40 by 40 square placed half a ship width plus 10 scaled
			// pixels right of the node and 40 units above it. It spawns 50 to 100 particles a
			// second, each from its own copy of the star region.
			particleSystems[i] = new SpriteParticleSystem( 
					new RectangleParticleEmitter(mTargetNodes.get(i).getX() + mTargetNodes.get(i).mShipNode.getWidth() / 2
							+ BasicUtil.scalePixel(10), mTargetNodes.get(i).getY() - 40, 
							BasicUtil.scalePixel(40), BasicUtil.scalePixel(40)), 50, 100, 100000, texture.deepCopy());
			
			particleSystems[i].setParticlesSpawnEnabled(true);
			particleSystems[i].addParticleInitializer(scaleInitializer);
			particleSystems[i].addParticleInitializer(rotationInitializer);
			particleSystems[i].addParticleInitializer(velocityInitializer);
			particleSystems[i].addParticleModifier(new AlphaModifier<Sprite>(1,0,0,3));
			particleSystems[i].addParticleModifier(new RotationModifier<Sprite>(0,360,0,30));
			// Each particle lives 0.5 s, so at 50 to 100 spawns a second roughly 25 to 50 are
			// alive at once.
			particleSystems[i].addParticleModifier(new ExpireModifier<Sprite>(0.5f, 0.5f));

			particleSystems[i].setVisible(false);
			
			GAME.attachChildrenTo(this, particleSystems[i]);
		}
		
		GAME.attachChildrenTo(GAME.mBattleScene.mUpperAnimationLayer, this);
	}
	
	public void start(){
		for(int i = 0; i < mTargetNodes.size(); i ++){
			final int index = i;
			// Waits 0.5*i s, then runs a 1 s delay whose start shows the system and whose end
			// hides and removes it. With three targets the bursts run 0 to 1 s, 0.5 to 1.5 s and 1
			// to 2 s, so the last index ends last.
			particleSystems[i].registerEntityModifier(new SequenceEntityModifier(new DelayModifier(0.5f*i),new DelayModifier(1, new IEntityModifier.IEntityModifierListener() {
				@Override
				public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
					GameAudioManager.playSound(RESOURCES.SoundEffect.SHIP_FULL_HEAL);
					particleSystems[index].setVisible(true);
				}
				@Override
				public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
					particleSystems[index].setVisible(false);
					GAME.removeChildren(particleSystems[index]);
					if(index == mTargetNodes.size() - 1){
						mDelegate.finsh();
					}
				}
			})));
		}
	}
}
