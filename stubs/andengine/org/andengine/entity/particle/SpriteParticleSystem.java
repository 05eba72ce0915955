// Part of the stand-in for AndEngine: a particle system whose particles are Sprite children of it, spawned at a random
// rate between two values (per second) from its emitter, set up by the initializers and aged by the modifiers.
package org.andengine.entity.particle;

import java.util.ArrayList;

import org.andengine.entity.Entity;
import org.andengine.entity.particle.emitter.RectangleParticleEmitter;
import org.andengine.entity.particle.initializer.IParticleInitializer;
import org.andengine.entity.particle.modifier.IParticleModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.ITextureRegion;

public class SpriteParticleSystem extends Entity {
	private final RectangleParticleEmitter mParticleEmitter;
	private final float mRateMinimum;
	private final float mRateMaximum;
	private final int mParticlesMaximum;
	private final ITextureRegion mTextureRegion;
	private final ArrayList<IParticleInitializer<Sprite>> mParticleInitializers = new ArrayList<IParticleInitializer<Sprite>>();
	private final ArrayList<IParticleModifier<Sprite>> mParticleModifiers = new ArrayList<IParticleModifier<Sprite>>();
	private final ArrayList<Particle> mParticles = new ArrayList<Particle>();
	private final float[] mPosition = new float[2];
	/**
	 * Starts false, so nothing spawns until setParticlesSpawnEnabled(true) is called, whereas in
	 * AndEngine spawning is enabled from the start.
	 */
	private boolean mParticlesSpawnEnabled;
	private float mParticlesDueToSpawn;

	public SpriteParticleSystem(final RectangleParticleEmitter pParticleEmitter, final float pRateMinimum, final float pRateMaximum, final int pParticlesMaximum, final ITextureRegion pTextureRegion) {
		this.mParticleEmitter = pParticleEmitter;
		this.mRateMinimum = pRateMinimum;
		this.mRateMaximum = pRateMaximum;
		this.mParticlesMaximum = pParticlesMaximum;
		this.mTextureRegion = pTextureRegion;
	}

	public void setParticlesSpawnEnabled(final boolean pParticlesSpawnEnabled) {
		this.mParticlesSpawnEnabled = pParticlesSpawnEnabled;
	}

	public void addParticleInitializer(final IParticleInitializer<Sprite> pParticleInitializer) {
		this.mParticleInitializers.add(pParticleInitializer);
	}

	public void addParticleModifier(final IParticleModifier<Sprite> pParticleModifier) {
		this.mParticleModifiers.add(pParticleModifier);
	}

	@Override
	protected void onManagedUpdate(final float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);

		for(final Particle particle : new ArrayList<Particle>(this.mParticles)) {
			if(particle.onUpdate(pSecondsElapsed)) {
				this.mParticles.remove(particle);
				particle.getEntity().detachSelf();
			} else {
				for(final IParticleModifier<Sprite> modifier : this.mParticleModifiers) {
					modifier.onUpdateParticle(particle);
				}
			}
		}

		if(this.mParticlesSpawnEnabled) {
			final float rate = this.mRateMinimum + (float) Math.random() * (this.mRateMaximum - this.mRateMinimum);
			this.mParticlesDueToSpawn += rate * pSecondsElapsed;
			while(this.mParticlesDueToSpawn >= 1 && this.mParticles.size() < this.mParticlesMaximum) {
				this.mParticlesDueToSpawn--;
				this.spawnParticle();
			}
			this.mParticlesDueToSpawn = Math.min(this.mParticlesDueToSpawn, 1);
		}
	}

	private void spawnParticle() {
		this.mParticleEmitter.getPositionOffset(this.mPosition);
		final Sprite sprite = new Sprite(this.mPosition[0] - this.mTextureRegion.getWidth() / 2f, this.mPosition[1] - this.mTextureRegion.getHeight() / 2f, this.mTextureRegion);
		sprite.setRotationCenter(this.mTextureRegion.getWidth() / 2f, this.mTextureRegion.getHeight() / 2f);
		sprite.setScaleCenter(this.mTextureRegion.getWidth() / 2f, this.mTextureRegion.getHeight() / 2f);
		final Particle particle = new Particle(sprite);
		for(final IParticleInitializer<Sprite> initializer : this.mParticleInitializers) {
			initializer.onInitializeParticle(particle);
		}
		for(final IParticleModifier<Sprite> modifier : this.mParticleModifiers) {
			modifier.onInitializeParticle(particle);
		}
		this.mParticles.add(particle);
		this.attachChild(sprite);
	}
}
