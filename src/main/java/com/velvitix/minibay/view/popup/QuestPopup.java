/*
 * Shows one user quest in a dialog: its name, icon, description, reward rows, a progress count and
 * a commit button whose image, dimming and click action depend on the quest's state. setData fills
 * every view from a UserQuest and stores it in mUserQuest, which the click handlers read, so it
 * has to run before the user can tap. The commit handler accepts an unstarted limited-time quest,
 * collects a completed one, or completes a supply quest, then redraws through setData. setProgress
 * shows the remaining time from any thread, and cancel hides the reward rows as the dialog closes.
 */
package com.velvitix.minibay.view.popup;

import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvitix.minibay.R;
import com.velvitix.minibay.core.APP;
import com.velvitix.minibay.core.enumeration.RESOURCES;
import com.velvitix.minibay.core.enumeration.STATE;
import com.velvitix.minibay.core.enumeration.TYPE;
import com.velvitix.minibay.core.service.QuestService;
import com.velvitix.minibay.data.entity.Quest;
import com.velvitix.minibay.data.entity.UserQuest;
import com.velvitix.minibay.game.QUEST;
import com.velvitix.minibay.game.SHOP;
import com.velvitix.minibay.util.BasicUtil;
import com.velvitix.minibay.util.ResUtil;
import com.velvitix.minibay.view.PopupManager;
import com.velvitix.minibay.view.ResourceTextView;
import com.velvitix.minibay.view.RewardItemView;

import java.util.List;

public class QuestPopup extends Dialog {
	
	/**
	 * Quest currently shown; set only in setData and read by the click handlers and getUserQuest.
	 */
	private UserQuest mUserQuest;

	private RelativeLayout mClose;
	private ResourceTextView mName;
	private ImageView mIcon;
	private ImageView mBrief;
	private ResourceTextView mDetails;
	private RelativeLayout mListView;
	private RelativeLayout mProgressLayout;
	private TextView mProgress;
	
	private ImageView mCommit;
	
	private RelativeLayout mLimitLayout;
	private ResourceTextView mTimeLeft;
	
	public QuestPopup() {
		super(APP.CONTEXT, R.style.dialog);
		Window window = this.getWindow();
		window.setWindowAnimations(R.style.quest_window_animation);
		WindowManager.LayoutParams params = window.getAttributes();  
		// Negative x offset of 200 pixels scaled by BasicUtil.scalePixel.
		params.x = -(int)BasicUtil.scalePixel(200);//设置x坐标 
		// The layout has to be set before initView, because findViewById looks views up in it.
		setContentView(R.layout.pop_quest);
		
		initView();
	}
	
