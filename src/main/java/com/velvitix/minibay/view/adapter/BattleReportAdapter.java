/*
 * Fills the battle report list with one row per UserBattle, chosen by battle type. Salvage and
 * march rows show the NPC's picture and name and the number of enemy ships. Their attack button
 * closes the report popup and enters the battle, unless another battle is in progress or BATTLE
 * has no ships. Plunder rows show the friend's photo and name. Depending on the result and the
 * time left, their button views a returning fleet, returns an arrived fleet, or retreats an
 * attacked one. Row widgets are cached in a ViewHolder kept in the view tag.
 */
package com.velvitix.minibay.view.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvitix.minibay.R;
import com.velvitix.minibay.core.APP;
import com.velvitix.minibay.core.PhotoLoader;
import com.velvitix.minibay.core.enumeration.RESOURCES;
import com.velvitix.minibay.core.enumeration.STATE;
import com.velvitix.minibay.core.enumeration.TYPE;
import com.velvitix.minibay.core.service.BattleService;
import com.velvitix.minibay.core.service.ShipService;
import com.velvitix.minibay.data.DATA;
import com.velvitix.minibay.data.USER;
import com.velvitix.minibay.data.entity.NPC;
import com.velvitix.minibay.data.entity.UserBattle;
import com.velvitix.minibay.data.entity.UserShip;
import com.velvitix.minibay.game.BATTLE;
import com.velvitix.minibay.game.GAME;
import com.velvitix.minibay.game.sprite.ship.ShipNode;
import com.velvitix.minibay.util.BasicUtil;
import com.velvitix.minibay.util.ResUtil;
import com.velvitix.minibay.view.PopupManager;
import com.velvitix.minibay.view.ResourceTextView;

import java.util.Calendar;
import java.util.StringTokenizer;

public class BattleReportAdapter extends AbsAdapter<UserBattle> {

	

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	final ViewHolder holder;
 		if (convertView == null) {
 			convertView = GAME.LAYOUT_INFLATER.inflate(R.layout.battle_report_item, parent, false);
 			holder = new ViewHolder();
 			holder.img = (ImageView)convertView.findViewById(R.id.npc_img);
 			holder.name = (ResourceTextView)convertView.findViewById(R.id.npc_name);
 			holder.details = (ResourceTextView)convertView.findViewById(R.id.details);

 			holder.textLayout2 = (LinearLayout)convertView.findViewById(R.id.text_layout2);
 			holder.text1 = (TextView)convertView.findViewById(R.id.text1);
 			holder.text2 = (TextView)convertView.findViewById(R.id.text2);
 			holder.text3 = (TextView)convertView.findViewById(R.id.text3);
 			holder.text4 = (TextView)convertView.findViewById(R.id.text4);
 			holder.button = (ImageView)convertView.findViewById(R.id.bt);
 			convertView.setTag(holder);
 		} else {
 			holder=(ViewHolder)convertView.getTag();
 		}
 		
