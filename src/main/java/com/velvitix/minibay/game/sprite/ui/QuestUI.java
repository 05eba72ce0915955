/*
 * Shows the player's unrewarded quests as a vertical list of QuestItemSprite icons on a HUD,
 * behind a book button that slides the list open and closed. mQuestSprites holds the display
 * order, with completed quests at the front. After each change, resetPosition rebuilds the
 * scrolling container from that list on the update thread. The list is clipped to a fixed band and
 * scrolls by vertical drag when its rows are taller than the band. refreshUI and remove keep the
 * rows in step with quest state, and isInClip tells whether a row is currently inside the band.
 */
package com.velvitix.minibay.game.sprite.ui;

import android.view.MotionEvent;

import com.velvitix.minibay.core.APP;
import com.velvitix.minibay.core.enumeration.STATE;
import com.velvitix.minibay.data.DATA;
import com.velvitix.minibay.data.entity.UserQuest;
import com.velvitix.minibay.game.GAME;
import com.velvitix.minibay.game.sprite.QuestItemSprite;
import com.velvitix.minibay.game.texture.TEXTURE;
import com.velvitix.minibay.util.BasicUtil;
import com.velvitix.minibay.util.ViewUtil;

import java.util.ArrayList;
import java.util.List;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.camera.hud.HUD;
import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.util.GLState;
import org.andengine.util.modifier.IModifier;

public class QuestUI extends Entity {

	private Rectangle mContainer;
	private Rectangle mListEntity;
	public boolean mOpen, mTouch;
	private Sprite mBookSprite;
	private HUD mScene;
	private List<QuestItemSprite> mQuestSprites;
	/**
	 * mH is the row height: row i sits at y = mH * i in the container, for example 0, 45 and 90
	 * when scalePixel(45) is 45.
	 */
	private int height, mH = (int) BasicUtil.scalePixel(45);
	
	private int mOpenX, mOpenY, mCloseX, mCloseY;
	private int mOpenW, mOpenH, mCloseW, mCloseH;
	
	private ITextureRegion mOpenRegion, mCloseRegion;
	
	
	protected float mMoveStartX;
	protected float mMoveStartY;
	protected float mOffsetY;
	protected float mOffsetX;
	public boolean handled;

	
	public QuestUI(HUD scene) {
		super(0, 0);
		mScene = scene;
		mQuestSprites = new ArrayList<QuestItemSprite>();
		initView();
		initData();
		// mOpen starts false, so this first toggle opens the list.
		toggle();
	}
	
