/*
 * List adapter that shows person records in one of four modes chosen by the int given to the
 * constructor. Each row shows avatar, name, birthday, gender and address. Modes 2 and 4 read these
 * from the record's nested getObject() and show a lost marker. Modes 1 and 3 read them from the
 * record itself, and mode 3 also shows a check image for the record whose id matches the given id.
 * Clicks on a row's update area are passed to the ItemClickHelp with the row position.
 */
package com.meltevo.cm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.meltevo.base.utils.ImageLoaderUtils;
import com.meltevo.cm.R;
import com.meltevo.cm.bean.RecordObjectInfo;
import com.meltevo.cm.engine.ItemClickHelp;

import java.util.List;

/**
 * 防拐防丢
 */
public class AntiAbductionAndThrowAdapter extends BaseAdapter {
    private List<RecordObjectInfo.RecordObject> list;
    private LayoutInflater mInflater;
    private Context context;
    /**
     * Mode value 1 to 4. It decides which switch branch fills the row and which extra views are
     * shown or hidden.
     */
    private int ind;
    private String id;// 当前选中的对象id
    /**
     * Gets the row position and an empty string when a row's update area is clicked.
     */
    private ItemClickHelp mItemClickHelp;

    public AntiAbductionAndThrowAdapter(Context context, int i, List<RecordObjectInfo.RecordObject> list,
                                        String id, ItemClickHelp mItemClickHelp) {
        super();
        this.list = list;
        this.ind = i;
        this.context = context;
        mInflater = LayoutInflater.from(context);
        this.id = id;
        this.mItemClickHelp = mItemClickHelp;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }


    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        // Rows are reused: a new row is inflated without attaching it to the parent, its views are
        // bound by annotation into a holder, and the holder is kept as the view tag.
        if (view == null) {
            view = mInflater.inflate(R.layout.activity_input_information_item, viewGroup, false);
            holder = new ViewHolder();
            ViewUtils.inject(holder, view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // The first switch fills modes 2 and 4 and the second fills modes 1 and 3. Any other mode
        // leaves the row's views as they were inflated or recycled.
        switch (ind) {
            case 2: //走失声明列表
            case 4: //防走列表
                // A status of exactly "1" hides the lost marker. Any other value shows it.
                if (!list.get(i).getObject().getObject_status().equals("1")) {
                    holder.mIvInputInformationFind.setVisibility(View.VISIBLE);
                } else {
                    holder.mIvInputInformationFind.setVisibility(View.GONE);
                }
                ImageLoaderUtils.display(holder.mIvInputInformationHead, list.get(i).getObject().getAvatar());
                holder.mTvInputInformationName.setText(list.get(i).getObject().getReal_name());
                // The name view carries the object id as its tag, so the id can be read back from
                // the row.
                holder.mTvInputInformationName.setTag(list.get(i).getObject().getObject_id());
                holder.mTvInputInformationBirthday.setText(list.get(i).getObject().getBirthday());
                // Gender is trimmed first, so " 1" counts as "1" (shows 男). Every other value
                // shows 女.
                if (list.get(i).getObject().getGender().trim().equals("1")) {
                    holder.mTvInputInformationSex.setText("男");
                } else {
                    holder.mTvInputInformationSex.setText("女");
                }
                // City, district and detail address are joined with no separator. For example,
                // "A", "B" and "C" display as "ABC".
                holder.mTvInputInformationAddress.setText(list.get(i).getObject().getLocated_city()
                        + list.get(i).getObject().getDistrict()
                        + list.get(i).getObject().getDetail_address());

                // Mode 4 hides the update area. No branch here makes it visible again.
                if (ind == 4) {
                    holder.mLlInputInformationUpdate.setVisibility(View.GONE);
                }
                break;
            case 1: //被监护人信息
            case 3: //被看护人信息
                break;
        }

        switch (ind) {
            case 1: //被监护人信息
            case 3: //被看护人信息
                ImageLoaderUtils.display(holder.mIvInputInformationHead, list.get(i).getAvatar());
                holder.mTvInputInformationName.setText(list.get(i).getReal_name());
                holder.mTvInputInformationName.setTag(list.get(i).getObject_id());
                holder.mTvInputInformationBirthday.setText(list.get(i).getBirthday());
                if (list.get(i).getGender().trim().equals("1")) {
                    holder.mTvInputInformationSex.setText("男");
                } else {
                    holder.mTvInputInformationSex.setText("女");
                }
                holder.mTvInputInformationAddress.setText(list.get(i).getLocated_city()
                        + list.get(i).getDistrict()
                        + list.get(i).getDetail_address());

                // Only mode 3 shows the selection image. The row whose object id equals id gets
                // user_selected, and all other rows get the system unchecked box.
                if (ind == 3) {
                    holder.mIvInputInformation.setVisibility(View.VISIBLE);
                    if(list.get(i).getObject_id().equals(id)){
                        holder.mIvInputInformation.setImageResource(R.drawable.user_selected);
                    } else {
                        holder.mIvInputInformation.setImageResource(android.R.drawable.checkbox_off_background);
                    }
                }

                break;
        }

        // A new listener is set on every bind, so a recycled row reports its current position and
        // not the one it had before.
        holder.mLlInputInformationUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mItemClickHelp.onClick(i, "");
            }
        });
        return view;
    }

    /**
     * 取时间字符串中第一个空格之前的部分
     */
    private String getTime(String time1) {
        String result = time1.substring(0, time1.indexOf(
                " "));
        return result;
    }



    class ViewHolder {
        @ViewInject(R.id.iv_input_information_head)
        private ImageView mIvInputInformationHead;// 被监护人头像

        @ViewInject(R.id.tv_input_information_name)
        private TextView mTvInputInformationName;// 被监护人姓名

        @ViewInject(R.id.iv_input_information_find)
        private ImageView mIvInputInformationFind;// 走失

        @ViewInject(R.id.tv_input_information_sex)
        private TextView mTvInputInformationSex;// 被监护人性别

        @ViewInject(R.id.tv_input_information_birthday)
        private TextView mTvInputInformationBirthday;// 被监护人出生年月

        @ViewInject(R.id.tv_input_information_address)
        private TextView mTvInputInformationAddress;// 被监护人位置

        @ViewInject(R.id.ll_input_information_update)
        private LinearLayout mLlInputInformationUpdate;// 修改信息

        @ViewInject(R.id.iv_input_information_gr)
        private ImageView mIvInputInformation;// 被监护人
    }
}
