/*
 * Drives the app's anti-loss and SOS screens end to end under Robolectric, against a backend that
 * each test first fills through the same HTTP calls the app makes. Arrangement helpers record
 * guarded persons, upload voice files and publish or resolve missing-person entries for any
 * family. Audio is a synthetic speaker: speaks replaces the shadow microphone's source with a
 * harmonic tone at a chosen pitch, and record taps a button, lets the recording thread collect
 * real audio, then advances the main looper's clock. Voiceprint tests therefore must call speaks
 * before record, and the shared audio source stays in place until the next speaks or setSource
 * call.
 */
package com.meltevo.cm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meltevo.cm.aty.ARewardActivity;
import com.meltevo.cm.aty.AddPhotoActivity;
import com.meltevo.cm.aty.AddPhotoActivity2;
import com.meltevo.cm.aty.AntiAbductionAndThrowActivity;
import com.meltevo.cm.aty.BasicInformationActivity;
import com.meltevo.cm.aty.ChooseCityActivity;
import com.meltevo.cm.aty.FangGuaiDynamicActivity;
import com.meltevo.cm.aty.FirstAntiAbductionAndThrowActivity;
import com.meltevo.cm.aty.GetAddressActivity;
import com.meltevo.cm.aty.GpsActivity;
import com.meltevo.cm.aty.InformationListActivity;
import com.meltevo.cm.aty.InputInformationActivity;
import com.meltevo.cm.aty.InputInformationMoreListActivity;
import com.meltevo.cm.aty.InstructionsActivity;
import com.meltevo.cm.aty.MainActivity;
import com.meltevo.cm.aty.PersonalDataValueSetAty;
import com.meltevo.cm.aty.ReleaseOfSOSActivity;
import com.meltevo.cm.aty.SOSActivity;
import com.meltevo.cm.aty.SelectAreaAty;
import com.meltevo.cm.aty.VoiceprintEntryActivity;
import com.meltevo.cm.aty.VoiceprintMatchResultActivity;
import com.meltevo.cm.soundrecogntion.Constant;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;

/** Anti-loss and SOS — guarded persons with voiceprints, voice search, missing-person notices, place search. */
public class AntiLossTest extends AppTest {

	/** The app keeps its recordings under /sdcard, a path of the host here: each test starts and ends without them, as a new device. */
	@Before
	@After
	public void noRecordings() {
		// Annotated both @Before and @After, so recordings from an earlier test cannot feed a
		// later one.
		delete(new File(Constant.SDCARD_DIR));
		// Removes the parent only once delete has emptied it, since File.delete fails on a
		// directory that still has entries.
		new File("/sdcard").delete();
	}

	@Test
	public void homeListsMissingAndFoundPersonsAndOpensTheirDetails() {
		// Status "1" keeps a person in the looking-for grid and "2" moves it to the found grid, as
		// the two asserts below check.
		String family = userId(register("13800000001", "secret1", "family1", "张家"));
		person(family, "小明", "1");
		person(family, "小红", "2");
		MainActivity main = startApp();
		tapRow(main, "防拐防丢");
		FirstAntiAbductionAndThrowActivity home = next(main, FirstAntiAbductionAndThrowActivity.class);
		see(home, "小红");
		assertTrue(texts(home.findViewById(R.id.gv_is_looking_for)).contains("小明"));
		assertTrue(texts(home.findViewById(R.id.gv_has_recovered)).contains("小红"));

		// Added after the home screen has loaded, so it can only appear through the
		// pull-to-refresh below.
		person(family, "小刚", "1");
		pull(home.findViewById(R.id.refreshLayout));
		see(home, "小刚");

		home.findViewById(R.id.tv_has_recovered).performClick();
		InputInformationMoreListActivity found = next(home, InputInformationMoreListActivity.class);
		see(found, "小红");
		assertTrue(texts(root(found)).containsAll(Arrays.asList("已经找回", "小红", "男", "广州天河区珠江新城")));
		assertFalse(texts(root(found)).contains("小明"));
		tapRow(found, "小红");
		BasicInformationActivity details = next(found, BasicInformationActivity.class);
		assertTrue(texts(root(details)).containsAll(Arrays.asList("1/2", "小红", "男", "2015-06-01", "广州天河区珠江新城", "圆脸，短发")));

		// The reward list shows only people still looked for: both status "1" persons appear and
		// the found one does not.
		home.findViewById(R.id.tv_shang).performClick();
		ARewardActivity reward = next(home, ARewardActivity.class);
		see(reward, "小明");
		assertTrue(texts(root(reward)).containsAll(Arrays.asList("小刚", "小明在公园走失\n联系人：张先生  13900000000")));
		assertFalse(texts(root(reward)).contains("小红"));
	}

