/*
 * Backs a ListView of messages: getView fills a row with the title, a shortened body, a relative
 * send time and a typeface, and makes the row and each of its views open MessageDetailActivity for
 * that message. Each row keeps its ViewHolder in the view tag, so the ButterKnife lookup runs only
 * when a row is first inflated. Whether text goes through Rabbit.uni2zg is read from the AppValues
 * singleton on every bind, so a changed setting shows as rows are rebound.
 */
package com.obmefen.woody.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.obmefen.woody.R;
import com.obmefen.woody.activity.MessageDetailActivity;
import com.obmefen.woody.api.model.Message;
import com.obmefen.woody.helper.AppValues;
import com.obmefen.woody.helper.Rabbit;
import com.obmefen.woody.helper.TypeFaceHelper;
import com.obmefen.woody.helper.UtilityHelper;

import java.util.List;

public class MessageAdapter extends BaseAdapter {

    private List<Message> data;
    private LayoutInflater mInflater;
    private Context mcontext;

    public MessageAdapter(Context context, List<Message> data) {
        this.mcontext = context;
        this.mInflater = LayoutInflater.from(context);
        this.data = data;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows.
        return data == null ? 0 : data.size();
    }

    @Override
    public Message getItem(int position) {
        return data == null ? null : data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return -1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Message messageItem = data.get(position);
        final ViewHolder holder;
        // A recycled row already carries its holder in its tag, set below; a new row is inflated,
        // bound and tagged once.
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = mInflater.inflate(R.layout.message_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }

        String msgBody = messageItem.getMsg_body();
        // Bodies over 50 characters keep the first 50 plus " ..."; the detail screen still
        // receives the full body.
        if (msgBody.length() > 50) {
            msgBody = msgBody.substring(0, 50) + " ...";
        }

        // When the AppValues flag is on, the title and the shortened body pass through
        // Rabbit.uni2zg before display; the extras sent to the detail screen are always the
        // unconverted text.
        if (AppValues.getInstance().getZawGyiDisplay()) {
            holder.tvMsgTitle.setText(Rabbit.uni2zg(messageItem.getMsg_title()));
            holder.tvMsgBody.setText(Rabbit.uni2zg(msgBody));
        } else {
            holder.tvMsgTitle.setText(messageItem.getMsg_title());
            holder.tvMsgBody.setText(msgBody);
        }

        holder.tvMsgRecv.setText(UtilityHelper.relativeTimespan(messageItem.getSent_on()));

        TypeFaceHelper.setM3TypeFace(holder.tvMsgTitle, mcontext);
        TypeFaceHelper.setM3TypeFace(holder.tvMsgBody, mcontext);
        TypeFaceHelper.setM3TypeFace(holder.tvMsgRecv, mcontext);

        // The row and all four child views open the same detail screen for this message. Each bind
        // replaces the listeners left from the row's previous message, so a recycled row never
        // opens the old one.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadMsgDetailActivity(messageItem);
            }
        });
        holder.tvMsgTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadMsgDetailActivity(messageItem);
            }
        });
        holder.tvMsgBody.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadMsgDetailActivity(messageItem);
            }
        });
        holder.tvMsgRecv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadMsgDetailActivity(messageItem);
            }
        });
        holder.imgSenderPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadMsgDetailActivity(messageItem);
            }
        });


        return convertView;
    }

    /**
     * Sends the message fields as extras under "MessageActivity.*" keys. MSG_SENT carries the
     * already formatted relative time, not the raw sent value. Any exception while building or
     * starting the intent is printed, and the tap then does nothing.
     */
    private void loadMsgDetailActivity(Message msg) {
        try {
            Intent intNext = new Intent(mcontext, MessageDetailActivity.class);
            intNext.putExtra("MessageActivity.ID", msg.get_id());
            intNext.putExtra("MessageActivity.MSG_TITLE", msg.getMsg_title());
            intNext.putExtra("MessageActivity.MSG_BODY", msg.getMsg_body());
            intNext.putExtra("MessageActivity.MSG_TYPE", msg.getMsg_type());
            intNext.putExtra("MessageActivity.MSG_SENT", UtilityHelper.relativeTimespan(msg.getSent_on()));
            mcontext.startActivity(intNext);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Field names must match the ones MessageAdapter$ViewHolder$$ViewInjector assigns.
     */
    static class ViewHolder {
        @InjectView(R.id.tvMsgTitle) TextView tvMsgTitle;
        @InjectView(R.id.tvMsgBody) TextView tvMsgBody;
        @InjectView(R.id.tvMsgRecv) TextView tvMsgRecv;
        @InjectView(R.id.imgSenderPic) ImageView imgSenderPic;

        public ViewHolder(View v) {
            ButterKnife.inject(this, v);
        }
    }

}
