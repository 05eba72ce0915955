// Part of the stand-in for AndEngine: a node of the scene graph.
package org.andengine.entity;

import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.util.color.Color;

public interface IEntity {
	void attachChild(IEntity pEntity);

	boolean detachSelf();

	int getChildCount();

	IEntity getChild(int pIndex);

	void sortChildren();

	void setZIndex(int pZIndex);

	void setVisible(boolean pVisible);

	void setAlpha(float pAlpha);

	void setColor(Color pColor);

	void setRotation(float pRotation);

	void registerEntityModifier(IEntityModifier pEntityModifier);

	void clearEntityModifiers();

	float[] convertSceneToLocalCoordinates(float pX, float pY);

	/** One frame of pSecondsElapsed: update handlers, modifiers, then the children. */
	void onUpdate(float pSecondsElapsed);
}