	@Test
	public void aFoundListEmptiedByARefreshShowsNoOldRows() {
		String found = person(userId(register("13800000001", "secret1", "family1", "张家")), "小红", "2");
		MainActivity main = startApp();
		tapRow(main, "防拐防丢");
		FirstAntiAbductionAndThrowActivity home = next(main, FirstAntiAbductionAndThrowActivity.class);
		see(home, "小红");
		home.findViewById(R.id.tv_has_recovered).performClick();
		InputInformationMoreListActivity list = next(home, InputInformationMoreListActivity.class);
		see(list, "小红");
		// Sets the only found person back to "1", so the refreshed found list has no rows and must
		// show its empty text instead of keeping the stale row.
		post("http://service.example/api/setFoundStatus", "object_id", found, "object_status", "1");
		pull(list.findViewById(R.id.refreshLayout));
		see(list, "暂无信息");
		gone(list, "小红");
	}

	@Test
	public void voiceSearchFindsThePersonAndTellsTheFamily() throws Exception {
		String family = userId(register("13800000001", "secret1", "family1", "张家"));
		// Two families' worth of voices at far-apart pitches, 220 Hz and 3000 Hz, so a 220 Hz
		// speaker can match only the first person.
		person(family, "小明", "1", upload(voice(220)), upload(voice(220)), upload(voice(220)));
		person(family, "小丽", "1", upload(voice(3000)), upload(voice(3000)), upload(voice(3000)));
		MainActivity main = signIn("13800000002", "路人");
		tapRow(main, "防拐防丢");
		FirstAntiAbductionAndThrowActivity home = next(main, FirstAntiAbductionAndThrowActivity.class);
		speaks(220);
		// Ten seconds of recording; record advances the clock by 11 s, past the screen's minimum
		// length.
		record(home.findViewById(R.id.iv_image2), 10);
		VoiceprintMatchResultActivity result = next(home, VoiceprintMatchResultActivity.class);
		BasicInformationActivity details = next(result, BasicInformationActivity.class);
		assertTrue(texts(root(details)).containsAll(Arrays.asList("小明", "小明在公园走失", "张先生", "13900000000")));
		tap(details, "确定是小明本人？");
		waitFor(dialogShows("已通知对方"));
		// The notice goes through the push service on another host; the family's newest message
		// carries the person's name and the searcher's nickname.
		JsonObject message = post("http://www.server.example/yunxin_common/push/fetchMessageList", "user_id", family)
				.getAsJsonObject("response_data").getAsJsonArray("messages").get(0).getAsJsonObject();
		assertEquals("小明", message.get("object_name").getAsString());
		assertEquals("路人", message.get("nick_name").getAsString());
	}

