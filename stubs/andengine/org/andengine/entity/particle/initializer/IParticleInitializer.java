// Part of the stand-in for AndEngine: sets up a particle when it is spawned.
package org.andengine.entity.particle.initializer;

import org.andengine.entity.particle.Particle;

public interface IParticleInitializer<T> {
	void onInitializeParticle(Particle pParticle);
}
