/*
 * Shows the defeat result with a grid of ships that need repair. The dialog can't be dismissed
 * with back, so its OK button is the way out: it closes the dialog and then calls BATTLE.reset().
 * The owner must call setData to fill the grid from a CachedUserBattle, and cancel also releases
 * PopupManager.
 */
package com.velvitix.minibay.view.popup;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;

import com.velvitix.minibay.R;
import com.velvitix.minibay.core.APP;
import com.velvitix.minibay.data.entity.BattleShip;
import com.velvitix.minibay.data.entity.CachedUserBattle;
import com.velvitix.minibay.data.entity.Ship;
import com.velvitix.minibay.game.BATTLE;
import com.velvitix.minibay.view.PopupManager;
import com.velvitix.minibay.view.adapter.NeedRepairShipAdapter;

import java.util.ArrayList;
import java.util.List;

public class BattleDefeatPopup extends Dialog {

    private Button mOk;
    private GridView mShipList;
    private NeedRepairShipAdapter mAdapter;

    public BattleDefeatPopup() {
        super(APP.CONTEXT, R.style.dialog);
        setContentView(R.layout.battle_defeat);
        setCancelable(false);
        initUI();
    }

    private void initUI() {
        mOk = (Button) findViewById(R.id.ok);
        mShipList = (GridView) findViewById(R.id.list_ship);
        mOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
                BATTLE.reset();
            }
        });
        mAdapter = new NeedRepairShipAdapter();
        mShipList.setAdapter(mAdapter);
    }

    /**
     * Builds a new list of the Ship of every BattleShip that has a non-zero usershipid and damaged
     * at least equal to hitpoint. For example, hitpoint 100 with damaged 100 is listed, but
     * damaged 99 is not. A null or empty battleship list yields an empty grid.
     */
    public void setData(CachedUserBattle ub) {
        List<Ship> data = new ArrayList<Ship>();
        if (ub.battleship != null && ub.battleship.size() > 0) {
            for (BattleShip s : ub.battleship) {
                if (s.usershipid != 0) {
                    if (s.damaged >= s.hitpoint) {
                        data.add(s.ship);
                    }
                }
            }
        }
        if (data != null) {
            mAdapter.setData(data);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void cancel() {
        super.cancel();
        PopupManager.release();
    }

}
