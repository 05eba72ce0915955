// Part of the stand-in for AndEngine: a node of the scene graph. Position is the top-left corner in the
// parent's coordinates (y down); the point of a child goes through scale (about the scale centre), then
// rotation in degrees (its applyRotation: in the plane about the rotation centre, unless a subclass turns it
// otherwise), then the position. Drawing and touches both go through that transformation.
package org.andengine.entity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import android.graphics.Canvas;
import android.graphics.Matrix;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.opengl.util.GLState;
import org.andengine.util.color.Color;

public class Entity implements IEntity {
	private static final Comparator<IEntity> Z_INDEX_COMPARATOR = new Comparator<IEntity>() {
		@Override
		public int compare(final IEntity pA, final IEntity pB) {
			return Integer.compare(((Entity) pA).getZIndex(), ((Entity) pB).getZIndex());
		}
	};

	protected List<IEntity> mChildren = new ArrayList<IEntity>();
	protected float mRotation;
	protected float mRotationCenterX;
	protected float mRotationCenterY;

	private IEntity mParent;
	private boolean mVisible = true;
	private int mZIndex;
	private float mX;
	private float mY;
	private float mScaleX = 1;
	private float mScaleY = 1;
	private float mScaleCenterX;
	private float mScaleCenterY;
	private float mRed = 1;
	private float mGreen = 1;
	private float mBlue = 1;
	private float mAlpha = 1;
	private final ArrayList<IEntityModifier> mEntityModifiers = new ArrayList<IEntityModifier>();
	private final ArrayList<IUpdateHandler> mUpdateHandlers = new ArrayList<IUpdateHandler>();

	public Entity() {
		this(0, 0);
	}

	public Entity(final float pX, final float pY) {
		this.mX = pX;
		this.mY = pY;
	}

	// Tree

	@Override
	public void attachChild(final IEntity pEntity) {
		final Entity child = (Entity) pEntity;
		if(child.mParent != null) {
			child.detachSelf();
		}
		this.mChildren.add(pEntity);
		child.mParent = this;
	}

	public boolean detachChild(final IEntity pEntity) {
		if(!this.mChildren.remove(pEntity)) {
			return false;
		}
		((Entity) pEntity).mParent = null;
		((Entity) pEntity).onDetached();
		return true;
	}

	public void detachChildren() {
		for(final IEntity child : new ArrayList<IEntity>(this.mChildren)) {
			this.detachChild(child);
		}
	}

	@Override
	public boolean detachSelf() {
		return this.mParent != null && ((Entity) this.mParent).detachChild(this);
	}

	public void onDetached() {
	}

	public boolean hasParent() {
		return this.mParent != null;
	}

	public IEntity getParent() {
		return this.mParent;
	}

	@Override
	public int getChildCount() {
		return this.mChildren.size();
	}

	@Override
	public IEntity getChild(final int pIndex) {
		return this.mChildren.get(pIndex);
	}

	/** Orders the children by z-index; equal ones keep their attach order. */
	@Override
	public void sortChildren() {
		Collections.sort(this.mChildren, Z_INDEX_COMPARATOR);
	}

	@Override
	public void setZIndex(final int pZIndex) {
		this.mZIndex = pZIndex;
	}

	public int getZIndex() {
		return this.mZIndex;
	}

	// Visibility, colour

	@Override
	public void setVisible(final boolean pVisible) {
		this.mVisible = pVisible;
	}

	public boolean isVisible() {
		return this.mVisible;
	}

	public void setChildrenVisible(final boolean pVisible) {
		for(final IEntity child : this.mChildren) {
			child.setVisible(pVisible);
		}
	}

	@Override
	public void setAlpha(final float pAlpha) {
		this.mAlpha = pAlpha;
		this.onUpdateColor();
	}

	public float getAlpha() {
		return this.mAlpha;
	}

	@Override
	public void setColor(final Color pColor) {
		this.setColor(pColor.getRed(), pColor.getGreen(), pColor.getBlue(), pColor.getAlpha());
	}

