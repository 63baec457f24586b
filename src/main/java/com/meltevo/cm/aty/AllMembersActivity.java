/*
 * Shows a group's members in a searchable list fetched from the server for the group id passed in
 * the intent. onCreate reads the "from" extra to choose what a row tap does: open that member's
 * profile, or ask the server to hand group ownership to that member after the user confirms.
 * getAllmenbers fills the list asynchronously, builds the adapter and sorts by each member's
 * header, so search and taps have nothing to act on until that response arrives. The adapter holds
 * the same list object as the activity, and its filter rewrites that list in place, so tap
 * positions index the rows currently shown.
 */
package com.meltevo.cm.aty;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.easeui.ui.ActivityFrameIOS;
import com.google.gson.Gson;
import com.meltevo.cm.CustomApplication;
import com.meltevo.cm.R;
import com.meltevo.cm.bean.Group;
import com.meltevo.cm.bean.GroupMember;
import com.meltevo.cm.bean.Responsedata;
import com.meltevo.cm.bean.ResultInfo;
import com.meltevo.cm.engine.DataEngine;
import com.meltevo.cm.engine.HttpResponseHandler;
import com.meltevo.cm.engine.YXhelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.xutils.x;

public class AllMembersActivity extends ActivityFrameIOS {
    private ListView lv_members;
    /**
     * Replaced by the server's list in getAllmenbers; that same object goes to the adapter, whose
     * filter clears and refills it, so positions in the click handlers match the filtered rows.
     */
    private List<GroupMember> members = new ArrayList<GroupMember>();
    private AllMembersAdapter allMembersAdapter;
    private EditText search;
    private ImageButton clearSearch;
    private InputMethodManager inputMethodManager;
    /**
     * Compared with equals in onCreate, so the caller must supply the extra; only "getmember" and
     * "change_owner" get a row click handler.
     */
    private String from;
    /**
     * Group id from the "groupID" extra, used both to fetch members and to transfer ownership.
     */
    private String groudid;
    private Group mCurrentGroup;


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppendMainBody(R.layout.all_groud_members_activity);
        SetTopTitle("群成员");
        SetTopBackHint("返回");
        from = getIntent().getStringExtra("from");
        groudid = getIntent().getStringExtra("groupID");
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        lv_members = (ListView) findViewById(R.id.lv_allmembers);
        search = (EditText) findViewById(R.id.query);
        clearSearch = (ImageButton) findViewById(R.id.search_clear);
        // The request is asynchronous; the listeners below are attached before any rows exist.
        getAllmenbers();
        if (from.equals("getmember")) {
            lv_members.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent(getApplicationContext(), PersonalProfileActivity.class);
                    // Tapping the signed-in user sends only userId; tapping anyone else also sends
                    // their phone and type "talk".
                    if (members.get(position).getId().equals(CustomApplication.getInstance().getPersonalInfo().getUser_id())) {
                        intent.putExtra("userId", CustomApplication.getInstance().getPersonalInfo().getUser_id());
                    } else {
                        intent.putExtra("userId", members.get(position).getId());
                        intent.putExtra("phone", members.get(position).getUserPhone());
                        intent.putExtra("type", "talk");
                    }
                    startActivity(intent);
                }
            });
        } else if (from.equals("change_owner")) {
            lv_members.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Captured as finals so the dialog's button callback can still use them after
                    // this tap returns.
                    final String newOwner = members.get(position).getNickname();
                    final String newOwnerid = members.get(position).getId();
                    new AlertDialog.Builder(view.getContext())
                            .setMessage("确定转让群主给[" + newOwner + "]吗？")
                            .setTitle("群组转让")
                            .setPositiveButton("是", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    DataEngine.changeGroupOwner(groudid, newOwnerid, new HttpResponseHandler() {
                                        @Override
                                        public void onSuccess(String content) {
                                            Log.e("=群主转让---", content);
                                            ResultInfo resultInfo = new Gson().fromJson(content, ResultInfo.class);
                                            // Only response_status "1" counts as success; the
                                            // caller then gets RESULT_OK with changeResult
                                            // "successful" and this screen closes.
                                            if (resultInfo.getResponse_status().equals("1")) {
                                                ShowToast("群主转让成功");
                                                setResult(RESULT_OK, new Intent().putExtra("changeResult", "successful"));
                                                finish();
                                            } else {
                                                ShowToast("群主转让失败");
                                            }
                                        }

                                        @Override
                                        public void onFailure(String content) {
                                            Log.e("网络请求失败", content);
                                            ShowMsg("网络请求失败");

                                        }
                                    });
                                }
                            })
                            .setNegativeButton("否", null)
                            .create()
                            .show();

                }
            });
        }
        search.addTextChangedListener(new TextWatcher() {

            // Filtering runs only once the adapter exists; the clear button shows whenever the box
            // holds any text.
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (allMembersAdapter != null) {
                    allMembersAdapter.getFilter().filter(s);
                }
                if (s.length() > 0) {
                    clearSearch.setVisibility(View.VISIBLE);
                } else {
                    clearSearch.setVisibility(View.INVISIBLE);
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            public void afterTextChanged(Editable s) {

            }
        });

        clearSearch.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Clearing the text fires onTextChanged with an empty string, which restores the
                // full list and hides this button.
                search.getText().clear();
            }
        });

        lv_members.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // Hides the keyboard on any list touch unless the window's soft input mode is set
                // to hidden; returning false lets the list still scroll and take clicks.
                if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
                    if (getCurrentFocus() != null)
                        inputMethodManager.hideSoftInputFromWindow(getCurrentFocus()
                                        .getWindowToken(),
                                InputMethodManager.HIDE_NOT_ALWAYS);
                }
                return false;
            }
        });
    }

    /**
     * 获取所有的群成员
     */
    private void getAllmenbers() {
        DataEngine.getGroupMembers(groudid, new HttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                ResultInfo resultInfo = new Gson().fromJson(content, ResultInfo.class);
                //判断返回结果对否
                if (resultInfo.getResponse_status().equals("1")) {
                    Responsedata responsedata = resultInfo.getResponse_data();
                    mCurrentGroup = responsedata.getGroup();
                    //判断当前数据对否
                    if (mCurrentGroup == null || mCurrentGroup.equals("")) {
                        ShowToast("无法获取群信息");
                        finish();
                    } else {
                        members = mCurrentGroup.getMembers();
                        for (int i = 0; i < members.size(); i++) {
                            GroupMember user = members.get(i);
                            String username = user.getNickname();
                            // The sort below compares getHeader values, so every member passes
                            // through this call before sorting.
                            YXhelper.getinstance().setMemberHearder(username, user);
                        }
                        //添加适配器
                        allMembersAdapter = new AllMembersAdapter(getApplicationContext(), members);
                        Collections.sort(members, new Comparator<GroupMember>() {
                            @Override
                            public int compare(GroupMember lhs, GroupMember rhs) {
                                return lhs.getHeader().compareTo(rhs.getHeader());
                            }
                        });
                        // Called without the filter flag, so the adapter re-copies the now sorted
                        // members into its search list; without this call an empty search would
                        // bring back the unsorted order.
                        allMembersAdapter.notifyDataSetChanged();
                        lv_members.setAdapter(allMembersAdapter);
                    }

                }
            }

            @Override
            public void onFailure(String content) {
                ShowMsg("网络请求失败");
            }
        });
    }

    /**
     * Renders members with a header label above the first row of each run of equal headers, and
     * filters by nickname through MyFilter. members is the list shown on screen; copymembers is
     * the full list the filter searches, resynced by notifyDataSetChanged except when the filter
     * itself triggers it.
     */
    public class AllMembersAdapter extends BaseAdapter {

        /**
         * True only while publishResults calls notifyDataSetChanged, so a filtered subset never
         * overwrites copymembers.
         */
        private boolean notiyfyByFilter;

        /**
         * Both maps are built by getSections, which must run before getPositionForSection or
         * getSectionForPosition; SparseIntArray.get returns 0 for a missing key.
         */
        private SparseIntArray positionOfSection;
        private SparseIntArray sectionOfPosition;
        private Context context;
        private final LayoutInflater layoutInflater;
        private ArrayList<String> list;
        private List<GroupMember> members = new ArrayList<GroupMember>();
        private List<GroupMember> copymembers;
        private MyFilter myFilter;
        /**
         * One holder field shared by every getView call and reassigned for each row.
         */
        ViewHolder holder = null;

        public AllMembersAdapter(Context context, List<GroupMember> members) {
            this.context = context;
            this.members = members;
            copymembers = new ArrayList<GroupMember>();
            copymembers.addAll(members);
            layoutInflater = LayoutInflater.from(context);
        }

        public int getPositionForSection(int section) {
            return positionOfSection.get(section);
        }

        public int getSectionForPosition(int position) {
            return sectionOfPosition.get(position);
        }

        public int getCount() {
            return members.size();
        }

        public GroupMember getItem(int position) {
            return members.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.contact_list, null);
                holder.avatar = (ImageView) convertView.findViewById(R.id.avatar);
                holder.name = (TextView) convertView.findViewById(R.id.name);
                holder.header = (TextView) convertView.findViewById(R.id.header);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            GroupMember member = getItem(position);
            String header = member.getHeader();
            // A header shows on row 0 and wherever it differs from the previous row's; with
            // headers A, A, B, rows 0 and 2 show "A" and "B" and row 1 hides its label. Null or
            // empty headers are always hidden.
            if (position == 0 || header == null || (!header.equals(getItem(position - 1).getHeader()))) {
                if (TextUtils.isEmpty(header)) {
                    holder.header.setVisibility(View.GONE);
                } else {
                    holder.header.setVisibility(View.VISIBLE);
                    holder.header.setText(header);
                }
            } else {
                holder.header.setVisibility(View.GONE);
            }
            setBitmap(getItem(position).getUserpicurl(), holder.avatar);
            holder.name.setText(getItem(position).getNickname());
            return convertView;
        }

        /**
         * Rebuilds both maps on each call. Section 0 is a fixed "搜" entry holding position 0, and
         * a new section starts wherever a header differs from the last one added. Example: headers
         * A, A, B give sections 搜, A, B, with positionOfSection 1→1 and 2→2 and sectionOfPosition
         * 0→0, 1→1, 2→2. Position 0's own header is never read.
         */
        public Object[] getSections() {
            positionOfSection = new SparseIntArray();
            sectionOfPosition = new SparseIntArray();
            int count = getCount();
            list = new ArrayList<String>();
            list.add("搜");
            positionOfSection.put(0, 0);
            sectionOfPosition.put(0, 0);
            for (int i = 1; i < count; i++) {
                String letter = getItem(i).getHeader();
                int section = list.size() - 1;
                if (list.get(section) != null && !list.get(section).equals(letter)) {
                    list.add(letter);
                    section++;
                    positionOfSection.put(section, i);
                }
                sectionOfPosition.put(i, section);
            }
            return list.toArray(new String[list.size()]);
        }

        public Filter getFilter() {
            if (myFilter == null) {
                // The filter searches copymembers, the whole member list, not the shown rows that
                // publishResults overwrites.
                myFilter = new MyFilter(copymembers);
            }
            return myFilter;
        }

        /**
         * Any call not made by the filter copies members into copymembers, so a change to the
         * shown list becomes the new search base.
         */
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
            if (!notiyfyByFilter) {
                copymembers.clear();
                copymembers.addAll(members);
            }
        }

        public void setBitmap(String img, ImageView imageview) {
            // xUtils loads the image at the given address into the view.
            x.image().bind(imageview, img);
        }


        private class MyFilter extends Filter {
            /**
             * The same object as copymembers, so later refills of copymembers are seen by this
             * filter.
             */
            List<GroupMember> mOriginalList = null;

            public MyFilter(List<GroupMember> myList) {
                this.mOriginalList = myList;
            }

            @Override
            protected synchronized FilterResults performFiltering(CharSequence prefix) {
                FilterResults results = new FilterResults();

                if (mOriginalList == null) {
                    mOriginalList = new ArrayList<GroupMember>();
                }

                // An empty query returns copymembers itself, the full list.
                if (prefix == null || prefix.length() == 0) {
                    results.values = copymembers;
                    results.count = copymembers.size();

                } else {
                    String prefixString = prefix.toString();

                    final int count = mOriginalList.size();
                    final ArrayList<GroupMember> newValues = new ArrayList<GroupMember>();

                    for (int i = 0; i < count; i++) {
                        final GroupMember value = mOriginalList.get(i);
                        final String valueText = value.getNickname();

                        // First match against the whole, non-splitted value
                        if (valueText.startsWith(prefixString)) {
                            newValues.add(value);
                        } else {
                            final String[] words = valueText.split(" ");
                            final int wordCount = words.length;

                            for (int k = 0; k < wordCount; k++) {
                                if (words[k].startsWith(prefixString)) {
                                    newValues.add(value);
                                    break;
                                }
                            }
                        }
                    }
                    results.values = newValues;
                    results.count = newValues.size();

                }

                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, final FilterResults results) {
                // Clears the shared members list and refills it from the results, which hold
                // either copymembers or a fresh list, never members itself.
                members.clear();
                members.addAll((List<GroupMember>) results.values);
                // With matches, the flag stops notifyDataSetChanged from copying the subset into
                // copymembers; with none, notifyDataSetInvalidated is used, which this adapter
                // does not override, so copymembers is left as it was.
                if (results.count > 0) {
                    notiyfyByFilter = true;
                    notifyDataSetChanged();
                    notiyfyByFilter = false;
                } else {
                    notifyDataSetInvalidated();

                }

            }
        }

        private class ViewHolder {
            ImageView avatar;
            TextView name;
            TextView header;

        }
    }

}
