package com.velvitix.minibay.view.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velvitix.minibay.R;
import com.velvitix.minibay.data.entity.DynaNewsContract;
import com.velvitix.minibay.game.GAME;
import com.velvitix.minibay.view.ResourceTextView;

/**
 * News list of the mail screen. Rows use the mail row layout: the title as the name, the news
 * text and the date.
 */
public class NewsItemAdapter extends AbsAdapter<DynaNewsContract> {

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = GAME.LAYOUT_INFLATER.inflate(R.layout.mail_item, parent, false);
			holder = new ViewHolder();
			holder.title = (ResourceTextView) convertView.findViewById(R.id.name);
			holder.detail = (TextView) convertView.findViewById(R.id.detail);
			holder.date = (TextView) convertView.findViewById(R.id.date);
			// News has no sender photo and can't be deleted.
			convertView.findViewById(R.id.photo).setVisibility(View.GONE);
			convertView.findViewById(R.id.delete).setVisibility(View.GONE);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		DynaNewsContract news = Data.get(position);
		holder.title.setResourceText(news.title);
		holder.detail.setText(news.news);
		holder.date.setText(news.createtime);
		return convertView;
	}

	public final class ViewHolder {
		public ResourceTextView title;
		public TextView detail;
		public TextView date;
	}
}
