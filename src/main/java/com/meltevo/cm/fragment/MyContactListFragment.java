/*
 * Builds the contact list screen: a header with shortcut rows, a friend list sorted by initial
 * letter, a letter side bar, and a search box that switches to a separate result list.
 * onCreateView calls initView, which wires the header and side bar and then starts UpdateContacts.
 * Only a successful fetch fills friends, builds the SortAdapter and installs the search watcher
 * and clear button, so filtering never runs before friends exists. The adapter field is shared:
 * filterData replaces it with an adapter over the filtered list, and the click listeners and side
 * bar read whichever adapter is current. Tapping a friend opens a profile with request code 2, and
 * onActivityResult reloads the list when that screen returns result 200.
 */
package com.meltevo.cm.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.chatuidemo.db.InviteMessgeDao;
import com.easemob.chatuidemo.widget.ContactItemView;
import com.google.gson.Gson;
import com.meltevo.cm.CustomApplication;
import com.meltevo.cm.R;
import com.meltevo.cm.adapter.ResidenceAdapter;
import com.meltevo.cm.adapter.SortAdapter;
import com.meltevo.cm.aty.AddContactActivityNew;
import com.meltevo.cm.aty.ClubActivity;
import com.meltevo.cm.aty.GroupsActivity;
import com.meltevo.cm.aty.MainActivity;
import com.meltevo.cm.aty.MyCompanyActivity;
import com.meltevo.cm.aty.MyOfficeBuildingActivity;
import com.meltevo.cm.aty.NewFriendMessageActivity;
import com.meltevo.cm.aty.PersonalProfileActivity;
import com.meltevo.cm.aty.ResidenceActivity;
import com.meltevo.cm.bean.Friend;
import com.meltevo.cm.bean.LinkManBean;
import com.meltevo.cm.bean.Responsedata;
import com.meltevo.cm.bean.ResultInfo;
import com.meltevo.cm.engine.DataEngine;
import com.meltevo.cm.engine.HttpResponseHandler;
import com.meltevo.cm.model.ResidenceModel;
import com.meltevo.cm.utils.CharacterParser;
import com.meltevo.cm.utils.PinyinComparator;
import com.meltevo.cm.view.SideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 联系人列表页
 */
public class MyContactListFragment extends Fragment {
	private ImageButton clearSearch;
	private ListView sortListView;
	private SideBar sideBar;
	private TextView dialog;
	private SortAdapter adapter;
	private EditText mClearEditText;
	private View headview;

	/**
	 * Full friend list from the last successful fetch, sorted by pinyinComparator. It stays null
	 * until onSuccess runs and becomes an empty list when the response status is not "1".
	 */
	private List<Friend> friends;

	private TextView tv_refresh;
	private LinkManBean currentSelectedLinkMan;
	private RelativeLayout rel_no_internet;

	private ContactItemView applicationItem;//好友请求
	/**
	 * 汉字转换成拼音的类
	 */
	private CharacterParser characterParser;

	/**
	 * 根据拼音来排列ListView里面的数据类
	 */
	private PinyinComparator pinyinComparator;
	private ListView result_lv;
	private List<ResidenceModel> residence;
	private ResidenceAdapter residenceAdapter;
	private MainActivity mActivity;
	private TextView no_result_tv;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view= LayoutInflater.from(getContext()).inflate(R.layout.fragment_contact_test,null);
		rel_no_internet= (RelativeLayout) view.findViewById(R.id.rel_no_internet);
		tv_refresh= (TextView) view.findViewById(R.id.tv_no_internet3);
		tv_refresh.getPaint().setUnderlineText(true);
		 // Sets up the header, listeners and the first fetch. It depends on the no-internet views
		 // found just above, because the failure handler shows and uses them.
		 initView(view);

