/*
 * Shows a port's name, NPC portrait, description and product list in a dialog. setData(Port) must
 * run first: it builds a product adapter for that port and keeps its product list. The no-argument
 * setData then hands that list to the adapter on the UI thread. Closing the dialog also calls
 * PopupManager.release.
 */
package com.velvitix.minibay.view.popup;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.velvitix.minibay.R;
import com.velvitix.minibay.core.APP;
import com.velvitix.minibay.core.enumeration.RESOURCES;
import com.velvitix.minibay.data.entity.Port;
import com.velvitix.minibay.data.entity.Product;
import com.velvitix.minibay.view.PopupManager;
import com.velvitix.minibay.view.ResourceTextView;
import com.velvitix.minibay.view.adapter.PortProductAdapter;

import java.util.List;

public class PortInfoPopup extends Dialog {
	private RelativeLayout mCloseLayout;

	private List<Product> mList;

	private PortProductAdapter mPortProductAdapter;
	private ListView mListView;
	private ResourceTextView mPortName;
	private ImageView mNPCImage;
	private ResourceTextView mPortIntroduce;

	public PortInfoPopup() {

		super(APP.CONTEXT, R.style.dialog);
		setContentView(R.layout.pop_portinfo);

		initView();
	}

	private void initView() {
		mPortName = (ResourceTextView) findViewById(R.id.port_name);
		mNPCImage = (ImageView) findViewById(R.id.npc_img);
		mPortIntroduce = (ResourceTextView) findViewById(R.id.portinfo);
		mCloseLayout = (RelativeLayout) findViewById(R.id.pop_close);
		mListView = (ListView) findViewById(R.id.product_listview);
		mListView.setDivider(null);

		mCloseLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				cancel();
			}
		});
	}

	public void setData(Port mPort) {
		// A new adapter is built on each call, so no state from an earlier port's products carries
		// over.
		mPortProductAdapter = new PortProductAdapter(mPort);
		mList = mPort.products;
		mListView.setAdapter(mPortProductAdapter);
		// The port's NPC id selects the half-size drawable used as the portrait.
		int npdimgid = RESOURCES.NPC_DRAWABLE.getType(mPort.npcid).drawable_half;

		mPortName.setResourceText(mPort.name + "");
		mNPCImage.setImageResource(npdimgid);
		mPortIntroduce.setResourceText(mPort.details);
		setData();
	}

	public void setData() {

		// Posted through runOnUiThread so the adapter update runs on the UI thread whatever thread
		// calls this. It needs setData(Port) to have set the adapter first.
		APP.CONTEXT.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				mPortProductAdapter.setData(mList);

			}
		});
	}

	@Override
	public void cancel() {
		super.cancel();
		PopupManager.release();
	}
}