	@Test
	public void guardianRecordsAPersonWithPhotosAndVoiceprintsThenEditsAndDeletesIt() throws Exception {
		// picture is inherited and its effect is not shown here; both album choices below follow
		// it.
		picture("face.png", 120, 90);
		MainActivity main = signIn("13800000001", "张家");
		AntiAbductionAndThrowActivity hub = open(main, "防走失防抛弃", AntiAbductionAndThrowActivity.class);
		tap(hub, "录入信息");
		InformationListActivity list = next(hub, InformationListActivity.class);
		see(list, "暂无录入的信息");
		list.iv_more.performClick();
		InputInformationActivity input = next(list, InputInformationActivity.class);

		input.findViewById(R.id.rl_input_information_head).performClick();
		tapDialog("从相册中选择");
		type(input, R.id.et_input_information_name, "小明");

		tap(input, "照片");
		AddPhotoActivity photos = next(input, AddPhotoActivity.class);
		photos.findViewById(R.id.bt_add_photo).performClick();
		tapDialog("从相册中选择");
		AddPhotoActivity2 chosen = next(photos, AddPhotoActivity2.class);
		tap(chosen, "完成");
		returnResult(chosen, photos);
		tap(photos, "返回");
		returnResult(photos, input);

		tap(input, "声纹");
		VoiceprintEntryActivity voiceprint = next(input, VoiceprintEntryActivity.class);
		tap(voiceprint, "开始");
		speaks(220);
		// A voiceprint needs three recordings; waiting for the dialog to close between them keeps
		// each tap from landing on a dialog still processing the previous one.
		for (int i = 0; i < 3; i++) {
			record(voiceprint.findViewById(R.id.bt_voiceprint), 30);
			waitFor(noDialog());
		}
		tap(voiceprint, "完成");
		returnResult(voiceprint, input);

		tap(input, "出生日期");
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months count from zero, so (2015, 5, 1) is 1 June 2015 and shows as
		// "2015-06-01" in the list below.
		date.updateDate(2015, 5, 1);
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		GetAddressActivity address = inTianhe(input);
		type(address, R.id.et_address, "珠江新城");
		tap(address, "保存");
		returnResult(address, input);
		tap(input, "性别");
		tapDialog("男");
		tap(input, "基本特征描述");
		PersonalDataValueSetAty features = next(input, PersonalDataValueSetAty.class);
		type(features, R.id.inputname, "圆脸，短发");
		tap(features, "保存");
		returnResult(features, input);
		tap(input, "保存");
		waitFor(input::isFinishing);

		comesBack(list);
		see(list, "小明");
		assertTrue(texts(root(list)).containsAll(Arrays.asList("男", "2015-06-01", "广州天河区珠江新城")));
		// Reads back what the form actually sent: one chosen photo, three voice paths and an
		// avatar stored under the server's files path.
		JsonObject stored = post("http://service.example/api/fetchRecorderList", "user_id", me())
				.getAsJsonObject("response_data").getAsJsonArray("objects").get(0).getAsJsonObject();
		assertEquals("圆脸，短发", stored.get("character").getAsString());
		assertEquals(1, stored.getAsJsonArray("photos").size());
		assertEquals(3, stored.getAsJsonArray("voice_file_paths").size());
		assertTrue(stored.get("avatar").getAsString().contains("/files/"));

		tap(list, "修改信息");
		InputInformationActivity edit = next(list, InputInformationActivity.class);
		type(edit, R.id.et_input_information_name, "王小明");
		tap(edit, "修改");
		waitFor(edit::isFinishing);
		comesBack(list);
		see(list, "王小明");
		tap(list, "修改信息");
		edit = next(list, InputInformationActivity.class);
		tap(edit, "删除此信息");
		tapDialog("确认");
		waitFor(edit::isFinishing);
		comesBack(list);
		see(list, "暂无录入的信息");
	}

