/*
 * Shows a HUD portrait of the current player or a friend, with a slide-out panel for name, level,
 * XP progress and points to the next level, and an achievement banner that drops in from above.
 * initView builds the whole sprite tree once, wraps the panel and banner in containers that clip
 * their drawing, and registers the touch areas on the HUD. loadPalyerData or loadUserData then
 * fills the panel, swapping texture regions and hiding the XP parts for friends. As an Observer,
 * update refreshes the parts tied to the current user. mFriend decides what a tap on the photo
 * opens.
 */
package com.velvitix.minibay.game.sprite.ui;

import com.velvitix.minibay.R;
import com.velvitix.minibay.core.Observation;
import com.velvitix.minibay.core.PhotoLoader;
import com.velvitix.minibay.core.constant.GameConst;
import com.velvitix.minibay.core.enumeration.OBSERVER_KEY;
import com.velvitix.minibay.core.enumeration.RESOURCES;
import com.velvitix.minibay.data.DATA;
import com.velvitix.minibay.data.USER;
import com.velvitix.minibay.data.entity.Friend;
import com.velvitix.minibay.data.entity.UserData;
import com.velvitix.minibay.game.GAME;
import com.velvitix.minibay.game.audio.GameAudioManager;
import com.velvitix.minibay.game.texture.TEXTURE;
import com.velvitix.minibay.util.BasicUtil;
import com.velvitix.minibay.util.ResUtil;
import com.velvitix.minibay.util.StrUtil;
import com.velvitix.minibay.view.PopupManager;

import java.util.Observable;
import java.util.Observer;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.camera.hud.HUD;
import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.modifier.RotationModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.ChangeableText;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.util.GLState;
import org.andengine.util.modifier.IModifier;

public class UserPanel extends Entity implements Observer {

	/**
	 * Static, so initView on every new panel reassigns them, and only the most recently built
	 * panel's texts are reachable through them.
	 */
	private static ChangeableText mLevel, mName, mPoint;

	/**
	 * Set in initView to photo frame width plus panel width minus 20 scaled pixels.
	 */
	public static int mWidth;

	public Sprite mPhoto, mPhotoBg, mPanelBg, mButton, mProgressBg, mAchievementBg,
			mAchievementIcon, mLight;

	private Entity mPanelBgEntity, mAchievementContainer;
	private HUD mScene;
	
	/**
	 * Null while the current user is shown; loadUserData sets it and loadPalyerData clears it.
	 */
	private Friend mFriend;

	/**
	 * True means the panel is slid out at mToX, which is where initView leaves it.
	 */
	private boolean isShow = true;
	
	/**
	 * The two Y values are the banner's hidden start (one banner height above rest) and its
	 * resting Y; the two X values are the panel's tucked and slid-out positions.
	 */
	private float mAchFromY, mAchToY, mFromX, mToX;
	
	private TextureRegion photoRegion;
	
	public NumberTipSprite mTipNewmail;
	
	private ProgressBar mProgressBar;

	public UserPanel(HUD scene) {
		super(0, 0);
		mScene = scene;
		initView();
	}

	private void initView() {

		TEXTURE.loadFont("user_nickname", 10, R.color.black);
		TEXTURE.loadFont("user_level", 8, R.color.white);

		mPhotoBg = new Sprite(BasicUtil.scalePixel(10), 0,
				BasicUtil.scalePixel(63), BasicUtil.scalePixel(67),
				TEXTURE.getTextureRegion("dashboard_main.png")){
			// A release opens a popup only if the press also landed on this sprite.
			boolean isFocus = false;
			
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				switch (pSceneTouchEvent.getAction()) {
				case TouchEvent.ACTION_DOWN:
					isFocus = true;
					break;
				case TouchEvent.ACTION_UP:
					if (isFocus && UserPanel.this.isVisible()) {
						// With no friend shown, the user's own info popup opens behind a loading
						// popup; otherwise the friend's detail popup opens.
						if(mFriend == null){
							PopupManager.showLoadingPopup();
							PopupManager.showUserInfoPopup();
						}else{
							PopupManager.showFriendDetailPopup(mFriend);
						}
					}
					isFocus = false;
					break;
				default:
					break;
				}
				// Returns false after a release, because isFocus is reset just above.
				return isFocus;
			}
		};

