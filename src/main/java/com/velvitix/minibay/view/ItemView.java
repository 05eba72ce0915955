/*
 * Popup that shows an item's details beside a tapped anchor view, with an image that equips the
 * item. setData records the ship and item, centres the popup over the anchor clamped to the
 * screen, fills the embedded LeftBackPackView and scrolls to the bottom. Tapping the equip image
 * sends a GUIDE notice, equips the item in the shipyard scene, refreshes the bottom view, stores
 * the slots, reports the equip quest action, shows the shipyard popup and hides itself.
 */
package com.velvitix.minibay.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.velvitix.minibay.R;
import com.velvitix.minibay.core.APP;
import com.velvitix.minibay.core.enumeration.OBSERVER_KEY;
import com.velvitix.minibay.core.enumeration.TYPE;
import com.velvitix.minibay.core.service.QuestService;
import com.velvitix.minibay.core.service.ShipService;
import com.velvitix.minibay.data.entity.UserItem;
import com.velvitix.minibay.data.entity.UserShip;
import com.velvitix.minibay.game.GAME;

public class ItemView
{
    private View mView;
    private ImageView mEquipImg;
    private RelativeLayout mContentView;
    private ScrollView mScrollView;
    private LeftBackPackView mLeftBackPackView;
    public UserItem mUserItem;
    private UserShip mUserShip;
    private RelativeLayout.LayoutParams mParams;

    public ItemView()
    {
        this.mView = GAME.LAYOUT_INFLATER.inflate(R.layout.pop_itemdetails, null);
        initView();
    }

    public void initView()
    {
        this.mEquipImg = ((ImageView) this.mView.findViewById(R.id.equip));
        this.mEquipImg.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                // Sent first, so a guide waiting on a hole tap moves to its next step.
                APP.OBSERVABLE.setChanged(OBSERVER_KEY.GUIDE, null);
                GAME.mShipYardScene.mBg.equip(ItemView.this.mUserItem.id);
                // A ship at (0,0) is shown as docked, any other position as in port.
                if ((ItemView.this.mUserShip.x == 0) && (ItemView.this.mUserShip.y == 0))
                    ViewManager.mShipyardBottomView.setData(TYPE.SHIPYARD_TYPE.DOCK,
                            ItemView.this.mUserShip,
                            ItemView.this.mUserItem.item.slot);
                else {
                    ViewManager.mShipyardBottomView.setData(TYPE.SHIPYARD_TYPE.PORT,
                            ItemView.this.mUserShip,
                            ItemView.this.mUserItem.item.slot);
                }
                ShipService.slot(ItemView.this.mUserShip, GAME.mShipYardScene.mBg.getSlot());
                QuestService.action(TYPE.QUEST_ACTION.FUNCTION, TYPE.QUEST_FUNCTION_ACTION.EQUIPITEM.type + "");
                ViewManager.showShipYardPopup(ItemView.this.mUserShip, null);
                ItemView.this.cancel();
            }
        });
        this.mContentView = ((RelativeLayout) this.mView.findViewById(R.id.contentview));
        this.mLeftBackPackView = new LeftBackPackView();
        this.mContentView.addView(this.mLeftBackPackView.getView());
        this.mScrollView = ((ScrollView) this.mView.findViewById(R.id.item_scrollview));
    }

    public void setData(UserShip userShip, UserItem item, View anchorView) {
        this.mUserShip = userShip;
        this.mUserItem = item;
        // Centres the popup over the anchor, e.g. anchor left 200, width 60, popup width 300: 200
        // - 120 = 80, then clamped to 0 through screen width minus popup width; widths read 0
        // before the popup has been laid out.
        int x = anchorView.getLeft() - (this.mView.getWidth() - anchorView.getWidth()) / 2;
        x = Math.min(Math.max(0, x), GAME.mScreenWidth - this.mView.getWidth());
        // -2 is WRAP_CONTENT and rule 12 is ALIGN_PARENT_BOTTOM, so the popup sits at the bottom
        // edge at that left margin.
        this.mParams = new RelativeLayout.LayoutParams(-2, -2);
        this.mParams.leftMargin = x;
        this.mParams.addRule(12);
        this.mView.setLayoutParams(this.mParams);

        this.mLeftBackPackView.setItemInfo(item);
        scrollToBottom();
    }

    public View getView() {
        return this.mView;
    }

    public void cancel()
    {
        // Hides (8 is GONE) and drops the item on the game queue rather than at once.
        GAME.runQueue(new Runnable()
        {
            public void run() {
                ItemView.this.mView.setVisibility(8);
                ItemView.this.mUserItem = null;
            }
        });
    }

    public boolean isVisible() {
        return this.mView.getVisibility() == 0;
    }

    public void scrollToBottom()
    {
        // Posted so the scroll runs after the new content is laid out; 130 is FOCUS_DOWN,
        // scrolling to the end.
        this.mScrollView.post(new Runnable()
        {
            public void run() {
                ItemView.this.mScrollView.fullScroll(130);
            }
        });
    }
}
