/*
 * Dialog listing the items a crafting building can make, reusing the academic layout's list and
 * labels. A tap reads the row's content description. "true" starts crafting when resources
 * suffice, or first offers to supply the shortfall, and "cash" closes the list and shows an
 * insufficient-cash tip. setData must be called before any tap, since the click handler reads the
 * stored node and item list.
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
import com.velvitix.minibay.data.entity.Item;
import com.velvitix.minibay.game.SHOP;
import com.velvitix.minibay.game.sprite.building.ItemCraft;
import com.velvitix.minibay.util.ResUtil;
import com.velvitix.minibay.view.PopupManager;
import com.velvitix.minibay.view.ResourceTextView;
import com.velvitix.minibay.view.adapter.ItemCraftAdapter;

import java.util.List;

public class ItemCraftPopup extends Dialog {

    private RelativeLayout mClose;

    private ResourceTextView mName;

    private TextView mPop;

    private ListView mListView;

    private ItemCraftAdapter mAdapter;

    // 当前建筑节点
    private ItemCraft mNode;

    /**
     * The same list is handed to the adapter, so a list position indexes straight into it.
     */
    private List<Item> mItems;

    public ItemCraftPopup() {
        super(APP.CONTEXT, R.style.dialog);
        setContentView(R.layout.pop_academic);
        initView();
    }

    public void initView() {
        mName = (ResourceTextView) findViewById(R.id.building_name);
        mPop = (TextView) findViewById(R.id.research_pop);
        mClose = (RelativeLayout) findViewById(R.id.close);
        mClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
        mListView = (ListView) findViewById(R.id.research_listview);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows whose content description is neither "true" nor "cash" do nothing on tap.
                if (view.getContentDescription().equals("true")) {
                    final Item item = mItems.get(position);
                    // DEFAULT state means the cost can be paid from stock; the dialog closes
                    // before work starts.
                    if (SHOP.getResourceState(item.resourcecost) == STATE.Shop.DEFAULT) {
                        cancel();
                        mNode.work(item);
                    } else {
                        // Confirm receives the chosen shortage list, supplies it to the building
                        // through BuildingService, and only then starts work on the same item.
                        PopupManager.showNotEnoughResPopup(new NotEnoughResPopup.ConfirmListener() {
                            @Override
                            public void confirm(Object object) {
                                BuildingService.supply(mNode.getEntity(), (List) object);
                                cancel();
                                mNode.work(item);

                            }

                        }, item.resourcecost, mNode.getEntity().building.name);
                    }
                } else if (view.getContentDescription().equals("cash")) {
                    cancel();
                    PopupManager.showTipPopup(ResUtil
                            .getString(R.string.ui_game_confirm_title_insufficientcash), ResUtil
                            .getString(R.string.ui_game_confirm_text_insufficientcash), ResUtil
                            .getString(R.string.ui_game_label_ok), new TipPopup.TipDelegate() {

                        // Empty callback: dismissing the tip has no follow-up.
                        @Override
                        public void callback() {

                        }
                    });
                }
            }

        });
    }

    public void setData(ItemCraft node) {
        mNode = node;
        mName.setResourceText(node.getEntity().building.name);
        // Shows the population cost with a leading minus, e.g. pop 3 gives "-3".
        mPop.setText("-" + node.getEntity().building.pop);
        mItems = node.getEntity().building.item;
        // The adapter is created and attached once; later calls only swap its data and notify it.
        if (mAdapter == null) {
            mAdapter = new ItemCraftAdapter();
            mListView.setAdapter(mAdapter);
        }
        mAdapter.setData(mItems);

        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void cancel() {
        // Also releases PopupManager on every cancel path.
        super.cancel();
        PopupManager.release();
    }
}
