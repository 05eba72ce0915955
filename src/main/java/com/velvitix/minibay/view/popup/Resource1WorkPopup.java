/*
 * Dialog for a resource-producing building node. setData shows either an offline state or a
 * working state with the population figure, the hurry price and the amount produced. The offline
 * image switches the node between offline and online, and the hurry button spends cash through the
 * node after a confirm popup. Closes made through the overridden cancel also call
 * PopupManager.release().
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
import com.velvitix.minibay.core.enumeration.STATE;
import com.velvitix.minibay.core.enumeration.TYPE;
import com.velvitix.minibay.core.service.CashService;
import com.velvitix.minibay.data.USER;
import com.velvitix.minibay.game.sprite.building.Resource1;
import com.velvitix.minibay.util.BasicUtil;
import com.velvitix.minibay.util.ResUtil;
import com.velvitix.minibay.util.StrUtil;
import com.velvitix.minibay.view.PopupManager;
import com.velvitix.minibay.view.ResourceTextView;

public class Resource1WorkPopup extends Dialog{
	private ResourceTextView mName;
	private TextView mPop, mValue, mCost;
	private ImageView mImageView,mOfflineImg;
	private RelativeLayout mHurryLayout, mClose, mWorkingLayout, mMainLayout;
	private Resource1 mNode;
	/**
	 * Hurry price set by setData in the working state; while the node is offline it keeps the
	 * value from the previous call.
	 */
	private int cash;
	private TextView mInsufficientText,mOfflineText;
	public Resource1WorkPopup(){
		super(APP.CONTEXT, R.style.dialog);
		initView();
	}
	public void initView(){
		setContentView(R.layout.pop_resource1working);
		mClose = (RelativeLayout) findViewById(R.id.close);
		mClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Resource1WorkPopup.this.cancel();
			}
		});
		mName = (ResourceTextView) findViewById(R.id.building_name);
		mPop = (TextView) findViewById(R.id.resource_pop);

		mOfflineImg = (ImageView) findViewById(R.id.offline_img);
		mOfflineImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Resource1WorkPopup.this.cancel();
				// An offline node is brought online and a node in any other state is set offline;
				// the dialog closes before the switch.
				if(mNode.getState() == STATE.Node.OFFLINE)
					mNode.online(); 
				else
					mNode.setState(STATE.Node.OFFLINE);
			}
		});
		
		mValue = (TextView) findViewById(R.id.resource_qty);
		mImageView = (ImageView) findViewById(R.id.resource_img);
		
		mHurryLayout = (RelativeLayout) findViewById(R.id.hurryBtn);
		mHurryLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(cash<=CashService.balance()){
					PopupManager.showConfirmPopup(new ConfirmPopup.ConfirmDelegate(){
						@Override
						public void ok(){
							Resource1WorkPopup.this.cancel();
							mNode.hurry();
						}
					},APP.CONTEXT.getResources().getString(R.string.ui_game_confirm_text_expend).replace("{Gem_number}", cash+""));
				}else{
					// With too little cash, the dialog closes and a tip is shown whose callback
					// does nothing.
					Resource1WorkPopup.this.cancel();
					PopupManager.showTipPopup(ResUtil.getString(R.string.ui_game_confirm_title_insufficientcash),
							ResUtil.getString(R.string.ui_game_confirm_text_insufficientcash),
							ResUtil.getString(R.string.ui_game_label_ok),
							new TipPopup.TipDelegate(){
								@Override
								public void callback(){}
							});
				}
			}
		});
		mCost = (TextView) findViewById(R.id.hurryText);
		mOfflineText = (TextView) findViewById(R.id.offline_text);
		
		mWorkingLayout = (RelativeLayout) findViewById(R.id.working_layout);
		mMainLayout = (RelativeLayout) findViewById(R.id.main_layout);
		mInsufficientText = (TextView) findViewById(R.id.insufficient_storage_text);
		
	}

	public void setData(Resource1 node){
		mNode = node;
		// resource1 holds comma-separated fields: the first is read as the resource type id for
		// the icon, and the second divides 3600 to get the hurry price.
		String[] res = node.getEntity().building.resource1.split(",");
		if(mNode.getState()==STATE.Node.OFFLINE){
			mOfflineText.setVisibility(View.VISIBLE);
			mWorkingLayout.setVisibility(View.GONE);
			// When offline, the population is shown in parentheses; when working, it is shown with
			// a leading minus.
			mPop.setText("(" + node.getEntity().building.pop + ")");
			mOfflineImg.setBackgroundResource(R.drawable.popup_building_offline);
		}
		else{
			mOfflineText.setVisibility(View.GONE);
			mWorkingLayout.setVisibility(View.VISIBLE);
			mPop.setText("-"+node.getEntity().building.pop);
			mOfflineImg.setBackgroundResource(R.drawable.popup_building_online);
			
			TYPE.XRATE type = TYPE.XRATE.TIME;
			// Example: a second field of 60 gives 3600/60 = 60, which XRATE.TIME.xchange turns
			// into the cash price.
			int value = 3600/Integer.valueOf(node.getEntity().building.resource1.split(",")[1]);
			cash = type.xchange(value);
			mCost.setText(""+cash);
			if(cash>CashService.balance()){
				mCost.setTextColor(ResUtil.getColor(R.color.red));
			}else{
				mCost.setTextColor(ResUtil.getColor(R.color.white));
			}
			
			// Production details appear only while storage is above the held amount of this node's
			// resource type. At or above that amount, the insufficient-storage text replaces them.
			if(USER.getStorage() > USER.getRes(node.mResourceType)){
				mMainLayout.setVisibility(View.VISIBLE);
				mInsufficientText.setVisibility(View.GONE);
				mValue.setText(StrUtil.replaceResourceText(ResUtil.getString(R.string.ui_game_label_building_productresource),
						""+BasicUtil.getResource1Qty(mNode.mDuration)));
				mImageView.setImageResource(RESOURCES.RESOURCE.getType(Integer.parseInt(res[0])).drawable);
			}else{
				mMainLayout.setVisibility(View.GONE);
				mInsufficientText.setVisibility(View.VISIBLE);
			}
		}
		mName.setResourceText(node.getEntity().building.name);
	}
	@Override
	public void cancel() {
		super.cancel();
		PopupManager.release();
	}	
}
