/*
 * Lists battle reports from DATA.battle and redraws them once a second while the popup is open.
 * refresh() filters the shared data list on the UI thread and starts a new Timer that asks the
 * adapter to redraw every 1000 ms. The refresh icon first asks BattleService for new data in the
 * background, and calls refresh() only when the response carries data. The list stays empty until
 * refresh() is first called, and cancel stops the timer and releases PopupManager.
 */
package com.velvitix.minibay.view.popup;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.velvitix.minibay.R;
import com.velvitix.minibay.api.AsyncWork;
import com.velvitix.minibay.api.response.BaseResponse;
import com.velvitix.minibay.core.APP;
import com.velvitix.minibay.core.enumeration.STATE;
import com.velvitix.minibay.core.enumeration.TYPE;
import com.velvitix.minibay.core.service.BattleService;
import com.velvitix.minibay.data.DATA;
import com.velvitix.minibay.data.USER;
import com.velvitix.minibay.data.entity.UserBattle;
import com.velvitix.minibay.data.entity.UserShip;
import com.velvitix.minibay.game.GAME;
import com.velvitix.minibay.view.PopupManager;
import com.velvitix.minibay.view.adapter.BattleReportAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class BattleReportPopup extends Dialog {

    private RelativeLayout mClose;
    private ImageView mRefresh;
    private ListView mReportList;
    private BattleReportAdapter mAdapter;
    /**
     * The same list instance is handed to the adapter on every refresh; it is cleared and
     * refilled, not replaced.
     */
    private List<UserBattle> data;
    /**
     * This is null until the first refresh() and again after cancel(), and it holds at most one
     * timer at a time.
     */
    private Timer mTimer;

    public BattleReportPopup() {
        super(APP.CONTEXT, R.style.dialog);
        setContentView(R.layout.battle_report);
        initView();
    }

    private void initView() {
        mClose = (RelativeLayout) findViewById(R.id.close);
        mClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
        mRefresh = (ImageView) findViewById(R.id.refresh);
        mRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // done rebuilds the list and returns true only when both the response and its data
                // are non-null; otherwise it returns false and the list is left as it was.
                GAME.execute(new AsyncWork<BaseResponse>(true) {
                    @Override
                    public BaseResponse start() {
                        return BattleService.refresh(USER.getUserId());
                    }

                    @Override
                    public boolean done(BaseResponse result) {
                        if (result != null && result.data != null) {
                            refresh();
                            return true;
                        } else {
                            return false;
                        }

                    }

                });
            }
        });
        mReportList = (ListView) findViewById(R.id.reportlist);
        mAdapter = new BattleReportAdapter();
        mReportList.setAdapter(mAdapter);
        data = new ArrayList<UserBattle>();
    }

    public void refresh() {
        APP.CONTEXT.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // This runs on the UI thread because it clears the list the adapter is showing.
                data.clear();
                if (DATA.battle != null) {
                    for (UserBattle t : DATA.battle) {
                        // MARCH and PLUNDER reports are always kept. SALVAGE reports are kept only
                        // when the ship named by target is found and its status equals the CAPTURE
                        // ordinal. Any other type is dropped.
                        switch (TYPE.BATTLE_TYPE.getType(t.type)) {
                        case MARCH:
                            data.add(t);
                            break;
                        case PLUNDER:
                            data.add(t);
                            break;
                        case SALVAGE:
                            int usershipid = t.target;
                            UserShip us = DATA.getUserShip(usershipid);
                            if (us != null && us.status == STATE.Node.CAPTURE.ordinal()) {
                                data.add(t);
                            }
                            break;
                        default:
                            break;
                        }
                    }
                }
                mAdapter.setData(data);
                mAdapter.notifyDataSetChanged();
            }
        });
        // stop the previous ticker so repeated refreshes don't leave timers running
        if (mTimer != null) {
            mTimer.cancel();
        }
        mTimer = new Timer();
        // With delay 0 and period 1000 ms, the first redraw is queued at once and then one per
        // second. The TimerTask runs on the Timer's own thread, so the redraw is handed to
        // GAME.runQueue.
        mTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                GAME.runQueue(new Runnable() {
                    @Override
                    public void run() {
                        mAdapter.notifyDataSetChanged();
                    }
                });
            }
        }, 0, 1000);
    }

    public void cancel() {
        super.cancel();
        // Stopping the timer here ends the once-a-second redraws, and the null field matches a
        // popup that has never been refreshed.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        PopupManager.release();
    }

}
