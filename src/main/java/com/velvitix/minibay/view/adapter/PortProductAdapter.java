/*
 * Lists a port's products with prices adjusted by that port's dynamic demand. The constructor
 * keeps the port and the list held in DATA.demand. On each bind, the adapter finds the first
 * demand contract that matches both the port and the product. It marks the row as hot when that
 * contract's overrate is non-zero, and multiplies the base price by one plus the overrate.
 */
package com.velvitix.minibay.view.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvitix.minibay.R;
import com.velvitix.minibay.core.enumeration.RESOURCES;
import com.velvitix.minibay.data.DATA;
import com.velvitix.minibay.data.entity.DynaDemandContract;
import com.velvitix.minibay.data.entity.Port;
import com.velvitix.minibay.data.entity.Product;
import com.velvitix.minibay.game.GAME;
import com.velvitix.minibay.view.ResourceTextView;

import java.util.List;

public class PortProductAdapter
    extends AbsAdapter<Product> {

    private Port                    mPort;
    private List<DynaDemandContract> demandList;


    public PortProductAdapter(final Port port) {
        super();
        // Keeps a reference to the list, so changes to that list's contents show up on the next
        // bind.
        this.demandList = DATA.demand;
        this.mPort = port;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = GAME.LAYOUT_INFLATER.inflate(
                                                       R.layout.port_productitem,
                                                       null);
            holder = new ViewHolder();
            holder.name = (ResourceTextView) convertView
                .findViewById(R.id.product_name);
            holder.image = (ImageView) convertView
                .findViewById(R.id.product_img);
            holder.price = (TextView) convertView.findViewById(R.id.price);
            holder.hot = (ImageView) convertView.findViewById(R.id.hot);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Product mProduct = this.Data.get(position);
        float overrate = getDemandOverrate(mProduct.id);
        // Any non-zero overrate shows the hot marker, a negative one included.
        if (overrate != 0) {
            holder.hot.setVisibility(View.VISIBLE);
        }else{
            holder.hot.setVisibility(View.GONE);
        }
        holder.name.setResourceText(mProduct.name);
        int d = RESOURCES.PRODUCTION_DRAWABLE.getDrawble(mProduct.id);
        holder.image.setImageResource(d);
        // Example: a price of 99 with an overrate of 0.1 gives floor(108.9) = 108. With no
        // matching contract the overrate is 0, so the base price shows unchanged.
        holder.price.setText(String.valueOf((int) (Math.floor(mProduct.price *(1+overrate)))));
        return convertView;
    }


    /**
     * Returns the overrate of the first non-null contract for this port and product, or 0 when
     * none matches; later duplicates are ignored.
     */
    private float getDemandOverrate(int id) {
        float overrate=0;
        for (DynaDemandContract demand : this.demandList) {
            if (demand != null
                && demand.portid == this.mPort.id
                && demand.productid == id) {
                overrate=demand.overrate;
                break;
            }
        }
        return overrate;
    }


    public final class ViewHolder {

        public ImageView        image;
        public ResourceTextView name;
        public TextView         price;
        public ImageView        hot;
    }

}
