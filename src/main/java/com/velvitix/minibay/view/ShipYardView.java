/*
 * Shows the stats panel for one user ship and its withdraw button. setNode stores the ship and
 * fills each stat on the UI thread with the formatted current value, followed by its difference
 * from the base ship's value in parentheses. The withdraw click later acts on that stored ship, so
 * setNode must run before the button can be used.
 */
package com.velvitix.minibay.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvitix.minibay.R;
import com.velvitix.minibay.core.APP;
import com.velvitix.minibay.core.enumeration.STATE;
import com.velvitix.minibay.data.entity.UserShip;
import com.velvitix.minibay.game.GAME;
import com.velvitix.minibay.game.sprite.ship.ShipNode;
import com.velvitix.minibay.util.StrUtil;

public class ShipYardView {
	private UserShip mShip;
	private View mView;
	private ImageView mWithDraw;
	private ResourceTextView mName;
	private TextView mHitpoint,mDamage,mCritical,mArmor,mResist,mCargo;	

	public ShipYardView() {
		mView = GAME.LAYOUT_INFLATER.inflate(R.layout.shipyard_ship, null);
		mName = (ResourceTextView)mView.findViewById(R.id.ship_name);
		mHitpoint = (TextView)mView.findViewById(R.id.hitpoint);
		mDamage = (TextView)mView.findViewById(R.id.damage);
		mCritical = (TextView)mView.findViewById(R.id.critical);
		mArmor = (TextView)mView.findViewById(R.id.armor);
		mResist = (TextView)mView.findViewById(R.id.resist);
		mCargo = (TextView)mView.findViewById(R.id.cargo);
		mWithDraw = (ImageView)mView.findViewById(R.id.withdraw);
		mWithDraw.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Withdraw only acts when the map layer has an empty dock sprite. The ShipNode is
				// looked up before the scene changes to the map. The UI runnable closes the
				// repairing popup and clears the ship yard scene's node. The edit state is then
				// set again before the node's menu is toggled and the ship withdrawn.
				if(GAME.mMapScene.mMapLayer.getEmptyDockSprite()!=null) {
					GAME.setState(STATE.Game.EDIT);
					ShipNode shipNode = GAME.mMapScene.mMapLayer.getShipNode(mShip.id);
					GAME.changeScene(GAME.mMapScene);
					APP.CONTEXT.runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							if(ViewManager.mRepairingPopup!=null) {
								ViewManager.mRepairingPopup.cancel();
							}
							GAME.mShipYardScene.mNode=null;
						}
					});
					GAME.setState(STATE.Game.EDIT);
					shipNode.mMenu.toggleMenu(STATE.Game.EDIT);
					shipNode.withDraw();
				}
			}
		});
	}
	
	public View getView() {
		return mView;
	}
	
	public void show() {
		mView.setVisibility(View.VISIBLE);
	}
	
	public void cancel() {
		mView.setVisibility(View.GONE);
	}
	
	public int getVisibility() {
		return mView.getVisibility();
	}
	
	public void setNode(final UserShip mShip) {
		this.mShip = mShip;
		APP.CONTEXT.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				mName.setResourceText(""+mShip.ship.name);				
				// For example, damage 120 on a ship whose base damage is 100 shows StrUtil's form
				// of 120 followed by (20); a lower value shows a negative difference.
				mDamage.setText(""+StrUtil.getStringOfMoney(mShip.damage)+"("+(mShip.damage-mShip.ship.damage)+")");
				mArmor.setText(""+StrUtil.getStringOfMoney(mShip.armor)+"("+(mShip.armor-mShip.ship.armor)+")");
				mHitpoint.setText(""+StrUtil.getStringOfMoney(mShip.hitpoint)+"("+(mShip.hitpoint-mShip.ship.hitpoint)+")");
				mCritical.setText(""+StrUtil.getStringOfMoney(mShip.critical)+"("+(mShip.critical-mShip.ship.critical)+")");
				mResist.setText(""+StrUtil.getStringOfMoney(mShip.resist)+"("+(mShip.resist-mShip.ship.resist)+")");
				mCargo.setText(""+StrUtil.getStringOfMoney(mShip.totalcargo)+"("+(mShip.totalcargo-mShip.ship.cargo)+")");
				// The button shows only for a ship at x 0 and y 0 that is neither repairing nor
				// damaged.
				if(mShip.x==0&&mShip.y==0&&mShip.status!=STATE.Node.REPAIRING.ordinal()&&mShip.status!=STATE.Node.DAMAGED.ordinal()) {
					mWithDraw.setVisibility(View.VISIBLE);
				} else {
					mWithDraw.setVisibility(View.GONE);
				}
			}
		});		
	}
}
