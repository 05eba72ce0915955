/*
 * Places merchant ships as flags on the map's trade docks and ticks them. The building's dock
 * string, split on ';', gives the number of docks in use. For each of those docks, init() first
 * creates and saves a merchant when fewer are saved, then puts a flag on the map for every saved
 * merchant. refresh() adds one more flag when a building with a different id arrives. onUpdate()
 * updates every flag and ticks the open trade ship popup.
 */
package com.velvitix.minibay.game.update;

import com.velvitix.minibay.data.DATA;
import com.velvitix.minibay.data.entity.Building;
import com.velvitix.minibay.data.entity.Faction;
import com.velvitix.minibay.data.entity.Merchant;
import com.velvitix.minibay.data.entity.NPC;
import com.velvitix.minibay.data.entity.NodeEntity;
import com.velvitix.minibay.game.GAME;
import com.velvitix.minibay.game.sprite.BaseSprite;
import com.velvitix.minibay.game.sprite.TradeDock;
import com.velvitix.minibay.game.sprite.building.TradeDockFlag;
import com.velvitix.minibay.game.texture.TEXTURE;
import com.velvitix.minibay.view.PopupManager;

import java.util.ArrayList;
import java.util.List;

import org.andengine.engine.handler.IUpdateHandler;

public class TradeDockUpdateHandler implements IUpdateHandler {
	private Building mBuilding;
	private final List<TradeDockFlag> mShips = new ArrayList<TradeDockFlag>();
	
	public TradeDockUpdateHandler(Building building) {
		mBuilding = building;
		init();
	}
	
	private void init(){
		// Only the number of entries is used; entry i maps to the map dock whose id is i + 1.
		String[] temp = mBuilding.dock.split(";");
		int i;
		boolean create = true;
		// Merchants are generated only when fewer are saved than docks are in use, for example 2
		// saved for 3 entries.
		if(DATA.getAllMerchants() == null ||
			DATA.getAllMerchants().size() == 0 ||
			DATA.getAllMerchants().size() < temp.length){//如果没有保存过，就新建
			for(i = 0; i < temp.length; i ++){
				for(TradeDock dock : GAME.mMapScene.mMapLayer.mTradeDocks){
					if(i == dock.id - 1){
						// create is cleared for each matched dock, then set back if a saved
						// merchant already sits on dock i + 1, so a dock never gets a second
						// merchant.
						create = false;
						//check if already create ship
						if(DATA.getAllMerchants() != null && DATA.getAllMerchants().size() > 0){
							for(Merchant ship : DATA.getAllMerchants()){
								if(ship.dock == i + 1){//already has ship on dock
									create = true;
									break;
								}
							}
						}
						
						//create!
						if(!create){
							Merchant ship = new Merchant();
							ship.dock = dock.id;
							Faction fac = DATA.getFaction(dock.factionid);
							boolean found = false;
							// The first NPC of the dock's faction supplies the merchant's NPC and
							// ship. Without one, no merchant is saved for that dock.
							for(NPC npc : DATA.getNPCs()){
								if(npc.factionid == fac.id){
									ship.npcid = npc.id;
									ship.npc = npc;
									ship.shipid = npc.shipid;
									ship.ship = DATA.getShip(ship.shipid);
									found = true;
									break;
								}
							}
							//no npc of this faction, leave the dock empty
							if(found){
								DATA.createMerchant(ship);
							}
						}
						// Only one map dock is expected to have id i + 1, so the scan stops after
						// the first match.
						break;
					}
				}
			}
		}
		
		
		for(i = 0; i < temp.length; i ++){
			TradeDock dock = null;
			for(TradeDock tmp : GAME.mMapScene.mMapLayer.mTradeDocks){
				if(i == tmp.id - 1){
					dock = tmp;
					break;
				}
			}
			
			//createShip on map
			if(dock != null){
				// The merchant whose dock id is i + 1 goes on this dock, if one exists.
				Merchant m = findMerchant(i + 1);
				if(m != null){
					createMerchantOnMap(m, dock);
				}
			}
		}
	}
	
	public void refresh(Building building){
		// Nothing happens without a current building, or when the same building id comes back.
		if(mBuilding == null || mBuilding.id == building.id){
			return;
		}
		
		mBuilding = building;
		
		// The next dock is one past the flags already placed. For example, 3 flags means dock 4,
		// which uses the merchant saved for dock 4.
		int dock = mShips.size() + 1;
		TradeDock tradeDock = null;
		for(TradeDock t : GAME.mMapScene.mMapLayer.mTradeDocks){
			if(dock == t.id){
				tradeDock = t;
				break;
			}
		}
				
		//createShip on map
		if(tradeDock != null){
			Merchant m = findMerchant(dock);
			if(m != null){
				createMerchantOnMap(m, tradeDock);
			}
		}
	}
	
	private Merchant findMerchant(int dockId){
		List<Merchant> merchants = DATA.getAllMerchants();
		if(merchants != null){
			for(Merchant m : merchants){
				if(m.dock == dockId){
					return m;
				}
			}
		}
		return null;
	}
	
	private void createMerchantOnMap(Merchant merchant, TradeDock dock){
		//set npc ship details
		NPC npc = DATA.getNPC(merchant.npcid);
		merchant.npc = npc;
		// The NPC and ship are resolved from DATA by id, so the merchant and its NPC hold the same
		// ship object before the flag is built.
		merchant.ship = DATA.getShip(merchant.npc.shipid);
		merchant.npc.ship = merchant.ship;
		NodeEntity node = new NodeEntity();
		// The flag node sits at the dock's position, cast to int, and has a fixed 2 by 2 size.
		node.x = (int) dock.x;
		node.y = (int) dock.y;
		node.width = 2;
		node.height = 2;
		
		// The flag texture is chosen by faction id; for example, faction 3 uses t_flag_3.png.
		BaseSprite shipBase = new BaseSprite(0, 0, TEXTURE.getTextureRegion("t_flag_" + merchant.npc.factionid + ".png"));
		TradeDockFlag ship = new TradeDockFlag(merchant, shipBase, node, GAME.mMapScene.mMapLayer, mBuilding.dock);
		mShips.add(ship);
	}

	@Override
	public void onUpdate(float pSecondsElapsed) {
		// Every placed flag is updated on each frame, including flags added later by refresh().
		for(TradeDockFlag s : mShips){
			s.update();
		}
		
		//trade ship popup
		if(PopupManager.mTradeShipPopup != null && 
			PopupManager.mTradeShipPopup.isShowing()){
			PopupManager.mTradeShipPopup.tick();
		}
	}

	@Override
	public void reset() {

	}

}
