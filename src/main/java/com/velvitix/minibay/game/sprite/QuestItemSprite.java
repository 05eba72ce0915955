/*
 * Displays one user quest as a HUD list entry, with a small status badge attached at its right
 * edge. The constructor caches the atlas coordinates of the culture-specific new, progress and
 * complete badge images. setUserQuest then re-points the badge and the entry's own image to match
 * the quest state, starts or stops a time-limit update handler, and plays a badge bounce
 * animation. A single-finger press and release, while the entry lies inside the QuestUI clip,
 * opens the quest.
 */
package com.velvitix.minibay.game.sprite;

import android.util.Log;
import android.view.MotionEvent;

import com.velvitix.minibay.core.APP;
import com.velvitix.minibay.core.enumeration.RESOURCES;
import com.velvitix.minibay.core.enumeration.TYPE;
import com.velvitix.minibay.data.entity.UserQuest;
import com.velvitix.minibay.game.GAME;
import com.velvitix.minibay.game.QUEST;
import com.velvitix.minibay.game.audio.GameAudioManager;
import com.velvitix.minibay.game.sprite.ui.QuestUI;
import com.velvitix.minibay.game.texture.TEXTURE;
import com.velvitix.minibay.game.update.QuestUpdateHandler;
import com.velvitix.minibay.util.BasicUtil;

import org.andengine.engine.camera.hud.HUD;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.MoveXModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.util.modifier.IModifier;

public class QuestItemSprite extends Sprite {
	private HUD mScene;

	private int mNX;
	private int mNY;
	private int mNW;
	private int mNH;
	private int mPX;
	private int mPY;
	private int mPW;
	private int mPH;
	private int mCX;
	private int mCY;
	private int mCW;
	private int mCH;

	private boolean mTouch;
	private boolean mHandle;

	protected float mMoveStartX;
	protected float mMoveStartY;

	public QuestUI mQuestUI;
	public UserQuest mUserQuest;

	private Sprite mIconSprite;
	
	private QuestUpdateHandler mHandler;

	private  ITextureRegion mRegion;

	public QuestItemSprite(float pX, float pY, ITextureRegion pTextureRegion, HUD scene, QuestUI questUI) {
		super(pX, pY, pTextureRegion);
		// A copy of the starting region, kept so PROGRESS and COMPLETE can restore the original
		// image after NEW has replaced it with the reward icon.
		mRegion = pTextureRegion.deepCopy();
		// mScene must be set before initIcon runs, because initIcon registers the badge as a touch
		// area on it.
		mScene = scene;
		mQuestUI = questUI;
		initRegion();
		// initIcon runs before the resize below, so the badge's x and vertical centring use the
		// texture's own size rather than the scaled 40 px.
		initIcon();
		setWidth(BasicUtil.scalePixel(40));
		setHeight(BasicUtil.scalePixel(40));

	}

	/**
	 * Stores only x, y, width and height. The badge keeps its texture when re-pointed by
	 * coordinates, so these images must share the atlas of quest_new.png.
	 */
	public void initRegion() {
		ITextureRegion nTextureRegion;
		ITextureRegion pTextureRegion;
		ITextureRegion cTextureRegion;
		switch (TYPE.DeviceCulture.get(APP.DEVICE_CULTURE)) {
		case ZH_CN:
			nTextureRegion = TEXTURE.getTextureRegion("quest_new_cn.png");
			pTextureRegion = TEXTURE.getTextureRegion("quest_progress_cn.png");
			cTextureRegion = TEXTURE.getTextureRegion("quest_complete_cn.png");
			break;
		default:
			nTextureRegion = TEXTURE.getTextureRegion("quest_new.png");
			pTextureRegion = TEXTURE.getTextureRegion("quest_progress.png");
			cTextureRegion = TEXTURE.getTextureRegion("quest_complete.png");
			break;
		}
		mNX = nTextureRegion.getX();
		mNY = nTextureRegion.getY();
		mNW = nTextureRegion.getWidth();
		mNH = nTextureRegion.getHeight();
		mPX = pTextureRegion.getX();
		mPY = pTextureRegion.getY();
		mPW = pTextureRegion.getWidth();
		mPH = pTextureRegion.getHeight();
		mCX = cTextureRegion.getX();
		mCY = cTextureRegion.getY();
		mCW = cTextureRegion.getWidth();
		mCH = cTextureRegion.getHeight();
	}

	@Override
	public boolean contains(float pX, float pY) {
		// A tap on the visible badge counts as a tap on the entry. Once the badge is hidden, only
		// the entry's own bounds respond.
		return super.contains(pX, pY)
				|| mIconSprite.isVisible() && mIconSprite.contains(pX, pY);
	}