		return  view;
	}
	
	private void initView(View view) {
		// The cast requires the host to be MainActivity; the same reference is used to register
		// the top add-button listener.
		mActivity= (MainActivity) getActivity();
		clearSearch=(ImageButton)view.findViewById(R.id.search_clear);
		sideBar = (SideBar) view.findViewById(R.id.sidrbar);
		dialog = (TextView) view.findViewById(R.id.dialog);
		sortListView = (ListView) view.findViewById(R.id.country_lvcountry);
		result_lv= (ListView) view.findViewById(R.id.search_result);
		no_result_tv= (TextView) view.findViewById(R.id.tv_no_result);

		headview = LayoutInflater.from(getActivity()).inflate(R.layout.em_contacts_header, null);
		// 实例化汉字转拼音类
		characterParser = CharacterParser.getInstance();
		pinyinComparator = new PinyinComparator();
		
		sideBar.setTextView(dialog);
		mClearEditText= (EditText) view.findViewById(R.id.query);
		// The header takes row 0 of sortListView, so every friend row in that list sits one
		// position past its index in the adapter.
		sortListView.addHeaderView(headview);

		HeaderItemClickListener clickListener = new HeaderItemClickListener();
		// 申请与通知
		applicationItem = (ContactItemView) view.findViewById(R.id.application_item);
		applicationItem.setOnClickListener(clickListener);
		// 群聊
		headview.findViewById(R.id.group_item).setOnClickListener(clickListener);
		// 居住物业
		headview.findViewById(R.id.residence_item).setOnClickListener(clickListener);
		// 俱乐部
		if(!CustomApplication.getInstance().getPersonalInfo().getUser_group_status().equals("1")) {
			headview.findViewById(R.id.club_item).setVisibility(View.VISIBLE);
			headview.findViewById(R.id.club_item).setOnClickListener(clickListener);
		}
		// 办公楼
		headview.findViewById(R.id.office_item).setOnClickListener(clickListener);
		// 公司
		headview.findViewById(R.id.company_item).setOnClickListener(clickListener);

		//动态获取添加好友点击事件
		mActivity.setAddClickListener(new MainActivity.OnTopAddClickListener() {
			@Override
			public void onAddClick() {
				startActivity(new Intent(getActivity(), AddContactActivityNew.class));

			}
		});
		UpdateContacts(CustomApplication.getInstance().getPersonalInfo().getUser_id());
		result_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity().getApplicationContext(), PersonalProfileActivity.class);
                // result_lv has no header, so the tapped position maps straight to
                // adapter.getItem(position). filterData later swaps this listener for one that
                // uses startActivityForResult.
                intent.putExtra("userId", "" + adapter.getItem(position).getUser_id());// 需要传递用户ID
                intent.putExtra("type", "talk");
                startActivity(intent);
            }
        });

		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

			@SuppressLint("NewApi")
			@Override
			public void onTouchingLetterChanged(String s) {
				// The side bar can be touched before the first fetch succeeds, when no adapter
				// exists yet.
				if (adapter == null) {
					return;
				}
				// 该字母首次出现的位置
				int position = adapter.getPositionForSection(s.charAt(0));
				if (position != -1) {
					// + 1 skips the header row.
					sortListView.setSelection(position + 1);

				} else {
					sortListView.setSelection(-1);
				}

			}
		});
		registerForContextMenu(sortListView);



	}
	/**
	 * Emptying the search box fires the text watcher with an empty string, so filterData switches
	 * back to the full list.
	 */
	public void	clear(){
		mClearEditText.getText().clear();
	}
	/**
	 * 设置好友请求红点显示
	 */
	public void setApplicationItemshow() {
		applicationItem.showUnreadMsgView();
	}

	/**
	 * 设置好友请求红点隐藏
	 */
	public void setApplicationItemHint() {
		applicationItem.hideUnreadMsgView();
	}

	/**
	 * 根据输入框中的值来过滤数据并更新ListView
	 *
	 * @param filterStr
	 */
	private void filterData(String filterStr) {
		List<Friend> filterDateList = new ArrayList<Friend>();

		// An empty query points the result at the friends list itself rather than a copy, so the
		// sort below reorders friends in place.
		if (TextUtils.isEmpty(filterStr)) {
			filterDateList = friends;
			sortListView.setVisibility(View.VISIBLE);
			result_lv.setVisibility(View.GONE);
		} else {
			filterDateList.clear();


			sortListView.setVisibility(View.GONE);
			result_lv.setVisibility(View.VISIBLE);
			for (Friend sortModel : friends) {
				String name;
				// Picks the display name by priority: a non-empty remark, otherwise nick_name if
				// it is not null, otherwise user_name. UpdateContacts uses the same order for
				// initials.
				if(sortModel.getRemark()==null||sortModel.getRemark().equals("")){
					name=sortModel.getNick_name()!=null?sortModel.getNick_name():sortModel.getUser_name();
				}else {
					name=sortModel.getRemark();
				}
				// A friend matches when the query occurs in the display name itself or in its
				// spelling from characterParser. A spelling query can therefore find a name
				// written in Chinese characters.
				if (name.indexOf(filterStr.toString()) != -1 || characterParser.getSelling(name).contains(filterStr.toString())) {
					filterDateList.add(sortModel);
				}
			}
		}
		// 根据a-z进行排序
		Collections.sort(filterDateList, pinyinComparator);
		// The "no result" text appears only when the filtered list is empty; for an empty query
		// this means friends itself is empty.
		if (filterDateList.size() == 0) {
			no_result_tv.setVisibility(View.VISIBLE);

		} else {
			no_result_tv.setVisibility(View.GONE);

		}
		// Replaces the shared adapter field, so the side bar and the sortListView click handler
		// now read positions from this filtered adapter.
		adapter = new SortAdapter(getActivity().getApplicationContext(), filterDateList);
		result_lv.setAdapter(adapter);

		result_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(getContext(), PersonalProfileActivity.class);
				intent.putExtra("userId", "" + adapter.getItem(position).getUser_id());// 需要传递用户ID
				intent.putExtra("type", "talk");
				startActivityForResult(intent, 2);
			}
		});
	}

	/**
	 * 为listview填充数据
	 */
	private void UpdateContacts(final String p_UserId) {
		// The result arrives through the handler: onSuccess rebuilds the list and its listeners,
		// and onFailure shows the no-internet panel with a retry link.
		DataEngine.FetchContactList(p_UserId, new HttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				// When the fragment has been detached before the reply arrives, getActivity() is
				// null, and the adapter construction below would otherwise fail on
				// getApplicationContext().
				if (getActivity() == null) {
					return;
				}
				rel_no_internet.setVisibility(View.GONE);
				Gson g = new Gson();
				ResultInfo info = g.fromJson(content, ResultInfo.class);
				// Only status "1" is treated as success. Any other status leaves an empty friends
				// list, so the search box still has a non-null list to filter.
				if (info.getResponse_status().equals("1")) {
					Responsedata data = info.getResponse_data();
					friends = data.getUsers();
					for (int i = 0; i < friends.size(); i++) {
						String pinyin;
						// The spelling source uses the same remark, then nick_name, then user_name
						// order as filterData, so the section letters match the names that are
						// shown.
						if(friends.get(i).getRemark()!=null&&!friends.get(i).getRemark().equals("")){
							pinyin = characterParser.getSelling(friends.get(i).getRemark());
						}else{
							if(friends.get(i).getNick_name()!=null){
								pinyin = characterParser.getSelling(friends.get(i).getNick_name());
							}else{
								pinyin = characterParser.getSelling(friends.get(i).getUser_name());
							}
						}

						// Takes the first spelling character in upper case, or "#" when the
						// spelling is empty. For example, "zhang" gives "Z", while "3a" gives "3",
						// which fails [A-Z] below and becomes "#".
						String sortString = pinyin.length() > 0 ? pinyin.substring(0, 1).toUpperCase() : "#";
						// 正则表达式，判断首字母是否是英文字母
						if (sortString.matches("[A-Z]")) {
							friends.get(i).setInitialLetter(sortString.toUpperCase());
						} else {
							friends.get(i).setInitialLetter("#");
						}
					}
					// 根据a-z进行排序源数据
					Collections.sort(friends, pinyinComparator);
					adapter = new SortAdapter(getActivity().getApplicationContext(), friends);

				} else {
					friends = new ArrayList<>();
					adapter = new SortAdapter(getActivity().getApplicationContext(), friends);

				}
				sortListView.setAdapter(adapter);
				sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Intent intent = new Intent(getContext(), PersonalProfileActivity.class);
                        // position - 1 offsets for the header at row 0; the first friend shows at
                        // position 1 and maps to getItem(0).
                        intent.putExtra("userId", "" + adapter.getItem(position - 1).getUser_id());// 需要传递用户ID
                        intent.putExtra("type", "talk");
                        startActivityForResult(intent, 2);
                    }
                });

				mClearEditText.addTextChangedListener(new TextWatcher() {

					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {
						// Every keystroke rebuilds the filtered list and its adapter, then shows
						// the clear button only while the box holds text.
						filterData(s.toString());
						if(s.length()>0){
							clearSearch.setVisibility(View.VISIBLE);
						}else{
							clearSearch.setVisibility(View.INVISIBLE);
						}

					}

					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {

					}

					@Override
					public void afterTextChanged(Editable s) {

					}
				});
				clearSearch.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						mClearEditText.getText().clear();

					}
				});
			}
			@Override
			public void onFailure(String content) {
				// On failure the old list stays as it was. The underlined refresh text retries the
				// fetch with the same user id.
				rel_no_internet.setVisibility(View.VISIBLE);
				tv_refresh.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						UpdateContacts(p_UserId);
					}
				});
			}
		});


	}
	/**
	 * 设置hearder属性，点击事件
	 *
	 */
	protected class HeaderItemClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.application_item:
				// 进入申请与通知页面
				((MainActivity) getActivity()).updateUnreadAddressLable();
				new InviteMessgeDao(getActivity().getApplicationContext());
				startActivity(new Intent(getActivity(), NewFriendMessageActivity.class));
				break;
			case R.id.group_item:
				// 进入群聊
				startActivity(new Intent(getActivity(), GroupsActivity.class));
				break;

			case R.id.residence_item:
				// 初始化居住物业
				startActivity(new Intent(getActivity(), ResidenceActivity.class).putExtra("from", "contacts"));
				break;
			case R.id.office_item:
				// 办公楼
				startActivity(new Intent(getActivity(), MyOfficeBuildingActivity.class));
				break;
			case R.id.company_item:
				// 公司
				startActivity(new Intent(getActivity(), MyCompanyActivity.class));
				break;

			case R.id.club_item:
				// 俱乐部
				startActivity(new Intent(getActivity(), ClubActivity.class));
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 2 is the one used when opening a profile from either list; only result code
		// 200 from that screen triggers a reload.
		if (resultCode == 200 && requestCode == 2) {
			refresh();
		}
	}

	/**
	 * Starts a new fetch and redraws the current adapter straight away. A successful reply then
	 * installs a fresh adapter with the reloaded friends.
	 */
	public void refresh() {
		UpdateContacts(CustomApplication.getInstance().getPersonalInfo().getUser_id());
		if (adapter != null)
			adapter.notifyDataSetChanged();
	}

}
