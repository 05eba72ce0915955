/*
 * Shows a building's palace panel with two tabs. The summary tab lists the estimated hourly output
 * of the four base resources across the save's working resource buildings. The supply tab parses
 * the building's rent string into coin and resource amounts. setData must run first, since it
 * stores the node that the supply tab and population gain label read, selects the summary tab and
 * fills the list and population figures. Tab clicks swap the two containers and recompute their
 * contents each time, setProgress may be called from any thread to update the work-time label, and
 * cancel hands control back to PopupManager.
 */
package com.velvitix.minibay.view.popup;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvitix.minibay.R;
import com.velvitix.minibay.core.APP;
import com.velvitix.minibay.core.enumeration.STATE;
import com.velvitix.minibay.core.enumeration.TYPE;
import com.velvitix.minibay.data.DATA;
import com.velvitix.minibay.data.PowerUp;
import com.velvitix.minibay.data.USER;
import com.velvitix.minibay.data.entity.Shortage;
import com.velvitix.minibay.data.entity.UserBuilding;
import com.velvitix.minibay.game.node.MapNode;
import com.velvitix.minibay.util.BasicUtil;
import com.velvitix.minibay.util.ResUtil;
import com.velvitix.minibay.util.StrUtil;
import com.velvitix.minibay.view.PopupManager;
import com.velvitix.minibay.view.ResourceTextView;
import com.velvitix.minibay.view.adapter.GoverNorPalaceResourceAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class GovernorPalacePopup extends Dialog implements View.OnClickListener {

    private ImageView mClose;
    private ImageView mPopTip;

    private Button mSummary;
    private Button mSupply;

    private LinearLayout mInfoContainer1;
    private RelativeLayout mInfoContainer2;

    private TextView mTxtPop;
    private TextView mTxtPoped;
    private TextView mTxtMaxPop;
    private TextView mTxtExtraPop;

    private TextView mTxtSupplyCoin;
    private TextView mTxtSupplyStone;
    private TextView mTxtSupplyWood;
    private TextView mTxtSupplyIron;

    /**
     * Node passed to setData; setSupplyResouce and the population gain label read it, so the
     * supply tab only works after setData.
     */
    private MapNode<UserBuilding> mNode;

    /**
     * Converts cycle durations in seconds into counts per hour in calculateResources.
     */
    private final int secondsPerHour = 3600;

    /**
     * Coin amount from the second field of the rent string, kept after setSupplyResouce runs.
     */
    private int coin = 0;

    private ResourceTextView mTitle;

    private TextView mWorkTime;

    // 加人口
    private TextView mNewPop;

    // 当前荒岛已有资源
    private ListView mResouceList;
    private GoverNorPalaceResourceAdapter mAdapter;

    /**
     * Builds with the shared APP.CONTEXT and the dialog style, then binds views at once so setData
     * can be called right after construction.
     */
    public GovernorPalacePopup() {
        super(APP.CONTEXT, R.style.dialog);
        setContentView(R.layout.pop_governorpalace);
        initUI();
    }

    /**
     * Selecting the summary tab here mirrors the summary click branch, so the dialog opens on the
     * summary tab whichever tab was shown last time.
     */
    public void setData(MapNode<UserBuilding> node) {
        mNode = node;
        mTitle.setResourceText(node.getEntity().building.name);
        mInfoContainer1.setVisibility(View.GONE);
        mInfoContainer2.setVisibility(View.VISIBLE);
        mSummary.setBackgroundResource(R.drawable.tab_blue_on);
        mSupply.setBackgroundResource(R.drawable.tab_blue_off);
        // 进行计算工作
        calculateResources();
        setPop();
        // Shows the building's population value with a leading plus, e.g. pop 5 shows "+5".
        mNewPop.setText("+" + mNode.getEntity().building.pop);
    }

    private void initUI() {
        mClose = (ImageView) findViewById(R.id.close);
        mPopTip = (ImageView) findViewById(R.id.pop_tip);
        mPopTip.setOnClickListener(this);
        mClose.setOnClickListener(this);
        mTitle = (ResourceTextView) findViewById(R.id.title);

        mSummary = (Button) findViewById(R.id.summary);
        mSupply = (Button) findViewById(R.id.supply);
        mSummary.setOnClickListener(this);
        mSupply.setOnClickListener(this);

        mInfoContainer1 = (LinearLayout) findViewById(R.id.info_1);
        mInfoContainer2 = (RelativeLayout) findViewById(R.id.info_2);

        mTxtPop = (TextView) findViewById(R.id.txt_pop);
        mTxtPoped = (TextView) findViewById(R.id.txt_poped);
        mTxtMaxPop = (TextView) findViewById(R.id.txt_maxpop);
        mTxtExtraPop = (TextView) findViewById(R.id.txt_extrapop);

        mTxtSupplyCoin = (TextView) findViewById(R.id.txt_supply_coin);
        mTxtSupplyStone = (TextView) findViewById(R.id.txt_supply_stone);
        mTxtSupplyWood = (TextView) findViewById(R.id.txt_supply_wood);
        mTxtSupplyIron = (TextView) findViewById(R.id.txt_supply_iron);

        mWorkTime = (TextView) findViewById(R.id.work_time);

        mNewPop = (TextView) findViewById(R.id.new_pop);

        mResouceList = (ListView) findViewById(R.id.res_list);

        // Transparent selector so tapping a resource row draws no highlight.
        mResouceList.setSelector(R.color.transparent);

    }

    @Override
    public void onClick(View v) {
        // The supply tab shows info_1 and the summary tab shows info_2; each tab button turns its
        // own background on and the other off.
        switch (v.getId()) {
            case R.id.close:
                cancel();
                break;
            case R.id.supply:
                mInfoContainer1.setVisibility(View.VISIBLE);
                mInfoContainer2.setVisibility(View.GONE);
                mSummary.setBackgroundResource(R.drawable.tab_blue_off);
                mSupply.setBackgroundResource(R.drawable.tab_blue_on);
                // Supply figures are parsed again on every switch to this tab, not cached.
                setSupplyResouce();
                break;
            case R.id.summary:
                mInfoContainer1.setVisibility(View.GONE);
                mInfoContainer2.setVisibility(View.VISIBLE);
                mSummary.setBackgroundResource(R.drawable.tab_blue_on);
                mSupply.setBackgroundResource(R.drawable.tab_blue_off);
                calculateResources();
                break;
            case R.id.pop_tip:
                PopupManager.showTipPopup(ResUtil.getString(R.string.ui_game_tip_title_pop),
                        ResUtil.getString(R.string.ui_game_tip_text_pop),
                        ResUtil.getString(R.string.ui_game_label_ok), null);
                break;
            default:
                break;
        }
    }

    /**
     * Each resource building's resource1 string is a semicolon list of "type,seconds" pairs, and
     * each pair adds 3600 divided by its shortened duration to the total for types 1 to 4. For
     * example "1,60;3,120" with no power-up adds 60 to wood and 30 to the third total.
     */
    private void calculateResources() {
        // 供应品只考虑可获得的基础资源,先获取所有直接产出基础资源的建筑
        // 遍历所有建筑，用时已经转换过基于科研和技能的时间了

        // 木材、石材、矿石、煤
        int wood = 0;
        int stone = 0;
        int irol = 0;
        int coal = 0;
        if (DATA.gameSave.save.building != null) {
            for (UserBuilding building : DATA.gameSave.save.building) {
                // Only buildings in the WORKING state count; buildings in any other state add
                // nothing.
                if (building.status != STATE.Node.WORKING.ordinal()) {
                    continue;
                }

                // Only RESOURCE1 buildings are summed; all other building types are skipped.
                if (TYPE.BUILDING.get(building.building.type) != TYPE.BUILDING.RESOURCE1) {
                    continue;
                }
                String[] resources = building.building.resource1.split(";");
                for (String res : resources) {
                    String[] r = res.split(",");
                    // 基于当前加成比例
                    float powerUp = PowerUp.getResourceEffect(Integer.parseInt(r[0]), false);
                    int mDuration = Integer.parseInt(r[1]);
                    // The power-up is a fraction taken off the duration, truncated to int: 60
                    // seconds with 0.25 gives 45, so 3600 / 45 adds 80 per hour.
                    mDuration = (int) (mDuration - mDuration * powerUp);
                    // Integer division drops the remainder for each pair, so a 7-second cycle adds
                    // 514 rather than 514.28.
                    switch (Integer.parseInt(r[0])) {
                        case 1:
                            wood += secondsPerHour / mDuration;
                            break;
                        case 2:
                            stone += secondsPerHour / mDuration;
                            break;
                        case 3:
                            irol += secondsPerHour / mDuration;
                            break;
                        case 4:
                            coal += secondsPerHour / mDuration;
                            break;
                        default:
                            break;
                    }
                }
            }

            // The adapter is created once and reused across tab switches and later setData calls.
            if (mAdapter == null) {
                mAdapter = new GoverNorPalaceResourceAdapter();
            }
            // Old rows are cleared before the new list is set, so the adapter never mixes entries
            // from a previous run.
            if (mAdapter.Data != null) {
                mAdapter.Data.clear();
                mAdapter.setData(null);
            }
            // Always four rows in fixed order, types 1 to 4, even when a total is zero.
            List<Shortage> list = new ArrayList<Shortage>();
            Shortage shortage1 = new Shortage();
            shortage1.type = 1;
            shortage1.qty = wood;
            list.add(shortage1);

            Shortage shortage2 = new Shortage();
            shortage2.type = 2;
            shortage2.qty = stone;
            list.add(shortage2);

            Shortage shortage3 = new Shortage();
            shortage3.type = 3;
            shortage3.qty = irol;
            list.add(shortage3);

            Shortage shortage4 = new Shortage();
            shortage4.type = 4;
            shortage4.qty = coal;
            list.add(shortage4);
            mAdapter.setData(list);

            // The first run attaches the adapter; later runs only notify it, because its list was
            // already replaced above.
            if (mResouceList.getAdapter() == null) {
                mResouceList.setAdapter(mAdapter);
            } else {
                mAdapter.notifyDataSetChanged();
            }

        }

    }

    private void setSupplyResouce() {
        // Rent is comma-separated: field 0 is not read, field 1 is the coin amount, and
        // type,amount pairs follow from field 2. E.g. "x,500,1,20,2,30" gives 500 coin, 20 wood
        // and 30 stone.
        String[] rents = mNode.getEntity().building.rent.split(",");
        if (rents.length > 0) {
            coin = Integer.parseInt(rents[1]);
            HashMap<Integer, Integer> datas = new HashMap<Integer, Integer>();
            int key = 0;
            int value = 0;
            for (int i = 0; i < rents.length; i++) {
                // From index 2, an even index holds a type and the odd index after it holds its
                // amount; a repeated type keeps its last amount.
                if (i > 1) {
                    if (i % 2 == 0) {
                        key = Integer.parseInt(rents[i]);
                    }
                    if (i % 2 == 1) {
                        value = Integer.parseInt(rents[i]);
                        datas.put(key, value);
                        key = 0;
                        value = 0;
                    }
                }
            }
            Iterator<Map.Entry<Integer, Integer>> inter = datas.entrySet().iterator();
            while (inter.hasNext()) {
                Map.Entry<Integer, Integer> entry = inter.next();
                // Type 1 goes to wood, 2 to stone and 3 to iron; other types have no label here
                // and are ignored.
                switch (entry.getKey()) {
                    case 1:
                        mTxtSupplyWood.setText(StrUtil.getMoneyString(entry.getValue()));
                        break;
                    case 2:
                        mTxtSupplyStone.setText(StrUtil.getMoneyString(entry.getValue()));
                        break;
                    case 3:
                        mTxtSupplyIron.setText(StrUtil.getMoneyString(entry.getValue()));
                        break;
                    default:
                        break;
                }
            }
            mTxtSupplyCoin.setText(StrUtil.getMoneyString(coin));
        }
    }

    /**
     * Fills the four population labels from USER with the same number formatting used for money.
     */
    private void setPop() {
        mTxtPop.setText(StrUtil.getMoneyString(USER.getPop()));
        mTxtPoped.setText(StrUtil.getMoneyString(USER.getPoped()));
        mTxtMaxPop.setText(StrUtil.getMoneyString(USER.getMaxpop()));
        mTxtExtraPop.setText(StrUtil.getMoneyString(USER.getExtrapop()));
    }

    /**
     * Posts the update to the UI thread through APP.CONTEXT, so a caller on a worker thread can
     * set the time; BasicUtil.getTimeString formats the seconds.
     */
    public void setProgress(final long seconds) {
        APP.CONTEXT.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mWorkTime.setText(BasicUtil.getTimeString(seconds));
            }
        });
    }

    /**
     * Every cancel path, including the close button, also runs PopupManager.release.
     */
    @Override
    public void cancel() {
        super.cancel();
        PopupManager.release();
    }

}
