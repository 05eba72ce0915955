/*
 * Binds each craftable Item in the adapter's Data to a row with its picture, type icon, name,
 * slot, build time, a price and one detail section chosen by item type. The price is either cash
 * alone, or coins plus up to two resource amounts, or up to three resource amounts. Resource and
 * stat lists are parsed from strings of ';'-separated "type,amount" pairs. While filling the
 * price, getView writes an affordability flag into the row's content description. Child views are
 * found once per inflated row and cached in a ViewHolder tag, so each bind must reset anything a
 * recycled row may still show.
 */
package com.velvitix.minibay.view.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvitix.minibay.R;
import com.velvitix.minibay.core.APP;
import com.velvitix.minibay.core.enumeration.RESOURCES;
import com.velvitix.minibay.core.enumeration.TYPE;
import com.velvitix.minibay.core.service.CashService;
import com.velvitix.minibay.data.DATA;
import com.velvitix.minibay.data.USER;
import com.velvitix.minibay.data.entity.Ability;
import com.velvitix.minibay.data.entity.Item;
import com.velvitix.minibay.game.GAME;
import com.velvitix.minibay.util.BasicUtil;
import com.velvitix.minibay.util.ResUtil;
import com.velvitix.minibay.util.StrUtil;
import com.velvitix.minibay.view.ResourceTextView;

