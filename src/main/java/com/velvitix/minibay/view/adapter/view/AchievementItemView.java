/*
 * Fills one achievement row with name, description, reward text, icon and a progress text of the
 * form progress/ptl. The stored progress value for the achievement id decides the look: -1 and -2
 * both count as complete, and any other value is a count so far. The first setData reads the
 * current user's progress from DATA and wires the fetch button. The second takes progress from a
 * buildings string, hides the reward area and leaves the button untouched.
 */
package com.velvitix.minibay.view.adapter.view;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvitix.minibay.R;
import com.velvitix.minibay.core.APP;
import com.velvitix.minibay.core.enumeration.RESOURCES;
import com.velvitix.minibay.data.DATA;
import com.velvitix.minibay.data.entity.Achievement;
import com.velvitix.minibay.game.GAME;
import com.velvitix.minibay.util.BasicUtil;
import com.velvitix.minibay.view.ResourceTextView;

import java.util.HashMap;

public class AchievementItemView extends LinearLayout{

	private ImageView icon;
	private Button fetch;
	private TextView txt_progress;
	private ResourceTextView title;
	private ResourceTextView des;
	private TextView xp;
	private LinearLayout xp_container;

	/**
	 * The children are looked up once here, so each later setData call only updates the cached
	 * views.
	 */
	public AchievementItemView() {
		super(APP.CONTEXT);
		GAME.LAYOUT_INFLATER.inflate(R.layout.achievement_item, this);

		icon = (ImageView) findViewById(R.id.icon);
		title = (ResourceTextView) findViewById(R.id.title);
		des = (ResourceTextView) findViewById(R.id.des);
		txt_progress = (TextView) findViewById(R.id.txt_progress);
		fetch = (Button) findViewById(R.id.fetch);
		xp = (TextView) findViewById(R.id.xp);
		xp_container = (LinearLayout) findViewById(R.id.xp_cotainer);
	}

	public void setData(Achievement ach, OnClickListener clickListener) {
		title.setResourceText(ach.name);
		des.setResourceText(ach.details);
		xp.setText("X"+ach.cash);
		icon.setImageResource(RESOURCES.ACHIEVEMENT.get(ach.id).drawable);
		// A null map and a missing entry for ach.id both fall through to the not-started branch,
		// which shows 0/ptl.
		HashMap<Integer, Integer> userAch = DATA.getUserAchievement();
		Integer progress = null;
		if (null != userAch) {
			progress = userAch.get(ach.id);
		}
		if (null != progress) {
			// Only the -1 branch attaches the click listener; the others let go the one a reused
			// row had. -2 leaves the background unchanged.
			switch (progress) {
			case -1://Completed but awards has not been obtained
				xp_container.setVisibility(View.VISIBLE);
				fetch.setBackgroundResource(R.drawable.button_only_blue);
				icon.setAlpha(255);
				// Completed progress is shown as full, e.g. ptl 10 gives "10/10".
				progress = ach.ptl;
				fetch.setOnClickListener(clickListener);
				break;
			case -2://Completed and awards has obtained
				xp_container.setVisibility(View.GONE);
				icon.setAlpha(255);
				progress = ach.ptl;
				fetch.setOnClickListener(null);
				break;
			// Any other stored value is taken as the count so far, e.g. 3 with ptl 10 shows "3/10"
			// with a dimmed icon.
			default: //ongoing
				xp_container.setVisibility(View.VISIBLE);
				fetch.setBackgroundResource(R.drawable.button_grey);
				icon.setAlpha(100);
				fetch.setOnClickListener(null);
			}
			txt_progress.setText(progress + "/" + ach.ptl);
		} else {// NOT started
			xp_container.setVisibility(View.VISIBLE);
			icon.setAlpha(100);
			fetch.setBackgroundResource(R.drawable.button_grey);
			fetch.setOnClickListener(null);
			txt_progress.setText("0" + "/" + ach.ptl);
		}
	}
	public void setData(String buildings, Achievement ach) {
		xp_container.setVisibility(View.GONE);
		title.setResourceText(ach.name);
		des.setResourceText(ach.details);
		xp.setText("X"+ach.cash);
		icon.setImageResource(RESOURCES.ACHIEVEMENT.get(ach.id).drawable);
		// Progress here comes from the buildings string parsed into an id-to-value map, not from
		// the user's stored data; -1 or -2 are still shown as ptl.
		HashMap<Integer, Integer> userAch = BasicUtil.getTypeAndValue(buildings);
		Integer progress = null;
		boolean isComplete = false;
		if (null != userAch) {
			progress = userAch.get(ach.id);
		}
		if (null != progress) {
			if (progress.intValue() == -1 || progress.intValue() == -2) {
				progress = ach.ptl;
				isComplete = true;
			}
			txt_progress.setText(progress + "/" + ach.ptl);
		} else {
			txt_progress.setText("0" + "/" + ach.ptl);
		}

		// Only completed entries get full opacity (255); all others, including ids missing from
		// the map, are dimmed to 100.
		if (isComplete) {
			icon.setAlpha(255);
		}else {
			icon.setAlpha(100);
		}
	}

}