 		final UserBattle userBattle = Data.get(position);
 		// Types other than the three cases hit default, so the recycled row keeps its earlier
 		// texts, image and button listener.
 		switch(TYPE.BATTLE_TYPE.getType(userBattle.type))
 		{
 			case SALVAGE:
 			{
 				NPC npc = DATA.getNPC(userBattle.battle.npcid);
 				holder.img.setImageDrawable(APP.CONTEXT.getResources().getDrawable(RESOURCES.NPC_DRAWABLE.getType(npc.id).drawable));
 		          
 	 			holder.name.setResourceText(npc.name);
 	 			holder.details.setResourceText(ResUtil.getString(R.string.ui_game_label_torob));
 	 			
 	 			holder.textLayout2.setVisibility(View.GONE);
 	 			holder.text1.setText(ResUtil.getString(R.string.ui_game_label_battle_number));
 	 			// Counts enemy ships by splitting battle.ships on ';', so "a;b;c" gives 3.
 	 			holder.text2.setText(""+userBattle.battle.ships.split(";").length);
 	 			holder.button.setBackgroundResource(R.drawable.button_bg_attack);
 	 			holder.button.setOnClickListener(new View.OnClickListener(){

 				@Override
 				public void onClick(View v) {

 					// The popup is cancelled before the checks, so it closes even when the battle
 					// cannot start.
 					PopupManager.mBattleReportPopup.cancel();
 					
 					// only one battle may be in progress at a time
 					if(DATA.battle != null)
 					{
 						for(UserBattle e : DATA.battle)
 						{
 							 if(e.status == STATE.BATTLE_STATE.INPROGRESS.ordinal())
 							 {
 								PopupManager.showBattleContinuePopup();
 								return;
 							 }
 						}
 					}
 					// When BATTLE returns no ships, a tip is shown instead of entering the battle.
 					if(BATTLE.getShips().size() == 0)
 					{
 						PopupManager.showTipPopup(ResUtil.getString(R.string.ui_game_tip_title_prompt),ResUtil.getString(R.string.ui_game_label_battle_noship), ResUtil.getString(R.string.ui_game_label_ok), null);
 							
 					}
 					else
 						BATTLE.enter(userBattle,USER.getUserId());
 				}});
 				
 				break;
 			}
 			case PLUNDER:
 			{
 				PhotoLoader.loadPhoto(userBattle.friendid,userBattle.friendphoto, holder.img);
 	 			holder.name.setResourceText(userBattle.friendname);
 	 			
 	 			// Any other result leaves the detail texts from a recycled row.
 	 			if(userBattle.result == STATE.BATTLE_RESULT.NONE.ordinal())
 	 			{

 	 				// The time left is measured only when the row is bound, so the countdown text
 	 				// stays fixed until the list is redrawn.
 	 				Calendar startCal = BasicUtil.now();
 					startCal.setTime(BasicUtil.getDateFromString(userBattle.returntime));
 					final long mStartTime = startCal.getTimeInMillis();
 					long mNow = BasicUtil.now().getTimeInMillis();
 					// Seconds left = battle.returntime minus the whole seconds since the stored
 					// start time. For example, 600 with 450 seconds gone gives 150, which shows
 					// the view button; after 600 seconds it turns negative and the fleet counts as
 					// returned.
 					final long mSeconds = userBattle.battle.returntime - (int)((mNow - mStartTime)/1000);

 					// Zero still counts as on the way and shows a countdown of 0.
 					if(mSeconds >= 0)
 					{
 						holder.details.setResourceText(ResUtil.getString(R.string.ui_game_label_return_fleet).replace("{friendname}", userBattle.friendname));
 						holder.textLayout2.setVisibility(View.VISIBLE);
 				
 						holder.text1.setText(ResUtil.getString(R.string.ui_game_label_time_returntime));
 						holder.text2.setText(BasicUtil.getTimeString(mSeconds));
 						holder.text3.setText(ResUtil.getString(R.string.ui_game_label_shipcount));
 						// Own ships are counted by splitting userBattle.ships on ',', so "4,7"
 						// gives 2.
 						holder.text4.setText(""+userBattle.ships.split(",").length);
 						holder.button.setBackgroundResource(R.drawable.button_bg_view);
 						holder.button.setOnClickListener(new View.OnClickListener(){

 							@Override
 							public void onClick(View v) {
 								PopupManager.mBattleReportPopup.cancel();
 								PopupManager.showShipReturnPopup(userBattle);
 							}});
 					}
 					else
 					{
 						holder.details.setResourceText(ResUtil.getString(R.string.ui_game_label_returned_fleet));
 						holder.textLayout2.setVisibility(View.GONE);
 				
 				
 						holder.text1.setText(ResUtil.getString(R.string.ui_game_label_shipcount));
 						holder.text2.setText(""+userBattle.ships.split(",").length);
 						holder.button.setBackgroundResource(R.drawable.button_bg_return);
 						holder.button.setOnClickListener(new View.OnClickListener(){

 							@Override
 							public void onClick(View v) {
 								PopupManager.mBattleReportPopup.cancel();
 								// The return is reported to BattleService first, then each ship's
 								// map node goes back to IDLE.
 								BattleService.returned(userBattle);
 								StringTokenizer st = new StringTokenizer(userBattle.ships, ",");
 								while(st.hasMoreTokens())
 								{
 									// userBattle.ships must hold only integer ids; a non-numeric
 									// token makes Integer.parseInt throw NumberFormatException.
 									int id = Integer.parseInt(st.nextToken());
 									ShipNode shipNode = GAME.mMapScene.mMapLayer.getShipNode(id);
 									// Ships that have no node on the map layer are skipped.
 									if(shipNode != null)
 										shipNode.setState(STATE.Node.IDLE);
 								}
 							}});
 					}
 	 			}
 	 			else if(userBattle.result == STATE.BATTLE_RESULT.ATTACKED.ordinal())
 	 			{
 	 				// After an attack, the retreat button marks each listed ship damaged through
 	 				// ShipService and sets its map node to DAMAGED.
 	 				holder.details.setResourceText(ResUtil.getString(R.string.ui_game_label_attacked_fleetinreturn).replace("{friendname}", userBattle.friendname));
 					holder.textLayout2.setVisibility(View.GONE);
 			
 			
 					holder.text1.setText(ResUtil.getString(R.string.ui_game_label_shipcount));
 					holder.text2.setText(""+userBattle.ships.split(",").length);
 					holder.button.setBackgroundResource(R.drawable.button_bg_retreat);
 					holder.button.setOnClickListener(new View.OnClickListener(){

 						@Override
 						public void onClick(View v) {
 							PopupManager.mBattleReportPopup.cancel();
 							StringTokenizer st = new StringTokenizer(userBattle.ships, ",");
 							while(st.hasMoreTokens())
 							{
 								int id = Integer.parseInt(st.nextToken());
 								// Each id is looked up in DATA and passed to ShipService.damage.
 								UserShip userShip = DATA.getUserShip(id);
 								ShipService.damage(userShip);
 								ShipNode shipNode = GAME.mMapScene.mMapLayer.getShipNode(id);
 								if(shipNode != null)
 									shipNode.setState(STATE.Node.DAMAGED);
 							}
 						}});
 	 			}
 	 			

 				break;
 			}
 			case MARCH:
 			{
 				NPC npc = DATA.getNPC(userBattle.battle.npcid);
 				holder.img.setImageDrawable(APP.CONTEXT.getResources().getDrawable(RESOURCES.NPC_DRAWABLE.getType(npc.id).drawable));
 		          
 	 			holder.name.setResourceText(npc.name);
 	 			// Same as the salvage row except for the march detail label.
 	 			holder.details.setResourceText(ResUtil.getString(R.string.ui_game_label_battle_march));
 	 				
 	 			holder.textLayout2.setVisibility(View.GONE);
 	 			holder.text1.setText(ResUtil.getString(R.string.ui_game_label_battle_number));
 	 			holder.text2.setText(""+userBattle.battle.ships.split(";").length);
 	 			holder.button.setBackgroundResource(R.drawable.button_bg_attack);
 	 			holder.button.setOnClickListener(new View.OnClickListener(){

 				@Override
 				public void onClick(View v) {
 					PopupManager.mBattleReportPopup.cancel();
 					
 					// Same in-progress check as the salvage row: any battle in progress opens the
 					// continue popup and stops here.
 					if(DATA.battle != null)
 					{
 						for(UserBattle e : DATA.battle)
 						{
 							 if(e.status == STATE.BATTLE_STATE.INPROGRESS.ordinal())
 							 {
 								PopupManager.showBattleContinuePopup();
 								return;
 							 }
 						}
 					}
 					
 					if(BATTLE.getShips().size() == 0)
 					{
 						PopupManager.showTipPopup(ResUtil.getString(R.string.ui_game_tip_title_prompt),ResUtil.getString(R.string.ui_game_label_battle_noship), ResUtil.getString(R.string.ui_game_label_ok), null);
 							
 					}
 					else
 						BATTLE.enter(userBattle,USER.getUserId());
 				}});
 				
 				break;
 			}
 			default:
 				break;
 		}
         return convertView;
    }

    /**
     * Holds the row widgets so findViewById runs only when a row is first inflated.
     */
    public final  class ViewHolder {
    	private ImageView img;
    	private ResourceTextView name;
    	private ResourceTextView details;
    	private LinearLayout textLayout2;
    	private TextView text1, text2,text3,text4;
    	private ImageView button;
    	
    }


}