	private void initView() {
		height = (int) (GAME.mScreenHeight - BasicUtil.scalePixel(185));
		mBookSprite = new Sprite(BasicUtil.scalePixel(10), BasicUtil.scalePixel(68), BasicUtil.scalePixel(40), BasicUtil.scalePixel(40), TEXTURE.getTextureRegion("icon_main_quest.png")){

			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				switch (pSceneTouchEvent.getAction()) {
                case TouchEvent.ACTION_DOWN:
                	mTouch = true;
                    break;
                case TouchEvent.ACTION_UP:
                	// A toggle needs a press and then a release on the button, and it is ignored
                	// while the whole UI is hidden. ACTION_UP falls through to default, which only
                	// breaks.
                	if(mTouch && QuestUI.this.isVisible()){
                		toggle();
                	}
                	mTouch = false;
                default:
                    break;
				}
				return true;
			}
			 
		 };
		mListEntity = new Rectangle((int) mBookSprite.getX(), (int) BasicUtil.scalePixel(75), BasicUtil.scalePixel(90), height){
				@Override
				protected void onManagedDraw(GLState pGLState, Camera pCamera) {
					// Clip the quest list to its visible area
					pGLState.pushModelViewGLMatrix();
					pGLState.enableScissorTest();
					// The scissor box starts at the button's x and is 110 scaled pixels wide, so
					// rows scrolled outside that band are not drawn.
					pGLState.setGLScissor((int) mBookSprite.getX(), (int) BasicUtil.scalePixel(75), (int) BasicUtil.scalePixel(110), height);
					super.onManagedDraw(pGLState, mScene.getCamera());
					pGLState.disableScissorTest();
					pGLState.popModelViewGLMatrix();
				}
				@Override
				 public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				        final MotionEvent mEvent = pSceneTouchEvent.getMotionEvent();
						final int mAction = mEvent.getAction() & MotionEvent.ACTION_MASK;
						// Only single-finger gestures scroll. Multi-touch events return the last
						// handled value unchanged.
						if (mEvent.getPointerCount() == 1) {
				            switch (mAction) {
				            case MotionEvent.ACTION_DOWN:
				                handled = false;
				          		mMoveStartY = pSceneTouchEvent.getMotionEvent().getY();
								mMoveStartX = pSceneTouchEvent.getMotionEvent().getX();
								// The offset between the container and the finger lets the list
								// follow the finger. For example, a container at -20 and a finger
								// at 300 give -320, so a move to 250 puts the container at -70.
								mOffsetY = mContainer.getY() - mMoveStartY;
								mOffsetX = mContainer.getX() - mMoveStartX;
				                break;
				            case MotionEvent.ACTION_MOVE:
				                if(QuestUI.this.isVisible()){
				                	float mMoveToY = pSceneTouchEvent.getMotionEvent().getY() + mOffsetY;
				                	// Scrolling is clamped between 0 and the negative overflow:
				                	// with a 500-pixel band and 15 rows of 45, the limit is -175.
				                	// When all rows fit, the list does not move, but the move
				                	// still counts as handled.
				                	float minScroll = (height - mH * mQuestSprites.size());
				                	if(minScroll < 0){
				                		mMoveToY = Math.max(Math.min(0, mMoveToY), minScroll);
				                		mContainer.setPosition(mContainer.getX(), mMoveToY);
				                	}
			                		handled = true;
				                }
				                break;
				            case MotionEvent.ACTION_UP:
				                // Only the y coordinates are compared. A release more than 10
				                // pixels from the press is reported as handled, and anything
				                // shorter returns false.
				                if(ViewUtil.distanceBetween(0, mMoveStartY, 0, pSceneTouchEvent.getMotionEvent().getY()) > 10){
				                    handled = true;
				                }else {
				                    handled = false;
				                }
				                break;
				            }
				        } 
				        return handled;
				    }

		};
		// Both rectangles are transparent, so only the quest rows show. The list stays hidden
		// until the first toggle.
		mListEntity.setAlpha(0);
		mListEntity.setVisible(false);
		
		mOpenRegion = TEXTURE.getTextureRegion("icon_menu_quest_open.png");
		mCloseRegion = TEXTURE.getTextureRegion("icon_main_quest.png");
		
		// Both icon regions are cached so that toggle can switch the button's artwork by moving
		// one sprite's region.
		mOpenX = mOpenRegion.getX();
		mOpenY = mOpenRegion.getY();
		
		mCloseX = mCloseRegion.getX();
		mCloseY = mCloseRegion.getY();
		
		mOpenW = mOpenRegion.getWidth();
		mOpenH = mOpenRegion.getHeight();
		
		mCloseW = mCloseRegion.getWidth();
		mCloseH = mCloseRegion.getHeight();
		
		mContainer = new Rectangle(0, 0, BasicUtil.scalePixel(90), height);
		mContainer.setAlpha(0);
		mListEntity.attachChild(mContainer);
		
		attachChild(mListEntity);
		attachChild(mBookSprite);
		
		GAME.registerTouchAreasTo(mScene, mBookSprite, mListEntity);
	}
	
	private void initData() {
		List<UserQuest> mQuests = DATA.getAllUserQuestNotReward();
		if(mQuests != null){
			for(int i = 0; i < mQuests.size(); i++){
				ITextureRegion region;
				// Quests whose id starts with 122 share one image, and every other quest uses its
				// own questimg.
				if(("" + mQuests.get(i).questid).startsWith("122")){
					 region = TEXTURE.getTextureRegion("1220001.png");
				}else {
					region = TEXTURE.getTextureRegion(mQuests.get(i).quest.questimg + ".png");
				}
				QuestItemSprite mSprite = new QuestItemSprite(0, 0, region, mScene, this);
				GAME.registerTouchAreasTo(mScene, mSprite);
				// Completed quests are inserted at the front and the rest at the end, so completed
				// ones are listed first.
				if(mQuests.get(i).complete == 1){
					mQuestSprites.add(0, mSprite);
				}else {
					mQuestSprites.add(mSprite);
				}
				mSprite.setUserQuest(mQuests.get(i));
			}
			resetPosition();
		}
	}

	public void toggle() {
		if(mOpen){
			mBookSprite.setRegionPosition(mCloseX, mCloseY);
			mBookSprite.setRegionWidth(mCloseW);
			mBookSprite.setRegionHeight(mCloseH);
			mBookSprite.setSize(BasicUtil.scalePixel(40), BasicUtil.scalePixel(40));
			mOpen = false;
			
			// Closing slides the list up from y 110 to 110 minus the height of all rows, and x
			// stays the same.
			mListEntity.registerEntityModifier(new MoveModifier(0.5f, mListEntity.getX(), mListEntity.getX(), (int) BasicUtil.scalePixel(110), (int) (BasicUtil.scalePixel(110) - mH * mQuestSprites.size()), new IEntityModifier.IEntityModifierListener(){

				@Override
				public void onModifierStarted(IModifier<IEntity> pModifier,
						IEntity pItem) {
				}

				@Override
				public void onModifierFinished(
						IModifier<IEntity> pModifier, IEntity pItem) {
				}}));
		}else {
			mBookSprite.setRegionPosition(mOpenX, mOpenY);
			mBookSprite.setRegionWidth(mOpenW);
			mBookSprite.setRegionHeight(mOpenH);
			mBookSprite.setSize(BasicUtil.scalePixel(40), BasicUtil.scalePixel(40));
			mOpen = true;
			
			mListEntity.setVisible(true);
			mListEntity.registerEntityModifier(new MoveYModifier(0.5f, (int) (BasicUtil.scalePixel(110) - mH * mQuestSprites.size()), (int) BasicUtil.scalePixel(110)));
			resetPosition();
		}
	}
	
	public boolean isShow(){
		return mOpen;
	}

	public void refreshUI(final STATE.QUEST_STATE state, final UserQuest userQuest) {
		// Each branch leaves mSprite null when no row matches, and in that case only the layout is
		// rebuilt.
		GAME.runQueue(new Runnable(){

			@Override
			public void run() {
				QuestItemSprite mSprite = null;
				switch (state) {
				case NEW:
					ITextureRegion region;
					if(("" + userQuest.questid).startsWith("122")){
						 region = TEXTURE.getTextureRegion("1220001.png");
					}else {
						region = TEXTURE.getTextureRegion(userQuest.quest.questimg + ".png");
					}
					mSprite = new QuestItemSprite(0, 0, region, mScene, QuestUI.this);
					GAME.registerTouchAreasTo(mScene, mSprite);
					if(userQuest.complete == 1){
						mQuestSprites.add(0, mSprite);
					}else {
						mQuestSprites.add(mSprite);
					}
					break;
				case PROGRESS:
					for(int i = 0; i < mQuestSprites.size(); i++){
						if(mQuestSprites.get(i).mUserQuest.questid == userQuest.questid){
							mSprite = mQuestSprites.get(i);
							break;
						}
					}
					break;
				case COMPLETE:
					// Completed quests move to the top of the list
					for(int i = 0; i < mQuestSprites.size(); i++){
						if(mQuestSprites.get(i).mUserQuest.questid == userQuest.questid){
							mSprite = mQuestSprites.get(i);
							mQuestSprites.remove(i);
							mQuestSprites.add(0, mSprite);
							break;
						}
					}
					for(int i = 0; i < mQuestSprites.size(); i++){
						if(mQuestSprites.get(i).mUserQuest.questid == userQuest.questid){
							mSprite = mQuestSprites.get(i);
							break;
						}
					}
				default:
					break;
				}
				if(mSprite != null){
					mSprite.setUserQuest(userQuest);
				}
				resetPosition();
			}});

	}

	/**
	 * y is the row's offset inside the container. A row counts as visible when, after scrolling,
	 * it lies between -5 and the band height, but only while the list is open and shown. For
	 * example, a row at 90 with the container at -70 sits at 20, inside the band.
	 */
	public boolean isInClip(int y) {
		return isVisible() && mOpen && (y + mContainer.getY() > -5) && y + mContainer.getY() < height;
	}
	
	private void resetPosition(){
		// The rows are detached and re-attached in list order on the engine's update thread, and
		// the scroll position goes back to the top each time.
		APP.CONTEXT.runOnUpdateThread(new Runnable(){

			@Override
			public void run() {
				mContainer.detachChildren();
				mContainer.setPosition(0, 0);
				for(int i = 0; i < mQuestSprites.size(); i++){
					QuestItemSprite mSprite = mQuestSprites.get(i);
					mSprite.setPosition(0, mH * i);
					mContainer.attachChild(mSprite);
				}
			}});
	}

	public void remove(UserQuest userQuest) {
		for(int i = 0; i < mQuestSprites.size(); i++){
			if(mQuestSprites.get(i).mUserQuest.questid == userQuest.questid){
				// Only the first row with a matching quest id is removed, and its touch area is
				// unregistered.
				mScene.unregisterTouchArea(mQuestSprites.remove(i));
				break;
			}
		}
		resetPosition();
	}

	/**
	 * Returns null when no row holds that quest id.
	 */
	public QuestItemSprite getQuestItemSprite(UserQuest userQuest) {
		for(int i = 0; i < mQuestSprites.size(); i++){
			if(mQuestSprites.get(i).mUserQuest.questid == userQuest.questid){
				return mQuestSprites.get(i);
			}
		}
		return null;
	}
}
