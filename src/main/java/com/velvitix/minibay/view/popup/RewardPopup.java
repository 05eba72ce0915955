/*
 * Shows the daily login reward: today's prize with amounts and tomorrow's prize as icons. Tapping
 * receive grants today's prize. setData takes the login streak modulo 7 to choose both DailyReward
 * rows. It fills up to three slots per row in a fixed order: coin, cash, resources, products,
 * items. Receive closes the dialog, passes today's reward to UserService and then calls
 * GAME.dailyNews.
 */
package com.velvitix.minibay.view.popup;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvitix.minibay.R;
import com.velvitix.minibay.core.APP;
import com.velvitix.minibay.core.enumeration.RESOURCES;
import com.velvitix.minibay.core.enumeration.TYPE;
import com.velvitix.minibay.core.service.UserService;
import com.velvitix.minibay.data.DATA;
import com.velvitix.minibay.data.Ignore;
import com.velvitix.minibay.data.entity.DailyReward;
import com.velvitix.minibay.game.GAME;
import com.velvitix.minibay.util.StrUtil;
import com.velvitix.minibay.view.ResourceTextView;

import java.util.StringTokenizer;

@Ignore
public class RewardPopup extends Dialog {

	/**
	 * Three slots per row. The combined count of coin, cash and listed entries in one reward must
	 * not exceed three, or the slot index runs past the array.
	 */
	private ImageView tomorrowReward[] = new ImageView[3];
	private ResourceTextView todayReward[] = new ResourceTextView[3];
	private ImageView todayRewardImg[] = new ImageView[3];
	private ImageView tomorrowBg[] = new ImageView[3];
	private ImageView todayBg[] = new ImageView[3];
	private ImageButton receiveBtn;
	/**
	 * Both rewards are set by setData; receive reads dailyreward, so setData must run before the
	 * button can be tapped.
	 */
	private DailyReward nextDailyreward;
	private DailyReward dailyreward;
	private TextView loadday_text;

	public RewardPopup() {
		super(APP.CONTEXT, R.style.dialog);
		setContentView(R.layout.pop_reward);
		// Back and outside taps do not dismiss the dialog, so receive is the way out.
		setCancelable(false);
		initView();
	}