	public void initIcon() {
		ITextureRegion newITextureRegion = TEXTURE.getTextureRegion("quest_new.png");
		// Places the badge at the entry's right edge and centres it vertically. For example, a
		// height of 60 with a 20 px badge region gives y = 20.
		mIconSprite = new Sprite(getWidth(), (getHeight() - newITextureRegion.getHeight()) / 2, newITextureRegion);
		attachChild(mIconSprite);
		mIconSprite.setWidth(BasicUtil.scalePixel(59));
		mIconSprite.setHeight(BasicUtil.scalePixel(21));
		GAME.registerTouchAreasTo(mScene, mIconSprite);
	}

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
			float pTouchAreaLocalX, float pTouchAreaLocalY) {

		MotionEvent event = pSceneTouchEvent.getMotionEvent();
		// Masking strips the pointer index, so multi-touch variants of down and up still compare
		// equal.
		int action = event.getAction() & MotionEvent.ACTION_MASK;

		if (event.getPointerCount() == 1) {
			switch (action) {
			case MotionEvent.ACTION_DOWN:
				// Reset on every press. Down and move therefore return false, and only a release
				// that opens the quest returns true.
				mHandle = false;
				mTouch = true;
				// These are raw MotionEvent screen coordinates, not scene coordinates.
				mMoveStartY = pSceneTouchEvent.getMotionEvent().getY();
				mMoveStartX = pSceneTouchEvent.getMotionEvent().getX();
				break;
			case MotionEvent.ACTION_UP:
				// Entries scrolled outside the list's clip ignore the release. mTouch also rejects
				// a release whose press was not seen.
				if (mTouch && mQuestUI.isInClip((int) getY())) {
					GameAudioManager.playSound(RESOURCES.SoundEffect.QUEST_BUBBLE);
					// The shared current quest is set before show, in case show reads it.
					GAME.userQuest = mUserQuest;
					QUEST.show(mUserQuest);
					mHandle = true;
				}
				mTouch = false;
				break;
			}
		}
		return mHandle;
	}

	public void setUserQuest(UserQuest userQuest) {
		// Stops any previous bounce and un-hides the badge, which the previous run may have hidden
		// in the PROGRESS state.
		mIconSprite.clearEntityModifiers();
		mIconSprite.setVisible(true);
		mUserQuest = userQuest;
		// Only limited-time quests with a recorded start time get a countdown handler. mUserQuest
		// is assigned first because registHandler reads it.
		if (TYPE.QUEST_TYPE.getType(userQuest.quest.type) == TYPE.QUEST_TYPE.LIMIT&& !userQuest.questtime.equals("")) {
			Log.i("minibay", "QuestItemSprite setUserQuest");
			registHandler();
		}

		switch (QUEST.getState(userQuest)) {
		case NEW:
			mIconSprite.setRegionPosition(mNX, mNY);
			mIconSprite.setRegionWidth(mNW);
			mIconSprite.setRegionHeight(mNH);
			ITextureRegion newRegion = TEXTURE.getTextureRegion("icon_reward.png");
			// A NEW quest swaps the entry's own image for the reward icon, as well as the badge.
			setRegionHeight(newRegion.getHeight());
			setRegionWidth(newRegion.getWidth());
			setRegionPosition(newRegion.getX(), newRegion.getY());
			break;
		case PROGRESS:
			mIconSprite.setRegionPosition(mPX, mPY);
			mIconSprite.setRegionWidth(mPW);
			mIconSprite.setRegionHeight(mPH);
			setRegionHeight(mRegion.getHeight());
			setRegionWidth(mRegion.getWidth());
			setRegionPosition(mRegion.getX(), mRegion.getY());
			break;
		case COMPLETE:
			mIconSprite.setRegionPosition(mCX, mCY);
			mIconSprite.setRegionWidth(mCW);
			mIconSprite.setRegionHeight(mCH);
			
			setRegionHeight(mRegion.getHeight());
			setRegionWidth(mRegion.getWidth());
			setRegionPosition(mRegion.getX(), mRegion.getY());
			// A completed quest no longer needs its countdown, so the handler is removed.
			unregistHandler();
			break;
		}

		// The sequence runs five 1-second bounces of 7 scaled px to the right and back, about 5 s,
		// then waits 5 s. After that, the listener hides the badge if the quest is in progress.
		// The state is read when the sequence finishes, not when it starts.
		SequenceEntityModifier modifier = new SequenceEntityModifier(
				new IEntityModifier.IEntityModifierListener() {
					@Override
					public void onModifierStarted(
							IModifier<IEntity> pModifier, IEntity pItem) {
					}

					@Override
					public void onModifierFinished(
							IModifier<IEntity> pModifier, IEntity pItem) {
						switch (QUEST.getState(userQuest)) {
						case PROGRESS:
							mIconSprite.setVisible(false);
							break;
						}
					}
				}, new LoopEntityModifier(new SequenceEntityModifier(
						new MoveXModifier(0.5f, getWidth(), getWidth()
								+ BasicUtil.scalePixel(7)),
						new MoveXModifier(0.5f, getWidth()
								+ BasicUtil.scalePixel(7), getWidth())), 5),
				new DelayModifier(5.0f));
		mIconSprite.registerEntityModifier(modifier);
	}

	/**
	 * Creates at most one handler. Repeated calls while one is active do nothing.
	 */
	public void registHandler(){
		if(mHandler==null){
			Log.i("minibay", "QuestItemSprite registHandler");
			mHandler=new QuestUpdateHandler(mUserQuest.quest.limittime, this);
			GAME.registerUpdateHandler(mHandler,false);
		}
	}
	
	public void unregistHandler(){
		if(mHandler!=null){
			GAME.unregisterUpdateHandler(mHandler);
			// Clearing the field lets a later registHandler create a fresh handler.
			mHandler=null;
		}
	}
}
