/*
 * Adapts a list of Mail entries into reusable rows, each a MailItemView showing the sender name,
 * photo, date and message. A single edit flag on the adapter decides whether every row shows a
 * delete icon or a view icon. setEdit flips that flag and makes all visible rows rebind. Tapping
 * delete asks MailService to remove the mail by id, and only a successful reply removes it from
 * the adapter's list and refreshes the rows.
 */
package com.velvitix.minibay.view.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvitix.minibay.R;
import com.velvitix.minibay.core.APP;
import com.velvitix.minibay.core.PhotoLoader;
import com.velvitix.minibay.core.service.MailService;
import com.velvitix.minibay.core.service.ServiceHandler;
import com.velvitix.minibay.data.entity.Mail;
import com.velvitix.minibay.game.GAME;
import com.velvitix.minibay.util.ResUtil;
import com.velvitix.minibay.view.ResourceTextView;

public class MailAdapter
    extends AbsAdapter<Mail> {

    /**
     * Every MailItemView reads this flag when it binds, so a change only shows once
     * notifyDataSetChanged rebinds the rows.
     */
    private boolean edit = false;


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MailItemView mailItemView;
        if (convertView == null) {
            mailItemView = new MailItemView();
        } else {
            // The cast relies on getView only ever handing MailItemView instances back to the
            // list.
            mailItemView = (MailItemView) convertView;
        }
        Mail mail = Data.get(position);
        mailItemView.setData(position, mail);
        return mailItemView;
    }


    public void setEdit() {
        // This toggles rather than sets, so a second call returns the list to normal, non-edit
        // mode.
        this.edit = !this.edit;
        notifyDataSetChanged();
    }


    public boolean getState() {
        return this.edit;
    }

    /**
     * An inner, non-static class, so setData can read the adapter's edit flag and Data list
     * directly.
     */
    public final class MailItemView
        extends LinearLayout {

        public ResourceTextView name;
        public ImageView        photo;
        public TextView         detail;
        public TextView         date;
        public ImageView        delete;
        public ImageView        view;


        public MailItemView() {
            super(APP.CONTEXT);
            GAME.LAYOUT_INFLATER.inflate(R.layout.mail_item, this);
            this.name = (ResourceTextView) findViewById(R.id.name);
            this.photo = (ImageView) findViewById(R.id.photo);
            this.detail = (TextView) findViewById(R.id.detail);
            this.date = (TextView) findViewById(R.id.date);
            this.delete = (ImageView) findViewById(R.id.delete);
            this.view = (ImageView) findViewById(R.id.view);
        }


        public void setData(final int position, final Mail mail) {
            this.name.setResourceText(mail.fromname);
            this.date.setText(mail.createtime);
            this.detail.setText(mail.message);
            // Status 0 gets the highlight colour and any other status gets grey. Both branches set
            // a colour so a recycled row never keeps the previous mail's colour.
            if (mail.status == 0) {
                this.detail.setTextColor(ResUtil.getColor(R.color.faction_honor));
            } else {
                this.detail.setTextColor(ResUtil.getColor(R.color.grey));
            }
            PhotoLoader.loadPhoto(mail.fromuserid, 0, this.photo);
            if (edit) {
                this.delete.setVisibility(View.VISIBLE);
                // A new listener is attached on each bind, so a recycled row deletes the mail it
                // shows now, not the one it was first built for.
                this.delete.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MailService.delete(mail.id, new ServiceHandler<Boolean>() {
                            @Override
                            public void onSuccess(Boolean data) {
                                // Removes the mail captured at bind time, then refreshes.
                                // On failure nothing changes and the row stays in the list.
                                Data.remove(mail);
                                notifyDataSetChanged();
                            }


                            @Override
                            public void onFail() {

                            }
                        });
                    }
                });
                this.view.setVisibility(View.GONE);
            } else {
                this.delete.setVisibility(View.GONE);
                this.view.setVisibility(View.VISIBLE);
            }
        }
    }

}
