/*
 * Shows the build time left on a building, expansion or ship under construction, and lets the
 * player pay cash to finish it at once. setData works out the node's kind, fills in the name and
 * image, and computes the seconds left and their cash price. setProgress, called with the time
 * left, updates the countdown and reruns setData on the UI thread. The hurry button checks the
 * price against CashService.balance(); it then either asks for confirmation and calls the node's
 * hurry(), or closes the popup and points to the store.
 */
package com.velvitix.minibay.view.popup;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvitix.minibay.R;
import com.velvitix.minibay.core.APP;
import com.velvitix.minibay.core.enumeration.RESOURCES;
import com.velvitix.minibay.core.enumeration.TYPE;
import com.velvitix.minibay.core.service.CashService;
import com.velvitix.minibay.data.entity.UserBuilding;
import com.velvitix.minibay.data.entity.UserShip;
import com.velvitix.minibay.game.node.MapNode;
import com.velvitix.minibay.game.sprite.building.BaseBuildingNode;
import com.velvitix.minibay.game.sprite.expansion.BaseExpansionNode;
import com.velvitix.minibay.game.sprite.expansion.ExpansionSprite;
import com.velvitix.minibay.game.sprite.expansion.Type2ExpansionSprite;
import com.velvitix.minibay.game.sprite.ship.ShipNode;
import com.velvitix.minibay.util.BasicUtil;
import com.velvitix.minibay.util.ResUtil;
import com.velvitix.minibay.view.PopupManager;
import com.velvitix.minibay.view.ResourceTextView;

import java.util.Calendar;

public class BuildingProgressPopup extends Dialog {

    public BuildingProgressPopup() {
        super(APP.CONTEXT, R.style.dialog);
        initView();
    }

    private RelativeLayout mClose;
    private ResourceTextView mName;
    private TextView mTimeLeft;
    private RelativeLayout mSpeedUp;
    private ImageView mImg;
    private TextView mHurry;

    /**
     * Set by setData; setProgress and the hurry confirmation both act on whichever node was given
     * last.
     */
    public MapNode<?> mNode;
    /**
     * Stops a second confirmation once a hurry has been accepted, and cancel resets it to true so
     * the next opening can hurry again.
     */
    private boolean canSpeed = true;
    private TYPE.BUILDINGNODE mType;

    private int duration = 0;
    /**
     * The cash price of finishing now, taken from the last setData call that had a build time; it
     * stays 0 until then.
     */
    private int cash;