	private void initView() {

		loadday_text = (TextView) findViewById(R.id.levelupgrade_mylevel);
		tomorrowReward[0] = (ImageView) findViewById(R.id.tomorrow_reward_1);
		tomorrowReward[1] = (ImageView) findViewById(R.id.tomorrow_reward_2);
		tomorrowReward[2] = (ImageView) findViewById(R.id.tomorrow_reward_3);
		todayReward[0] = (ResourceTextView) findViewById(R.id.todayreward_value_1);
		todayReward[1] = (ResourceTextView) findViewById(R.id.todayreward_value_2);
		todayReward[2] = (ResourceTextView) findViewById(R.id.todayreward_value_3);
		todayRewardImg[0] = (ImageView) findViewById(R.id.todayrewardimage_1);
		todayRewardImg[1] = (ImageView) findViewById(R.id.todayrewardimage_2);
		todayRewardImg[2] = (ImageView) findViewById(R.id.todayrewardimage_3);
		tomorrowBg[0] = (ImageView) findViewById(R.id.frame_1);
		tomorrowBg[1] = (ImageView) findViewById(R.id.frame_2);
		tomorrowBg[2] = (ImageView) findViewById(R.id.frame_3);
		todayBg[0] = (ImageView) findViewById(R.id.frame_1_1);
		todayBg[1] = (ImageView) findViewById(R.id.frame_1_2);
		todayBg[2] = (ImageView) findViewById(R.id.frame_1_3);

		receiveBtn = (ImageButton) findViewById(R.id.reward_receive);
		receiveBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				cancel();
				UserService.reward(dailyreward);
				GAME.dailyNews();
			}
		});
	}

	public void setData() {
		// Maps the streak into a seven-day cycle where 0 means the seventh day. A streak of 7 or
		// 14 gives day 0, shown as 7, which rewards row 7 today and previews row 1. A streak of 3
		// rewards row 3 and previews row 4.
		int day = UserService.getContinueLogin() % 7;
		int logDay = day;
		if (day == 0) {
			logDay = 7;
		}
		loadday_text.setText(StrUtil.replaceResourceText(APP.CONTEXT.getResources().getString(R.string.ui_game_label_daily_login), logDay + ""));

		nextDailyreward = DATA.getDailyReward(day + 1);
		if (day == 0) {
			dailyreward = DATA.getDailyReward(logDay);
		} else {
			dailyreward = DATA.getDailyReward(day);
		}
		int nCount = 0;
		// Each reward kind that is present takes the next slot and hides that slot's frame; only
		// item slots show the frame.
		if (nextDailyreward.coin != 0) {
			tomorrowBg[nCount].setVisibility(View.GONE);
			tomorrowReward[nCount].setImageResource(R.drawable.icon_coin);
			nCount++;
		}

		if (nextDailyreward.cash != 0) {
			tomorrowBg[nCount].setVisibility(View.GONE);
			tomorrowReward[nCount].setImageResource(R.drawable.icon_cash);
			nCount++;
		}

		StringTokenizer st;
		if (nextDailyreward.resource != null && nextDailyreward.resource.length() > 0) {
			st = new StringTokenizer(nextDailyreward.resource, ";");
			while (st.hasMoreTokens()) {
				tomorrowBg[nCount].setVisibility(View.GONE);
				// Resource and product entries are ';'-separated "id,amount" pairs; the preview
				// needs only the id for its icon.
				int type = Integer.valueOf(st.nextToken().split(",")[0]);
				tomorrowReward[nCount].setImageResource(RESOURCES.RESOURCE.getType(type).drawable);
				nCount++;
			}
		}

		if (nextDailyreward.product != null && nextDailyreward.product.length() > 0) {
			st = new StringTokenizer(nextDailyreward.product, ";");
			while (st.hasMoreTokens()) {
				tomorrowBg[nCount].setVisibility(View.GONE);
				int type = Integer.valueOf(st.nextToken().split(",")[0]);
				tomorrowReward[nCount].setImageResource(RESOURCES.PRODUCTION_DRAWABLE.getDrawble(type));
				nCount++;
			}
		}
		if (nextDailyreward.item != null && nextDailyreward.item.length() > 0) {
			st = new StringTokenizer(nextDailyreward.item, ";");
			while (st.hasMoreTokens()) {
				// Item entries are bare ids separated by ';'.
				int type = Integer.valueOf(st.nextToken());
				tomorrowBg[nCount].setVisibility(View.VISIBLE);
				tomorrowReward[nCount].setImageResource(TYPE.ITEM_DRAWABLE.getType(type).mDrawbale);
				nCount++;
			}
		}

		// Today's row follows the same slot order as tomorrow's but also fills in the amounts.
		int tCount = 0;
		if (dailyreward.coin != 0) {
			todayBg[tCount].setVisibility(View.GONE);
			todayRewardImg[tCount].setImageResource(R.drawable.icon_coin);
			todayReward[tCount].setResourceText(dailyreward.coin + "");
			tCount++;
		}

		if (dailyreward.cash != 0) {
			todayBg[tCount].setVisibility(View.GONE);
			todayRewardImg[tCount].setImageResource(R.drawable.icon_cash);
			todayReward[tCount].setResourceText(dailyreward.cash + "");
			tCount++;
		}

		if (dailyreward.resource != null && dailyreward.resource.length() > 0) {
			st = new StringTokenizer(dailyreward.resource, ";");
			while (st.hasMoreTokens()) {
				todayBg[tCount].setVisibility(View.GONE);
				String res = st.nextToken();
				int type = Integer.valueOf(res.split(",")[0]);
				todayRewardImg[tCount].setImageResource(RESOURCES.RESOURCE.getType(type).drawable);
				// The amount is the second field, e.g. the entry "2,50" shows the icon for id 2
				// and the text 50.
				todayReward[tCount].setResourceText(Integer.valueOf(res.split(",")[1]) + "");
				tCount++;
			}
		}

		if (dailyreward.product != null && dailyreward.product.length() > 0) {
			st = new StringTokenizer(dailyreward.product, ";");
			while (st.hasMoreTokens()) {
				todayBg[tCount].setVisibility(View.GONE);
				String res = st.nextToken();
				int type = Integer.valueOf(res.split(",")[0]);
				todayRewardImg[tCount].setImageResource(RESOURCES.PRODUCTION_DRAWABLE.getDrawble(type));
				todayReward[tCount].setResourceText(Integer.valueOf(res.split(",")[1]) + "");
				tCount++;
			}
		}
		if (dailyreward.item != null && dailyreward.item.length() > 0) {
			st = new StringTokenizer(dailyreward.item, ";");
			while (st.hasMoreTokens()) {
				todayBg[tCount].setVisibility(View.VISIBLE);
				int id = Integer.valueOf(st.nextToken());
				todayRewardImg[tCount].setImageResource(TYPE.ITEM_DRAWABLE.getType(id).mDrawbale);
				// Items show their name in place of an amount.
				todayReward[tCount].setResourceText(DATA.getItem(id).name + "");
				tCount++;
			}
		}
	}
}
