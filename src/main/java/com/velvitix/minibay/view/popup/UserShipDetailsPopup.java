/*
 * Shows details of one of the user's ships and offers one action button whose meaning depends on
 * the ship node's state: WORKING, BATTLE, RETURN or CAPTURE. setData sets the labels and images
 * for that state. For RETURN it finds the plunder battle that lists this ship, and for an
 * unresolved battle it registers a ReturnUpdateHandler on the map scene. setProgress and returned
 * update the countdown and the button through the UI thread, and returned sets hasReturn. The
 * button and cancel read that flag, the stored battle and the handler. Pressing the button closes
 * the dialog and then opens the world scene with a trade or salvage popup, resumes the battle, or
 * handles the return.
 */
package com.velvitix.minibay.view.popup;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvitix.minibay.R;
import com.velvitix.minibay.core.APP;
import com.velvitix.minibay.core.enumeration.STATE;
import com.velvitix.minibay.core.enumeration.TYPE;
import com.velvitix.minibay.core.service.BattleService;
import com.velvitix.minibay.data.DATA;
import com.velvitix.minibay.data.entity.UserBattle;
import com.velvitix.minibay.game.BATTLE;
import com.velvitix.minibay.game.GAME;
import com.velvitix.minibay.game.scene.WorldScene;
import com.velvitix.minibay.game.sprite.ship.ShipNode;
import com.velvitix.minibay.game.update.ReturnUpdateHandler;
import com.velvitix.minibay.util.BasicUtil;
import com.velvitix.minibay.view.PopupManager;
import com.velvitix.minibay.view.ResourceTextView;
import com.velvitix.minibay.view.UserShipEquipView;

import java.util.StringTokenizer;

public class UserShipDetailsPopup extends Dialog
{
	private ImageView mClose;
	private TextView mTitle;
	private ResourceTextView	mDetails;
	private TextView			mContinue;
	private ImageView			mImg;
	private ImageView			mBt;
	private ShipNode			mShipNode;
	private ImageView			mTip;
	private UserBattle			mUserBattle;
	private ResourceTextView	mName;


	private UserShipEquipView	mUserShipEquipView;
	private RelativeLayout		mUserShipLayout;
	/**
	 * Countdown handler registered in setData for an unresolved return, and unregistered by cancel
	 * or returned.
	 */
	private ReturnUpdateHandler mHandler;
	/**
	 * Cleared by setData and set by returned. It decides whether the RETURN action shows the
	 * return popup or settles the battle.
	 */
	private boolean hasReturn;

	public UserShipDetailsPopup()
	{
		super(APP.CONTEXT, R.style.dialog);
		setContentView(R.layout.pop_usershipdetails);
		mUserShipEquipView = new UserShipEquipView();
		initView();
	}

