/*
 * Shows the victory result: coin and XP totals, the dropped items and the ships that need repair,
 * all read from BATTLE's current battle state. The owner must call setData after construction to
 * fill these views. The dialog can't be dismissed with back, so the OK button, which calls
 * BATTLE.complete(), is the way forward.
 */
package com.velvitix.minibay.view.popup;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.velvitix.minibay.R;
import com.velvitix.minibay.core.APP;
import com.velvitix.minibay.data.DATA;
import com.velvitix.minibay.data.entity.BattleShip;
import com.velvitix.minibay.data.entity.Item;
import com.velvitix.minibay.data.entity.Ship;
import com.velvitix.minibay.game.BATTLE;
import com.velvitix.minibay.util.StrUtil;
import com.velvitix.minibay.view.HorizontalListView;
import com.velvitix.minibay.view.PopupManager;
import com.velvitix.minibay.view.SuperGridView;
import com.velvitix.minibay.view.adapter.DropItemAdapter;
import com.velvitix.minibay.view.adapter.NeedRepairShipAdapter;

import java.util.ArrayList;
import java.util.List;

public class BattleVictoryPopup extends Dialog {

    private TextView mCoin;
    private TextView mXP;
    private SuperGridView mDropItemList;
    private Button mOk;
    private DropItemAdapter mDropItemAdapter;
    private HorizontalListView mNeedRepairShip;
    private NeedRepairShipAdapter mNeedRepairShipAdapter;

    public BattleVictoryPopup() {
        super(APP.CONTEXT, R.style.dialog);
        setContentView(R.layout.battle_victory);
        setCancelable(false);
        intiView();
    }

    private void intiView() {
        mCoin = (TextView) findViewById(R.id.txt_coin);
        mXP = (TextView) findViewById(R.id.txt_xp);
        mOk = (Button) findViewById(R.id.ok);
        mOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                BATTLE.complete();
            }
        });
        mDropItemList = (SuperGridView) findViewById(R.id.list_drop);
        mDropItemList.setSelector(R.color.transparent);
        mNeedRepairShip = (HorizontalListView) findViewById(R.id.list_ship);
    }

    /**
     * Requires BATTLE.mUserBattle.battle and BATTLE.mCachedUserBattle to be non-null. Each shown
     * total adds the round's earnings to the battle's base reward; for example, roundCoin 120 plus
     * battle.coin 300 shows 420, formatted by StrUtil.getMoneyString.
     */
    public void setData() {
        mCoin.setText(StrUtil.getMoneyString(BATTLE.roundCoin + BATTLE.mUserBattle.battle.coin));
        mXP.setText(StrUtil.getMoneyString(BATTLE.roundXP + BATTLE.mUserBattle.battle.xp));

        List<Item> mDropItems = new ArrayList<Item>();
        if (BATTLE.mCachedUserBattle.drop != null && BATTLE.mCachedUserBattle.drop.length() > 0) {
            // drop is a comma-separated list of item ids, and empty pieces are skipped, so "5,,7"
            // gives items 5 and 7. A non-numeric piece makes Integer.parseInt throw
            // NumberFormatException.
            String[] dropstring = BATTLE.mCachedUserBattle.drop.split(",");
            for (String s : dropstring) {
                if (s != null && s.length() > 0) {
                    mDropItems.add(DATA.getItem(Integer.parseInt(s)));
                }
            }
        }
        // Both adapters are created once and reused on later setData calls, and their data is
        // replaced each time.
        if (mDropItemAdapter == null) {
            mDropItemAdapter = new DropItemAdapter();
        }
        mDropItemAdapter.setData(mDropItems);
        mDropItemList.setAdapter(mDropItemAdapter);

        if (mNeedRepairShipAdapter == null) {
            mNeedRepairShipAdapter = new NeedRepairShipAdapter();
        }
        List<Ship> data = new ArrayList<Ship>();
        // This uses the same repair rule as the defeat popup: a ship is listed when its usershipid
        // is non-zero and damaged has reached hitpoint.
        if (BATTLE.mCachedUserBattle.battleship != null && BATTLE.mCachedUserBattle.battleship.size() > 0) {
            for (BattleShip s : BATTLE.mCachedUserBattle.battleship) {
                if (s.usershipid != 0) {
                    if (s.damaged >= s.hitpoint) {
                        data.add(s.ship);
                    }
                }
            }
        }
        mNeedRepairShipAdapter.setData(data);
        mNeedRepairShip.setAdapter(mNeedRepairShipAdapter);

    }

    @Override
    public void cancel() {
        super.cancel();
        PopupManager.release();
    }

}
