/*
 * Lets the user sell goods to a visiting merchant, one unit per click. setData parses the
 * merchant's stock string into NpcProduct rows on the UI thread, prices each row from the
 * catalogue and spreads the merchant's XP over the total stock. It then selects the first row
 * through loadProduct. loadProduct and doSellJob share mNpcProduct, mUnitXp and the list, so
 * setData must run before any row click or sell. Each sale writes the merchant's reduced stock and
 * XP back, and tick switches the sell button between the waiting and open windows.
 */
package com.velvitix.minibay.view.popup;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.velvitix.minibay.R;
import com.velvitix.minibay.core.APP;
import com.velvitix.minibay.core.enumeration.RESOURCES;
import com.velvitix.minibay.core.enumeration.TYPE;
import com.velvitix.minibay.core.service.ProductService;
import com.velvitix.minibay.core.service.UserService;
import com.velvitix.minibay.data.DATA;
import com.velvitix.minibay.data.entity.Merchant;
import com.velvitix.minibay.data.entity.UserProduct;
import com.velvitix.minibay.util.BasicUtil;
import com.velvitix.minibay.util.ResUtil;
import com.velvitix.minibay.util.StrUtil;
import com.velvitix.minibay.view.PopupManager;
import com.velvitix.minibay.view.ResourceTextView;
import com.velvitix.minibay.view.adapter.NpcProduct;
import com.velvitix.minibay.view.adapter.TradeShipAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TradeShipPopup extends Dialog implements View.OnClickListener
{
	private ImageView mClose;
	private TextView mLableTime;
	private ResourceTextView mNpcName;
	private ResourceTextView mProductName;
	private TextView mProductQty;
	private Button mSell;
	private TextView mCash;
	private TextView mXp;
	private ImageView mIconFaction;
	private ImageView mNpcPhoto;
	private TextView mTickTime;
	private Merchant mMerchant;

	private TradeShipAdapter mTradeShipAdapter;
	/**
	 * The row the sell button acts on, set only by loadProduct.
	 */
	private NpcProduct mNpcProduct;
	private List<NpcProduct> mNpcProducts;

	private ListView mProductList;

	/**
	 * XP granted for each unit sold, computed in setData from the merchant's XP at that moment.
	 */
	private int mUnitXp;

	/**
	 * Multiplier on the catalogue price, truncated by an int cast in setData: a price of 10 gives
	 * 11.5, shown as 11.
	 */
	private static final float DISACCOUNT = 1.15f;

	public TradeShipPopup()
	{
		super(APP.CONTEXT, R.style.dialog);
		setContentView(R.layout.pop_trade_ship);
		initView();
	}

	public void initView()
	{
		mClose = (ImageView)findViewById(R.id.close);
		mClose.setOnClickListener(this);

		mProductList = (ListView)findViewById(R.id.list_product);
		mProductList.setSelector(R.color.transparent);

		mNpcName = (ResourceTextView)findViewById(R.id.npc_name);

		mProductName = (ResourceTextView)findViewById(R.id.product_name);

		mProductQty = (TextView)findViewById(R.id.qty);

		mSell = (Button)findViewById(R.id.sell);

		mCash = (TextView)findViewById(R.id.coin);
		mXp = (TextView)findViewById(R.id.xp);

		mIconFaction = (ImageView)findViewById(R.id.icon_faction);
		mNpcPhoto = (ImageView)findViewById(R.id.icon_npc);
		mTickTime = (TextView)findViewById(R.id.time);
		mLableTime = (TextView)findViewById(R.id.label_time);

		mSell.setOnClickListener(this);

		mProductList.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id)
			{
				mTradeShipAdapter.setSelected(position);
				loadProduct(mTradeShipAdapter.getItem(position));
			}
		});
	}

	public void setData(final Merchant merchant)
	{
		APP.CONTEXT.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				mMerchant = merchant;

				mIconFaction
					.setImageResource(TYPE.PORT_FLAG.getDrawable(mMerchant.npc.factionid));

				mNpcPhoto.setImageResource(RESOURCES.NPC_DRAWABLE.getType(
					mMerchant.npcid).drawable);
				mNpcName.setResourceText(mMerchant.npc.name);

				// The list and adapter are built on the first call only; later calls reuse them
				// and drop the previous merchant's rows.
				if (mNpcProducts == null)
				{
					mNpcProducts = new ArrayList<NpcProduct>();
					mTradeShipAdapter = new TradeShipAdapter();
					mProductList.setAdapter(mTradeShipAdapter);
				}
				else
				{
					mNpcProducts.clear();
				}

				// Stock is "id,qty" pairs joined by ";". An entry without a comma or with a
				// non-numeric part throws, and no rows are shown.
				String[] products = merchant.product.split(";");
				HashMap<Integer, Integer> temp = new HashMap<Integer, Integer>();

				int qty = 0;

				for (String s : products)
				{
					String[] product = s.split(",");

					temp.put(Integer.parseInt(product[0]), Integer.parseInt(product[1]));

					NpcProduct npcProduct = new NpcProduct();

					npcProduct.id = Integer.parseInt(product[0]);
					npcProduct.product = DATA.getProduct(Integer.parseInt(product[0]));
					npcProduct.qty = Integer.parseInt(product[1]);
					qty += npcProduct.qty;
					npcProduct.coin = (int)(npcProduct.product.price * DISACCOUNT);

					mNpcProducts.add(npcProduct);
				}

				// Spreads the merchant's XP evenly across its total stock, with integer division.
				// For example, 100 XP over 3 units gives 33 per sale. An empty stock gives 0.
				mUnitXp = qty > 0 ? mMerchant.xp / qty : 0;

				mTradeShipAdapter.setData(mNpcProducts);
				mTradeShipAdapter.notifyDataSetChanged();

				// Row 0 becomes the sale target until another row is clicked, so the sell button
				// always has a product.
				loadProduct(mTradeShipAdapter.getItem(0));

				mTradeShipAdapter.setSelected(0);
			}
		});
	}

	/**
	 * Shows how many of this product the user owns, or 0 if they have no record of it, next to the
	 * per-unit XP and price. Stores the row as the target of the next sale.
	 */
	private void loadProduct(final NpcProduct npcProduct)
	{
		mProductName.setResourceText(npcProduct.product.name);

		UserProduct userProduct = DATA.getUserProduct(npcProduct.id);

		mNpcProduct = npcProduct;

		if (userProduct != null)
		{
			mProductQty.setText(userProduct.qty + "");
		}
		else
		{
			mProductQty.setText("0");
		}

		mXp.setText(mUnitXp + "");
		mCash.setText(StrUtil.getMoneyString(npcProduct.coin));
	}

	/**
	 * Sells one unit of the selected row. It returns without changes when the merchant has no
	 * stock of it left or the user holds none. Otherwise it consumes one unit from the user, pays
	 * XP and coin, and decrements the merchant's row.
	 */
	private void doSellJob()
	{
		UserProduct userProduct = DATA.getUserProduct(mNpcProduct.id);

		if (mNpcProduct.qty <= 0)
		{
			return;
		}
		else
		{
			if (userProduct == null || userProduct.qty <= 0)
			{
				return;
			}
			else
			{
				if (mNpcProduct != null)
				{
					ProductService.use(mNpcProduct.id, 1);

					UserService.addXP(mUnitXp);
					UserService.addCoin(mNpcProduct.coin);

					// Only the in-memory row changes here; the merchant entity is updated from the
					// list below.
					mNpcProduct.qty = mNpcProduct.qty - 1;

					mProductQty.setText(userProduct.qty + "");

					mTradeShipAdapter.notifyDataSetChanged();
				}
			}
		}

		// Store the merchant's remaining stock back as "id,qty;id,qty"
		String p = "";
		for (int i = 0; i < mNpcProducts.size(); i++)
		{
			p += (mNpcProducts.get(i).id + "," + mNpcProducts.get(i).qty);

			if (i != (mNpcProducts.size() - 1))
			{
				p += ";";
			}
		}

		mMerchant.product = p;
		// Each sale takes one share of XP off the merchant: 100 XP and a share of 33 leave 67.
		mMerchant.xp = mMerchant.xp - mUnitXp;
	}

	/**
	 * Closing the dialog also tells PopupManager to release it.
	 */
	public void cancel()
	{
		super.cancel();

		PopupManager.release();
	}

	/**
	 * Called from outside, and it posts to the UI thread. Times are in epoch seconds. Before
	 * mMerchant.time the sell button is hidden and a countdown to the start is shown; until
	 * mMerchant.duration the remaining stay time is shown and selling is allowed. After duration
	 * the display is left as it was.
	 */
	public void tick()
	{
		if (mMerchant != null)
		{
			APP.CONTEXT.runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					long now = BasicUtil.now().getTimeInMillis() / 1000;

					if (now < mMerchant.time)
					{
						mSell.setVisibility(View.GONE);
						mLableTime.setText(ResUtil.getString(R.string.ui_game_label_time_saletime));
						mTickTime.setText(BasicUtil.getTimeString(mMerchant.time - now));
					}
					else if (now < mMerchant.duration)
					{
						mLableTime.setText(ResUtil.getString(R.string.ui_game_label_time_staytime));
						mTickTime.setText(BasicUtil.getTimeString(mMerchant.duration - now));
						mSell.setVisibility(View.VISIBLE);
					}
				}
			});
		}
	}

	@Override
	public void onClick(final View v)
	{
		switch (v.getId())
		{
		case R.id.close:
			cancel();
			break;
		case R.id.sell:
			doSellJob();
			break;
		}
	}
}