	public void setColor(final float pRed, final float pGreen, final float pBlue) {
		this.setColor(pRed, pGreen, pBlue, this.mAlpha);
	}

	public void setColor(final float pRed, final float pGreen, final float pBlue, final float pAlpha) {
		this.mRed = pRed;
		this.mGreen = pGreen;
		this.mBlue = pBlue;
		this.mAlpha = pAlpha;
		this.onUpdateColor();
	}

	public float getRed() {
		return this.mRed;
	}

	public float getGreen() {
		return this.mGreen;
	}

	public float getBlue() {
		return this.mBlue;
	}

	protected void onUpdateColor() {
	}

	// Position, scale, rotation

	public float getX() {
		return this.mX;
	}

	public float getY() {
		return this.mY;
	}

	public void setPosition(final float pX, final float pY) {
		this.mX = pX;
		this.mY = pY;
	}

	public void setPosition(final IEntity pOtherEntity) {
		this.setPosition(((Entity) pOtherEntity).getX(), ((Entity) pOtherEntity).getY());
	}

	public float getScaleX() {
		return this.mScaleX;
	}

	public float getScaleY() {
		return this.mScaleY;
	}

	public void setScale(final float pScale) {
		this.setScale(pScale, pScale);
	}

	public void setScale(final float pScaleX, final float pScaleY) {
		this.mScaleX = pScaleX;
		this.mScaleY = pScaleY;
	}

	public void setScaleX(final float pScaleX) {
		this.mScaleX = pScaleX;
	}

	public void setScaleCenter(final float pScaleCenterX, final float pScaleCenterY) {
		this.mScaleCenterX = pScaleCenterX;
		this.mScaleCenterY = pScaleCenterY;
	}

	public void setScaleCenterX(final float pScaleCenterX) {
		this.mScaleCenterX = pScaleCenterX;
	}

	public float getRotation() {
		return this.mRotation;
	}

	@Override
	public void setRotation(final float pRotation) {
		this.mRotation = pRotation;
	}

	public void setRotationCenter(final float pRotationCenterX, final float pRotationCenterY) {
		this.mRotationCenterX = pRotationCenterX;
		this.mRotationCenterY = pRotationCenterY;
	}

	public float[] convertLocalToSceneCoordinates(final float pX, final float pY) {
		final float[] point = new float[] { pX, pY };
		for(Entity entity = this; entity != null; entity = (Entity) entity.mParent) {
			entity.localToParent(point);
		}
		return point;
	}

	@Override
	public float[] convertSceneToLocalCoordinates(final float pX, final float pY) {
		final float[] point;
		if(this.mParent == null) {
			point = new float[] { pX, pY };
		} else {
			point = this.mParent.convertSceneToLocalCoordinates(pX, pY);
		}
		this.parentToLocal(point);
		return point;
	}

	private void localToParent(final float[] pPoint) {
		this.getLocalToParentMatrix().mapPoints(pPoint);
	}

	private void parentToLocal(final float[] pPoint) {
		final Matrix inverse = new Matrix();
		if(this.getLocalToParentMatrix().invert(inverse)) {
			inverse.mapPoints(pPoint);
		} else {
			pPoint[0] = Float.NaN;
			pPoint[1] = Float.NaN;
		}
	}

	/** The entity's transformation as its drawing applies it, so that touches find what is drawn. */
	private Matrix getLocalToParentMatrix() {
		final GLState state = new GLState(new Matrix());
		this.applyTransformations(state);
		return state.getMatrix();
	}

	/** Position, then rotation (the entity's own applyRotation), then scale about the scale centre. */
	private void applyTransformations(final GLState pGLState) {
		pGLState.translateModelViewGLMatrixf(this.mX, this.mY, 0);
		this.applyRotation(pGLState);
		if(this.mScaleX != 1 || this.mScaleY != 1) {
			pGLState.translateModelViewGLMatrixf(this.mScaleCenterX, this.mScaleCenterY, 0);
			pGLState.scaleModelViewGLMatrixf(this.mScaleX, this.mScaleY, 1);
			pGLState.translateModelViewGLMatrixf(-this.mScaleCenterX, -this.mScaleCenterY, 0);
		}
	}

