/*
 * Turns each MessagesBean into a row that reads "your family member [name] has been found",
 * followed by the finder's nickname and phone. A read or unread label sits beside it.
 */
package com.meltevo.cm.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meltevo.cm.R;
import com.meltevo.cm.bean.Message;

import java.util.List;

/**
 * 消息中心: one row per found-person notice; a notice not yet read (state other than "2") is marked.
 */
public class MessageCenterAdapter extends BaseAdapter {
    private Context context;
    private List<Message.ResponseDataBean.MessagesBean> list;

    public MessageCenterAdapter(Context context, List<Message.ResponseDataBean.MessagesBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Message.ResponseDataBean.MessagesBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflates only when there is no recycled row.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_message_center, parent, false);
        }
        Message.ResponseDataBean.MessagesBean item = getItem(position);
        ((TextView) convertView.findViewById(R.id.tv_title)).setText("您的家人【" + item.getObject_name() + "】已被找到");
        ((TextView) convertView.findViewById(R.id.tv_content)).setText(item.getNick_name() + "  联系电话:" + item.getUser_phone());
        TextView state = (TextView) convertView.findViewById(R.id.tv_state);
        // "2" compared with equals also handles a null state, which counts as unread.
        boolean read = "2".equals(item.getMessage_state());
        state.setText(read ? "已读" : "未读");
        // Gray for read and red for unread. Both colours are set every time so a recycled row
        // cannot keep the wrong one.
        state.setTextColor(read ? Color.GRAY : Color.RED);
        return convertView;
    }
}