	@Test
	public void guardianPublishesAnSosThenEditsMarksFoundPublishesAgainAndDeletesIt() {
		MainActivity main = signIn("13800000001", "张家");
		String family = me();
		person(family, "小明", null);
		SOSActivity sos = sosList(main);
		see(sos, "暂无紧急寻人信息");
		sos.iv_more.performClick();
		ReleaseOfSOSActivity release = next(sos, ReleaseOfSOSActivity.class);
		tap(release, "走失儿童");
		InformationListActivity choose = next(release, InformationListActivity.class);
		see(choose, "小明");
		tapRow(choose, "小明");
		returnResult(choose, release);
		type(release, R.id.et_release_of_sos_emergency_contact_name, "张先生");
		type(release, R.id.et_release_of_sos_contact_phone_name, "13900000000");
		tap(release, "基本特征描述");
		PersonalDataValueSetAty describe = next(release, PersonalDataValueSetAty.class);
		type(describe, R.id.inputname, "穿红色外套");
		tap(describe, "提交");
		returnResult(describe, release);
		tap(release, "发布");
		waitFor(release::isFinishing);
		comesBack(sos);
		see(sos, "小明");

		tap(sos, "修改信息");
		release = next(sos, ReleaseOfSOSActivity.class);
		assertTrue(texts(root(release)).containsAll(Arrays.asList("小明", "张先生", "13900000000", "穿红色外套")));
		type(release, R.id.et_release_of_sos_contact_phone_name, "13900000001");
		tap(release, "修改");
		waitFor(release::isFinishing);
		// The edited contact number is checked on the backend, not just on screen.
		assertEquals("13900000001", missing(family).get("emergency_mobile").getAsString());

		comesBack(sos);
		tap(sos, "修改信息");
		release = next(sos, ReleaseOfSOSActivity.class);
		tap(release, "已找到");
		tapDialog("确认");
		see(release, "重新发布");
		// Marking found stores status "2"; publishing again below restores "1".
		assertEquals("2", missing(family).getAsJsonObject("object").get("object_status").getAsString());
		tap(release, "重新发布");
		tapDialog("确认");
		see(release, "已找到");
		assertEquals("1", missing(family).getAsJsonObject("object").get("object_status").getAsString());
		tap(release, "删除");
		tapDialog("确认");
		waitFor(release::isFinishing);
		comesBack(sos);
		see(sos, "暂无紧急寻人信息");
	}

	@Test
	public void reusedRowsShowTheFoundMarkAndTheSelectionOnlyWhereTheyBelong() {
		MainActivity main = signIn("13800000001", "张家");
		String family = me();
		// Twelve people, more than one screen of rows, alternating statuses: odd numbers are still
		// looked for ("1"), even ones found ("2").
		for (int i = 1; i <= 12; i++) person(family, "孩子" + i, i % 2 == 1 ? "1" : "2");
		SOSActivity sos = sosList(main);
		see(sos, "孩子1");
		ListView rows = (ListView) sos.findViewById(R.id.lv_sos);
		// Visiting every position makes the ListView recycle row views, so a row showing a found
		// mark it kept from an earlier person fails this check.
		for (int p = 0; p < rows.getCount(); p++) {
			scrollTo(rows, p);
			for (int k = 0; k < rows.getChildCount(); k++) {
				View row = rows.getChildAt(k);
				// substring(2) drops the two-character name prefix, so a row named with prefix and
				// 7 yields i = 7, which must have no found mark.
				int i = Integer.parseInt(((TextView) row.findViewById(R.id.tv_input_information_name)).getText().toString().substring(2));
				assertEquals("孩子" + i, i % 2 == 0, row.findViewById(R.id.iv_input_information_find).getVisibility() == View.VISIBLE);
			}
		}

		// Back to the top so the first row's edit link, the entry for the first child, is on
		// screen.
		scrollTo(rows, 0);
		tap(sos, "修改信息");
		ReleaseOfSOSActivity release = next(sos, ReleaseOfSOSActivity.class);
		tap(release, "走失儿童");
		InformationListActivity choose = next(release, InformationListActivity.class);
		see(choose, "孩子1");
		rows = (ListView) choose.findViewById(R.id.lv_information_list);
		for (int p = 0; p < rows.getCount(); p++) {
			scrollTo(rows, p);
			for (int k = 0; k < rows.getChildCount(); k++) {
				View row = rows.getChildAt(k);
				ImageView selection = (ImageView) row.findViewById(R.id.iv_input_information_gr);
				String name = ((TextView) row.findViewById(R.id.tv_input_information_name)).getText().toString();
				// Only the person the edited SOS belongs to may show the selected drawable, on
				// every row reached by scrolling.
				assertEquals(name, name.equals("孩子1"), shadowOf(selection.getDrawable()).getCreatedFromResId() == R.drawable.user_selected);
			}
		}
	}

