/*
 * Hosts three tab fragments in one container and switches between them by showing one and hiding
 * the others in selectTab. The home fragment is added once in onCreate. The other two are replaced
 * in onResume whenever the chat login state differs from the last seen value, so they exist before
 * selectTab runs. Unread invitations are recounted from the invite message table on every resume
 * and on each local invite broadcast. The residence chooser stores its pick on the application
 * object and announces it by a broadcast.
 */
package com.meltevo.cm.aty;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chatuidemo.DemoHelper;
import com.easemob.chatuidemo.db.InviteMessgeDao;
import com.easemob.easeui.ui.ActivityFrameIOS;
import com.google.gson.Gson;
import com.meltevo.cm.CustomApplication;
import com.meltevo.cm.R;
import com.meltevo.cm.bean.Officebuilding;
import com.meltevo.cm.bean.Responsedata;
import com.meltevo.cm.bean.ResultInfo;
import com.meltevo.cm.bean.SelectXQ;
import com.meltevo.cm.engine.DataEngine;
import com.meltevo.cm.engine.HttpResponseHandler;
import com.meltevo.cm.engine.YunXinConfig;
import com.meltevo.cm.fragment.FirstFragment;
import com.meltevo.cm.fragment.LoginFragment;
import com.meltevo.cm.fragment.LoginFragment2;
import com.meltevo.cm.fragment.MyContactListFragment;
import com.meltevo.cm.model.ResidenceModel;
import com.quariNex.meltevo.artclient.activity.AddressListActivity;
import com.quariNex.meltevo.artclient.activity.BankCardActivity;
import com.quariNex.meltevo.artclient.activity.MyWalletActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 主界面 (the launcher): tabs for the home page, the contacts and the user's own area. The contacts
 * and own-area tabs show a login page while the user is not signed in to chat; the tabs are made
 * again whenever that changes. On the home tab the title is the chosen residence or office tower,
 * and a tap on it chooses another.
 */
public class MainActivity extends ActivityFrameIOS {

	/**
	 * The top bar's add button; the contacts tab's fragment sets what it does.
	 */
	public interface OnTopAddClickListener {
		void onAddClick();
	}

	/**
	 * Tab titles by index; the home entry is never used, because tab 0 shows the chosen residence
	 * name instead.
	 */
	private static final String[] TITLES = { "首页", "联系人", "我的" };
	/**
	 * Index 0 is home, 1 the contacts or its login page, 2 the own area or its login page; the
	 * same indexes as tabs and TITLES.
	 */
	private final Fragment[] fragments = new Fragment[3];
	private TextView[] tabs;
	private TextView unreadLabel;
	/**
	 * Kept across the fragment swap in onResume, so the user stays on the same tab after a login
	 * or logout.
	 */
	private int currentTab;
	/**
	 * Boxed so that null means not yet checked, which makes the first onResume always build tabs 1
	 * and 2.
	 */
	private Boolean loggedIn;
	/**
	 * Set by the contacts fragment through setAddClickListener; while it is null the top add
	 * button does nothing.
	 */
	private OnTopAddClickListener addClickListener;