	private void initView(){
		//back
		mClose = (RelativeLayout)findViewById(R.id.close);
		mClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				QuestPopup.this.cancel();
			}
		});
		mName = (ResourceTextView)findViewById(R.id.name);
		mIcon = (ImageView)findViewById(R.id.icon);
		mBrief = (ImageView)findViewById(R.id.brief);
		mBrief.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				QuestPopup.this.cancel();
				// The NPC text is shown only for a non-empty brief, and confirming it calls endNPC
				// only while briefed is 0.
				if (mUserQuest.quest.brief != null && mUserQuest.quest.brief.length() > 0) {
					QUEST.showNPC(mUserQuest.quest.brief , new ConfirmPopup.ConfirmDelegate() {
						@Override
						public void ok() {
							if (mUserQuest.briefed == 0) {
								QUEST.endNPC(mUserQuest);
							}
						}
					} );
				}
			}
		});
		
		mDetails = (ResourceTextView)findViewById(R.id.detail);
		mProgress = (TextView)findViewById(R.id.progress);
		mListView = (RelativeLayout)findViewById(R.id.rewardlist);
		//commit button
		mCommit = (ImageView)findViewById(R.id.commit);
		mCommit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//如果是限时任务 并且任务时未开始的
				if(TYPE.QUEST_TYPE.getType(mUserQuest.quest.type) == TYPE.QUEST_TYPE.LIMIT && mUserQuest.complete != 1 && mUserQuest.questtime.equals(""))
				{
					// setData checks the same condition again, so the accept image stays only
					// while questtime is still empty.
					QUEST.limit(mUserQuest);
					setData(mUserQuest);
				}
				else if(mUserQuest.complete == 1)
				{
					// The dialog closes before collecting, so it does not stay open on a quest
					// that has been handed in.
					QuestPopup.this.cancel();
					QUEST.collect(mUserQuest);
				} else {
					switch (TYPE.QUEST_ACTION.getType(mUserQuest.quest.action)) {
						case RESOURCE_SUPPLY:
							// Completes at once when the shop state is DEFAULT; otherwise the
							// popup lets the user supply the shortfall, and its confirm callback
							// completes the quest.
							if (SHOP.getResourceState(mUserQuest.quest.actiondata) == STATE.Shop.DEFAULT) {
								QUEST.complete(mUserQuest);
								setData(mUserQuest);
							} else {
								PopupManager.showNotEnoughResPopup(new NotEnoughResPopup.ConfirmListener() {
									@Override
									public void confirm(Object object) {
										// The popup hands back its selection as an Object, which
										// is cast to a raw List here.
										QuestService.supply(mUserQuest, (List)object);
										QUEST.complete(mUserQuest);
										setData(mUserQuest);
									}
								}, mUserQuest.quest.actiondata, mUserQuest.quest.name);
							}
							break;
						case PRODUCT_SUPPLY:
							if (SHOP.getProductionState(mUserQuest.quest.actiondata) == STATE.Shop.DEFAULT) {
								QUEST.complete(mUserQuest);
								setData(mUserQuest);
							} else {
								// Products have no substitute path, so only a tip with no listener
								// is shown and the quest stays open.
								PopupManager.showTipPopup(
									ResUtil.getString(R.string.ui_game_tip_title_prompt),
									APP.CONTEXT.getResources().getString(R.string.ui_game_product_not_enough),
									ResUtil.getString(R.string.ui_game_label_ok),
									null);
							}
							break;
						default:
							break;
					}
				} 
			}
		});
		
		//如果是限时任务
		mProgressLayout = (RelativeLayout)findViewById(R.id.quest_progress_layout);
		mLimitLayout = (RelativeLayout)findViewById(R.id.limit_layout);
		mTimeLeft = (ResourceTextView)findViewById(R.id.limittime);
		
	}
	
	public void setData(UserQuest userQuest) {
		this.mUserQuest = userQuest;
		// Clears the rows from the last call so repeated setData calls don't pile up rewards; the
		// time row stays hidden until setProgress shows it again.
		mListView.removeAllViews();
		mLimitLayout.setVisibility(RelativeLayout.GONE);
		mName.setResourceText(userQuest.quest.name);
		
		//quests whose id starts with 122 share one fixed icon
		if((userQuest.questid + "").startsWith("122"))
		{
			mIcon.setImageResource(R.drawable.quest_1220001);
		}
		else
			mIcon.setImageResource(RESOURCES.QUEST_DRAWABLE.getType(userQuest.quest.questimg).drawable);
		
		mDetails.setResourceText(userQuest.quest.details + "");
		
		Quest quest = userQuest.quest;
		// Each row's index is the current child count, so rows are laid out in the order added:
		// cash, coin, xp, resources, items. Amounts of 0 add no row.
		if(quest.cash != 0) mListView.addView(new RewardItemView(mListView.getChildCount(), R.drawable.icon_cash, quest.cash, false).getView());
		if(quest.coin != 0) mListView.addView(new RewardItemView(mListView.getChildCount(), R.drawable.icon_coin, quest.coin, false).getView());
		if(quest.xp != 0) mListView.addView(new RewardItemView(mListView.getChildCount(), R.drawable.icon_xp, quest.xp, false).getView());
		
		//add resource
		if(quest.resource != null && quest.resource.length() > 0)
		{
			// Format is "id,amount;id,amount"; "3,10;5,2" adds rows for resource 3 with 10 and
			// resource 5 with 2.
			String[] res = quest.resource.split(";");
			for (String r : res) {
				mListView.addView(new RewardItemView(
						mListView.getChildCount(), 
						RESOURCES.RESOURCE.getType(Integer.parseInt(r.split(",")[0])).drawable, 
						Integer.parseInt(r.split(",")[1]),
						false).getView());
			}
		}
				
		if(quest.items != null && quest.items.length() > 0)
		{
			// Same ";" and "," format, but the drawable comes from ITEM_DRAWABLE and the last
			// argument is true, unlike the rows above.
			String[] items = quest.items.split(";");
			for (String i : items) {
				mListView.addView(new RewardItemView(
						mListView.getChildCount(), 
						TYPE.ITEM_DRAWABLE.getType(Integer.parseInt(i.split(",")[0])).mDrawbale, 
						Integer.parseInt(i.split(",")[0]),
						true).getView());
			}
		}
		
		// Default image; unfinished supply quests switch to the give image below and unstarted
		// limited quests to accept.
		mCommit.setBackgroundResource(R.drawable.button_bg_done);
		int p = 0, t = 0;
		mProgress.setVisibility(View.VISIBLE);
		mProgressLayout.setVisibility(RelativeLayout.VISIBLE);
		
		// An empty progress string still splits into one empty element, so the single-number cases
		// check progress[0] before parsing.
		String[] progress = userQuest.progress.split(";");
		String[] data = userQuest.quest.actiondata.split(";");
		
		switch(TYPE.QUEST_ACTION.getType(userQuest.quest.action))
		{
			// Sums the second field of each pair: progress "1,3;2,4" gives p = 7, actiondata
			// "1,5;2,5" gives t = 10, shown as "7/10".
			case RESOURCE:
				if(userQuest.progress.length() > 0) 
				{
					for (String s : progress) 
					{
						p += Integer.parseInt(s.split(",")[1]);
					}
				}	
				for (String s : data) 
				{
					t += Integer.parseInt(s.split(",")[1]);
				}
				break;
			// There is no break, so after picking the give image this falls into PRODUCT's
			// summing; mUserQuest equals userQuest here.
			case RESOURCE_SUPPLY:
				if (mUserQuest.complete == 0) {
					mCommit.setBackgroundResource(R.drawable.button_bg_give);
				}
			case PRODUCT:
				if(userQuest.progress.length() > 0) 
				{
					for (String s : progress) 
					{
						p += Integer.parseInt(s.split(",")[1]);
					}
				}	
				for (String s : data) 
				{
					t += Integer.parseInt(s.split(",")[1]);
				}
				break;
			// This also falls through, into BUILDING's summing.
			case PRODUCT_SUPPLY:
				if (mUserQuest.complete == 0) {
					mCommit.setBackgroundResource(R.drawable.button_bg_give);
				}
			case BUILDING:
				if(userQuest.progress.length() > 0) 
				{
					for (String s : progress) 
					{
						p += Integer.parseInt(s.split(",")[1]);
					}
				}	
				for (String s : data) 
				{
					t += Integer.parseInt(s.split(",")[1]);
				}
				break;
			// Reads the third field of the whole string without splitting on ";": actiondata
			// "4,7,20" gives t = 20.
			case TRADEWITHPRODUCT:
				if(userQuest.progress.length() != 0)
					p = Integer.parseInt(userQuest.progress.split(",")[2]);
				t = Integer.parseInt(quest.actiondata.split(",")[2]);
				
				break;
			case SHIP_COUNT:
			case TRADEWITHOUTPORT:
				// Plain counts: empty progress leaves p at 0, so the text reads "0/t".
				if(progress[0].length() != 0)
					p = Integer.parseInt(progress[0]);
				t = Integer.parseInt(data[0]);
				
				break;
			case TRADE:
			case VICTORY:
				if(userQuest.progress.length() > 0) 
				{
					for (String s : progress) 
					{
						p += Integer.parseInt(s.split(",")[1]);
					}
				}	
				for (String s : data) 
				{
					t += Integer.parseInt(s.split(",")[1]);
				}
				break;
			case SHIP:
				if(userQuest.progress.length() > 0) 
				{
					for (String s : progress) 
					{
						p += Integer.parseInt(s.split(",")[1]);
					}
				}	
				for (String s : data) 
				{
					t += Integer.parseInt(s.split(",")[1]);
				}
				break;
			case HELP:
				if(progress[0].length() != 0)
					p = Integer.parseInt(progress[0]);
				t = Integer.parseInt(data[0]);
				break;
			case ITEM:
				if(userQuest.progress.length() > 0) 
				{
					for (String s : progress) 
					{
						p += Integer.parseInt(s.split(",")[1]);
					}
				}	
				for (String s : data) 
				{
					t += Integer.parseInt(s.split(",")[1]);
				}
				
				break;
			// Falls through, so FUNCTION hides both the progress layout and the text, while
			// VICTORYWITHBATTLE hides only the text; the "0/0" set below is never seen.
			case FUNCTION:
				mProgressLayout.setVisibility(RelativeLayout.GONE);
			case VICTORYWITHBATTLE:
				mProgress.setVisibility(View.GONE);
				break;
		}
		mProgress.setText(p + "/" + t);
		// Unfinished quests are dimmed to 100 of 255. The exception is supply quests whose shop
		// state is DEFAULT, the same cases the click handler completes at once.
		mCommit.getBackground().setAlpha(255);
		if (mUserQuest.complete == 0) {
			mCommit.getBackground().setAlpha(100);
			switch (TYPE.QUEST_ACTION.getType(mUserQuest.quest.action)) {
				case RESOURCE_SUPPLY:
					if (SHOP.getResourceState(mUserQuest.quest.actiondata) == STATE.Shop.DEFAULT) {
						mCommit.getBackground().setAlpha(255);
					}
					break;
				case PRODUCT_SUPPLY:
					if (SHOP.getProductionState(mUserQuest.quest.actiondata) == STATE.Shop.DEFAULT) {
						mCommit.getBackground().setAlpha(255);
					}
					break;
				default:
					break;
			}
		}
		
		//如果是限时任务 并且任务时未开始的
		if(TYPE.QUEST_TYPE.getType(mUserQuest.quest.type) == TYPE.QUEST_TYPE.LIMIT && mUserQuest.complete != 1 && mUserQuest.questtime.equals(""))
		{
			mCommit.setBackgroundResource(R.drawable.button_bg_accept);
			mProgress.setVisibility(View.GONE);
		} 
	}
	
	/**
	 * After closing, hides the reward rows; the next setData removes them anyway.
	 */
	public void cancel() {
		super.cancel();
		for (int i = 0; i < mListView.getChildCount(); i++) {
			mListView.getChildAt(i).setVisibility(View.GONE);
		}
	}
	
	/**
	 * May be called off the UI thread; the update is posted through runOnUiThread on APP.CONTEXT.
	 * The first call after each setData makes the time row visible.
	 */
	public void setProgress(final long seconds) {
		APP.CONTEXT.runOnUiThread(new Runnable() {
			public void run() {
				if (mLimitLayout.getVisibility() == RelativeLayout.GONE) {
					mLimitLayout.setVisibility(RelativeLayout.VISIBLE);
				}
				mTimeLeft.setText(BasicUtil.getTimeString(seconds));
			}
		});
	}
	
	/**
	 * Null until setData has been called.
	 */
	public UserQuest getUserQuest(){
		return mUserQuest;
	}
}
