/*
 * Shows the popup for a flag building and switches the player between truce and battle. The open
 * and set buttons call UserService.battle, swap the node's base sprite to the "109001_on.png" or
 * "109001_off.png" texture region, refresh the views and return the node to IDLE. setData(node)
 * stores the node and redraws the layout from DATA.isBattle(). In battle it also works out the
 * hurry cost in cash, which the hurry click checks against CashService.balance(). setProgress is
 * called with the remaining seconds: it updates the timer text, and at zero it shows only the
 * truce button.
 */
package com.velvitix.minibay.view.popup;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvitix.minibay.R;
import com.velvitix.minibay.core.APP;
import com.velvitix.minibay.core.enumeration.STATE;
import com.velvitix.minibay.core.enumeration.TYPE;
import com.velvitix.minibay.core.service.BuildingService;
import com.velvitix.minibay.core.service.CashService;
import com.velvitix.minibay.core.service.UserService;
import com.velvitix.minibay.data.DATA;
import com.velvitix.minibay.game.sprite.building.BaseBuildingNode;
import com.velvitix.minibay.game.texture.TEXTURE;
import com.velvitix.minibay.util.BasicUtil;
import com.velvitix.minibay.util.ResUtil;
import com.velvitix.minibay.view.PopupManager;
import com.velvitix.minibay.view.ResourceTextView;

import java.util.Calendar;

import org.andengine.opengl.texture.region.ITextureRegion;

