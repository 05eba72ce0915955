/*
 * Builds the slot panel for one ship from an inflated layout. On the UI thread it shows which
 * equipment slots the ship type offers, which item sits in each slot, and whether the ship is
 * under repair. setData first hides every slot frame and the repair overlay. It then reveals the
 * frames listed in the ship type's comma-separated slot ids through setSlotLayoutVisible, and
 * walks the user's "slot,userItemId" entries to set item images, with hasBuySlot choosing the
 * background of the hull 3 and stern frames. All these steps rely on the view fields that the
 * constructor fills through initView before any setData call.
 */
package com.velvitix.minibay.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.velvitix.minibay.R;
import com.velvitix.minibay.core.APP;
import com.velvitix.minibay.core.enumeration.RESOURCES;
import com.velvitix.minibay.core.enumeration.STATE;
import com.velvitix.minibay.core.enumeration.TYPE;
import com.velvitix.minibay.data.DATA;
import com.velvitix.minibay.data.entity.UserShip;
import com.velvitix.minibay.game.GAME;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UserShipEquipView {
	private ImageView ImageLookOut;
	private ImageView  ImageSalis ;
	private ImageView  ImageProw ;
	private ImageView  ImageHull_1 ;
	private ImageView  ImageHull_2 ;
	private ImageView  ImageHull_3 ;
	private ImageView  ImageHull_4 ;
	private ImageView  ImageStern ;
	private RelativeLayout mLayoutLookOut;
	private RelativeLayout  mLayoutSalis ;
	private RelativeLayout  mLayoutProw ;
	private RelativeLayout  mLayoutHull_1 ;
	private RelativeLayout  mLayoutHull_2 ;
	private RelativeLayout  mLayoutHull_3 ;
	private RelativeLayout  mLayoutHull_4 ;
	private RelativeLayout  mLayoutStern ;
	private RelativeLayout  mShipState ;
	
	/**
	 * Ship-type slot ids parsed by setData, rebuilt from scratch on every call.
	 */
	private List<Integer> mSlots =new ArrayList<Integer>();
	public HashMap<Integer, Integer> mItemHashMap = new HashMap<Integer, Integer>();

	private View mView;
	/**
	 * The layout is inflated with no parent, so the caller must attach getView() to a container
	 * itself, as UserShipView does.
	 */
	public UserShipEquipView() {
		mView = GAME.LAYOUT_INFLATER.inflate(R.layout.usershipequip, null);
		initView();
	}

	private void initView() {
		ImageLookOut = (ImageView) mView.findViewById(R.id.img_lookout);
		ImageSalis  = (ImageView) mView.findViewById(R.id.img_sails);
		ImageProw  = (ImageView) mView.findViewById(R.id.img_prow);
		ImageHull_1  = (ImageView) mView.findViewById(R.id.img_hull_1);
		ImageHull_2  = (ImageView) mView.findViewById(R.id.img_hull_2);
		ImageHull_3  = (ImageView) mView.findViewById(R.id.img_hull_3);
		ImageHull_4  = (ImageView) mView.findViewById(R.id.img_hull_4);
		ImageStern  = (ImageView) mView.findViewById(R.id.img_stern);
		
		mLayoutLookOut = (RelativeLayout) mView.findViewById(R.id.layout_lookout);
		mLayoutSalis  = (RelativeLayout) mView.findViewById(R.id.layout_sails);
		mLayoutProw  = (RelativeLayout) mView.findViewById(R.id.layout_prow);
		mLayoutHull_1  = (RelativeLayout) mView.findViewById(R.id.layout_hull_1);
		mLayoutHull_2  = (RelativeLayout) mView.findViewById(R.id.layout_hull_2);
		mLayoutHull_3  = (RelativeLayout) mView.findViewById(R.id.layout_hull_3);
		mLayoutHull_4  = (RelativeLayout) mView.findViewById(R.id.layout_hull_4);
		mLayoutStern  = (RelativeLayout) mView.findViewById(R.id.layout_stern);
		mShipState =  (RelativeLayout) mView.findViewById(R.id.shipstat);
	}

	/**
	 * All view changes are posted to the UI thread, and the UserShip fields are read inside the
	 * Runnable, so the panel shows the ship's state at the moment the Runnable runs.
	 */
	public void setData(final UserShip mUserShip) {
		APP.CONTEXT.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Every frame is hidden first so that slots of a previously shown ship do not
				// linger when this ship type lacks them.
				mShipState.setVisibility(View.GONE);
				mLayoutLookOut.setVisibility(View.GONE);
				mLayoutSalis.setVisibility(View.GONE);
				mLayoutProw.setVisibility(View.GONE);
				mLayoutHull_1.setVisibility(View.GONE);
				mLayoutHull_2.setVisibility(View.GONE);
				mLayoutHull_3.setVisibility(View.GONE);
				mLayoutHull_4.setVisibility(View.GONE);
				mLayoutStern.setVisibility(View.GONE);
				mSlots.clear();
				mItemHashMap.clear();
				// Ship-type slots are comma-separated ids such as "1, 2, 6". Each one is trimmed
				// before parsing, so spaces after commas are accepted, but a non-numeric entry
				// throws NumberFormatException.
				String[] s = mUserShip.ship.slot.split(",");
				for (int i = 0; i < s.length; i++) {
					setSlotLayoutVisible(s[i]);
					mSlots.add(Integer.parseInt(s[i].trim()));
				}
				// An empty user slot string means nothing is equipped, so only the type's empty
				// frames stay visible.
				if (mUserShip.slot.length() > 0) {
					// entries are "slot,userItemId" separated by ';'
					String[] iString = mUserShip.slot.split(";");
					for (String s1 : iString) {
						String[] slots = s1.split(",");
						// For "1,12;4,0" this yields (1,12) and (4,0). An entry without a comma
						// makes slots[1] throw ArrayIndexOutOfBoundsException.
						int sSlot = Integer.parseInt(slots[0]);
						int sItem = Integer.parseInt(slots[1]);					
						RESOURCES.SHIP_SLOT shipSlot =  RESOURCES.SHIP_SLOT.get(sSlot);
						int drawAble = 0;
						// Item id 0 marks an empty slot: drawAble stays 0, and each case below
						// then hides the item image while keeping the slot frame visible.
						if (sItem == 0) {
							drawAble = 0;
						 } else {
							 // For any other id, the user item is looked up, and its item type id
							 // selects the drawable.
							 drawAble = TYPE.ITEM_DRAWABLE.getType(DATA.getUserItem(sItem).itemid).mDrawbale;		
						 }
						// Each case makes its frame visible again, because the entry may name a
						// slot that the reset above hid.
						switch (shipSlot) {
						case PROW:
							mLayoutProw.setVisibility(View.VISIBLE);
							ImageProw.setVisibility(View.VISIBLE);
							if (drawAble != 0) {
								ImageProw.setBackgroundDrawable(APP.CONTEXT.getResources().getDrawable(drawAble));
							} else {
								ImageProw.setVisibility(View.GONE);
							}
							break;
						case HULL1:
							mLayoutHull_1.setVisibility(View.VISIBLE);
							ImageHull_1.setVisibility(View.VISIBLE);
							if (drawAble != 0) {
								ImageHull_1.setBackgroundDrawable(APP.CONTEXT.getResources().getDrawable(drawAble));
							} else {
								ImageHull_1.setVisibility(View.GONE);
							}
							break;
						case HULL2:
							mLayoutHull_2.setVisibility(View.VISIBLE);
							ImageHull_2.setVisibility(View.VISIBLE);
							if (drawAble != 0) {
								ImageHull_2.setBackgroundDrawable(APP.CONTEXT.getResources().getDrawable(drawAble));
							} else {
								ImageHull_2.setVisibility(View.GONE);
							}
							break;
						case HULL3:
							// The hull 3 and stern frames get the empty-cargo background only when
							// hasBuySlot finds the slot id in both slot strings; otherwise they
							// get the locked background. Either choice replaces the locked default
							// set by setSlotLayoutVisible.
							if (hasBuySlot(mUserShip,sSlot)) {
								mLayoutHull_3.setBackgroundResource(R.drawable.icon_itembg_cargo_empty);
							} else {
								mLayoutHull_3.setBackgroundResource(R.drawable.icon_itembg_locked);
							}
								mLayoutHull_3.setVisibility(View.VISIBLE);
								ImageHull_3.setVisibility(View.VISIBLE);
							if (drawAble != 0) {
								ImageHull_3.setBackgroundDrawable(APP.CONTEXT.getResources().getDrawable(drawAble));
							} else {
								ImageHull_3.setVisibility(View.GONE);
							}
							break;
						case HULL4:
							mLayoutHull_4.setVisibility(View.VISIBLE);
							ImageHull_4.setVisibility(View.VISIBLE);
							if (drawAble != 0) {
								ImageHull_4.setBackgroundDrawable(APP.CONTEXT.getResources().getDrawable(drawAble));
							} else {
								ImageHull_4.setVisibility(View.GONE);
							}
							break;
						case SAILS:
							mLayoutSalis.setVisibility(View.VISIBLE);
							ImageSalis.setVisibility(View.VISIBLE);
							if (drawAble != 0) {
								ImageSalis.setBackgroundDrawable(APP.CONTEXT.getResources().getDrawable(drawAble));
							} else {
								ImageSalis.setVisibility(View.GONE);
							}
							break;
						case LOOKOUT:
							mLayoutLookOut.setVisibility(View.VISIBLE);
							ImageLookOut.setVisibility(View.VISIBLE);
							if (drawAble != 0) {
								ImageLookOut.setBackgroundDrawable(APP.CONTEXT.getResources().getDrawable(drawAble));
							} else {
								ImageLookOut.setVisibility(View.GONE);
							}
							break;
						case STERN:
							if (hasBuySlot(mUserShip,sSlot)) {
								mLayoutStern.setBackgroundResource(R.drawable.icon_itembg_cargo_empty);
							} else {
								mLayoutStern.setBackgroundResource(R.drawable.icon_itembg_locked);
							}
							mLayoutStern.setVisibility(View.VISIBLE);
							ImageStern.setVisibility(View.VISIBLE);
							if (drawAble != 0) {
								ImageStern.setBackgroundDrawable(APP.CONTEXT.getResources().getDrawable(drawAble));
							} else {
								ImageStern.setVisibility(View.GONE);
							}
							break;
						default:
							break;
						}
					}
				}
				
				// Only the REPAIRING state shows the overlay; every other status leaves it hidden
				// from the reset.
				STATE.Node mStat =STATE.Node.get(mUserShip.status);
				switch (mStat) {
				case REPAIRING:
					mShipState.setVisibility(View.VISIBLE);		
					break;
				default:					
					break;
				}
			}
		});
	}

	/**
	 * Maps the numeric slot ids 1 to 8 onto frames, showing each frame with its item image hidden;
	 * ids outside that range are ignored. Slots 4 and 8 start with the locked background, which
	 * setData may later replace.
	 */
	private void setSlotLayoutVisible(final String s) {
		APP.CONTEXT.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				int slotId = Integer.parseInt(s.trim());
				switch (slotId) {
				case 1:
					mLayoutProw.setVisibility(View.VISIBLE);
					ImageProw.setVisibility(View.GONE);
					break;
				case 2:
					mLayoutHull_1.setVisibility(View.VISIBLE);
					ImageHull_1.setVisibility(View.GONE);
					break;
				case 3:
					mLayoutHull_2.setVisibility(View.VISIBLE);
					ImageHull_2.setVisibility(View.GONE);
					break;
				case 4:
					mLayoutHull_3.setBackgroundResource(R.drawable.icon_itembg_locked);
					mLayoutHull_3.setVisibility(View.VISIBLE);
					ImageHull_3.setVisibility(View.GONE);
					break;
				case 5:
					mLayoutHull_4.setVisibility(View.VISIBLE);
					ImageHull_4.setVisibility(View.GONE);
					break;
				case 6:
					mLayoutSalis.setVisibility(View.VISIBLE);
					ImageSalis.setVisibility(View.GONE);
					break;
				case 7:
					mLayoutLookOut.setVisibility(View.VISIBLE);
					ImageLookOut.setVisibility(View.GONE);
					break;
				case 8:
					mLayoutStern.setBackgroundResource(R.drawable.icon_itembg_locked);
					mLayoutStern.setVisibility(View.VISIBLE);
					ImageStern.setVisibility(View.GONE);
					break;
				default:
					break;
				}
			}
		});
	}
	
	/**
	 * Returns true only if slotId appears among the ship type's slot ids and also as the first
	 * field of some entry in the user's slot string. For ship slots "1,4,8" and user slots "4,7",
	 * slot 4 gives true and slot 8 gives false.
	 */
	private boolean hasBuySlot(UserShip mUserShip ,int slotId){
		boolean hasSlot=false;
		boolean hasBuy= false;
		boolean hasBuySlot =false;
		// Splitting on ';' and then on ',' accepts both a plain comma list and semicolon-separated
		// groups. Ids are not trimmed here, so a space next to a comma throws
		// NumberFormatException.
		String[] sSlotStr = mUserShip.ship.slot.split(";");
		for (String s : sSlotStr) {
			String[] slots = s.split(",");
			for (int i = 0; i < slots.length; i++) {
				int sSlot = Integer.parseInt(slots[i]);
				if(sSlot==slotId){
					hasSlot =true;
				}
			}
		}	
		if(hasSlot){
			String[] iString = mUserShip.slot.split(";");
			for (String s : iString) {
				int sSlot = Integer.parseInt(s.split(",")[0]);
				if(sSlot==slotId){
					hasBuy =true;
				}
			}		
		}
		if(hasSlot&&hasBuy){
			hasBuySlot =true;
		}
		return hasBuySlot;
	}
	public View getView() {
		return mView;
	}
}
