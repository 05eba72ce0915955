/*
 * Runs an NPC dialogue overlay on the camera HUD, made of a dimmed backdrop, a paper sprite and an
 * NPC portrait. setData queues ";"-separated briefs and shows the first one. Each later next()
 * swaps the portrait and passes the following text to ViewManager's NPC text popup. Once the queue
 * is empty, next() takes the overlay down and calls the delegate's ok(). The map scene's bottom
 * view is hidden while the overlay shows, and cancel() makes it visible again.
 */
package com.velvitix.minibay.game.sprite.ui;

import android.view.View;

import com.velvitix.minibay.game.GAME;
import com.velvitix.minibay.game.texture.TEXTURE;
import com.velvitix.minibay.util.BasicUtil;
import com.velvitix.minibay.view.ViewManager;
import com.velvitix.minibay.view.popup.ConfirmPopup;

import java.util.LinkedList;
import java.util.Queue;

import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.ITextureRegion;

public class NPCUI {

	private Rectangle mBg;
	private Sprite mPaper, mNpc;
	private Queue<String> mBriefString;
	private ConfirmPopup.ConfirmDelegate mDelegate;
	
	public NPCUI() {
		initView();
	}

	public void initView(){
		mBg = new Rectangle(0, 0, GAME.mScreenWidth, GAME.mScreenWidth);
		mBg.setColor(0, 0, 0, .59f);
		
		mNpc = new Sprite(0, 0, TEXTURE.getTextureRegion("800001_half.png"));
		
		mPaper = new Sprite(0, 0, TEXTURE.getTextureRegion("paper.png"));
		
		// Scales the paper to 400 scaled pixels wide and keeps its aspect ratio. For example, an
		// 800-pixel texture with scalePixel(400) at 400 gives 0.5.
		float scale = BasicUtil.scalePixel(400) / mPaper.getWidth();
		mPaper.setSize(mPaper.getWidth() * scale, mPaper.getHeight() * scale);
		// On screens narrower than 550 scaled pixels, the paper is right-aligned with a 10-pixel
		// margin. Otherwise it sits at x 150. Either way its bottom is 30 scaled pixels above the
		// screen's bottom.
		mPaper.setPosition(BasicUtil.scalePixel(550) > GAME.mScreenWidth ? GAME.mScreenWidth - mPaper.getWidth() - BasicUtil.scalePixel(10) : BasicUtil.scalePixel(150), GAME.mScreenHeight - mPaper.getHeight() - BasicUtil.scalePixel(30));
		
		mBriefString = new LinkedList<String>();
	}
	
	public void show(){
		// If the overlay is already attached, it is detached first and re-attached in the removal
		// callback, so the three entities are not attached twice.
		if(mBg.hasParent()){
			GAME.removeChildren(new GAME.RemoveChildDelegate(){
				@Override
				public void onChildRemoved() {
					GAME.attachChildrenTo(GAME.mCamera.getHUD(), mBg, mPaper, mNpc);
				}}, mBg, mPaper, mNpc);
		}else {
			GAME.attachChildrenTo(GAME.mCamera.getHUD(), mBg, mPaper, mNpc);
		}
		
		if(ViewManager.mMapSceneBottomView != null){
			GAME.runQueue(new Runnable(){
				@Override
				public void run() {
					ViewManager.mMapSceneBottomView.getView().setVisibility(View.GONE);
				}});
		}
	}
	
	public void cancel(){
		ViewManager.mNpcTextView.cancel();
		GAME.removeChildren(mBg, mPaper, mNpc);
		
		if(ViewManager.mMapSceneBottomView != null){
			GAME.runQueue(new Runnable(){
				@Override
				public void run() {
					ViewManager.mMapSceneBottomView.getView().setVisibility(View.VISIBLE);
				}});
		}

	}
	
	public void setData(String string, ConfirmPopup.ConfirmDelegate delegate) {
		mDelegate = delegate;
		// Briefs left over from an earlier call are dropped before the new ones are queued.
		mBriefString.clear();
		String[] briefs = string.split(";");
		for(String s : briefs){
			mBriefString.add(s);
		}
		next();
	}
	
	public void next(){
		if(!mBriefString.isEmpty()){
			// Each brief is "npcid,text"
			String[] strs = mBriefString.poll().split(",");
			// A brief with no leading integer makes this line throw, and a brief with no comma
			// makes strs[1] throw.
			int npcid = Integer.parseInt(strs[0]);
			ITextureRegion region = TEXTURE.getTextureRegion(npcid + "_half.png");
			mNpc.setRegionHeight(region.getHeight());
			mNpc.setRegionWidth(region.getWidth());
			// The size is taken from the new region so it is the new portrait's. The portrait is
			// then scaled to 200 scaled pixels wide.
			float scale = BasicUtil.scalePixel(200) / region.getWidth();
			mNpc.setSize(region.getWidth() * scale, region.getHeight() * scale);
			mNpc.setRegionPosition(region.getX(), region.getY());
			mNpc.setPosition(10, GAME.mScreenHeight - mNpc.getHeight());
			ViewManager.showNPCTextPopup(strs[1]);
		}else {
			// With a null delegate, an empty queue does nothing, and the overlay stays until
			// cancel() is called.
			if(mDelegate != null){
				cancel();
				mDelegate.ok();
			}
		}
	}

	
}