public class FlagPopup extends Dialog{
    /**
     * Set only by setData(node). Every button handler and setProgress dereferences it, so
     * setData(node) must run before the popup can be used.
     */
    public BaseBuildingNode mNode;
    private LinearLayout truceDarkLayout;
	private ImageView fightImg;
    private ImageView closeBtn;
    private ImageButton mOpen;
    private ImageButton mSet;
    /**
     * Hurry cost from the last battle-mode setData(node) call. The hurry click reads it, so it can
     * be stale if the node has no worktime.
     */
    private int cash;
    private TextView mHurry;
    private ImageView truceImg;
    private LinearLayout fight_btn;
    private LinearLayout trucebtn;
    private ResourceTextView mName;
    private LinearLayout mFight_Stat_Text_1;
    private LinearLayout mFight_Stat_Text_2;
    private RelativeLayout mHurryLayout;
	private TextView mTimeLeft;
    /**
     * initView runs right away, so every view field is bound before any caller reaches setData or
     * setProgress.
     */
    public FlagPopup(){
        super(APP.CONTEXT, R.style.dialog);
        initView();
    }
    /**
     * Binds the views of pop_flag and wires the close, open, set and hurry handlers. It must run
     * after setContentView, because findViewById searches that layout.
     */
    public void initView()
    { 
        setContentView(R.layout.pop_flag);
        mName=(ResourceTextView) findViewById(R.id.title);
        truceDarkLayout=(LinearLayout) findViewById(R.id.truce_darklayout);
        mOpen=(ImageButton) findViewById(R.id.open);
        closeBtn=(ImageView) findViewById(R.id.pop_close);
        mFight_Stat_Text_1=(LinearLayout) findViewById(R.id.fight_stat_text_1);
        mFight_Stat_Text_2=(LinearLayout) findViewById(R.id.fight_stat_text_2);
        truceImg=(ImageView) findViewById(R.id.truce_flag);
        fightImg=(ImageView) findViewById(R.id.fight_flag);
        mHurry=(TextView) findViewById(R.id.hurry);
        trucebtn=(LinearLayout) findViewById(R.id.truce_btn);
        fight_btn=(LinearLayout) findViewById(R.id.fight_btn);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
        mOpen.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // Ends battle mode and persists the user before the sprite and views are redrawn.
                UserService.battle(false);
                com.velvitix.minibay.data.USER.save();
                // Copies the region's atlas position and size onto mNode.mBase, so the base sprite
                // draws that region of the texture.
                ITextureRegion textureRegion= TEXTURE.getTextureRegion("109001_on.png");
                mNode.mBase.setRegionPosition(textureRegion.getX(), textureRegion.getY());
                mNode.mBase.setWidth(textureRegion.getWidth());
                mNode.mBase.setHeight(textureRegion.getHeight());
                setData(mNode);
                mNode.setState(STATE.Node.IDLE);
            }
        });
        mSet=(ImageButton) findViewById(R.id.set);
        mSet.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			    ITextureRegion textureRegion= TEXTURE.getTextureRegion("109001_off.png");
                mNode.mBase.setRegionPosition(textureRegion.getX(), textureRegion.getY());
                mNode.mBase.setWidth(textureRegion.getWidth());
                mNode.mBase.setHeight(textureRegion.getHeight());
				// Starts battle mode, then starts the building's work with a null handler. The
				// later setData(node) then takes the battle branch.
				UserService.battle(true);
				BuildingService.work(mNode.getEntity(), null);
				setData(mNode);
				mNode.setState(STATE.Node.IDLE);
			}
		});
        mTimeLeft=(TextView) findViewById(R.id.timeleft);
        mHurryLayout=(RelativeLayout) findViewById(R.id.hurry_layout);
        mHurryLayout.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // The cost is affordable when it is equal to or below the balance. Otherwise this
                // popup is cancelled, and the insufficient-cash tip is shown, whose callback opens
                // the store popup with 2.
                if (cash <= CashService.balance()) {
                    // The confirm text replaces "{Gem_number}" with cash. On ok the node hurries,
                    // only the truce button is shown, and the node goes to IDLE.
                    PopupManager.showConfirmPopup(new ConfirmPopup.ConfirmDelegate() {
                        
                        @Override
                        public void ok() {
                            mNode.hurry();
                            FlagPopup.this.setData();
                            mNode.setState(STATE.Node.IDLE);
                        }
                    }, APP.CONTEXT.getResources().getString(R.string.ui_game_confirm_text_expend).replace("{Gem_number}", "" + cash));
                } else {
                    cancel();
                    PopupManager.showTipPopup(
                            ResUtil.getString(R.string.ui_game_confirm_title_insufficientcash),
                            ResUtil.getString(R.string.ui_game_confirm_text_insufficientcash),
                            ResUtil.getString(R.string.ui_game_label_ok), new TipPopup.TipDelegate() {
                                @Override
                                public void callback() {
                                    PopupManager.showStorePopup(2);
                                }
                            });
                }
            }
        });
    }
    /**
     * Stores the node and posts the redraw to the UI thread, so it can be called from any thread.
     */
    public void setData(BaseBuildingNode node) {
        mNode = node;
        APP.CONTEXT.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mName.setResourceText(mNode.getEntity().building.name);
				// Out of battle, the fight button and first status text show and the truce banner
				// uses its "on" image. In battle, the dark overlay and second status text show
				// instead, with no button.
				if(!DATA.isBattle()){
					truceDarkLayout.setVisibility(View.GONE);
					trucebtn.setVisibility(View.GONE);
					fight_btn.setVisibility(View.VISIBLE);
					mFight_Stat_Text_1.setVisibility(View.VISIBLE);
					mFight_Stat_Text_2.setVisibility(View.GONE);
					truceImg.setImageResource(R.drawable.icon_banner_truce_on);
					fightImg.setImageResource(R.drawable.icon_banner_battle_off);
				}else{
					truceDarkLayout.setVisibility(View.VISIBLE);
					trucebtn.setVisibility(View.GONE);
					fight_btn.setVisibility(View.GONE);
					mFight_Stat_Text_1.setVisibility(View.GONE);
					mFight_Stat_Text_2.setVisibility(View.VISIBLE);
					truceImg.setImageResource(R.drawable.icon_banne_truce_off);
					fightImg.setImageResource(R.drawable.icon_banner_battle_on);
					// With no worktime, the cost and hurry label keep their previous values.
					if(mNode.getEntity().worktime != null && mNode.getEntity().worktime.length()>0){
						Calendar starttime = BasicUtil.now();
		                starttime.setTime(BasicUtil.getDateFromString(mNode.getEntity().worktime));
		                // rent is parsed as whole seconds (Integer.parseInt throws on non-numeric
		                // text), and the elapsed time is cast to int before dividing by 1000.
		                // Example: rent "3600", started 600000 ms ago, gives 3600 - 600 = 3000
		                // seconds left.
		                int timeleft = Integer.parseInt(mNode.getEntity().building.rent) - (int)(BasicUtil.now().getTimeInMillis() - starttime.getTimeInMillis()) / 1000;
		                cash = TYPE.XRATE.TIME.xchange(timeleft);
		                mHurry.setText(""+ResUtil.getStringOfMoney(cash));
		                // Red marks a cost above the current balance. The hurry click uses the
		                // same comparison.
		                if(cash>CashService.balance()){
		                	mHurry.setTextColor(ResUtil.getColor(R.color.red));
		                }else{
		                	mHurry.setTextColor(ResUtil.getColor(R.color.white));
		                }
					}

				}

			}
		});
    }
    
    /**
     * Shows only the truce button and hides the dark overlay and fight button. It is used after a
     * hurry and when the countdown reaches zero.
     */
    private void setData(){
    	APP.CONTEXT.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
					trucebtn.setVisibility(View.VISIBLE);
					truceDarkLayout.setVisibility(View.GONE);
					fight_btn.setVisibility(View.GONE);
			}
		});
    }
    @Override
    public void cancel() {
        // PopupManager.release runs after the dialog closes, including on the insufficient-cash
        // path before the tip popup appears.
        super.cancel();
        PopupManager.release();
    }
	/**
	 * Called with the remaining seconds. Any non-zero value updates the timer text and re-runs
	 * setData(mNode), which recomputes the cost on each call.
	 */
	public void setProgress(final long seconds) {
		APP.CONTEXT.runOnUiThread(new Runnable() {
			@Override  
			public void run() {
			    if (seconds == 0) {
			    	setData();
                } else {
                    mTimeLeft.setText(BasicUtil.getTimeString(seconds));
                    setData(mNode);
                }
			}
		});
	}
}