public class ItemCraftAdapter extends AbsAdapter<Item>
{
	@Override
	public View getView(int item, View mView, ViewGroup parent)
	{
		ViewHolder holder;
		// All findViewById lookups happen only when a row is first inflated. Recycled rows reuse
		// the holder from the tag, which is why the code below sets visibility explicitly instead
		// of relying on the layout defaults.
		if (mView == null)
		{
			mView = GAME.LAYOUT_INFLATER.inflate(R.layout.item, null);

			holder = new ViewHolder();
			holder.mImageView = (ImageView) mView.findViewById(R.id.research_img);
			holder.mIcon = (ImageView) mView.findViewById(R.id.item_type_img);
			holder.mName = (ResourceTextView) mView.findViewById(R.id.research_name);
			holder.mPosition = (TextView) mView.findViewById(R.id.ship_position_text);
			holder.mPositionImg = (ImageView) mView.findViewById(R.id.ship_position_img);

			holder.mCostLayout1 = (RelativeLayout) mView.findViewById(R.id.costlayout1);
			holder.mCostLayout2 = (RelativeLayout) mView.findViewById(R.id.costlayout2);
			holder.mCostLayout3 = (RelativeLayout) mView.findViewById(R.id.costlayout3);
			holder.mCostImg1 = (ImageView) mView.findViewById(R.id.costimg1);
			holder.mCostImg2 = (ImageView) mView.findViewById(R.id.costimg2);
			holder.mCostImg3 = (ImageView) mView.findViewById(R.id.costimg3);
			holder.mCostText1 = (TextView) mView.findViewById(R.id.costtext1);
			holder.mCostText2 = (TextView) mView.findViewById(R.id.costtext2);
			holder.mCostText3 = (TextView) mView.findViewById(R.id.costtext3);
			holder.mTime = (TextView) mView.findViewById(R.id.duration);
			holder.mPoweruplayout = (LinearLayout) mView.findViewById(R.id.damage_layout);

			holder.mSpeedLayout = (LinearLayout) mView.findViewById(R.id.speed_layout);
			holder.mAbilityLayout = (LinearLayout) mView.findViewById(R.id.ability_layout);

			holder.mSpeedEffect = (ResourceTextView) mView.findViewById(R.id.speed_details);
			holder.mSpeedUseNum = (TextView) mView.findViewById(R.id.speed_time);

			holder.mStatLayout1 = (RelativeLayout) mView.findViewById(R.id.damage_layout1);
			holder.mStatLayout2 = (RelativeLayout) mView.findViewById(R.id.damage_layout2);
			holder.mStatLayout3 = (RelativeLayout) mView.findViewById(R.id.damage_layout3);
			holder.mStatLayout4 = (RelativeLayout) mView.findViewById(R.id.damage_layout4);

			holder.mStatImg1 = (ImageView) mView.findViewById(R.id.damage_img1);
			holder.mStatImg2 = (ImageView) mView.findViewById(R.id.damage_img2);
			holder.mStatImg3 = (ImageView) mView.findViewById(R.id.damage_img3);
			holder.mStatImg4 = (ImageView) mView.findViewById(R.id.damage_img4);

			holder.mStatText1 = (TextView) mView.findViewById(R.id.damage_text1);
			holder.mStatText2 = (TextView) mView.findViewById(R.id.damage_text2);
			holder.mStatText3 = (TextView) mView.findViewById(R.id.damage_text3);
			holder.mStatText4 = (TextView) mView.findViewById(R.id.damage_text4);

			holder.mAbility = (ResourceTextView) mView.findViewById(R.id.ability_name);
			holder.mAbilityTime = (TextView) mView.findViewById(R.id.ability_time);
			holder.mCoolingDown = (ImageView) mView.findViewById(R.id.cooldown);
			holder.mAbilityDetails = (ResourceTextView) mView.findViewById(R.id.ability_details);

			mView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) mView.getTag();
		}
		Item i = Data.get(item);
		holder.mImageView.setBackgroundResource(TYPE.ITEM_DRAWABLE.getType(i.id).mDrawbale);
		holder.mIcon.setBackgroundResource(TYPE.ITEM_TYPE.get(i.type).drawable);
		holder.mName.setResourceText(i.name);
		holder.mTime.setText(BasicUtil.getTimeString(i.time));
		// The slot enum supplies both the label string resource and the icon for the position.
		holder.mPosition.setText("" + ResUtil.getString(TYPE.ITEM_SLOT.getType(i.slot).res));
		holder.mPositionImg.setBackgroundResource(TYPE.ITEM_SLOT.getType(i.slot).drawable);
		// The flag starts as "true" on every bind. It becomes "cash" when the cash price exceeds
		// the balance, or "false" when the coin price exceeds the user's coins. Resource amounts
		// never change it.
		mView.setContentDescription("true");// can cost
		if (i.cashcost != 0)
		{
			// Cash takes precedence: any nonzero cashcost fills only the first slot and hides the
			// resource slots, even if resourcecost holds pairs.
			holder.mCostLayout1.setVisibility(View.VISIBLE);
			holder.mCostLayout2.setVisibility(View.GONE);
			holder.mCostLayout3.setVisibility(View.GONE);
			holder.mCostImg1.setBackgroundResource(R.drawable.icon_cash);
			holder.mCostText1.setText("" + StrUtil.getMoneyString(i.cashcost));
			// Compared against CashService.balance(). For example, a cashcost of 500 with a
			// balance of 300 turns the amount red and sets the flag to "cash".
			if (i.cashcost > CashService.balance())
			{
				holder.mCostText1.setTextColor(ResUtil.getColor(R.color.red));
				mView.setContentDescription("cash");
			}
			else
				holder.mCostText1.setTextColor(ResUtil.getColor(R.color.white));
		}
		else if (i.coincost > 0)
		{
			// In the coin branch, coins take slot one, which leaves slots two and three for at
			// most two resource pairs.
			holder.mCostLayout1.setVisibility(View.VISIBLE);
			holder.mCostLayout2.setVisibility(View.GONE);
			holder.mCostLayout3.setVisibility(View.GONE);

			holder.mCostImg1.setBackgroundDrawable(APP.CONTEXT.getResources().getDrawable(R.drawable.icon_coin));
			holder.mCostText1.setText("" + StrUtil.getMoneyString(i.coincost));
			if (i.coincost > USER.getCoin())
			{
				holder.mCostText1.setTextColor(ResUtil.getColor(R.color.red));
				mView.setContentDescription("false");

			}
			else
				holder.mCostText1.setTextColor(ResUtil.getColor(R.color.white));

			// For example, "1,200;3,50" gives two entries: case 2 puts 50 of type 3 in slot three,
			// then continues into case 1, which puts 200 of type 1 in slot two.
			String[] costs = i.resourcecost.split(";");
			// With three or more entries no case matches, so slots two and three stay hidden as
			// set above.
			switch (costs.length)
			{
				// This case has no break, so it continues into case 1. Each count therefore fills
				// its own slot and every lower one.
				case 2:
					holder.mCostLayout3.setVisibility(View.VISIBLE);
					int type3 = Integer.parseInt(costs[1].split(",")[0]);
					int cost3 = Integer.parseInt(costs[1].split(",")[1]);
					holder.mCostImg3.setBackgroundDrawable(APP.CONTEXT.getResources().getDrawable(
							RESOURCES.RESOURCE.getType(type3).drawable));
					holder.mCostText3.setText("" + StrUtil.getMoneyString(cost3));
				case 1:
					// Splitting an empty resourcecost yields a single empty element. This length
					// check keeps a coin-only item out of Integer.parseInt and leaves slot two
					// hidden.
					if (costs[0].length() > 0)
					{
						holder.mCostLayout2.setVisibility(View.VISIBLE);
						int type2 = Integer.parseInt(costs[0].split(",")[0]);
						int cost2 = Integer.parseInt(costs[0].split(",")[1]);
						holder.mCostImg2.setBackgroundDrawable(APP.CONTEXT.getResources().getDrawable(
								RESOURCES.RESOURCE.getType(type2).drawable));
						holder.mCostText2.setText("" + StrUtil.getMoneyString(cost2));
					}
					break;

			}
		}
		else
		{
			// This branch runs when cashcost is 0 and coincost is 0 or below. All three slots are
			// hidden first, then the switch reveals one slot per resource pair.
			holder.mCostLayout1.setVisibility(View.GONE);
			holder.mCostLayout2.setVisibility(View.GONE);
			holder.mCostLayout3.setVisibility(View.GONE);
			String[] costs = i.resourcecost.split(";");
			switch (costs.length)
			{
				// Pairs map in order to slots, with costs[2] in slot three, costs[1] in slot two
				// and costs[0] in slot one. The cases fall through from the highest count down,
				// and more than three pairs show nothing.
				case 3:
					holder.mCostLayout3.setVisibility(View.VISIBLE);
					int type1 = Integer.parseInt(costs[2].split(",")[0]);
					int cost1 = Integer.parseInt(costs[2].split(",")[1]);
					holder.mCostImg3.setBackgroundDrawable(APP.CONTEXT.getResources().getDrawable(
							RESOURCES.RESOURCE.getType(type1).drawable));
					holder.mCostText3.setText("" + StrUtil.getMoneyString(cost1));
				case 2:
					holder.mCostLayout2.setVisibility(View.VISIBLE);
					int type2 = Integer.parseInt(costs[1].split(",")[0]);
					int cost2 = Integer.parseInt(costs[1].split(",")[1]);
					holder.mCostImg2.setBackgroundDrawable(APP.CONTEXT.getResources().getDrawable(
							RESOURCES.RESOURCE.getType(type2).drawable));
					holder.mCostText2.setText("" + StrUtil.getMoneyString(cost2));
				case 1:

					// This is the same empty-string guard as in the coin branch; an empty
					// resourcecost leaves the row with no price shown.
					if (costs[0].length() > 0)
					{
						holder.mCostLayout1.setVisibility(View.VISIBLE);
						int type3 = Integer.parseInt(costs[0].split(",")[0]);
						int cost3 = Integer.parseInt(costs[0].split(",")[1]);
						holder.mCostImg1.setBackgroundDrawable(APP.CONTEXT.getResources().getDrawable(
								RESOURCES.RESOURCE.getType(type3).drawable));
						holder.mCostText1.setText("" + StrUtil.getMoneyString(cost3));
					}
					break;
			}
		}

