/*
 * Puts a friend button and a battle-report button at the bottom left of the UI scene and keeps the
 * friend button's badge in step with the account. initView builds and registers both buttons and
 * setData sets the friend badge. As an Observer, update reruns setData on the UI thread for
 * FRIEND, CHANGE_ACCOUNT and REWARD notifications.
 */
package com.velvitix.minibay.game.sprite.ui;

import android.view.MotionEvent;

import com.velvitix.minibay.R;
import com.velvitix.minibay.core.APP;
import com.velvitix.minibay.core.Observation;
import com.velvitix.minibay.core.constant.GameConst;
import com.velvitix.minibay.core.enumeration.OBSERVER_KEY;
import com.velvitix.minibay.data.DATA;
import com.velvitix.minibay.data.USER;
import com.velvitix.minibay.game.GAME;
import com.velvitix.minibay.game.scene.UIScene;
import com.velvitix.minibay.game.sprite.NumberSprite;
import com.velvitix.minibay.game.texture.TEXTURE;
import com.velvitix.minibay.util.BasicUtil;
import com.velvitix.minibay.util.ResUtil;
import com.velvitix.minibay.view.PopupManager;

import java.util.Observable;
import java.util.Observer;

import org.andengine.entity.Entity;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;

public class MessageGrope extends Entity implements Observer
{
	private UIScene mScene;
	/**
	 * Press flags for the two buttons, set on ACTION_DOWN and cleared on ACTION_UP.
	 */
	private boolean mTouch;
	private boolean mReportTouch;
	private NumberSprite mFriend;
	public Sprite mReport;

	public MessageGrope(UIScene scene)
	{
		super(0, 0);
		this.mScene = scene;
		initView();
		setData();
	}

	private void initView()
	{
		this.mFriend = new NumberSprite(0, 0, TEXTURE.getTextureRegion("icon_main_friend.png"))
		{
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY)
			{
				MotionEvent event = pSceneTouchEvent.getMotionEvent();
				// Masking strips the pointer index, so the switch sees only the action code;
				// touches with more than one pointer are consumed and ignored.
				int action = event.getAction() & MotionEvent.ACTION_MASK;
				if (event.getPointerCount() != 1)
				{
					return true;
				}
				switch (action)
				{
					case MotionEvent.ACTION_DOWN:
						// Each button has its own press flag; a popup opens only on a release that
						// follows a press while the button is visible.
						mTouch = true;
						break;
					case MotionEvent.ACTION_UP:
						if (mTouch && isVisible())
						{
							// Only registered accounts get the friend popup; others get a tip
							// asking them to register.
							if (USER.getType() == GameConst.ACCOUNT_REGISTER)
							{
								PopupManager.showFriendPopup(null);
							}
							else
							{
								PopupManager.showTipPopup(ResUtil.getString(R.string.ui_game_tip_title_prompt),
										ResUtil.getString(R.string.ui_game_label_friends_Register), ResUtil.getString(R.string.ui_game_label_ok), null);
							}
						}
						mTouch = false;
						break;
				}
				return true;
			}
		};
		// Sized before positioning, because the y below subtracts its height.
		this.mFriend.setSize(BasicUtil.scalePixel(40f), BasicUtil.scalePixel(40f));

		this.mReport = new Sprite(0, 0, BasicUtil.scalePixel(40f), BasicUtil.scalePixel(40f), TEXTURE.getTextureRegion("icon_expedtion.png"))
		{
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY)
			{
				MotionEvent event = pSceneTouchEvent.getMotionEvent();
				int action = event.getAction() & MotionEvent.ACTION_MASK;
				if (event.getPointerCount() != 1)
				{
					return true;
				}
				switch (action)
				{
					case MotionEvent.ACTION_DOWN:
						mReportTouch = true;
						break;
					case MotionEvent.ACTION_UP:
						if (mReportTouch && isVisible())
						{
							PopupManager.showBattleReportPopup();
						}
						mReportTouch = false;
						break;
				}
				return true;
			}
		};
		this.mFriend.setPosition(BasicUtil.scalePixel(6.7f), GAME.mScreenHeight - this.mFriend.getHeight() - BasicUtil.scalePixel(30f));
		// The report button sits to the right of the friend button with a gap, on the same row,
		// using the friend button's height for both.
		this.mReport.setPosition(BasicUtil.scalePixel(13) + this.mFriend.getWidth(), GAME.mScreenHeight - this.mFriend.getHeight() - BasicUtil.scalePixel(30f));
		GAME.attachChildrenTo(this, mFriend, mReport);
		// Registering the touch areas with the scene is what lets onAreaTouched receive events.
		GAME.registerTouchAreasTo(this.mScene, this.mReport, this.mFriend);
	}

	/**
	 * Registered accounts get full alpha and the pending friend request count, which is 0 when the
	 * list is null or empty; other accounts get a half-transparent button showing 0.
	 */
	public void setData()
	{
		if (USER.getType() == GameConst.ACCOUNT_REGISTER)
		{
			this.mFriend.setAlpha(1f);
			if (DATA.friendRequests != null && DATA.friendRequests.size() > 0)
			{
				this.mFriend.setNumber(DATA.friendRequests.size());
			}
			else
			{
				this.mFriend.setNumber(0);
			}
		}
		else
		{
			this.mFriend.setAlpha(0.5f);
			this.mFriend.setNumber(0);
		}
	}

	@Override
	public void update(Observable observable, Object data)
	{
		// Expects an Observation as the notification data; its key decides whether the badge is
		// refreshed.
		Observation<?> obs = (Observation<?>) data;
		final OBSERVER_KEY key = obs.getKey();

		// setData changes sprites, so it is posted to the activity's UI thread instead of running
		// on the notifying thread.
		APP.CONTEXT.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				switch (key)
				{
					case FRIEND:
					case CHANGE_ACCOUNT:
					case REWARD:
						setData();
						break;
					default:
						break;
				}
			}
		});

	}
}
