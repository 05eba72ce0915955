/*
 * Shows the details of one backpack item in a popup view that is inflated once and then refilled
 * for each item. The constructor inflates the layout and caches its child views. setItemInfo then
 * fills them in a fixed order: the details text, the name and type icon, which of the three panels
 * is visible, and the panel's own fields. Item types 1 to 5 decide the panel: 1 shows a power-up
 * stat grid, 2 shows the speed panel, and 3 to 5 show the ability panel. The slot label and icon
 * are set through setInstallPosition for every branch that finds its position views.
 */
package com.velvitix.minibay.view;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvitix.minibay.R;
import com.velvitix.minibay.core.enumeration.RESOURCES;
import com.velvitix.minibay.core.enumeration.TYPE;
import com.velvitix.minibay.data.DATA;
import com.velvitix.minibay.data.entity.Ability;
import com.velvitix.minibay.data.entity.UserItem;
import com.velvitix.minibay.game.GAME;
import com.velvitix.minibay.util.ResUtil;
import com.velvitix.minibay.util.StrUtil;
import com.velvitix.minibay.view.adapter.PGridViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class LeftBackPackView {
    private View mView;
    /**
     * One panel per item family (power-up stats, speed, ability); selectLayout shows exactly one
     * of them for types 1 to 5.
     */
    private LinearLayout selectlayoutp, selectlayouts, selectlayouta;
    private ResourceTextView bp_itemname;
    /**
     * Replaced with a new adapter each time a power-up item is shown; it holds the stat strings
     * split from the item's stats.
     */
    private PGridViewAdapter mGridViewAdapter;
    private List<String> mList;
    private LinearLayout mTopLayout;
    private ImageView bp_itemtype;
    private ResourceTextView bp_itemintroduce;

    /**
     * The layout is inflated with a null parent, so the root gets no layout params until a
     * container adds it. initView must run here because every later method reads the fields it
     * fills.
     */
    public LeftBackPackView() {
        mView = GAME.LAYOUT_INFLATER.inflate(R.layout.pop_leftbackpack, null);
        initView();
    }

    private void initView() {
        /** 选择那个布局 */
        selectlayoutp = (LinearLayout) mView.findViewById(R.id.powerup);
        selectlayouts = (LinearLayout) mView.findViewById(R.id.speed);
        selectlayouta = (LinearLayout) mView.findViewById(R.id.ability);

        bp_itemname = (ResourceTextView) mView.findViewById(R.id.bp_itemname);
        bp_itemtype = (ImageView) mView.findViewById(R.id.bp_itemtype);
        bp_itemintroduce = (ResourceTextView) mView
                .findViewById(R.id.bp_itemintroduce);

        mTopLayout = (LinearLayout) mView.findViewById(R.id.bp_top_frame);

    }

    /**
     * item and item.item must be non-null, because setItemDetails reads item.item before
     * setItemName's null check. The same root view is returned on every call and refilled in
     * place. Any view not rewritten for this item, such as the cooldown image, can keep what an
     * earlier item set.
     */
    public View setItemInfo(UserItem item) {

        // 设置details
        setItemDetails(item);

        // 设置显示item name
        setItemName(item);

        // 判断需要选择哪一个布局，显示哪些按钮
        selectLayout(item);

        // 更改右侧描述信息
        setDescribeChange(item);

        return mView;
    }

    public View getView() {
        return mView;
    }

    // 选择相应的布局
    private void selectLayout(UserItem item) {
        // Types 1, 2 and 3 to 5 each show one panel. Any other type leaves the visibilities from
        // the previous call as they were.
        switch (item.item.type) {
        case 1:
            selectlayoutp.setVisibility(View.VISIBLE);
            selectlayouts.setVisibility(View.GONE);
            selectlayouta.setVisibility(View.GONE);

            /** 设置PU属性 */
            setPowerupGridView(item.item.type, item.item.stats);
            break;
        case 2:
            selectlayoutp.setVisibility(View.GONE);
            selectlayouts.setVisibility(View.VISIBLE);
            selectlayouta.setVisibility(View.GONE);
            break;
        case 3:
        case 4:
        case 5:
            selectlayoutp.setVisibility(View.GONE);
            selectlayouts.setVisibility(View.GONE);
            selectlayouta.setVisibility(View.VISIBLE);
            break;
        default:
            break;
        }
    }

    // 更改右侧描述信息
    private void setDescribeChange(UserItem item) {
        // These stay null unless the type is powerup, speed or an ability, and setInstallPosition
        // is only called when they were found.
        TextView tempView = null;
        ImageView tempImgView = null;
        int type = item.item.type;

        // 如果是powerup类型
        if (type == TYPE.ITEM_TYPE.POWERUP.id) {
            tempView = (TextView) mView.findViewById(R.id.powerup_position);
            tempImgView = (ImageView) mView
                    .findViewById(R.id.powerup_position_img);
        } else if (type == TYPE.ITEM_TYPE.SPEED.id) {
            tempView = (TextView) mView.findViewById(R.id.speed_position);
            tempImgView = (ImageView) mView
                    .findViewById(R.id.speed_position_img);

            // 设置显示次数和增加的speed
            TextView times = (TextView) mView.findViewById(R.id.speed_times);
            // The int charge is joined with "" to make text. setText(int) would treat the number
            // as a resource id instead.
            times.setText(item.charge + "");
            TextView speedup = (TextView) mView.findViewById(R.id.bp_speedup);
            // Shows the size of the speedup as a signed percentage. For example, speedup 0.25 or
            // -0.25 gives "+25.0%", since the double keeps its ".0". That string is passed into
            // the speedup label through StrUtil.replaceResourceText.
            speedup.setText(StrUtil.replaceResourceText(ResUtil
                    .getString(R.string.ui_game_label_speedup), "+"
                    + Math.abs(item.item.speedup) * 100.0 + "%"));
        } else if (type == TYPE.ITEM_TYPE.DAMAGE_ABILITY.id
                || type == TYPE.ITEM_TYPE.RECOVER_ABILITY.id
                || type == TYPE.ITEM_TYPE.DAMAGE_ENHANCER.id) {
            // The ability is looked up by the item's abilityid, and its name, range image, details
            // and cooldown fill the ability panel.
            Ability thisAbility = DATA.getAbility(item.item.abilityid);

            tempView = (TextView) mView.findViewById(R.id.ability_position);
            tempImgView = (ImageView) mView
                    .findViewById(R.id.ability_position_img);

            TextView times = (TextView) mView.findViewById(R.id.ability_times);
            times.setText(item.charge + "");

            ResourceTextView ability_name = (ResourceTextView) mView
                    .findViewById(R.id.ability_name); // 设置技能名字
            ability_name.setResourceText(thisAbility.name);

            ImageView rangeimg = (ImageView) mView
                    .findViewById(R.id.ability_mark); // 设置技能范围图
            // rangeimg is used as the key into RESOURCES.TANGEIMG_TYPE to pick the drawable.
            rangeimg.setImageResource(RESOURCES.TANGEIMG_TYPE
                    .get(thisAbility.rangeimg).drawable);

            ResourceTextView ability_desc = (ResourceTextView) mView
                    .findViewById(R.id.ability_describe); // 设置技能描述
            ability_desc.setResourceText(thisAbility.details);

            ImageView coldImg = (ImageView) mView
                    .findViewById(R.id.ability_colddown); // 设置技能冷却时间
            getAbilityCoolDownImg(thisAbility, coldImg);
        }
        // 设置显示在哪个部位
        if (tempView != null && tempImgView != null) {
            // slot decides both the position label and its icon.
            setInstallPosition(item.item.slot, tempView, tempImgView);
        }

    }

    // 根据技能时间，显示不同的图片
    private void getAbilityCoolDownImg(Ability thisAbility, ImageView coldImg) {
        if (thisAbility != null) {

            // Cooldowns 1 to 4 each map to their own background. Any other value leaves whatever
            // background the view already had, which may come from an ability shown earlier.
            switch (thisAbility.cooldown) {
            case 1:
                coldImg.setBackgroundResource(R.drawable.battle_ability_cd1);
                break;
            case 2:
                coldImg.setBackgroundResource(R.drawable.battle_ability_cd2);
                break;
            case 3:
                coldImg.setBackgroundResource(R.drawable.battle_ability_cd3);
                break;
            case 4:
                coldImg.setBackgroundResource(R.drawable.battle_ability_cd4);
                break;
            default:
                break;
            }
        }
    }

    /** 设置显示在哪个部位，并显示相应的图片 */
    private void setInstallPosition(int slot, TextView pu_position,
            ImageView pu_position_img) {
        // These defaults are kept for a slot outside 1 to 5: empty text and the hull icon, which
        // is also the icon for slot 2.
        String text = "";
        int pu_position_img_id = R.drawable.icon_itemslot_hull;
    	switch (Integer.valueOf(slot)) {
        case 1:
        	text = ResUtil.getString(R.string.ui_game_label_shipslot_1);
        	pu_position_img_id = R.drawable.icon_itemslot_prow;
        	break;
        case 2:
        	text = ResUtil.getString(R.string.ui_game_label_shipslot_2);
            pu_position_img_id = R.drawable.icon_itemslot_hull;
        	break;
        case 3:
        	text = ResUtil.getString(R.string.ui_game_label_shipslot_3);
            pu_position_img_id = R.drawable.icon_itemslot_sail;
        	break;
        case 4:
        	text = ResUtil.getString(R.string.ui_game_label_shipslot_4);
            pu_position_img_id = R.drawable.icon_itemslot_lookout;
        	break;
        case 5:
        	text = ResUtil.getString(R.string.ui_game_label_shipslot_5);
            pu_position_img_id = R.drawable.icon_itemslot_stern;
            break;
            default:
            	break;
        }
        pu_position.setText(text.toString());
        pu_position_img.setImageResource(pu_position_img_id);
    }

    // 设置PU属性的GridView
    private void setPowerupGridView(int type, String stats) {
        // A new list and a new adapter are made on each call. String.split drops trailing empty
        // pieces, so "a;b;" gives two cells, while an empty stats string gives one empty cell.
        mList = new ArrayList<String>();
        if (type == 1) {
            String[] statStrs = stats.split(";");
            for (String string : statStrs) {
                mList.add(string);
            }
            mGridViewAdapter = new PGridViewAdapter();
            mGridViewAdapter.setData(mList);

            GridView pGridView = (GridView) mView.findViewById(R.id.pu_gridview);
            pGridView.setVerticalScrollBarEnabled(false); // 去掉GridView的滚动条
            pGridView.setHorizontalScrollBarEnabled(false); // 去掉GridView的滚动条
            pGridView.setAdapter(mGridViewAdapter);
        }
    }

    // 根据item类型，显示item_name
    private void setItemName(UserItem item) {
        // The top frame is made visible even when item is null; only the name and icon are skipped
        // in that case.
        mTopLayout.setVisibility(View.VISIBLE);
        if (item != null) {
            int item_mark = 0;
            int type = item.item.type;
            // Types 3 and 5 share the offensive icon and 4 gets the healing icon. A type not
            // listed here keeps item_mark at 0.
            switch (type) {
            case 1:
                item_mark = R.drawable.icon_itemtype_stats;
                break;
            case 2:
                item_mark = R.drawable.icon_itemtype_efficiency;
                break;
            case 3:
            case 5:
                item_mark = R.drawable.icon_itemtype_offensive;
                break;
            case 4:
                item_mark = R.drawable.icon_itemtype_healing;
                break;
            }
            bp_itemname.setResourceText(item.item.name);
            bp_itemtype.setImageResource(item_mark);
        }
    }

    // 根据item类型，显示item details
    private void setItemDetails(UserItem item) {
        // details may be a whole-string {key} resource reference or literal text; ResourceTextView
        // resolves either form.
        bp_itemintroduce.setResourceText(item.item.details);
    }

}