		// Exactly one detail section is made visible for the four listed types. For any other
		// type, the three section layouts keep whatever visibility the recycled row had.
		switch (TYPE.ITEM_TYPE.get(i.type))
		{
			case POWERUP:
				holder.mPoweruplayout.setVisibility(View.VISIBLE);
				holder.mSpeedLayout.setVisibility(View.GONE);
				holder.mAbilityLayout.setVisibility(View.GONE);
				// All four stat rows are hidden before parsing, so an item with fewer stats than
				// the previous one leaves no stale rows.
				holder.mStatLayout1.setVisibility(View.GONE);
				holder.mStatLayout2.setVisibility(View.GONE);
				holder.mStatLayout3.setVisibility(View.GONE);
				holder.mStatLayout4.setVisibility(View.GONE);

				// stats uses the same "type,value" pair format, and each type is looked up in
				// SHIPSTAT_TYPE for its icon. Four pairs fill rows four down to one through the
				// falling-through cases, and more than four pairs show none.
				String[] stats = i.stats.split(";");
				switch (stats.length)
				{
					case 4:
						holder.mStatLayout4.setVisibility(View.VISIBLE);
						int statType4 = Integer.parseInt(stats[3].split(",")[0]);
						int stat4 = Integer.parseInt(stats[3].split(",")[1]);
						holder.mStatImg4.setBackgroundDrawable(APP.CONTEXT.getResources().getDrawable(
								TYPE.SHIPSTAT_TYPE.getType(statType4).drawable));
						holder.mStatText4.setText("" + StrUtil.getMoneyString(stat4));
					case 3:
						holder.mStatLayout3.setVisibility(View.VISIBLE);
						int statType3 = Integer.parseInt(stats[2].split(",")[0]);
						int stat3 = Integer.parseInt(stats[2].split(",")[1]);
						holder.mStatImg3.setBackgroundDrawable(APP.CONTEXT.getResources().getDrawable(
								TYPE.SHIPSTAT_TYPE.getType(statType3).drawable));
						holder.mStatText3.setText("" + StrUtil.getMoneyString(stat3));
					case 2:
						holder.mStatLayout2.setVisibility(View.VISIBLE);
						int statType2 = Integer.parseInt(stats[1].split(",")[0]);
						int stat2 = Integer.parseInt(stats[1].split(",")[1]);
						holder.mStatImg2.setBackgroundDrawable(APP.CONTEXT.getResources().getDrawable(
								TYPE.SHIPSTAT_TYPE.getType(statType2).drawable));
						holder.mStatText2.setText("" + StrUtil.getMoneyString(stat2));
					case 1:
						holder.mStatLayout1.setVisibility(View.VISIBLE);
						int statType1 = Integer.parseInt(stats[0].split(",")[0]);
						int stat1 = Integer.parseInt(stats[0].split(",")[1]);
						holder.mStatImg1.setBackgroundDrawable(APP.CONTEXT.getResources().getDrawable(
								TYPE.SHIPSTAT_TYPE.getType(statType1).drawable));
						holder.mStatText1.setText("" + StrUtil.getMoneyString(stat1));
						break;
				}
				break;
			case SPEED:
				holder.mPoweruplayout.setVisibility(View.GONE);
				holder.mSpeedLayout.setVisibility(View.VISIBLE);
				holder.mAbilityLayout.setVisibility(View.GONE);

				// speedup is multiplied by 100.0 in double arithmetic, so a value of 0.25 prints
				// as "+25.0%". That string replaces the {value} placeholder in the localized
				// label.
				String string = "+" + (i.speedup * 100.0) + "%";
				holder.mSpeedEffect.setResourceText(ResUtil.getString(R.string.ui_game_label_speedup).replace("{value}",
						string));
				holder.mSpeedUseNum.setText("" + i.charge);
				break;

			case DAMAGE_ABILITY:
			case RECOVER_ABILITY:
				holder.mPoweruplayout.setVisibility(View.GONE);
				holder.mSpeedLayout.setVisibility(View.GONE);
				holder.mAbilityLayout.setVisibility(View.VISIBLE);
				// When no Ability matches abilityid, the name, charge, cooldown icon and details
				// keep whatever the recycled row showed before.
				Ability ab = DATA.getAbility(i.abilityid);
				if (ab != null)
				{
					holder.mAbility.setResourceText(ab.name);
					holder.mAbilityTime.setText("" + i.charge);
					// The cooldown icon is cleared first, so a cooldown outside 1 to 4 shows no
					// icon instead of the previous row's.
					holder.mCoolingDown.setBackgroundDrawable(null);
					switch (ab.cooldown)
					{
						case 1:
							holder.mCoolingDown.setBackgroundDrawable(APP.CONTEXT.getResources().getDrawable(
									R.drawable.battle_ability_cd1));
							break;
						case 2:
							holder.mCoolingDown.setBackgroundDrawable(APP.CONTEXT.getResources().getDrawable(
									R.drawable.battle_ability_cd2));
							break;
						case 3:
							holder.mCoolingDown.setBackgroundDrawable(APP.CONTEXT.getResources().getDrawable(
									R.drawable.battle_ability_cd3));
							break;
						case 4:
							holder.mCoolingDown.setBackgroundDrawable(APP.CONTEXT.getResources().getDrawable(
									R.drawable.battle_ability_cd4));
							break;
					}
					// Appending "" turns details into a String before it is handed to
					// setResourceText.
					holder.mAbilityDetails.setResourceText(ab.details + "");
				}
				break;
		}