	@Test
	public void aVoiceUnlikeAnyRecordedOneFindsNoOne() throws Exception {
		person(userId(register("13800000001", "secret1", "family1", "张家")), "小明", "1", upload(voice(220)), upload(voice(220)), upload(voice(220)));
		MainActivity main = startApp();
		tapRow(main, "防拐防丢");
		FirstAntiAbductionAndThrowActivity home = next(main, FirstAntiAbductionAndThrowActivity.class);
		speaks(3000);
		View mic = home.findViewById(R.id.iv_image2);
		// Five seconds is under the minimum, so the stop tap only shows the toast; the test then
		// expects recording to continue, reaching 6 s + 5 s = 11 s before the next tap.
		record(mic, 5);
		assertEquals("录音时间不能少于10秒", ShadowToast.getTextOfLatestToast());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		mic.performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		VoiceprintMatchResultActivity result = next(home, VoiceprintMatchResultActivity.class);
		assertFalse(result.isFinishing());
		assertTrue(texts(root(result)).contains("未找到匹配的声纹信息"));
	}

	@Test
	public void aRecordingStartedAgainWhenTheScreenComesBackGoesOn() throws Exception {
		MainActivity main = startApp();
		tapRow(main, "防拐防丢");
		FirstAntiAbductionAndThrowActivity home = next(main, FirstAntiAbductionAndThrowActivity.class);
		speaks(220);
		View mic = home.findViewById(R.id.iv_image2);
		mic.performClick();
		// Real sleeps give the recording thread time to read audio; looper idling only moves the
		// screen's clock.
		Thread.sleep(1000);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		// The screen comes back while recording, then the mic is tapped to start again; the 3 s
		// that follow must still be too short.
		comesBack(home);
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
		mic.performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		mic.performClick();
		assertEquals("录音时间不能少于10秒", ShadowToast.getTextOfLatestToast());
		// 3 s + 8 s = 11 s of the new recording clears the minimum; with no person recorded in
		// this test, the result can only be no match.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
		mic.performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		VoiceprintMatchResultActivity result = next(home, VoiceprintMatchResultActivity.class);
		assertTrue(texts(root(result)).contains("未找到匹配的声纹信息"));
	}

