/*
 * Shows a dialog that lists the user's stock of nine resource types, along with a building's name,
 * population cost and storage space. Callers pass a UserBuilding to setData(UserBuilding). That
 * method fills the header texts and then calls the no-argument setData() to rebuild the resource
 * rows. The close button cancels the dialog, and cancel also releases through PopupManager.
 */
package com.velvitix.minibay.view.popup;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvitix.minibay.R;
import com.velvitix.minibay.core.APP;
import com.velvitix.minibay.core.enumeration.RESOURCES;
import com.velvitix.minibay.data.USER;
import com.velvitix.minibay.data.entity.UserBuilding;
import com.velvitix.minibay.util.ResUtil;
import com.velvitix.minibay.util.StrUtil;
import com.velvitix.minibay.view.PopupManager;
import com.velvitix.minibay.view.ResourceTextView;
import com.velvitix.minibay.view.adapter.StorageAdapter;

import java.util.ArrayList;
import java.util.List;

public class StoragePopup extends Dialog{
	
	private ListView mListView;
	
	private TextView popView, resSpaceText;
	
	private ResourceTextView mName;
	
	private StorageAdapter mStorageAdapter;
	
	private RelativeLayout mClose;
	
	/**
	 * Reused buffer of "type,amount" rows handed to the adapter. It is cleared on each rebuild, so
	 * repeated calls do not stack duplicate rows.
	 */
	private List<String> mList = new ArrayList<String>();
	
	public StoragePopup() {
		super(APP.CONTEXT,R.style.dialog);
		initView();
	}
	
	public void initView(){
		this.setContentView(R.layout.pop_storage);
		
		mListView = (ListView)this.findViewById(R.id.storagelist);
		popView = (TextView) findViewById(R.id.popnum);
		resSpaceText = (TextView) findViewById(R.id.res_space_text);
		mName = (ResourceTextView) findViewById(R.id.building_name);
		mClose = (RelativeLayout)findViewById(R.id.close);
		mClose.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				StoragePopup.this.cancel();
			}
		});
		mStorageAdapter = new StorageAdapter();
		mListView.setAdapter(mStorageAdapter);
		mListView.setDivider(null);
	}
	
	public void setData(UserBuilding userBuilding){
		mName.setResourceText(userBuilding.building.name);
		// Population is shown with a leading minus, so a building with pop 5 shows "-5".
		this.popView.setText("-" + userBuilding.building.pop);
		// The storage-space label is a localized template. StrUtil fills its placeholder with the
		// building's storage value, formatted by ResUtil.getStringOfMoney. The no-argument setData
		// then refreshes the resource rows.
		this.resSpaceText.setText(StrUtil.replaceResourceText(ResUtil.getString(R.string.ui_game_label_building_storagespace), ResUtil.getStringOfMoney(userBuilding.building.storage)));		this.setData();
	}

	/**
	 * Rebuilds the rows from the current USER amounts, one row per resource in a fixed order. Each
	 * row joins the resource type and its amount with a comma. The adapter is then notified so the
	 * list redraws.
	 */
	public void setData(){
		mList.clear();
		mList.add(RESOURCES.RESOURCE.WOOD.type+","+USER.getRes(RESOURCES.RESOURCE.WOOD.type));
		mList.add(RESOURCES.RESOURCE.STONE.type+","+USER.getRes(RESOURCES.RESOURCE.STONE.type));
		mList.add(RESOURCES.RESOURCE.IRON.type+","+USER.getRes(RESOURCES.RESOURCE.IRON.type));
		mList.add(RESOURCES.RESOURCE.COAL.type+","+USER.getRes(RESOURCES.RESOURCE.COAL.type));
		mList.add(RESOURCES.RESOURCE.LUMBER.type+","+USER.getRes(RESOURCES.RESOURCE.LUMBER.type));
		mList.add(RESOURCES.RESOURCE.CUTSTONE.type+","+USER.getRes(RESOURCES.RESOURCE.CUTSTONE.type));
		mList.add(RESOURCES.RESOURCE.REFINEDIRON.type+","+USER.getRes(RESOURCES.RESOURCE.REFINEDIRON.type));
		mList.add(RESOURCES.RESOURCE.JOLLY_ROGER.type+","+USER.getRes(RESOURCES.RESOURCE.JOLLY_ROGER.type));
		mList.add(RESOURCES.RESOURCE.MEDAL.type+","+USER.getRes(RESOURCES.RESOURCE.MEDAL.type));
		mStorageAdapter.setData(mList);
		mStorageAdapter.notifyDataSetChanged();
	}
	
	@Override
	public void cancel() {
		// Closes the dialog first, then lets PopupManager release; the close button routes here as
		// well.
		super.cancel();
		PopupManager.release();
	}
}