		return mView;
	}

	/**
	 * Caches the row's child views: the header views, the three cost slots, and the views of the
	 * three detail sections, of which getView shows at most one.
	 */
	public final class ViewHolder
	{
		public ImageView mImageView;
		public ImageView mIcon;

		public ResourceTextView mName;
		public TextView mPosition;
		public ImageView mPositionImg;

		public RelativeLayout mCostLayout1;
		public RelativeLayout mCostLayout2;
		public RelativeLayout mCostLayout3;

		public ImageView mCostImg1;
		public ImageView mCostImg2;
		public ImageView mCostImg3;

		public TextView mCostText1;
		public TextView mCostText2;
		public TextView mCostText3;
		public TextView mTime;

		// power-up stats
		public LinearLayout mPoweruplayout;

		public RelativeLayout mStatLayout1;
		public RelativeLayout mStatLayout2;
		public RelativeLayout mStatLayout3;
		public RelativeLayout mStatLayout4;

		public ImageView mStatImg1;
		public ImageView mStatImg2;
		public ImageView mStatImg3;
		public ImageView mStatImg4;

		public TextView mStatText1;
		public TextView mStatText2;
		public TextView mStatText3;
		public TextView mStatText4;

		// speed-up
		public LinearLayout mSpeedLayout;

		public ResourceTextView mSpeedEffect;
		public TextView mSpeedUseNum;

		// ability
		public LinearLayout mAbilityLayout;

		public ResourceTextView mAbility;
		public TextView mAbilityTime;
		public ImageView mCoolingDown;
		public ResourceTextView mAbilityDetails;

	}
}
