/*
 * Academy building node. Taps open the research picker while idle and the progress popup while
 * working. work(Research) stores the research as an "id,charge" string on the building and moves
 * it to WORKING. The base class's WORKING hook then calls work(), which reads the id back, starts
 * the research through ResearchService and times it with an AcademicWorkUpdateHandler. done()
 * drops that handler, collects, removes the research and returns to IDLE. ready goes ahead only
 * when SHOP.getPopState allows the building; otherwise an insufficient-population tip is shown.
 */
package com.velvitix.minibay.game.sprite.building;

import com.velvitix.minibay.R;
import com.velvitix.minibay.core.enumeration.STATE;
import com.velvitix.minibay.core.service.BuildingService;
import com.velvitix.minibay.core.service.ResearchService;
import com.velvitix.minibay.data.DATA;
import com.velvitix.minibay.data.entity.Research;
import com.velvitix.minibay.data.entity.UserBuilding;
import com.velvitix.minibay.game.GAME;
import com.velvitix.minibay.game.SHOP;
import com.velvitix.minibay.game.layer.MapLayer;
import com.velvitix.minibay.game.sprite.BaseSprite;
import com.velvitix.minibay.game.sprite.ui.NodeMenuUI;
import com.velvitix.minibay.game.update.AcademicWorkUpdateHandler;
import com.velvitix.minibay.util.ResUtil;
import com.velvitix.minibay.view.PopupManager;

public class Academic extends BaseBuildingNode{
	
 	private AcademicWorkUpdateHandler mWorkUpdateHandler;
	public Academic(BaseSprite base, UserBuilding userBuilding, MapLayer map, NodeMenuUI menu) {
		super(base, userBuilding, map, menu);
	}
	
	@Override
	public void onTouch() {
		STATE.Node state = STATE.Node.get(getEntity().status);
		switch (state) {
		case IDLE:
			PopupManager.showAcademicPopup(this);
			break;
		case WORKING:
			PopupManager.showAcademicWorkProgressPopup(this);
			break;
		default:
			super.onTouch();
			break;
		}	
	}

	@Override
	public void ready() {
		if(SHOP.getPopState(this.getEntity().building))
		{
			super.ready();	
			setState(STATE.Node.IDLE);
		}
		else
		{
			PopupManager.showTipPopup(ResUtil.getString(R.string.ui_game_tip_title_prompt), 
					ResUtil.getString(R.string.ui_game_tip_text_insufficientpop), 
					ResUtil.getString(R.string.ui_game_label_ok), 
					null);
		}

	}
		
	public void work(Research research) {
		// For example, research id 12 with charge 300 is saved as "12,300". work() reads back only
		// the part before the comma.
		String work = research.id + "," + research.charge;
		BuildingService.work(getEntity(), work);
		setState(STATE.Node.WORKING);
	}
	
	@Override
	public void work() {
		// A null or empty work string starts nothing. A first field that is not a number makes
		// parseInt throw.
		if(getEntity().work!= null && getEntity().work.length() > 0)
		{
			int id = Integer.parseInt(getEntity().work.split(",")[0]);
			Research research = DATA.getResearch(id);
			ResearchService.research(research, getEntity());
			// Research with a time of zero or less gets no countdown handler.
			if(research.time > 0)
			{
				mWorkUpdateHandler = new AcademicWorkUpdateHandler(research.time, this);
				GAME.registerUpdateHandler(mWorkUpdateHandler, false);				
			}


		}

	}

	@Override
	public void done() {		
		if(mWorkUpdateHandler !=null)
		{
			mWorkUpdateHandler.remove();
		}
		// Nulled even if it was already null, so a later work() registers a fresh handler.
		mWorkUpdateHandler = null;
		BuildingService.collect(getEntity());
		ResearchService.remove(getEntity());
		setState(STATE.Node.IDLE);		
	}

}