	@Test
	public void aVoiceprintIsRecordedAgainAfterTheMicrophoneFailed() throws Exception {
		InputInformationActivity input = newPerson();
		tap(input, "声纹");
		VoiceprintEntryActivity voiceprint = next(input, VoiceprintEntryActivity.class);
		tap(voiceprint, "开始");
		// Every microphone read throws, so the first start must fail with an error toast and not
		// leave the screen stuck recording.
		ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
			@Override
			public int readInByteArray(byte[] audioData, int offsetInBytes, int sizeInBytes, boolean isBlocking) {
				throw new IllegalStateException("microphone in use");
			}
		});
		View button = voiceprint.findViewById(R.id.bt_voiceprint);
		button.performClick();
		toast("录音出错");
		// Replacing the failing source with a working one shows a single successful recording
		// stores a preview tag and resets the button label.
		speaks(220);
		record(button, 30);
		waitFor(noDialog());
		// A minute of looper time lets any delayed dialog or timer fire before the dialog and
		// button state are checked.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertTrue(voiceprint.findViewById(R.id.bt_voiceprint_moxing1_preview).getTag() != null);
		assertEquals("点击录音", ((TextView) button).getText().toString());
	}

	@Test
	public void newsRowCountsTheFamiliesUsingItAndTheHomeExplainsItself() {
		String first = userId(register("13800000001", "secret1", "family1", "张家"));
		person(first, "小明", "1");
		person(first, "小红", null);
		// Three persons across two families, one with an SOS, yet the news row must count 2, so it
		// counts families rather than persons.
		person(userId(register("13800000002", "secret1", "family2", "李家")), "小刚", null);
		MainActivity main = startApp();
		tapRow(main.findViewById(R.id.lv_fragment_frist3), "防拐防丢");
		FangGuaiDynamicActivity numbers = next(main, FangGuaiDynamicActivity.class);
		see(numbers, "全国已有2人使用");

		tapRow(main, "防拐防丢");
		FirstAntiAbductionAndThrowActivity home = next(main, FirstAntiAbductionAndThrowActivity.class);
		tap(home, "使用说明");
		InstructionsActivity help = next(home, InstructionsActivity.class);
		// Joins all of the help screen's texts into one string, since the phrase checked may be
		// part of a longer text view.
		assertTrue(texts(root(help)).toString().contains("对着手机说话10秒以上"));
	}

	@Test
	public void placePickersReturnADistrictAndANearbyPlaceOfTheLocatedCity() {
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(23.121);
		here.setLongitude(113.326);
		here.setTime(System.currentTimeMillis());
		// Places the device in central Guangzhou so the GPS screen can show the located district
		// and its nearby places.
		shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
		InputInformationActivity input = newPerson();
		GetAddressActivity address = inTianhe(input);
		tap(address, "定位选择附近小区");
		GpsActivity gps = next(address, GpsActivity.class);
		see(gps, "广州市天河区珠江新城");
		type(gps, R.id.edit_search, "花园");
		see(gps, "珠江新城花园");
		List<String> places = texts(gps.findViewById(R.id.cell_lv));
		assertTrue(places.contains("丽江花园"));
		assertFalse(places.contains("万科城市花园"));
		tapRow(gps, "珠江新城花园");
		returnResult(gps, address);
		tap(address, "保存");
		returnResult(address, input);
		assertTrue(texts(root(input)).containsAll(Arrays.asList("广州", "天河区珠江新城花园")));
	}

	@Test
	public void placesAreSearchedBeforeALocationIsKnown() {
		GetAddressActivity address = inTianhe(newPerson());
		tap(address, "定位选择附近小区");
		GpsActivity gps = next(address, GpsActivity.class);
		// No last known location is set in this test, yet typing must still return places.
		type(gps, R.id.edit_search, "珠江新城");
		see(gps, "珠江新城花园");
	}

	// ---- arrangement: what other families did on the backend, as the app sends it ----

	/** A person a family recorded (as InputInformationActivity sends it); with a status, the SOS they published ("2": found since). */
	private static String person(String userId, String name, String status, String... voices) {
		// Builds the inside of a JSON string array: for voices "a" and "b" it yields "a", "b",
		// wrapped in brackets below; no voices yields [].
		StringBuilder paths = new StringBuilder();
		for (String v : voices) paths.append(paths.length() == 0 ? "" : ", ").append('"').append(v).append('"');
		// Every person gets the same two photos, birthday, city, district, address, gender and
		// features, so detail screens can be asserted against these fixed values.
		post("http://service.example/api/recordObjectInfo", "user_id", userId, "avatar", "", "real_name", name,
				"photos", "[\"http://www.server.example/files/p1.png\", \"http://www.server.example/files/p2.png\"]",
				"voice_file_paths", "[" + paths + "]", "birthday", "2015-06-01", "located_city", "广州", "district", "天河区",
				"detail_address", "珠江新城", "gender", "1", "character", "圆脸，短发");
		JsonObject list = post("http://service.example/api/fetchRecorderList", "user_id", userId).getAsJsonObject("response_data");
		// Takes the last entry of the family's list as the person just recorded.
		String id = list.getAsJsonArray("objects").get(list.getAsJsonArray("objects").size() - 1).getAsJsonObject().get("object_id").getAsString();
		if (status != null) {
			// A published entry always gets the same contact, and a description built from the
			// name plus a fixed phrase, which the reward and detail screens show.
			post("http://service.example/api/publishMissingInfo", "user_id", userId, "object_id", id, "emergency_contact", "张先生",
					"emergency_mobile", "13900000000", "description", name + "在公园走失");
			// The status is applied right after publishing, so callers choose the visible state
			// with one argument.
			post("http://service.example/api/setFoundStatus", "object_id", id, "object_status", status);
		}
		return id;
	}

	/** A voice file as the app uploads it: 16-bit PCM at 44.1 kHz, one second of the speaker's voice. */
	private static byte[] voice(double pitch) {
		// 88200 bytes is 44100 samples of two bytes each, exactly one second at 44.1 kHz.
		byte[] pcm = new byte[88200];
		say(pitch, 0, pcm, 0, pcm.length);
		return pcm;
	}

	/** Writes n bytes of the speaker's voice from sample `at` on: the first harmonics of their pitch. */
	private static void say(double pitch, long at, byte[] out, int off, int n) {
		// Stops at i + 1 < n, so an odd trailing byte is left untouched rather than half a sample
		// written.
		for (int i = 0; i + 1 < n; i += 2) {
			// at counts samples, not bytes, so byte index i is sample i / 2 past it; a chunk
			// continued from an earlier read keeps the waveform's phase.
			double t = (at + i / 2) / 44100.0, s = 0;
			// Four harmonics with amplitudes 6000/k add to at most about 12500, well inside the
			// 16-bit range, so the cast below never wraps.
			for (int k = 1; k <= 4; k++) s += Math.sin(2 * Math.PI * k * pitch * t) * 6000 / k;
			// Little-endian PCM: low byte first, then the high byte of the same 16-bit sample.
			out[off + i] = (byte) (short) s;
			out[off + i + 1] = (byte) ((short) s >> 8);
		}
	}

	private static String upload(byte[] pcm) {
		try {
			// Sends the file as a single multipart part named voice_file with boundary "voice",
			// the framing written by hand below.
			HttpURLConnection c = (HttpURLConnection) new URL("http://service.example/api/uploadVoiceFile").openConnection();
			c.setDoOutput(true);
			c.setRequestProperty("Content-Type", "multipart/form-data; boundary=voice");
			OutputStream out = c.getOutputStream();
			out.write("--voice\r\nContent-Disposition: form-data; name=\"voice_file\"; filename=\"01.pcm\"\r\n\r\n".getBytes("UTF-8"));
			out.write(pcm);
			out.write("\r\n--voice--\r\n".getBytes("UTF-8"));
			out.close();
			InputStream in = c.getInputStream();
			// The "\\A" delimiter makes Scanner return the whole reply as one token.
			JsonObject reply = JsonParser.parseString(new Scanner(in, "UTF-8").useDelimiter("\\A").next()).getAsJsonObject();
			in.close();
			// Returns the first stored name the server reports, which is the path person then
			// lists among its voice files.
			return reply.getAsJsonObject("response_data").getAsJsonArray("pictureName").get(0).getAsString();
		} catch (Exception e) {
			// Wrapping in AssertionError lets callers fail the test without declaring checked
			// exceptions.
			throw new AssertionError(e);
		}
	}

	/** The guardian's published SOS entry as the app reads it back. */
	private static JsonObject missing(String userId) {
		// Returns the first entry only; each test that calls this has published a single SOS for
		// the family.
		return post("http://service.example/api/fetchMissingInfoByUserid", "user_id", userId).getAsJsonObject("response_data")
				.getAsJsonArray("objects").get(0).getAsJsonObject();
	}

	// ---- the device ----

	private static void delete(File file) {
		// listFiles gives null for a plain file or a missing path, so this recursion handles both
		// without a separate existence check.
		File[] inside = file.listFiles();
		if (inside != null) for (File f : inside) delete(f);
		file.delete();
	}

	/** From now on the microphone hears the speaker: each read blocks for the time the samples take, as on a device. */
	private static void speaks(final double pitch) {
		ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
			// Sample position of the next read, carried across reads so consecutive buffers form
			// one continuous tone.
			private long at;

			@Override
			public int readInByteArray(byte[] audioData, int offsetInBytes, int sizeInBytes, boolean isBlocking) {
				say(pitch, at, audioData, offsetInBytes, sizeInBytes);
				// Advances by samples: a 4410-byte read moves at by 2205.
				at += sizeInBytes / 2;
				try {
					// Blocks for the audio's real duration, e.g. 4410 bytes take 50 ms, so a
					// recording's byte count tracks wall-clock time.
					Thread.sleep(sizeInBytes * 1000L / 88200);
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}
				return sizeInBytes;
			}
		});
	}

	/** Taps the record button, speaks for a moment while the screen's clock counts the seconds, and taps it again. */
	private static void record(View button, int seconds) throws InterruptedException {
		button.performClick();
		// Real time for the recording thread to start and read some audio before the looper clock
		// is moved.
		Thread.sleep(1000);
		// One second more than asked, so a requested 10 s lands past a 10-second minimum rather
		// than on it.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds + 1));
		button.performClick();
		// Lets the stop handling and any screen change it starts run before the caller looks.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	// ---- acting as a user ----

	/** 我的 → 防走失防抛弃 → 紧急寻人. */
	private static SOSActivity sosList(MainActivity main) {
		AntiAbductionAndThrowActivity hub = open(main, "防走失防抛弃", AntiAbductionAndThrowActivity.class);
		tap(hub, "紧急寻人");
		return next(hub, SOSActivity.class);
	}

	/** Scrolls the list, a row at a time as a finger would, until the row at the position shows. */
	private static void scrollTo(ListView list, int position) {
		// Jumps straight to the position; the 100 ms idle lets layout run so the visible range is
		// updated before the check.
		list.setSelection(position);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		// Fails here if layout did not bring the row on screen, so callers never assert against
		// rows they did not reach.
		assertTrue(list.getFirstVisiblePosition() <= position && position <= list.getLastVisiblePosition());
	}

	private static Callable<Boolean> noDialog() {
		return new Callable<Boolean>() {
			public Boolean call() {
				// True once the latest dialog has closed, for use with waitFor.
				return !ShadowDialog.getLatestDialog().isShowing();
			}
		};
	}

	private static Callable<Boolean> dialogShows(final String text) {
		return new Callable<Boolean>() {
			public Boolean call() {
				Dialog d = ShadowDialog.getLatestDialog();
				// Matches only a showing dialog whose window holds the text, so an earlier
				// dismissed dialog with the same text does not count.
				return d != null && d.isShowing() && find(d.getWindow().getDecorView(), text) != null;
			}
		};
	}

	/** 张家 signs in and opens the form for a new guarded person (防走失防抛弃 → 录入信息 → +). */
	private static InputInformationActivity newPerson() {
		MainActivity main = signIn("13800000001", "张家");
		AntiAbductionAndThrowActivity hub = open(main, "防走失防抛弃", AntiAbductionAndThrowActivity.class);
		tap(hub, "录入信息");
		InformationListActivity list = next(hub, InformationListActivity.class);
		// The list's add button is a public field, clicked directly instead of found by text.
		list.iv_more.performClick();
		return next(list, InputInformationActivity.class);
	}

	/** The person form's city (广东省 广州), then its address screen's district (天河区, among the city's); returns that screen. */
	private static GetAddressActivity inTianhe(InputInformationActivity input) {
		tap(input, "所在城市");
		ChooseCityActivity city = next(input, ChooseCityActivity.class);
		tapRow(city, "广东省");
		tapRow(city, "广州");
		returnResult(city, input);
		tap(input, "详细地址");
		GetAddressActivity address = next(input, GetAddressActivity.class);
		// The address screen's title opens the district picker.
		address.findViewById(R.id.tv_title).performClick();
		SelectAreaAty area = next(address, SelectAreaAty.class);
		// The picker must list the chosen city's districts, checked by three of them before one is
		// picked.
		assertTrue(texts(root(area)).containsAll(Arrays.asList("越秀区", "天河区", "番禺区")));
		tapRow(area, "天河区");
		returnResult(area, address);
		return address;
	}
}
