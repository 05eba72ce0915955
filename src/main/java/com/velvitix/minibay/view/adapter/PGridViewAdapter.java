/*
 * Binds strings of the form "statType,value" into small grid cells, keeping a ViewHolder in each
 * view's tag so findViewById runs only once per cell. The first field picks a drawable through the
 * SHIPSTAT_TYPE lookup, and the second field is shown with a leading plus.
 */
package com.velvitix.minibay.view.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvitix.minibay.R;
import com.velvitix.minibay.core.enumeration.TYPE;
import com.velvitix.minibay.game.GAME;

public class PGridViewAdapter
    extends AbsAdapter<String> {

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = GAME.LAYOUT_INFLATER.inflate(R.layout.shippopertyadd,
                                                       parent, false);
            holder = new ViewHolder();
            holder.imageView = (ImageView) convertView
                .findViewById(R.id.popertyadd_img);
            holder.textView = (TextView) convertView
                .findViewById(R.id.popertyadd_value);
            convertView.setTag(holder);// 标记
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        String string = this.Data.get(position);
        // The -1 limit keeps trailing empty fields, so "4," gives ["4", ""] and the value check
        // below sees an empty string.
        String[] str = string.split(",", -1);

        // An empty field skips its update, so a recycled cell keeps whatever it last showed; for
        // "4,12" the cell gets type 4's drawable and the text "+12".
        if (!"".equals(str[0]) && str[0].length() > 0) {
            holder.imageView.setImageResource(TYPE.SHIPSTAT_TYPE.getType(Integer
                .parseInt(str[0])).drawable);
        }
        if (!"".equals(str[1]) && str[1].length() > 0) {
            holder.textView.setText("+" + str[1]);
        }
        holder.textView.setTextSize(8.0f);
        holder.textView.setTextColor(-8720391);
        holder.textView.setGravity(3);
        return convertView;
    }

    public final class ViewHolder {

        private ImageView imageView;
        private TextView  textView;
    }
}