		photoRegion = ResUtil.getDefaultUserPhotoRegion();

		mPhoto = new Sprite(mPhotoBg.getX() + mPhotoBg.getWidth() * 0.2f,
				mPhotoBg.getHeight() * 0.2f, photoRegion);
		mPhoto.setSize(BasicUtil.scalePixel(39), BasicUtil.scalePixel(39));
		mPanelBg = new Sprite(-10, BasicUtil.scalePixel(10),
				BasicUtil.scalePixel(133), BasicUtil.scalePixel(37),
				TEXTURE.getTextureRegion("dashboard.png"));
		mPanelBg.setPosition(mPhotoBg.getX() + mPhotoBg.getWidth()
				- mPanelBg.getWidth(), mPanelBg.getY());

		mButton = new Sprite(0, 0, BasicUtil.scalePixel(20),
				BasicUtil.scalePixel(27),
				TEXTURE.getTextureRegion("userpanel_button.png")) {

			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				switch (pSceneTouchEvent.getAction()) {
				case TouchEvent.ACTION_DOWN:
					// Presses on a hidden panel are not consumed, so they can reach other touch
					// areas.
					if (UserPanel.this.isVisible()) {
						hasCliked = true;
					} else {
						return false;
					}
					break;
				case TouchEvent.ACTION_UP:
					if (hasCliked) {
						hasCliked = false;
						// Slide the panel in or out depending on its current state
						float fromX = isShow ? mToX : mFromX;
						float toX = isShow ? mFromX : mToX;
						// The slide starts from the stored endpoint, not the current X, and keeps
						// Y fixed; the modifier removes itself after its 0.5 seconds.
						MoveModifier mm = new MoveModifier(0.5f, fromX, toX, mPanelBg.getY(), mPanelBg.getY());
						mm.setRemoveWhenFinished(true);
						mPanelBg.registerEntityModifier(mm);
						// Flipped right after the slide is registered, so the next tap reverses
						// the direction.
						isShow = !isShow;
					}
					break;
				default:
					break;
				}
				return hasCliked;
			}
		};
		// Overlaps the panel's right edge by 10 scaled pixels and centres the button vertically.
		mButton.setPosition(
				mPanelBg.getWidth() - BasicUtil.scalePixel(10),
				(mPanelBg.getHeight() - mButton.getHeight()) / 2f);

		mPanelBg.attachChild(mButton);

		mPanelBgEntity = new Entity(0, 0) {
			@Override
			protected void onManagedDraw(GLState pGLState, Camera pCamera) {
				// Clip the sliding panel to the area beside the photo
				pGLState.pushModelViewGLMatrix();
				pGLState.enableScissorTest();
				// GL scissor coordinates start at the bottom-left, so the box is a strip along the
				// top of the screen, as tall as the photo frame's base height, starting 10 scaled
				// pixels right of the frame.
				pGLState.setGLScissor((int) (mPhotoBg.getX() + BasicUtil.scalePixel(10)),
						(int) (GAME.mScreenHeight - mPhotoBg.getBaseHeight()),
						(int) (mPhotoBg.getWidth() + mPanelBg.getWidth() + mButton.getWidth() + mPhotoBg.getX()),
						(int) mPhotoBg.getBaseHeight());
				// Draws with the HUD's camera instead of the camera passed in.
				super.onManagedDraw(pGLState, mScene.getCamera());
				pGLState.disableScissorTest();
				// Scissor and matrix are undone in reverse order so entities drawn later are not
				// clipped.
				pGLState.popModelViewGLMatrix();
			}
		};

		mAchievementBg = new Sprite(mPhotoBg.getX(), 0,
				BasicUtil.scalePixel(50), BasicUtil.scalePixel(77),
				TEXTURE.getTextureRegion("achievement_receive_bg.png"));

		mAchievementBg.setVisible(false);

		mLight = new Sprite(0, 0, BasicUtil.scalePixel(90),
				BasicUtil.scalePixel(90),
				TEXTURE.getTextureRegion("light.png"));
		mLight.setPosition((mAchievementBg.getWidth() - mLight.getWidth()) / 2f, 0);
		mAchievementBg.attachChild(mLight);

		mAchievementIcon = new Sprite(0, 0, ResUtil.loadAchievementIcon(null, 0));
		mAchievementIcon.setPosition(
				(mAchievementBg.getWidth() - mAchievementIcon.getWidth()) / 2f,
				mAchievementBg.getHeight() - mAchievementIcon.getHeight() * 1.05f);
		mAchievementIcon.setScaleCenter(mAchievementIcon.getWidth() / 2f,
				mAchievementIcon.getHeight());
		mAchievementIcon.setScale(0.8f);
		mAchievementBg.attachChild(mAchievementIcon);

		mAchievementContainer = new Entity(0, 0) {
			@Override
			protected void onManagedDraw(GLState pGLState, Camera pCamera) {
				pGLState.pushModelViewGLMatrix();
				pGLState.enableScissorTest();
				// Clips the banner to a box from x 0, as wide as the light sprite, 1.5 photo
				// heights tall, with its bottom edge two banner heights below the top of the
				// screen.
				pGLState.setGLScissor(0, (int) (GAME.mScreenHeight - mAchievementBg.getBaseHeight() * 2),
						(int) mLight.getWidth(), (int) (mPhotoBg.getBaseHeight() * 1.5));
				super.onManagedDraw(pGLState, mScene.getCamera());
				pGLState.disableScissorTest();
				pGLState.popModelViewGLMatrix();
			}
		};

		// Centres the banner under the photo frame; its resting Y is 0.7 of its base height.
		mAchievementBg.setPosition(
				mPhotoBg.getX() + (mPhotoBg.getWidth() - mAchievementBg.getWidth()) / 2f,
				(float) (mAchievementBg.getBaseHeight() / 2.0f * 1.4));

		mAchievementContainer.attachChild(mAchievementBg);

		mWidth = (int) (mPhotoBg.getWidth() + mPanelBg.getWidth() - BasicUtil
				.scalePixel(20));

		mProgressBg = new Sprite(mPanelBg.getWidth() / 4f
				- BasicUtil.scalePixel(2), BasicUtil.scalePixel(18),
				TEXTURE.getTextureRegion("progress_bg.png"));
		mProgressBg.setSize(BasicUtil.scalePixel(90), BasicUtil.scalePixel(11));

		mProgressBar = new ProgressBar(TEXTURE.getTextureRegion("bar_yellow.png"), 13, 0, BasicUtil.scalePixel(0.3f), (int)mProgressBg.getWidth());

		mName = new ChangeableText(mPanelBg.getWidth() / 4f, BasicUtil.scalePixel(5),
				TEXTURE.loadFont("user_nickname", 10, R.color.black), "", 100);
		// Attached to the panel, not to the progress background, so its position adds the
		// background's offsets to place the text over the bar.
		mLevel = new ChangeableText(mProgressBg.getX() + BasicUtil.scalePixel(3), mProgressBg.getY() + BasicUtil.scalePixel(1.5f),
				TEXTURE.loadFont("user_level", 8, R.color.white), "", 100);
		// Sits inside the progress background, 33 scaled pixels left of its right edge.
		mPoint = new ChangeableText(mProgressBg.getWidth() - BasicUtil.scalePixel(33), BasicUtil.scalePixel(1.5f),
				TEXTURE.loadFont("user_point", 8, R.color.white), "", 100);

		
		mProgressBg.attachChild(mProgressBar);
		mProgressBg.attachChild(mPoint);
		
		mPanelBg.attachChild(mName);
		mPanelBg.attachChild(mProgressBg);
		mPanelBg.attachChild(mLevel);

		mPanelBgEntity.attachChild(mPanelBg);
		
		mTipNewmail = new NumberTipSprite();
		mTipNewmail.setScaleCenter(mTipNewmail.getWidth() / 2f, mTipNewmail.getHeight() / 2f);
		mTipNewmail.setScale(1.1f);
		mPhotoBg.attachChild(mTipNewmail);
		mTipNewmail.setPosition(mPhotoBg.getWidth() - mTipNewmail.getWidth(), mPhotoBg.getHeight() - mTipNewmail.getHeight());

		// Attach order is draw order: the banner is drawn first and lies beneath; the photo frame
		// is drawn last and lies on top.
		attachChild(mAchievementContainer);
		attachChild(mPanelBgEntity);
		attachChild(mPhoto);
		attachChild(mPhotoBg);

		// Must be read before the panel moves to mToX; this is the tucked X set earlier, with the
		// panel's right edge at the frame's right edge.
		mFromX = mPanelBg.getX();
		mToX = mPhotoBg.getX() + mPhotoBg.getWidth() - BasicUtil.scalePixel(27);
		mAchFromY = mAchievementBg.getY() - mAchievementBg.getHeight();
		mAchToY = mAchievementBg.getY();

		// Starts slid out, matching isShow = true.
		mPanelBg.setPosition(mToX, mPanelBg.getY());

		// Without this registration neither onAreaTouched override would receive touches.
		GAME.registerTouchAreasTo(mScene, mButton, mPhotoBg);
	}

	/**
	 * Shows the current user; e.g. xp 30 and ptl 120 give progress 0.25 and 90 points, or "max"
	 * when no data exists for the next level.
	 */
	public void loadPalyerData() {
		
		mFriend = null;
		
		setPhoto(USER.getUserId(), USER.getPhoto());
		// The float cast avoids integer division, which would give 0 for any xp below ptl.
		mProgressBar.setProgress((float)USER.getXP() / USER.getPTL());
		setName(USER.getName());
		setLevel(USER.getLevel());
		
		if(DATA.getLevel(USER.getLevel() + 1) == null){
			setPoint("max");
		}else{
			setPoint(""+ (USER.getPTL() - USER.getXP()));
		}
		
		mTipNewmail.setNumber(DATA.unread);
		
		// Restores the user's frame and panel textures, which loadUserData may have replaced, by
		// moving and resizing each sprite's own region.
		ITextureRegion bgrITextureRegion = TEXTURE.getTextureRegion("dashboard_main.png");
		mPhotoBg.setRegionHeight(bgrITextureRegion.getHeight());
		mPhotoBg.setRegionWidth(bgrITextureRegion.getWidth());
		mPhotoBg.setRegionPosition(bgrITextureRegion.getX(), bgrITextureRegion.getY());
		
		ITextureRegion dashITextureRegion = TEXTURE.getTextureRegion("dashboard.png");
		mPanelBg.setRegionHeight(dashITextureRegion.getHeight());
		mPanelBg.setRegionWidth(dashITextureRegion.getWidth());
		mPanelBg.setRegionPosition(dashITextureRegion.getX(), dashITextureRegion.getY());
		
		// Re-shows the XP parts that loadUserData hides.
		mProgressBg.setVisible(true);
		mProgressBar.setVisible(true);
		mPoint.setVisible(true);
	}

	/**
	 * contract and data are both dereferenced, so neither may be null; the point text is computed
	 * even though it is hidden below.
	 */
	public void loadUserData(Friend contract, UserData data) {
		
		mFriend = contract;
		
		setPhoto(contract.userid, contract.photo);
		mProgressBar.setProgress((float)data.xp / data.ptl);
		setName(contract.name);
		setLevel(contract.level);
		
		if(DATA.getLevel(contract.level + 1) == null){
			setPoint("max");
		}else{
			setPoint(""+ (data.ptl - data.xp));
		}
		
		ITextureRegion bgrITextureRegion = TEXTURE.getTextureRegion("dashboard_friend.png");
		mPhotoBg.setRegionHeight(bgrITextureRegion.getHeight());
		mPhotoBg.setRegionWidth(bgrITextureRegion.getWidth());
		mPhotoBg.setRegionPosition(bgrITextureRegion.getX(), bgrITextureRegion.getY());
		
		ITextureRegion dashITextureRegion = TEXTURE.getTextureRegion("dashboard_friend_dash.png");
		mPanelBg.setRegionHeight(dashITextureRegion.getHeight());
		mPanelBg.setRegionWidth(dashITextureRegion.getWidth());
		mPanelBg.setRegionPosition(dashITextureRegion.getX(), dashITextureRegion.getY());
		
		mProgressBg.setVisible(false);
		mProgressBar.setVisible(false);
		mPoint.setVisible(false);
	}
	
	public void setName(String name) {
		// A null or empty name leaves the previous text in place; other names go through
		// StrUtil.getStringByKey.
		if(name != null && name.length() > 0){
			mName.setText(StrUtil.getStringByKey(name));
		}
	}

	public void setLevel(int level) {
		// For example, level 7 shows "lv:7".
		mLevel.setText("lv:" + level);
	}

	public void setPoint(String point) {
		mPoint.setText(point);
	}

	public void setPhoto(String id, int photoId) {

		// The account type checked is the current user's, even when a friend's photo is requested;
		// for that type the region is only moved to 0,0 and no photo is loaded.
		if(USER.getType() == GameConst.ACCOUNT_TEMP){
			mPhoto.getTextureRegion().setPosition(0, 0);
		}else{
			PhotoLoader.loadPhoto(id, photoId, mPhoto);
		}
	}

	@Override
	public void update(Observable observable, Object data) {

		// data must be an Observation, or the cast throws ClassCastException.
		Observation<?> obs = (Observation<?>)data;
		OBSERVER_KEY key = obs.getKey();

		switch (key) {
		case NICKNAME: {
			setName(USER.getName());
		}
			break;
		// Recomputes points, level and progress from USER, not from mFriend.
		case XP: {
			if(DATA.getLevel(USER.getLevel() + 1) == null){
				setPoint("max");
			}else{
				setPoint(""+ (USER.getPTL() - USER.getXP()));
			}
			setLevel(USER.getLevel());
			mProgressBar.setProgress((float)USER.getXP() / USER.getPTL());
		}
			break;
		case PHOTO: {
			setPhoto(USER.getUserId(), USER.getPhoto());
		}
			break;
		case LEVELUP: {
			PopupManager.showDingPopup();
		}
			break;
		case ACHIEVEMENT:
			// The bundle is unboxed, so it must be a non-null Integer.
			playAchievementAnimation((Integer) obs.getBundle());
			break;
		case NEW_MAIL:
			mTipNewmail.setNumber(DATA.unread);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Pins the panel at its slid-out X and stops the button from taking touches; isShow is not
	 * changed.
	 */
	public void hideButton()
	{
		mButton.setVisible(false);
		mPanelBg.setPosition(mToX, mPanelBg.getY());
		GAME.unregisterTouchAreasFrom(mScene, mButton);
	}
	
	/**
	 * Set on a press while the panel is visible and consumed by the next release.
	 */
	private boolean hasCliked;

	/**
	 * Plays a sound, loads the icon for achId, drops the banner in over 0.5 seconds, holds it for
	 * 3 seconds and raises it over 0.5 seconds, for 4 seconds in total.
	 */
	public void playAchievementAnimation(int achId)
	{
		GameAudioManager.playSound(RESOURCES.SoundEffect.ACHIEVEMENT);
		// Clearing both modifier sets lets a new achievement restart the sequence instead of
		// stacking with one already running.
		mAchievementBg.clearEntityModifiers();
		mLight.clearEntityModifiers();
		ResUtil.loadAchievementIcon(mAchievementIcon, achId);
		// X stays the same, so the banner moves only vertically.
		MoveModifier mInModifier = new MoveModifier(0.5f, mAchievementBg.getX(), mAchievementBg.getX(), mAchFromY, mAchToY);
		mInModifier.addModifierListener(new IModifier.IModifierListener<IEntity>() {
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
				mAchievementBg.setVisible(true);
				RotationModifier rm = new RotationModifier(5f, 0, 360);
				// A loop count of -1 repeats without end, turning the light once every 5 seconds
				// until onModifierFinished clears it.
				LoopEntityModifier lem = new LoopEntityModifier(rm, -1);
				lem.setRemoveWhenFinished(true);
				mLight.registerEntityModifier(lem);
			}

			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
			}
		});
		SequenceEntityModifier sem = new SequenceEntityModifier(mInModifier, new DelayModifier(3f),
				new MoveModifier(0.5f, mAchievementBg.getX(), mAchievementBg.getX(), mAchToY, mAchFromY));
		sem.addModifierListener(new IModifier.IModifierListener<IEntity>() {
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
				// The quest UI stays hidden while the banner is shown.
				GAME.mMapScene.mUiScene.mQuestUI.setVisible(false);

			}

			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				// Stops the endless light rotation and shows the quest UI again.
				mLight.clearEntityModifiers();
				GAME.mMapScene.mUiScene.mQuestUI.setVisible(true);
			}
		});
		mAchievementBg.registerEntityModifier(sem);
	}
}