    /**
     * Sets the layout as well as finding the views, so the popup has no content until this has
     * run; the constructor calls it.
     */
    public void initView() {
        setContentView(R.layout.pop_buildingprogress);
        mName = (ResourceTextView) findViewById(R.id.building_name);
        mClose = (RelativeLayout) findViewById(R.id.close);
        mClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
        mTimeLeft = (TextView) findViewById(R.id.building_time);
        mSpeedUp = (RelativeLayout) findViewById(R.id.building_hurry_layout);
        mSpeedUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The price is compared with the balance at click time, not when setData ran, and
                // an equal amount allows the hurry.
                if (cash <= CashService.balance()) {
                    if (canSpeed == true) {
                        ConfirmPopup.ConfirmDelegate delegate = new ConfirmPopup.ConfirmDelegate() {
                            @Override
                            public void ok() {
                                canSpeed = false;
                                // Only these three node kinds are hurried; for any other node,
                                // confirming just closes the popup.
                                if (mNode instanceof BaseBuildingNode) {
                                    ((BaseBuildingNode) mNode).hurry();
                                } else if (mNode instanceof BaseExpansionNode) {
                                    ((BaseExpansionNode) mNode).hurry();
                                } else if (mNode instanceof ShipNode) {
                                    ((ShipNode) mNode).hurry();
                                }
                                cancel();
                            }
                        };
                        // The confirmation text gets the price by replacing the {Gem_number}
                        // placeholder, so a price of 25 shows 25 in the text.
                        PopupManager.showConfirmPopup(delegate,
                                APP.CONTEXT.getResources().getString(R.string.ui_game_confirm_text_expend).replace("{Gem_number}", cash + ""));
                    }
                } else {
                    // Without enough cash, this popup closes first, and then a tip is shown whose
                    // callback opens the store popup with argument 2.
                    cancel();
                    TipPopup.TipDelegate delegate = new TipPopup.TipDelegate() {
                        @Override
                        public void callback() {
                            PopupManager.showStorePopup(2);
                        }
                    };
                    PopupManager.showTipPopup(ResUtil.getString(R.string.ui_game_confirm_title_insufficientcash),
                            ResUtil.getString(R.string.ui_game_confirm_text_insufficientcash), ResUtil.getString(R.string.ui_game_label_ok), delegate);
                }
            }
        });
        mImg = (ImageView) findViewById(R.id.building_img);
        mHurry = (TextView) findViewById(R.id.building_hurry);
    }

    /**
     * Both the countdown text and setData run on the UI thread, so the caller needn't be on it.
     * setData should have been called first, because this reruns it with the stored node.
     */
    public void setProgress(final long seconds) {
        APP.CONTEXT.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mTimeLeft.setText(BasicUtil.getTimeString(seconds));
                setData(mNode);
            }
        });
    }

    public TYPE.BUILDINGNODE getType() {
        return this.mType;
    }

    public MapNode<?> getNode() {
        return mNode;
    }

    @Override
    public void cancel() {
        super.cancel();
        PopupManager.release();
        canSpeed = true;
    }

    /**
     * Checks for BaseBuildingNode first, then the two expansion sprites, then ShipNode. Each
     * branch sets mType and the image, and reads the build start time and the total duration from
     * the node's entity.
     */
    public void setData(MapNode<?> node) {
        mNode = node;
        String name = "";
        String time = null;
        if (mNode instanceof BaseBuildingNode) {
            // building
            mType = TYPE.BUILDINGNODE.BUILDING;
            name = ((UserBuilding) node.getEntity()).building.name;
            mImg.setImageResource(RESOURCES.BUILDING_DRAWABLE.getDrawble(((UserBuilding) node.getEntity()).buildingid));
            time = ((UserBuilding) node.getEntity()).buildtime;
            duration = ((UserBuilding) node.getEntity()).building.time;
        } else if (mNode instanceof ExpansionSprite) {
            // type1 expansion
            mType = TYPE.BUILDINGNODE.EXPANSION;
            name = ResUtil.getString(R.string.expansion_name_801001);
            time = ((BaseExpansionNode) mNode).mExpansion.buildtime;
            duration = ((BaseExpansionNode) mNode).mExpansion.expansion.time;
            mImg.setImageResource(R.drawable.icon_shop_expandland_item);
        } else if (mNode instanceof Type2ExpansionSprite) {
            // type2 expansion
            mType = TYPE.BUILDINGNODE.EXPANSION;
            name = ResUtil.getString(R.string.expansion_name_802001);
            time = ((BaseExpansionNode) mNode).mExpansion.buildtime;
            duration = ((BaseExpansionNode) mNode).mExpansion.expansion.time;
            mImg.setImageResource(R.drawable.icon_shop_expanddock_item);
        } else if (mNode instanceof ShipNode) {
            // ship
            mType = TYPE.BUILDINGNODE.SHIP;
            mImg.setImageResource(RESOURCES.SHIP_DRAWABLE.getDrawable(((UserShip) node.getEntity()).shipid));
            time = ((UserShip) node.getEntity()).buildtime;
            name = ((UserShip) node.getEntity()).ship.name;
            duration = ((UserShip) node.getEntity()).ship.time;
        }
        mName.setResourceText(name);
        // With no build start time, the previous price and hurry text stay as they were.
        if (time != null && time.length() > 0) {
            Calendar start = BasicUtil.now();
            start.setTime(BasicUtil.getDateFromString(time));
            // Seconds left are the total duration minus the elapsed time. For example, a duration
            // of 3600 with the build started 600000 ms ago gives 3600 - 600 = 3000.
            int seconds = duration - (int) (BasicUtil.now().getTimeInMillis() - start.getTimeInMillis()) / 1000;
            cash = TYPE.XRATE.TIME.xchange(seconds);
            mHurry.setText(cash + "");
            // Red marks a price above the current balance, and white marks one the player can pay.
            if (cash > CashService.balance()) {
                mHurry.setTextColor(ResUtil.getColor(R.color.red));
            } else {
                mHurry.setTextColor(ResUtil.getColor(R.color.white));
            }
        }
    }

}
