package com.velvitix.minibay.view.popup;

import android.app.Dialog;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvitix.minibay.R;
import com.velvitix.minibay.core.APP;
import com.velvitix.minibay.core.enumeration.RESOURCES;
import com.velvitix.minibay.core.service.CashService;
import com.velvitix.minibay.core.service.ShipService;
import com.velvitix.minibay.data.entity.UserShip;
import com.velvitix.minibay.game.GAME;
import com.velvitix.minibay.util.ResUtil;
import com.velvitix.minibay.util.StrUtil;
import com.velvitix.minibay.view.PopupManager;
import com.velvitix.minibay.view.ResourceTextView;

/**
 * Offers to buy a ship slot for cash, asking for confirmation first.
 */
public class BuySlotPopup extends Dialog {

    private RelativeLayout mLayout;
    private RelativeLayout mClose;
    private TextView mTextView;
    private int cash;
    private ResourceTextView mySlotName;
    private UserShip mShip;
    private int slot;
    public BuySlotPopup() {
        super(APP.CONTEXT, R.style.dialog);
        setContentView(R.layout.buy_slot);
        
        mLayout = (RelativeLayout) findViewById(R.id.buy_layout);
        mySlotName = (ResourceTextView) findViewById(R.id.slot_name);
        mClose = (RelativeLayout) findViewById(R.id.close);
        mLayout.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // The balance is checked again at click time; setData only uses it to colour the
                // price.
                if(CashService.balance() >= cash){
                    PopupManager.showConfirmPopup(new ConfirmPopup.ConfirmDelegate() {

                        @Override
                        public void ok() {
                            // Order matters: buy the slot, then refresh the shipyard node for this
                            // ship, then close this popup.
                            ShipService.buySlot(mShip,slot);
                            GAME.mShipYardScene.mBg.setNode(mShip);
                            cancel();
                        }
                    }, APP.CONTEXT.getResources().getString(R.string.ui_game_confirm_text_expend).replace("{Gem_number}", ""+cash));
                }else{
                    // With too little cash this popup closes before the tip appears. The tip's OK
                    // does nothing further.
                    cancel();
                    PopupManager.showTipPopup(ResUtil.getString(R.string.ui_game_confirm_title_insufficientcash), ResUtil.getString(R.string.ui_game_confirm_text_insufficientcash),
                            ResUtil.getString(R.string.ui_game_label_ok), new TipPopup.TipDelegate() {
                                @Override
                                public void callback() {
                                    
                                }}
                            );
                }
            }
        });
        mTextView = (TextView) findViewById(R.id.buy_cash);
        
        mClose = (RelativeLayout) findViewById(R.id.close);
        mClose.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
    }
    public void setData(UserShip ship,int slot){
        mShip = ship;
        this.slot = slot;
        // The slot index selects the entry in RESOURCES.SHIP_SLOT whose name is shown.
        mySlotName.setResourceText(ResUtil.getString(RESOURCES.SHIP_SLOT.get(slot).name)+"");
        // The price is the same for every slot. It must be set here before any click, because the
        // click handler reads it.
        cash = 10;
        mTextView.setText(StrUtil.getStringOfMoney(cash)+"");
        // The colour is set on both branches, so a reused popup never keeps the colour from an
        // earlier call.
        if (CashService.balance() < cash) { 
            mTextView.setTextColor(ResUtil.getColor(R.color.red));
        }
        else {
            mTextView.setTextColor(ResUtil.getColor(R.color.white));
        }
    }
    public void cancel(){
        super.cancel();
        PopupManager.release();
    }
}
