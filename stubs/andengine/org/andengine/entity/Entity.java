// Part of the stand-in for AndEngine: a node of the scene graph. Position is the top-left corner in the
// parent's coordinates (y down); the point of a child goes through scale (about the scale centre), then
// rotation in degrees (about the rotation centre), then the position.
package org.andengine.entity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import android.graphics.Canvas;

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
		float x = this.mScaleCenterX + (pPoint[0] - this.mScaleCenterX) * this.mScaleX;
		float y = this.mScaleCenterY + (pPoint[1] - this.mScaleCenterY) * this.mScaleY;
		if(this.mRotation != 0) {
			final double rad = Math.toRadians(this.getRotation());
			final float cos = (float) Math.cos(rad);
			final float sin = (float) Math.sin(rad);
			final float dx = x - this.mRotationCenterX;
			final float dy = y - this.mRotationCenterY;
			x = this.mRotationCenterX + dx * cos - dy * sin;
			y = this.mRotationCenterY + dx * sin + dy * cos;
		}
		pPoint[0] = x + this.mX;
		pPoint[1] = y + this.mY;
	}

	private void parentToLocal(final float[] pPoint) {
		float x = pPoint[0] - this.mX;
		float y = pPoint[1] - this.mY;
		if(this.mRotation != 0) {
			final double rad = Math.toRadians(this.getRotation());
			final float cos = (float) Math.cos(rad);
			final float sin = (float) Math.sin(rad);
			final float dx = x - this.mRotationCenterX;
			final float dy = y - this.mRotationCenterY;
			x = this.mRotationCenterX + dx * cos + dy * sin;
			y = this.mRotationCenterY - dx * sin + dy * cos;
		}
		pPoint[0] = this.mScaleX == 0 ? 0 : this.mScaleCenterX + (x - this.mScaleCenterX) / this.mScaleX;
		pPoint[1] = this.mScaleY == 0 ? 0 : this.mScaleCenterY + (y - this.mScaleCenterY) / this.mScaleY;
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

	// Drawing: the GL hooks do nothing; drawWithCanvas paints the plain picture.

	protected void onManagedDraw(final GLState pGLState, final Camera pCamera) {
		this.applyRotation(pGLState);
		this.draw(pGLState, pCamera);
	}

	protected void applyRotation(final GLState pGLState) {
	}

	protected void draw(final GLState pGLState, final Camera pCamera) {
	}

	/** Paints this entity and its children (when visible) as plain shapes, in the parent's coordinates. */
	public void drawWithCanvas(final Canvas pCanvas) {
		if(!this.mVisible) {
			return;
		}
		final int saved = pCanvas.save();
		pCanvas.translate(this.mX, this.mY);
		pCanvas.rotate(this.getRotation(), this.mRotationCenterX, this.mRotationCenterY);
		pCanvas.scale(this.mScaleX, this.mScaleY, this.mScaleCenterX, this.mScaleCenterY);
		this.drawSelfWithCanvas(pCanvas);
		for(final IEntity child : new ArrayList<IEntity>(this.mChildren)) {
			((Entity) child).drawWithCanvas(pCanvas);
		}
		pCanvas.restoreToCount(saved);
	}

	/** Paints this entity alone, in its own coordinates; a plain entity shows nothing. */
	protected void drawSelfWithCanvas(final Canvas pCanvas) {
	}
}
