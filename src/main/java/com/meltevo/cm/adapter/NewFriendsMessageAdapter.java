/*
 * Lists InviteMessage entries added through AddAll. Each row's sender name, avatar, text and ids
 * are read from a JSON object stored in the message's reason. Pressing "同意" calls agree. For an
 * invitation without a groupid it accepts a friend request for the current user; otherwise it adds
 * the sender to that group. When the server answers with status "1", the message is marked agreed
 * in memory, in InviteMessgeDao and on screen.
 */
package com.meltevo.cm.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chatuidemo.db.InviteMessgeDao;
import com.easemob.chatuidemo.domain.InviteMessage;
import com.google.gson.Gson;
import com.meltevo.base.utils.ImageLoaderUtils;
import com.meltevo.cm.CustomApplication;
import com.meltevo.cm.R;
import com.meltevo.cm.bean.ResultInfo;
import com.meltevo.cm.engine.DataEngine;
import com.meltevo.cm.engine.HttpResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 申请与通知: friend invitations and group applications, each with its sender and message. "同意"
 * makes the sender a friend (or a member of the group applied to) on the server.
 */
public class NewFriendsMessageAdapter extends BaseAdapter {
    private Context context;
    /**
     * The adapter owns this list. AddAll appends to it and never replaces it, so repeated calls
     * accumulate entries, duplicates included.
     */
    private List<InviteMessage> messages = new ArrayList<InviteMessage>();

    public NewFriendsMessageAdapter(Context context) {
        this.context = context;
    }

    /**
     * Refreshes the list view right after appending.
     */
    public void AddAll(List<InviteMessage> list) {
        messages.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public InviteMessage getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_new_friend_msg, parent, false);
        }
        final InviteMessage message = getItem(position);
        JSONObject reason;
        try {
            // The reason text is expected to be a JSON object with keys such as userid, groupid,
            // headimg, nickname and message.
            reason = new JSONObject(message.getReason());
        } catch (JSONException | NullPointerException e) {
            // A null or non-JSON reason falls back to an empty object. The optString calls then
            // give empty ids, the name falls back to the sender, and the subtitle falls back to
            // the raw reason text.
            reason = new JSONObject();
        }
        final String userid = reason.optString("userid");
        final String groupid = reason.optString("groupid");
        // An empty headimg is still handed to the image loader.
        ImageLoaderUtils.display((ImageView) convertView.findViewById(R.id.iv_head), reason.optString("headimg"));
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(reason.optString("nickname", message.getFrom()));
        ((TextView) convertView.findViewById(R.id.tv_sub)).setText(reason.optString("message", message.getReason()));
        Button agree = (Button) convertView.findViewById(R.id.btn_agree);
        boolean agreed = message.getStatus() == InviteMessage.STATUS_AGREED;
        agree.setText(agreed ? "已同意" : "同意");
        // The button is disabled once the message is agreed, or when there is no userid to send to
        // the server.
        agree.setEnabled(!agreed && !TextUtils.isEmpty(userid));
        // The listener is replaced on every getView call, so a recycled row acts on its current
        // message and not a previous one.
        agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                agree(message, userid, groupid);
            }
        });
        return convertView;
    }

    /**
     * The handler is shared by both calls. Only a parsed ResultInfo whose response_status is "1"
     * counts as success. A null parse or any other status shows "操作失败", and a transport failure
     * shows "请检查网络".
     */
    private void agree(final InviteMessage message, String userid, String groupid) {
        HttpResponseHandler handler = new HttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                ResultInfo info = new Gson().fromJson(content, ResultInfo.class);
                if (info != null && "1".equals(info.getResponse_status())) {
                    // The status is updated in memory and in the database so the row stays "已同意"
                    // on redraw and after a reload from the DAO.
                    message.setStatus(InviteMessage.STATUS_AGREED);
                    new InviteMessgeDao(context).updateStatus(message.getId(), InviteMessage.STATUS_AGREED);
                    notifyDataSetChanged();
                } else {
                    Toast.makeText(context, "操作失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(String content) {
                Toast.makeText(context, "请检查网络", Toast.LENGTH_SHORT).show();
            }
        };
        // An empty groupid means a friend invitation. The accepting side is the logged-in user's
        // id, read from CustomApplication's personal info.
        if (TextUtils.isEmpty(groupid)) {
            DataEngine.AcceptBuddyRequest(CustomApplication.getInstance().getPersonalInfo().getUser_id(), userid, handler);
        } else {
            // The member list is a single id in brackets. For example, userid 42 is sent as
            // "[42]".
            DataEngine.addGroupMembers(groupid, "[" + userid + "]", handler);
        }
    }
}
