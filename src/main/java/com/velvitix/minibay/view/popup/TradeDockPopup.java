/*
 * Shows a trade dock with a grid of products. For the selected product, it shows the name, details
 * and the list of ports that trade it. Each show reloads the grid for the user's level and selects
 * the first product. Tapping a product selects it and reloads the info and port list. Both
 * adapters are created lazily on first load and reused after that.
 */
package com.velvitix.minibay.view.popup;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.velvitix.minibay.R;
import com.velvitix.minibay.core.APP;
import com.velvitix.minibay.data.DATA;
import com.velvitix.minibay.data.USER;
import com.velvitix.minibay.data.entity.Port;
import com.velvitix.minibay.data.entity.Product;
import com.velvitix.minibay.view.PopupManager;
import com.velvitix.minibay.view.ResourceTextView;
import com.velvitix.minibay.view.adapter.PortItemAdapter;
import com.velvitix.minibay.view.adapter.TradeProductAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 贸易码头界面
 * 
 */
public class TradeDockPopup extends Dialog {

	private GridView mProductList;

	private ListView mPortList;

	private ResourceTextView mName, mDetail;

	private ImageView mClose;

	private TradeProductAdapter mTradeProductAdapter;

	private PortItemAdapter mPortItemAdapter;

	public TradeDockPopup() {
		super(APP.CONTEXT, R.style.dialog);
		initView();
	}

	public void initView() {
		this.setContentView(R.layout.pop_tradedock);

		mProductList = (GridView) this.findViewById(R.id.list_product);
		mProductList.setSelector(R.color.transparent);
		mPortList = (ListView) this.findViewById(R.id.list_port);
		mPortList.setSelector(R.color.transparent);
		mName = (ResourceTextView) this.findViewById(R.id.name);
		mDetail = (ResourceTextView) this.findViewById(R.id.detail);
		mClose = (ImageView) this.findViewById(R.id.close);

		mClose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				TradeDockPopup.this.cancel();
			}
		});
		
		mProductList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				mTradeProductAdapter.setSelected(position);
				Product userProduct = mTradeProductAdapter.getItem(position);
				loadProductInfo(userProduct);
			}
		});
	}

	/**
	 * A port matches when its comma-separated product field holds the product id. Empty tokens are
	 * skipped, so a field of "3,7," matches product 7 as well as product 3. The matching ports go
	 * into a new list each time, which is handed to the adapter.
	 */
	private void loadProductInfo(Product userProduct){
		mName.setResourceText(userProduct.name);
		mDetail.setResourceText(userProduct.details);
		List<Port> ports = new ArrayList<Port>();
		for (Port port : DATA.getPorts()) {
			String[] pros = port.product.split(",");
			for (String p : pros) {
				if (p.length() > 0 && Integer.parseInt(p) == userProduct.id) {
					ports.add(port);
				}
			}
		}
		if(mPortItemAdapter == null ){
			mPortItemAdapter = new PortItemAdapter();
			mPortList.setAdapter(mPortItemAdapter);
		}
		mPortItemAdapter.setData(ports);
		mPortItemAdapter.notifyDataSetChanged();
	}

	private void loadData() {
		if(mTradeProductAdapter == null){
			mTradeProductAdapter = new TradeProductAdapter();
			mProductList.setAdapter(mTradeProductAdapter);
		}
		// Products come from DATA.getProductAboveLevel, called with the user's current level.
		List<Product> list = DATA.getProductAboveLevel(USER.getLevel());
		mTradeProductAdapter.setData(list);
		mTradeProductAdapter.notifyDataSetChanged();
		// With at least one product, the first is selected and its info loaded. With none, the
		// name, details and port list keep their earlier contents.
		if (list.size() > 0) {
			Product userProduct = mTradeProductAdapter.getItem(0);
			if(userProduct != null){
				mTradeProductAdapter.setSelected(0);
				loadProductInfo(userProduct);
			}
		}
	}

	@Override
	public void show() {
		// Data loads after super.show, so each opening reflects the user's current level.
		super.show();
		loadData();
	}
	@Override
	public void cancel() {
		super.cancel();
		PopupManager.release();
	}

}