	public void initView()
	{
		// This instance replaces the one made in the constructor. Its view is the one added to the
		// layout and later filled by setData.
		mUserShipEquipView = new UserShipEquipView();
		mUserShipLayout = (RelativeLayout) findViewById(R.id.usershipequip);
		mUserShipLayout.addView(mUserShipEquipView.getView());

		mName = (ResourceTextView)findViewById(R.id.ship_name);
		
		mTitle = (TextView) findViewById(R.id.title);
		mDetails = (ResourceTextView) findViewById(R.id.details);
		mContinue = (TextView) findViewById(R.id.battle_continue);

		mImg = (ImageView) findViewById(R.id.img);

		mBt = (ImageView) findViewById(R.id.pop_bt);
		mBt.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(final View v)
			{
				// The dialog is closed first, which also unregisters the handler. The switch below
				// still reads mShipNode and mUserBattle.
				cancel();
		
			
				switch (mShipNode.getState())
				{
				case WORKING:
					WorldScene scene = new WorldScene();
					
					// An existing trade popup is attached as it is. Only a newly created one gets
					// this ship's entity through setData before it is attached.
					if(PopupManager.mShipInTradePopup != null)
					{
						scene.setPopAndShip(PopupManager.mShipInTradePopup,mShipNode.getEntity());
					}
					else
					{
						PopupManager.mShipInTradePopup = new ShipInTradePopup();
						PopupManager.mShipInTradePopup.setData(mShipNode.getEntity());
						scene.setPopAndShip(PopupManager.mShipInTradePopup,mShipNode.getEntity());
					}
					
					

					// The scene is loaded and made current before the trade popup is shown over
					// it.
					scene.load(null);
					GAME.changeScene(scene);
					PopupManager.showShipInTradePopup(mShipNode.getEntity());
					break;
				case BATTLE:
					BATTLE.continu();
					break;
				case RETURN:
					// If no plunder battle matched in setData, the RETURN action does nothing
					// beyond closing.
					if(mUserBattle != null)
					{
						if(!hasReturn)
						{
							PopupManager.showShipReturnPopup(mUserBattle);
						}
						else
						{
							// The battle is settled, then each listed ship node goes back to IDLE.
							// For "12,15" nodes 12 and 15 are looked up, and ids without a node on
							// the map layer are skipped.
							BattleService.returned(mUserBattle);
							
							StringTokenizer st = new StringTokenizer(mUserBattle.ships, ",");
							
							while(st.hasMoreTokens())
							{
								int id = Integer.parseInt(st.nextToken());
								
								ShipNode shipNode = GAME.mMapScene.mMapLayer.getShipNode(id);
								
								if(shipNode != null)
									shipNode.setState(STATE.Node.IDLE);
							}
						}
					}
					break;
				case CAPTURE:
					WorldScene scene1 = new WorldScene();
					// A reused salvage popup is attached with a null ship, while a new one gets
					// this ship's entity.
					if(PopupManager.mSalvagePopup != null)
					{
						scene1.setPopAndShip(PopupManager.mSalvagePopup,null);
					}
					else
					{
						PopupManager.mSalvagePopup = new SalvagePopup();
						scene1.setPopAndShip(PopupManager.mSalvagePopup,mShipNode.getEntity());
					}
					
					

					scene1.load(null);
					GAME.changeScene(scene1);
					PopupManager.showSalvagePopup(mShipNode.getEntity());
					break;
				}
			}
		});

		mClose = (ImageView) findViewById(R.id.closelayout);
		mClose.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(final View v)
			{
				cancel();
			}
		});

		mTip = (ImageView) findViewById(R.id.tip);
		mTip.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(final View v)
			{
				PopupManager.showShipDetailsTipPopup();
			}
		});
	}

	public void setData(final ShipNode shipNode)
	{
		// Resets the flag so a reused dialog does not act on an earlier ship's arrival.
		hasReturn = false;
		
		mShipNode = shipNode;

		mUserShipEquipView.setData(mShipNode.getEntity());
		mName.setResourceText(mShipNode.getEntity().ship.name);
		
		switch (shipNode.getState())
		{
		case WORKING:
			mTitle.setText(APP.CONTEXT.getResources().getString(R.string.ui_game_label_time_saletime));
			mImg.setBackgroundResource(R.drawable.intrade);
			mBt.setBackgroundResource(R.drawable.button_bg_view);
			mDetails.setVisibility(View.VISIBLE);

			mContinue.setVisibility(View.GONE);
			break;
		case BATTLE:
			mTitle.setText(APP.CONTEXT.getResources().getString(R.string.ui_game_label_progress_battleing));
			mContinue.setText(APP.CONTEXT.getResources().getString(R.string.ui_game_label_battle_continue));
			mImg.setBackgroundResource(R.drawable.inbattle);
			mBt.setBackgroundResource(R.drawable.button_bg_fight);
			mDetails.setVisibility(View.GONE);

			mContinue.setVisibility(View.VISIBLE);
			break;
		case RETURN:
			//Find battle			
			mUserBattle = null;
			if(DATA.battle != null)
			{
				for(UserBattle userBattle :DATA.battle)
				{
					// Only plunder battles count; their ships field is a comma-separated list of
					// ship ids.
					if(TYPE.BATTLE_TYPE.getType(userBattle.type) == TYPE.BATTLE_TYPE.PLUNDER)
					{
						if(userBattle.ships != null && userBattle.ships.length() > 0)
						{
							StringTokenizer st = new StringTokenizer(userBattle.ships, ",");
							
							while(st.hasMoreTokens())
							{
								int id = Integer.parseInt(st.nextToken());
								if(id == mShipNode.getEntity().id)
								{
									mUserBattle = userBattle;
									// This leaves only the token loop. The outer loop continues,
									// so if several battles list the ship, the last one wins.
									break;
								}
							}
						}
					}
				}
			}
			
			
			mTitle.setText(APP.CONTEXT.getResources().getString(R.string.ui_game_label_fleetinreturn));
			mImg.setBackgroundResource(R.drawable.inreturn);
			mBt.setBackgroundResource(R.drawable.button_bg_view);
			mDetails.setVisibility(View.VISIBLE);

			mContinue.setVisibility(View.GONE);
			
			if(mUserBattle != null)
			{
				// Only a battle still without a result gets a countdown, timed by the battle's
				// return time.
				if(mUserBattle.result == STATE.BATTLE_RESULT.NONE.ordinal())
				{
					mHandler = new ReturnUpdateHandler(mUserBattle.battle.returntime,mUserBattle);
					GAME.mMapScene.registerUpdateHandler(mHandler);
				}
			}
			
			break;
		case CAPTURE:
			mTitle.setText(APP.CONTEXT.getResources().getString(R.string.ui_game_label_torob));
			mImg.setBackgroundResource(R.drawable.inhijack);
			mBt.setBackgroundResource(R.drawable.button_bg_view);
			mDetails.setVisibility(View.GONE);

			mContinue.setVisibility(View.GONE);
			break;
		}
	}

	/**
	 * Besides closing, stops the countdown so the map scene no longer updates a closed dialog.
	 */
	@Override
	public void cancel()
	{
		super.cancel();

		PopupManager.release();
		
		if(mHandler != null)
		{
			GAME.mMapScene.unregisterUpdateHandler(mHandler);
		}
	}

	/**
	 * Safe to call from a non-UI thread, since the text change is posted to the UI thread. The
	 * seconds are formatted by BasicUtil.getTimeString.
	 */
	public void setProgress(final long seconds)
	{
		APP.CONTEXT.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				mDetails.setText(BasicUtil.getTimeString(seconds));
			}
		});

	}
	
	/**
	 * Marks arrival: it stops the countdown, shows zero time and switches the button to the return
	 * image. hasReturn is set right away on the calling thread, while the UI changes are posted.
	 */
	public void returned()
	{
		if(mHandler != null)
		{
			GAME.mMapScene.unregisterUpdateHandler(mHandler);
		}
		
		setProgress(0);
		
		APP.CONTEXT.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				mBt.setBackgroundResource(R.drawable.button_bg_return);
			}
		});
		hasReturn = true;
	}

	public ShipNode getNode()
	{
		return mShipNode;
	}
	
	/**
	 * Null unless the last setData was for a RETURN ship with a matching plunder battle.
	 */
	public UserBattle getUserBattle()
	{
		return mUserBattle;
	}

}
