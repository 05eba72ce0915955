package com.velvitix.minibay.view.popup;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.velvitix.minibay.R;
import com.velvitix.minibay.core.APP;
import com.velvitix.minibay.core.constant.GameConst;
import com.velvitix.minibay.data.DATA;
import com.velvitix.minibay.data.USER;
import com.velvitix.minibay.data.entity.Level;
import com.velvitix.minibay.util.ResUtil;
import com.velvitix.minibay.util.StrUtil;
import com.velvitix.minibay.view.HorizontalListView;
import com.velvitix.minibay.view.PopupManager;
import com.velvitix.minibay.view.adapter.DingAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

/**
 * A level-up dialog showing the new level, cash reward, unlocked items and a share button.
 */
public class DingPopup extends Dialog {
    private TextView myTextViews;
    private TextView myTextViews1;
    private TextView mylevel;
    private ImageButton close;
    private ImageButton shareBtn;
    private Level mlevel;
    private HorizontalListView mylevelgradelistview;
    private DingAdapter mAdapter;
    private List<String> mList = new ArrayList<String>();
    private int mCashReward = 0;

    public DingPopup() {
        super(APP.CONTEXT, R.style.dialog);
        setContentView(R.layout.pop_ding);
        initView();
    }

    private void initView() {
        close = (ImageButton) findViewById(R.id.close);
        myTextViews = (TextView) findViewById(R.id.cashreward_1);
        myTextViews1 = (TextView) findViewById(R.id.cashreward_2);
        mylevel = (TextView) findViewById(R.id.levelupgrade_mylevel);
        shareBtn = (ImageButton) findViewById(R.id.levelupgrade_share);
        mylevelgradelistview = (HorizontalListView) findViewById(R.id.mybuildingscrollview);
        
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
        shareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // User type 0 cannot share. A tip is shown and this dialog stays open.
                if (USER.getType() == GameConst.ACCOUNT_TEMP) {
                    PopupManager.showTipPopup(null, ResUtil.getString(R.string.ui_game_tip_sharewithtemp), null, null);
                } else {
                    cancel();
                    PopupManager.showShareDingPopup(mlevel);
                }
            }
        });
    }
    
    public void setData(){
        // A fresh adapter is bound to mList on each call. The list is refilled afterwards, and
        // notifyDataSetChanged at the end triggers the refresh.
        mAdapter = new DingAdapter();
        mAdapter.setData(mList);
        mylevelgradelistview.setAdapter(mAdapter);
        // Cleared so repeated calls do not accumulate unlocks from earlier levels.
        mList.clear();
        int level = DATA.gameSave.save.userdata.level;
        mlevel =  DATA.getLevel(level);
        // If the level has no Level data, the texts keep their previous values and the list stays
        // empty.
        if(mlevel != null){
            mylevel.setText(StrUtil.replaceResourceText(ResUtil.getString(R.string.ui_game_label_ding_congratz), mlevel.id+""));
            // A zero reward leaves both reward texts as they were.
            if(mlevel.cashreward != 0){
                mCashReward = mlevel.cashreward;
                myTextViews.setText("+"+ResUtil.getStringOfMoney(mCashReward));
                myTextViews1.setText("+"+ResUtil.getStringOfMoney(mCashReward));
            }
            
            // The unlock field is comma-separated; "3,7" adds "3" and "7". StringTokenizer skips
            // empty fields, so "3,,7" gives the same two entries.
            if(mlevel.unlock != null && mlevel.unlock.length() > 0){
                StringTokenizer st = new StringTokenizer(mlevel.unlock, ",");
                while (st.hasMoreTokens()) {
                    mList.add(st.nextToken()); 
                }
            }
            mAdapter.notifyDataSetChanged();
        }
        
    }
}