	/**
	 * Registered in onCreate and unregistered in onDestroy; each invite broadcast recounts the
	 * unread invitations.
	 */
	private final BroadcastReceiver inviteReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			updateUnreadAddressLable();
		}
	};

	private final View.OnClickListener chooseXQListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			chooseXQ();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The tabs' fragments are made for the current login state, so saved ones are not restored.
		super.onCreate(null);
		AppendMainBody(R.layout.activity_main);
		HideTopBackHint();
		tabs = new TextView[] { (TextView) findViewById(R.id.tab_home), (TextView) findViewById(R.id.tab_contacts),
				(TextView) findViewById(R.id.tab_me) };
		for (int i = 0; i < tabs.length; i++) {
			final int index = i;
			tabs[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					selectTab(index);
				}
			});
		}
		unreadLabel = (TextView) findViewById(R.id.unread_address_number);
		SetTopAdditionalListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (addClickListener != null) {
					addClickListener.onAddClick();
				}
			}
		});
		fragments[0] = new FirstFragment();
		getSupportFragmentManager().beginTransaction().add(R.id.main_container, fragments[0]).commit();
		// Registered with the local broadcast manager, so only broadcasts sent inside this app
		// reach it; paired with the unregister in onDestroy.
		LocalBroadcastManager.getInstance(this).registerReceiver(inviteReceiver, new IntentFilter(DemoHelper.ACTION_INVITE_MESSAGE));
	}

	@Override
	protected void onResume() {
		super.onResume();
		boolean now = DemoHelper.getInstance().isLoggedIn();
		// Tabs 1 and 2 are rebuilt only on the first resume or a change of login state; otherwise
		// an existing contact list is just refreshed.
		if (loggedIn == null || loggedIn != now) {
			loggedIn = now;
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			// Starts at 1 because the home fragment is kept across login changes.
			for (int i = 1; i < fragments.length; i++) {
				if (fragments[i] != null) {
					transaction.remove(fragments[i]);
				}
			}
			fragments[1] = now ? new MyContactListFragment() : new LoginFragment2();
			fragments[2] = now ? new MeFragment() : new LoginFragment();
			// commitNow adds the new fragments at once, so the show and hide calls in selectTab
			// below find them already added.
			transaction.add(R.id.main_container, fragments[1]).add(R.id.main_container, fragments[2]).commitNow();
		} else if (fragments[1] instanceof MyContactListFragment) {
			((MyContactListFragment) fragments[1]).refresh();
		}
		// Reapplies the visible fragment, title and tab colours, which newly added fragments need
		// because they are added visible.
		selectTab(currentTab);
		updateUnreadAddressLable();
	}

	@Override
	protected void onDestroy() {
		LocalBroadcastManager.getInstance(this).unregisterReceiver(inviteReceiver);
		super.onDestroy();
	}

	public void setAddClickListener(OnTopAddClickListener listener) {
		addClickListener = listener;
	}

	/**
	 * Shows the number of unread invitations on the contacts tab and in the contact list.
	 */
	public void updateUnreadAddressLable() {
		// Recounted from the database each time, so the label never depends on an earlier count.
		int count = new InviteMessgeDao(this).getUnreadMessagesCount();
		unreadLabel.setText(String.valueOf(count));
		unreadLabel.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
		// Only a real contact list whose view exists is updated; the login page, or a list before
		// its view is created, has no application item to change.
		if (fragments[1] instanceof MyContactListFragment && fragments[1].getView() != null) {
			if (count > 0) {
				((MyContactListFragment) fragments[1]).setApplicationItemshow();
			} else {
				((MyContactListFragment) fragments[1]).setApplicationItemHint();
			}
		}
	}

	private void selectTab(int index) {
		currentTab = index;
		// Every fragment is shown or hidden in one transaction, so after the commit exactly the
		// selected one is visible.
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		for (int i = 0; i < fragments.length; i++) {
			if (i == index) {
				transaction.show(fragments[i]);
			} else {
				transaction.hide(fragments[i]);
			}
			// The selected tab's text turns blue and the others dark grey.
			tabs[i].setTextColor(i == index ? Color.rgb(0x1E, 0x88, 0xE5) : Color.DKGRAY);
		}
		transaction.commit();
		if (index == 0) {
			SelectXQ xq = CustomApplication.getInstance().getSelectXQ();
			// With no choice, or a choice of type 0, the title falls back to "我的小区"; types 1 and 2
			// come from chooseXQ. The name is also stored in the shared YunXinConfig field.
			YunXinConfig.HOME_FRAGMENT_XIAOQU = xq != null && xq.getType() != 0 ? xq.getName() : "我的小区";
			SetTopTitle(YunXinConfig.HOME_FRAGMENT_XIAOQU, chooseXQListener);
		} else {
			SetTopTitle(TITLES[index], null);
		}
		if (index == 1) {
			SetTopAdditionalHint("添加");
		} else {
			HideTopAdditionalHint();
		}
	}

	/**
	 * Lets the user choose one of their residences or office towers for the home page.
	 */
	private void chooseXQ() {
		// Without a chat login there is no user id to ask with, so the login screen opens instead
		// of the request.
		if (!DemoHelper.getInstance().isLoggedIn()) {
			startActivity(new Intent(this, LoginActivity.class));
			return;
		}
		startProgressDialog();
		DataEngine.getResidenceAndOfficeTower(CustomApplication.getInstance().getPersonalInfo().getUser_id(), new HttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				stopProgressDialog();
				ResultInfo info = new Gson().fromJson(content, ResultInfo.class);
				final List<SelectXQ> choices = new ArrayList<SelectXQ>();
				// Only response_status "1" is read; any other status or a null parse ends in the
				// empty-list toast below.
				if (info != null && "1".equals(info.getResponse_status()) && info.getResponse_data() != null) {
					Responsedata data = info.getResponse_data();
					if (data.getResidence() != null) {
						for (ResidenceModel residence : data.getResidence()) {
							// Residences get type 1 and office towers type 2. The committee flag
							// is reduced to "1" or "0", so any value other than "1" counts as not
							// a member.
							choices.add(new SelectXQ(residence.getResidence_id(), residence.getResidence_name(),
									residence.getResidence_address(), 1, "1".equals(residence.getIsCommitteeMember()) ? "1" : "0"));
						}
					}
					if (data.getObuilding() != null) {
						for (Officebuilding building : data.getObuilding()) {
							choices.add(new SelectXQ(building.getObuilding_id(), building.getObuilding_name(),
									building.getObuilding_address(), 2, "1".equals(building.getIsCommitteeMember()) ? "1" : "0"));
						}
					}
				}
				if (choices.isEmpty()) {
					ShowToast("暂无小区或写字楼");
					return;
				}
				// Names keep the order of choices, so the dialog's which index selects the
				// matching SelectXQ.
				String[] names = new String[choices.size()];
				for (int i = 0; i < names.length; i++) {
					names[i] = choices.get(i).getName();
				}
				new AlertDialog.Builder(MainActivity.this).setTitle("选择小区或写字楼")
						.setItems(names, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// The pick is stored on the application object, the title is
								// redrawn through selectTab(0), and a global broadcast tells other
								// listeners about the change.
								CustomApplication.getInstance().setSelectXQ(choices.get(which));
								selectTab(0);
								sendBroadcast(new Intent(YunXinConfig.GET_HOME_FRAGMENT_XIAOQU));
							}
						}).show();
			}

			@Override
			public void onFailure(String content) {
				stopProgressDialog();
				ShowToast("请检查网络");
			}
		});
	}

	/**
	 * 我的: entries for the user's own screens.
	 */
	public static class MeFragment extends Fragment {
		/**
		 * NAMES and SCREENS are parallel arrays of 17 entries: list position i opens SCREENS[i],
		 * so both must keep the same order and length.
		 */
		private static final String[] NAMES = { "个人资料", "个人设置", "个人相册", "我的房产", "我的办公室", "我的订单", "消息中心", "防走失防抛弃",
				"艺术品订单", "收货地址", "银行卡", "我的钱包", "邀请好友", "聊天背景", "聊天信息", "意见反馈", "设置" };
		/**
		 * Two classes are named MyOrderActivity; the art-client one is written out in full to tell
		 * it from the one in this package.
		 */
		private static final Class<?>[] SCREENS = { PersonalDataAty.class, PersonalDataSetActivity.class, MyAlbumActivity.class,
				MyFangChanActivity.class, MyOfficeActivity.class, MyOrderActivity.class, MessageCenterActivity.class,
				AntiAbductionAndThrowActivity.class, com.quariNex.meltevo.artclient.activity.MyOrderActivity.class, AddressListActivity.class,
				BankCardActivity.class, MyWalletActivity.class, InvitaFriendsActivity.class, ChangChatBackgroundActivity.class,
				ChatMessageActivity.class, FeedbackActivity.class, SettingAty.class };

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			ListView listView = new ListView(getActivity());
			listView.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, NAMES));
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					Intent intent = new Intent(getActivity(), SCREENS[position]);
					if (SCREENS[position] == BankCardActivity.class) {
						// "1": the cards can be added, unbound and made the default.
						intent.putExtra("state", "1");
					}
					startActivity(intent);
				}
			});
			return listView;
		}
	}
}
