/*
 * Shows ships as icon-only rows: getView reuses or creates a NeedRepaireShip view and sets its
 * image from the ship's id through the SHIP_DRAWABLE lookup.
 */
package com.velvitix.minibay.view.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.velvitix.minibay.R;
import com.velvitix.minibay.core.APP;
import com.velvitix.minibay.core.enumeration.RESOURCES;
import com.velvitix.minibay.data.entity.Ship;
import com.velvitix.minibay.game.GAME;

public class NeedRepairShipAdapter
    extends AbsAdapter<Ship> {

    @Override
    public View getView(int which, View view, ViewGroup parent) {
        NeedRepaireShip needRepaireShip;
        if (view == null) {
            needRepaireShip = new NeedRepaireShip();
        } else {
            // The cast relies on getView only ever handing out NeedRepaireShip views.
            needRepaireShip = (NeedRepaireShip) view;
        }
        Ship ship = getItem(which);
        needRepaireShip.setData(ship);

        return needRepaireShip;
    }

    public final class NeedRepaireShip
        extends LinearLayout {

        public ImageView icon;


        public NeedRepaireShip() {
            super(APP.CONTEXT);
            GAME.LAYOUT_INFLATER.inflate(R.layout.need_repair_ship, this);
            icon = (ImageView) findViewById(R.id.icon);
        }


        public void setData(final Ship ship) {
            // Only the icon is bound; this row ignores every other field of Ship.
            icon.setImageResource(RESOURCES.SHIP_DRAWABLE.getDrawable(ship.id));
        }
    }

}
