/*
 * Runs a centred popup that shows one user ship's name, combat stats and cargo, embeds a
 * UserShipEquipView for its slots, and offers buttons to sail to the world map or open the
 * shipyard. setData stores the ShipNode that both buttons later pass to the new scene, so setData
 * must be called before either button is pressed. The popup is hidden and shown by toggling the
 * root view's visibility instead of being rebuilt.
 */
package com.velvitix.minibay.view;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvitix.minibay.R;
import com.velvitix.minibay.core.APP;
import com.velvitix.minibay.data.entity.UserShip;
import com.velvitix.minibay.game.GAME;
import com.velvitix.minibay.game.scene.ShipYardScene;
import com.velvitix.minibay.game.scene.WorldScene;
import com.velvitix.minibay.game.sprite.ship.ShipNode;
import com.velvitix.minibay.util.BasicUtil;
import com.velvitix.minibay.util.StrUtil;

public class UserShipView {
	private View mView;
	private ImageButton mSailButton;
	private ImageButton mItemBtn;
	private ResourceTextView mShipName;

	private ImageView mTip;

	private TextView mHitpoint;
	private TextView mDamage;
	private TextView mCritical;
	private TextView mArmor;
	private TextView mResist;
	private TextView mCargo;
	private RelativeLayout mCloseLayout;

	private UserShipEquipView mUserShipEquipView;
	private RelativeLayout mUserShipLayout;

	private ShipNode mNode;
	private UserShip mUserShip;

	public UserShipView() {
		mView = GAME.LAYOUT_INFLATER.inflate(R.layout.pop_user_ship, null);
		initView();
	}

	public void initView() {
		RelativeLayout containerLayout = (RelativeLayout) mView.findViewById(R.id.container);
		// The container is 285 by 300 scaled pixels, and the margins centre it. For example, a
		// 1080-wide screen with scalePixel(285) at 570.5 gives (int)509.5 = 509, which integer
		// division halves to 254.
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) BasicUtil.scalePixel(285), (int) BasicUtil.scalePixel(300));
		layoutParams.leftMargin = (int) (GAME.mScreenWidth - BasicUtil.scalePixel(285)) / 2;
		layoutParams.topMargin = (int) (GAME.mScreenHeight - BasicUtil.scalePixel(300)) / 2;
		containerLayout.setLayoutParams(layoutParams);
		mUserShipLayout = (RelativeLayout) mView.findViewById(R.id.usershipequip);
		mSailButton = (ImageButton) mView.findViewById(R.id.sailBtn);
		mSailButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The popup is hidden first, the new world scene is loaded and switched in, and
				// only then is the ship handed to GAME.mWorldScene.
				cancel();
				WorldScene scene = new WorldScene();
				scene.load(null);
				GAME.changeScene(scene);
				GAME.mWorldScene.setUserShip(mNode);
			}
		});
		mShipName = (ResourceTextView) mView.findViewById(R.id.title);

		mItemBtn = (ImageButton) mView.findViewById(R.id.itemBtn);
		mItemBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cancel();
				ShipYardScene mShipYardScene = new ShipYardScene();
				// Unlike the sail path, this path gives the ship to the scene before the scene is
				// loaded and switched in.
				mShipYardScene.setShip(mNode);
				mShipYardScene.load(null);
				GAME.changeScene(mShipYardScene);
			}
		});
		mHitpoint = (TextView) mView.findViewById(R.id.hitpoint);

		mDamage = (TextView) mView.findViewById(R.id.damage);
		mCritical = (TextView) mView.findViewById(R.id.critical);
		mArmor = (TextView) mView.findViewById(R.id.armor);
		mResist = (TextView) mView.findViewById(R.id.resist);
		mCargo = (TextView) mView.findViewById(R.id.cargo);

		mCloseLayout = (RelativeLayout) mView.findViewById(R.id.closelayout);
		mCloseLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cancel();
			}
		});

		// The equip panel is built once here and reused; each setData call refreshes it.
		mUserShipEquipView = new UserShipEquipView();
		mUserShipLayout.addView(mUserShipEquipView.getView());

		mTip = (ImageView) mView.findViewById(R.id.tip);
		mTip.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PopupManager.showShipDetailsTipPopup();				
			}
		});
	}

	/**
	 * The node and entity are stored on the calling thread so the button handlers see them at
	 * once; the text updates then run on the UI thread. Each stat is formatted with
	 * StrUtil.getStringOfMoney, and the equip panel is refreshed last.
	 */
	public void setData(ShipNode node) {
		mNode = node;
		mUserShip = node.getEntity();
		APP.CONTEXT.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mShipName.setResourceText(mUserShip.ship.name);
				mDamage.setText(StrUtil.getStringOfMoney(mUserShip.damage) + "");
				mArmor.setText(StrUtil.getStringOfMoney(mUserShip.armor) + "");
				mHitpoint.setText(StrUtil.getStringOfMoney(mUserShip.hitpoint) + "");
				mCritical.setText(StrUtil.getStringOfMoney(mUserShip.critical) + "");
				mResist.setText(StrUtil.getStringOfMoney(mUserShip.resist) + "");
				mCargo.setText(StrUtil.getStringOfMoney(mUserShip.totalcargo) + "");

				mUserShipEquipView.setData(mUserShip);
			}
		});

	}

	/**
	 * Only hides the view; it stays attached and can be reused through show and setData.
	 */
	public void cancel() {
		mView.setVisibility(View.GONE);
	}

	public void show() {
		mView.setVisibility(View.VISIBLE);
	}

	public View getView() {
		return mView;
	}
}
