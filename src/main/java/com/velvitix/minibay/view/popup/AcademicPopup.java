/*
 * Lists the research options of one academy building and starts the chosen one. setData must run
 * before the list is used: it stores the building, fills the header, and loads the building's
 * research list, sorted by unlock level, into the adapter. Tapping a row either starts research on
 * the building or shows an insufficient-cash tip. Starting research goes through a
 * resource-shortage popup first when the cost is not covered. Every close goes through cancel,
 * which also calls PopupManager.release.
 */
package com.velvitix.minibay.view.popup;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvitix.minibay.R;
import com.velvitix.minibay.core.APP;
import com.velvitix.minibay.core.enumeration.STATE;
import com.velvitix.minibay.core.service.BuildingService;
import com.velvitix.minibay.data.DATA;
import com.velvitix.minibay.data.entity.Research;
import com.velvitix.minibay.game.SHOP;
import com.velvitix.minibay.game.sprite.building.Academic;
import com.velvitix.minibay.util.ResUtil;
import com.velvitix.minibay.view.PopupManager;
import com.velvitix.minibay.view.ResourceTextView;
import com.velvitix.minibay.view.adapter.ResearchItemAdapter;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AcademicPopup extends Dialog {

	private Academic mNode;
	
	private ListView mListView;
	private ResearchItemAdapter mAdapter;
	private ResourceTextView mName;
	private TextView mPop;
	private RelativeLayout mclose;
	
	
	public AcademicPopup() {
		super(APP.CONTEXT, R.style.dialog);
		initView();
	}
	
	public void initView(){
		this.setContentView(R.layout.pop_academic);
		mName = (ResourceTextView) findViewById(R.id.building_name);
		mPop = (TextView) findViewById(R.id.research_pop);
		mclose=(RelativeLayout) findViewById(R.id.close);
		mclose.setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				cancel();
				
			}
		});
		mListView = (ListView) findViewById(R.id.research_listview);
		mListView.setDivider(null);
		// The tapped row's content description picks the branch: "true" starts research, "cash"
		// shows the cash tip, and any other value does nothing. position indexes researchs, so the
		// sorted list stored in setData must stay in the same order as the adapter's rows.
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {
				if(view.getContentDescription().equals("true")){
					final Research research=researchs.get(position);
					// Any resource state other than DEFAULT opens the shortage popup. In that case
					// the popup closes and work starts only inside the confirm callback, after the
					// returned list has been supplied to the building entity.
					if(SHOP.getResourceState(research.resourcecost)!=STATE.Shop.DEFAULT){
						PopupManager.showNotEnoughResPopup(new NotEnoughResPopup.ConfirmListener() {

							@Override
							public void confirm(Object object) {
								BuildingService.supply(mNode.getEntity(), (List) object);
								AcademicPopup.this.cancel();
								mNode.work(research);
							}
						}, research.resourcecost,mNode.getEntity().building.name);
					}else{
						cancel();
						mNode.work(research);
					}
					
					
				}else if(view.getContentDescription().equals("cash")){
					cancel();
					PopupManager.showTipPopup(ResUtil
							.getString(R.string.ui_game_confirm_title_insufficientcash),
							ResUtil.getString(R.string.ui_game_confirm_text_insufficientcash),
							ResUtil.getString(R.string.ui_game_label_ok), new TipPopup.TipDelegate() {
								
								@Override
								public void callback() {
									
									
								}
							});
					
				}

			}
		});
		mAdapter = new ResearchItemAdapter();
		mListView.setAdapter(mAdapter);
	}
	
	public void setData(Academic node){
		mNode=node;
		mName.setResourceText(node.getEntity().building.name);
		mPop.setText("-"+node.getEntity().building.pop);
		researchs=DATA.getUserResearch(mNode.getEntity().buildingid);
		// Sorts ascending by unlock level, so levels 5, 1, 3 come out as 1, 3, 5. The same sorted
		// list backs both the adapter and the click lookup.
		Collections.sort(researchs, new Comparator<Research>() {
			@Override
			public int compare(Research object1, Research object2) {
				return object1.unlocklevel-object2.unlocklevel;
			}
		});
		mAdapter.setData(researchs);
		mAdapter.notifyDataSetChanged();
	}
	
	private List<Research> researchs;

	@Override
	public void cancel() {
		super.cancel();
		PopupManager.release();
	}

}
