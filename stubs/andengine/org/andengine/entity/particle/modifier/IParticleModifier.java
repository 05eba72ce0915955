// Part of the stand-in for AndEngine: changes a particle as it ages.
package org.andengine.entity.particle.modifier;

import org.andengine.entity.particle.Particle;
import org.andengine.entity.particle.initializer.IParticleInitializer;

public interface IParticleModifier<T> extends IParticleInitializer<T> {
	void onUpdateParticle(Particle pParticle);
}
