package com.velvitix.minibay.view.popup;

import android.app.Dialog;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvitix.minibay.R;
import com.velvitix.minibay.core.APP;
import com.velvitix.minibay.data.entity.UserBuilding;
import com.velvitix.minibay.game.sprite.building.BaseBuildingNode;
import com.velvitix.minibay.util.BasicUtil;
import com.velvitix.minibay.util.ResUtil;
import com.velvitix.minibay.util.StrUtil;
import com.velvitix.minibay.view.PopupManager;
import com.velvitix.minibay.view.ResourceTextView;

/**
 * Shows a building's population gain, rent and remaining work time. Closing it goes through
 * cancel, which also releases the popup in PopupManager.
 */
public class BuildingWorkProgressPopup extends Dialog {
    private RelativeLayout mClose;
    private TextView mTimeLeft, mPop, mCoin;
    private ResourceTextView mName;
    public BuildingWorkProgressPopup() {
        super(APP.CONTEXT, R.style.dialog);
        initView();

    }
    public void initView(){
        setContentView(R.layout.pop_workprogress);
        mTimeLeft = (TextView) findViewById(R.id.resource_time);
        mPop = (TextView) findViewById(R.id.workprogress_pop);
        mName = (ResourceTextView) findViewById(R.id.building_name);
        mCoin = (TextView) findViewById(R.id.rent_coin);
        mClose = (RelativeLayout) findViewById(R.id.close);

        mClose.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
    }
    private BaseBuildingNode mBuilding ;
    public void setData(final BaseBuildingNode building){
        mBuilding = building;
        // The node's entity is cast to UserBuilding, so this popup only works for nodes backed by
        // a user building.
        mPop.setText("+"+mBuilding.getEntity().building.pop);
        mName.setResourceText(mBuilding.getEntity().building.name);
        
        // Rent is a comma-separated string and only the second field is shown; for example "a,250"
        // displays 250. A rent with no comma or a non-integer second field throws here.
        mCoin.setText(StrUtil.replaceResourceText(ResUtil.getString(R.string.ui_game_label_building_collectrent), ResUtil.getStringOfMoney(Integer.parseInt(mBuilding.getEntity().building.rent.split(",")[1]))));
    }
    public void setProgress(final long seconds){
        // Posted to the UI thread so callers can report progress from any thread.
        APP.CONTEXT.runOnUiThread(new Runnable() {
            public void run() {
                mTimeLeft.setText(BasicUtil.getTimeString(seconds));
            }
        });
    }
    public BaseBuildingNode getNode(){
        return mBuilding;
    }
    /**
     * Every close path ends here, so PopupManager.release runs once per dismissal.
     */
    public void cancel(){
        super.cancel();
        PopupManager.release();
    }
}
