/*
 * Binds Research entries into rows showing a name, an image, a duration or charge count, details
 * and up to three cost slots. A row locked by the player's level shows only an unlock message. An
 * open row splits resourcecost on ';' into "type,amount" entries and places them around any coin
 * or cash cost. Each bind also stores a verdict in the row's content description: "true", "false"
 * when the level or coins fall short, or "cash" when the cash balance falls short.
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
import com.velvitix.minibay.core.service.CashService;
import com.velvitix.minibay.data.USER;
import com.velvitix.minibay.data.entity.Research;
import com.velvitix.minibay.game.GAME;
import com.velvitix.minibay.util.BasicUtil;
import com.velvitix.minibay.util.ResUtil;
import com.velvitix.minibay.util.StrUtil;
import com.velvitix.minibay.view.ResourceTextView;

public class ResearchItemAdapter
    extends AbsAdapter<Research> {

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        // Holder pattern: the sub-views are looked up once per inflated row and kept in its tag
        // for reuse.
        if (convertView == null) {
            convertView = GAME.LAYOUT_INFLATER.inflate(R.layout.research_item, null);
            holder = new ViewHolder();
            holder.mImg = (ImageView) convertView.findViewById(R.id.research_img);
            holder.mName = (ResourceTextView) convertView.findViewById(R.id.research_name);
            holder.mDuration = (TextView) convertView.findViewById(R.id.duration);
            holder.mCostLayout1 = (RelativeLayout) convertView.findViewById(R.id.costlayout1);
            holder.mCostLayout2 = (RelativeLayout) convertView.findViewById(R.id.costlayout2);
            holder.mCostLayout3 = (RelativeLayout) convertView.findViewById(R.id.costlayout3);
            holder.mCostImg1 = (ImageView) convertView.findViewById(R.id.costimg1);
            holder.mCostImg2 = (ImageView) convertView.findViewById(R.id.costimg2);
            holder.mCostImg3 = (ImageView) convertView.findViewById(R.id.costimg3);
            holder.mCostText1 = (TextView) convertView.findViewById(R.id.costtext1);
            holder.mCostText2 = (TextView) convertView.findViewById(R.id.costtext2);
            holder.mCostText3 = (TextView) convertView.findViewById(R.id.costtext3);
            holder.mDetailText = (ResourceTextView) convertView.findViewById(R.id.research_details);
            holder.mDetailLayout = (RelativeLayout) convertView.findViewById(R.id.researchdetail_layout);
            holder.mUnlockLayout = (RelativeLayout) convertView.findViewById(R.id.unlock_layout);
            holder.mUnlock = (TextView) convertView.findViewById(R.id.unlock);
            holder.mCostLayout = (LinearLayout) convertView.findViewById(R.id.costlayout);
            holder.mTime = (TextView) convertView.findViewById(R.id.research_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Research research = this.Data.get(position);
        holder.mName.setResourceText("" + research.name);

        holder.mImg.setBackgroundResource(RESOURCES.RESEARCH
            .getDrawable(research.id));

        // A positive time marks a timed research and shows its duration; otherwise the row is
        // labelled by charges and shows the charge count.
        if(research.time > 0){
            holder.mTime.setText(ResUtil.getString(R.string.ui_game_label_research_durationtime));
            holder.mDuration.setText(BasicUtil.getTimeString(research.time));
        }else{
            holder.mTime.setText(ResUtil.getString(R.string.ui_game_label_itemcharges));
            holder.mDuration.setText(""+research.charge);
        }
        holder.mDetailText.setResourceText(research.details);
        // The verdict starts as affordable and the checks below can only lower it. The cash check
        // runs last, so a cash shortfall replaces a coin shortfall's "false".
        String result="true";
        if (USER.getLevel() < research.unlocklevel) {
            result = "false";
            holder.mUnlockLayout.setVisibility(View.VISIBLE);
            holder.mCostLayout.setVisibility(View.GONE);
            holder.mDetailLayout.setVisibility(View.GONE);
            // The unlock text fills the {level} placeholder directly; for example, an unlocklevel
            // of 12 turns {level} into 12.
            holder.mUnlock.setText(ResUtil.getString(R.string.ui_game_label_unlocklevel).replace("{level}", ""+research.unlocklevel));
        } else {
            holder.mUnlockLayout.setVisibility(View.GONE);
            holder.mCostLayout.setVisibility(View.VISIBLE);
            holder.mDetailLayout.setVisibility(View.VISIBLE);
            // All three slots, and slot 1's colour, are reset first because a recycled row may
            // still show an earlier research's costs or red text.
            holder.mCostLayout1.setVisibility(View.GONE);
            holder.mCostLayout2.setVisibility(View.GONE);
            holder.mCostLayout3.setVisibility(View.GONE);
            holder.mCostText1.setTextColor(ResUtil.getColor(R.color.white));
            // Splitting an empty resourcecost yields one empty entry, so res.length is at least 1
            // and the res[0].length() checks cover the no-resource case.
            String[] res = research.resourcecost.split(";");
            // Coin and cash share slot 1. When both are non-zero, the cash image and amount are
            // written second and are what the row shows.
            if (research.coincost != 0 || research.cashcost != 0) {
                holder.mCostLayout1.setVisibility(View.VISIBLE);
                if (research.coincost != 0) {
                    holder.mCostImg1.setBackgroundResource(R.drawable.icon_coin);
                    holder.mCostText1.setText("" + research.coincost);
                    // Coins are compared with USER.getCoin(); a cost equal to the balance counts
                    // as affordable and stays white.
                    if (research.coincost > USER.getCoin()) {
                         holder.mCostText1.setTextColor(APP.CONTEXT.getResources().getColor(R.color.red));
                         result = "false";
                    }
                }
                if (research.cashcost != 0) {
                    holder.mCostImg1.setBackgroundResource(R.drawable.icon_cash);
                    holder.mCostText1.setText("" + StrUtil.getMoneyString(research.cashcost));
                    // Cash is compared with CashService.balance(); only a strictly larger cost
                    // turns the text red and sets the verdict to "cash".
                    if (research.cashcost > CashService.balance()) {
                        holder.mCostText1.setTextColor(APP.CONTEXT.getResources().getColor(R.color.red));
                        result="cash";

                    }
                }
                // With coin or cash in slot 1, two resource entries go to slots 3 and 2: for
                // "5,200;7,50", slot 3 gets type 7 with 50, and slot 2 below gets type 5 with 200.
                switch (res.length) {
                    case 1:
                        break;
                    case 2:
                        holder.mCostLayout3.setVisibility(View.VISIBLE);
                        holder.mCostImg3
                            .setBackgroundResource(RESOURCES.RESOURCE
                                .getType(Integer.parseInt(res[1].split(",")[0])).drawable);
                        holder.mCostText3.setText(""
                            + StrUtil.getMoneyString(Integer.parseInt(res[1]
                                .split(",")[1])));
                        break;
                }
                // only the two remaining cost slots are filled next to coin/cash
                if(res.length < 3 && res[0].length()>0){
                holder.mCostLayout2.setVisibility(View.VISIBLE);
                holder.mCostImg2
                    .setBackgroundResource(RESOURCES.RESOURCE
                        .getType(Integer.parseInt(res[0].split(",")[0])).drawable);
                holder.mCostText2.setText(""
                    + StrUtil.getMoneyString(Integer.parseInt(res[0]
                        .split(",")[1])));
                }
            } else {
                // Without coin or cash, the cases fall through so each entry gets its own slot.
                // Three entries fill slots 3, 2 and 1, two entries fill slots 2 and 1, and one
                // entry fills slot 1.
                switch (res.length) {
                    case 3:
                        holder.mCostLayout3.setVisibility(View.VISIBLE);
                        holder.mCostImg3
                            .setBackgroundResource(RESOURCES.RESOURCE
                                .getType(Integer.parseInt(res[2].split(",")[0])).drawable);
                        holder.mCostText3.setText(StrUtil.getMoneyString((Integer.parseInt(res[2]
                            .split(",")[1]))));

                    case 2:
                        holder.mCostLayout2.setVisibility(View.VISIBLE);
                        holder.mCostImg2
                            .setBackgroundResource(RESOURCES.RESOURCE
                                .getType(Integer.parseInt(res[1].split(",")[0])).drawable);
                        holder.mCostText2.setText(StrUtil.getMoneyString(Integer.parseInt(res[1]
                            .split(",")[1])));

                    case 1:
                        if (res[0].length() > 0) {
                            holder.mCostLayout1.setVisibility(View.VISIBLE);
                             holder.mCostImg1
                                    .setBackgroundResource(RESOURCES.RESOURCE
                                    .getType(Integer.parseInt(res[0].split(",")[0])).drawable);
                            // Slot 1 here is formatted with getLocalMoneyString, while the other
                            // resource slots use getMoneyString.
                            holder.mCostText1.setText(StrUtil.getLocalMoneyString(Integer.parseInt(res[0]
                                .split(",")[1])));
                      }
                break;
                }
            }
        }
        // Written on every bind, locked rows included, so a recycled row never reports the
        // previous research's verdict.
        convertView.setContentDescription(""+result);
        return convertView;
    }

    /**
     * Holds every sub-view of one research row; slots 1 to 3 each pair a layout, an icon and an
     * amount text.
     */
    public final class ViewHolder {

        public ResourceTextView mName;
        public ImageView        mImg;

        public TextView         mDuration;
        public TextView         mCostText1;
        public ImageView        mCostImg1;
        public TextView         mCostText2;
        public ImageView        mCostImg2;
        public TextView         mCostText3;
        public ImageView        mCostImg3;

        public ResourceTextView         mDetailText;
        public RelativeLayout   mDetailLayout;
        public RelativeLayout   mCostLayout1;
        public RelativeLayout   mCostLayout2;
        public RelativeLayout   mCostLayout3;
        public LinearLayout     mCostLayout;
        public RelativeLayout   mUnlockLayout;
        public TextView         mUnlock;
        public TextView         mTime;
    }

}