	// Modifiers and update handlers

	@Override
	public void registerEntityModifier(final IEntityModifier pEntityModifier) {
		this.mEntityModifiers.add(pEntityModifier);
	}

	/** Stops all modifiers where they are, without their finish callbacks. */
	@Override
	public void clearEntityModifiers() {
		this.mEntityModifiers.clear();
	}

	public void registerUpdateHandler(final IUpdateHandler pUpdateHandler) {
		this.mUpdateHandlers.add(pUpdateHandler);
	}

	public boolean unregisterUpdateHandler(final IUpdateHandler pUpdateHandler) {
		return this.mUpdateHandlers.remove(pUpdateHandler);
	}

	public void reset() {
	}

	@Override
	public void onUpdate(final float pSecondsElapsed) {
		this.onManagedUpdate(pSecondsElapsed);
	}

	/** Runs the update handlers and modifiers (hidden or not), then updates the children. */
	protected void onManagedUpdate(final float pSecondsElapsed) {
		if(!this.mUpdateHandlers.isEmpty()) {
			for(final IUpdateHandler handler : new ArrayList<IUpdateHandler>(this.mUpdateHandlers)) {
				if(this.mUpdateHandlers.contains(handler)) {
					handler.onUpdate(pSecondsElapsed);
				}
			}
		}
		if(!this.mEntityModifiers.isEmpty()) {
			for(final IEntityModifier modifier : new ArrayList<IEntityModifier>(this.mEntityModifiers)) {
				if(this.mEntityModifiers.contains(modifier)) {
					modifier.onUpdate(pSecondsElapsed, this);
					if(modifier.isFinished() && modifier.isRemoveWhenFinished()) {
						this.mEntityModifiers.remove(modifier);
					}
				}
			}
		}
		if(!this.mChildren.isEmpty()) {
			for(final IEntity child : new ArrayList<IEntity>(this.mChildren)) {
				child.onUpdate(pSecondsElapsed);
			}
		}
	}

	// Drawing: the engine's draw pass, run over a Canvas. Each entity moves the canvas to its place, applies its
	// rotation and scale, runs its own draw, then its children's; the GLState paints on the same canvas.

	/** Paints this entity and its children (when visible) on pCanvas, which is in the parent's coordinates. */
	public void drawWithCanvas(final Canvas pCanvas, final Camera pCamera) {
		this.onManagedDraw(new GLState(pCanvas), pCamera);
	}

	protected void onManagedDraw(final GLState pGLState, final Camera pCamera) {
		if(!this.mVisible) {
			return;
		}
		pGLState.pushModelViewGLMatrix();
		this.applyTransformations(pGLState);
		this.draw(pGLState, pCamera);
		for(final IEntity child : new ArrayList<IEntity>(this.mChildren)) {
			((Entity) child).onManagedDraw(pGLState, pCamera);
		}
		pGLState.popModelViewGLMatrix();
	}

	/** Turns the entity in the plane about its rotation centre. */
	protected void applyRotation(final GLState pGLState) {
		if(this.mRotation != 0) {
			pGLState.translateModelViewGLMatrixf(this.mRotationCenterX, this.mRotationCenterY, 0);
			pGLState.rotateModelViewGLMatrixf(this.mRotation, 0, 0, 1);
			pGLState.translateModelViewGLMatrixf(-this.mRotationCenterX, -this.mRotationCenterY, 0);
		}
	}

	protected void draw(final GLState pGLState, final Camera pCamera) {
		this.drawSelfWithCanvas(pGLState.getCanvas());
	}

	/** Paints this entity alone, in its own coordinates; a plain entity shows nothing. */
	protected void drawSelfWithCanvas(final Canvas pCanvas) {
	}
}
