/*
 * Lists ports as rows that are either locked or open, depending on the player's level from USER. A
 * locked row shows only a lock panel, with the required level filled into a localised template. An
 * open row shows the port name, its faction icon and a time string built by BasicUtil. Each bind
 * sets the visibility of every view in both branches, so a recycled row never keeps the other
 * state.
 */
package com.velvitix.minibay.view.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvitix.minibay.R;
import com.velvitix.minibay.core.APP;
import com.velvitix.minibay.core.enumeration.TYPE;
import com.velvitix.minibay.data.USER;
import com.velvitix.minibay.data.entity.Port;
import com.velvitix.minibay.game.GAME;
import com.velvitix.minibay.util.BasicUtil;
import com.velvitix.minibay.util.ResUtil;
import com.velvitix.minibay.util.StrUtil;
import com.velvitix.minibay.view.ResourceTextView;

public class PortItemAdapter
    extends AbsAdapter<Port> {

    @Override
    public View getView(int which, View view, ViewGroup parent) {
        PortItemView portItemView;
        if (view == null) {
            portItemView = new PortItemView();
        } else {
            portItemView = (PortItemView) view;
        }
        Port port = Data.get(which);
        portItemView.setData(port);

        return portItemView;
    }

    public final class PortItemView
        extends LinearLayout {

        private ImageView icon;
        private ResourceTextView name;
        private TextView         time;
        private RelativeLayout lock;
        private TextView  text_lock;


        public PortItemView() {
            super(APP.CONTEXT);
            GAME.LAYOUT_INFLATER.inflate(R.layout.port_item, this);
            this.icon = (ImageView) findViewById(R.id.icon);
            this.name = (ResourceTextView) findViewById(R.id.name);
            this.time = (TextView) findViewById(R.id.time);
            this.lock = (RelativeLayout) findViewById(R.id.lock);
            this.text_lock = (TextView) findViewById(R.id.lock_msg);
        }


        public void setData(Port port) {
            // A port opens at exactly its unlock level: with unlocklevel 10, a level-9 player sees
            // the lock and a level-10 player sees the port.
            if (port.unlocklevel > USER.getLevel()) {
                this.lock.setVisibility(View.VISIBLE);
                this.text_lock
                    .setText(StrUtil.replaceResourceText(ResUtil
                                                             .getString(R.string.ui_game_label_unlocklevel),
                                                         String
                                                             .valueOf(port.unlocklevel)));

                this.name.setVisibility(View.GONE);
                this.time.setVisibility(View.GONE);
                // Clears the faction image so a row recycled from an open port does not keep
                // showing it behind the lock.
                this.icon.setImageDrawable(null);
            } else {
                // Visibilities are restored here because this row may last have been bound to a
                // locked port.
                this.lock.setVisibility(View.GONE);
                this.name.setVisibility(View.VISIBLE);
                this.time.setVisibility(View.VISIBLE);
                this.name.setResourceText(port.name);
                this.icon.setImageResource(TYPE.FACTION_DRAWABLE
                    .getDrawble(port.factionid));
                this.time.setText(BasicUtil.getTimeString(port.time));
            }
        }
    }

}
