/*
 * Draws a horizontal bar from a texture cut into three equal-width slices: a left cap, a
 * stretchable centre and a right cap. setProgress turns a fraction into a pixel length out of the
 * max width and fills the left cap, the centre and the right cap in that order.
 */
package com.velvitix.minibay.game.sprite.ui;

import com.velvitix.minibay.game.GAME;
import com.velvitix.minibay.util.BasicUtil;

import org.andengine.entity.Entity;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.TextureRegion;

public class ProgressBar extends Entity {

	private int mMax;
	private Sprite left, center, right;
	private TextureRegion leftRegion, centerRegion, rightRegion;
	private int mSplit;
	private int mMaxSide;
	private int mMaxCenter;
	private int mHeight;
	
	public ProgressBar(TextureRegion texture, int height, float pX, float pY, int max) {
		super(pX, pY);
		mMax = max;
		mHeight = height;
		// With a 30-pixel-wide texture, each slice is 10 pixels, and a max of 100 leaves 80 for
		// the centre.
		mSplit = texture.getWidth() / 3;
		mMaxSide = mSplit;
		mMaxCenter = mMax - mSplit * 2;
		leftRegion = texture.deepCopy();
		leftRegion.set(texture.getX(), texture.getY(), mSplit, (int)BasicUtil.scalePixel(mHeight));
		centerRegion = texture.deepCopy();
		centerRegion.set(texture.getX() + mSplit, texture.getY(), mSplit, (int)BasicUtil.scalePixel(mHeight));
		rightRegion = texture.deepCopy();
		rightRegion.set(texture.getX() + mSplit * 2, texture.getY(), mSplit, (int)BasicUtil.scalePixel(mHeight));
		
		left = new Sprite(0, 0, leftRegion);
		left.setWidth(0);
		center = new Sprite(mSplit, 0, centerRegion);
		center.setWidth(0);
		right = new Sprite(mMax - mSplit, 0, rightRegion);
		right.setWidth(0);
		GAME.attachChildrenTo(this, left, center, right);
	}
	
	/**
	 * With slices of 10 and a max of 100, progress 0.5 gives current 50, so the left is 10, the
	 * centre 40 and the right 0. Progress 1 gives 10, 80 and 10. The caps crop their region to the
	 * width shown, while the centre only stretches its width. A negative progress shrinks all
	 * three to zero.
	 */
	public void setProgress(float progress){
		int current = (int) (mMax * progress);
		if(current >= 0){
			left.setRegionWidth(Math.min(mMaxSide, current));
			left.setWidth(Math.min(mMaxSide, current));
			center.setWidth(Math.max(Math.min(mMaxCenter, current - mSplit), 0));
			right.setRegionWidth(Math.max(Math.min(mMaxSide, current - mMaxSide - mMaxCenter), 0));
			right.setWidth(Math.max(Math.min(mMaxSide, current - mMaxSide - mMaxCenter), 0));
		}else {
			left.setWidth(0);
			center.setWidth(0);
			right.setWidth(0);
		}
	}
	
	/**
	 * Sums the widths shown, so the result grows with progress instead of staying at max.
	 */
	public float getWidth(){
		return left.getWidth() + center.getWidth() + right.getWidth();
	}
	
	public float getHeight(){
		return mHeight;
	}
}
