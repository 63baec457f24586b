/*
 * End-to-end tests of photo albums and of the photos attached to a record. putPictures puts
 * solid-coloured PNGs where the gallery picker finds them. The tests then drive picking,
 * uploading, viewing and deleting through the screens. Results are checked against the backend by
 * fetching albums and reading uploaded images back, with helpers that wait for lists and grids to
 * lay out their cells.
 */
package com.meltevo.cm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.meltevo.cm.aty.AddContactActivityNew;
import com.meltevo.cm.aty.AddPhotoActivity;
import com.meltevo.cm.aty.AddPhotoActivity2;
import com.meltevo.cm.aty.BasicInformationActivity;
import com.meltevo.cm.aty.FirstAntiAbductionAndThrowActivity;
import com.meltevo.cm.aty.InputInformationActivity;
import com.meltevo.cm.aty.MainActivity;
import com.meltevo.cm.aty.MyAlbumActivity;
import com.meltevo.cm.aty.NewAlbumActivity;
import com.meltevo.cm.aty.PersonalDataAty;
import com.meltevo.cm.aty.PersonalProfileActivity;
import com.meltevo.cm.aty.PhotoAlbumActivity;
import com.meltevo.cm.aty.PhotoAlbumDetails;
import com.meltevo.cm.aty.UpLoadPhotosActivity;
import com.meltevo.cm.aty.VoicePhotoAlbumDetails;
import com.meltevo.cm.bean.RecordObjectInfo;
import com.meltevo.cm.view.LLViewpager;
import com.quariNex.meltevo.base.views.CustomProgressDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.imageio.ImageIO;

import backend.BackendServer;

/** Photo albums. */
public class AlbumTest extends AppTest {
	/**
	 * Base URLs of the record, file and album endpoints posted to directly.
	 */
	private static final String ANTI = "http://service.example/api/";
	private static final String FILES = "http://www.server.example/files/";
	private static final String INFO = "http://www.server.example/yunxin_common/userInfo/";

	/**
	 * Six pictures are offered but the picker holds five. Removing the first leaves four to
	 * upload, which must come back from the backend with their colours intact and show under
	 * today's date.
	 */
	@Test
	public void uploadUpToFivePhotosToMyAlbum() throws Exception {
		// Colours in picture order: red, green, blue, yellow, cyan, magenta.
		putPictures(0xFF0000, 0x00FF00, 0x0000FF, 0xFFFF00, 0x00FFFF, 0xFF00FF);
		MainActivity main = signIn("13700000001", "相册主");
		String me = CustomApplication.getInstance().getPersonalInfo().getUser_id();
		PhotoAlbumActivity album = myAlbum(main);
		waitFor(() -> texts(album.getWindow().getDecorView()).contains("暂无照片"));
		album.findViewById(R.id.add_photo).performClick();
		tapDialog("从相册中选择");
		UpLoadPhotosActivity upload = next(album, UpLoadPhotosActivity.class);
		GridView grid = (GridView) upload.findViewById(R.id.gv_photo);
		assertEquals(5 + 1, grid.getCount()); // the first five pictures, and the add cell
		// Cell 5 is the add cell; with five photos already picked it refuses.
		tapCell(grid, 5);
		assertEquals("最多上传5张照片", dialogText());
		tapCell(grid, 0); // a tap takes the photo out
		assertEquals(4 + 1, grid.getCount());
		tap(upload, "上传");
		waitFor(upload::isFinishing);
		returnResult(upload, album);
		// a day shows three of its photos; the first one's image loads. Each layout makes new cells (looked up afresh), and a
		// cell's load that finds a dropped cell's load caching the same picture fails: the next layout binds it again.
		waitFor(() -> {
			ImageView first = (ImageView) thumbs(album, 3).getChildAt(0).findViewById(R.id.img_photo);
			// Forcing a layout on each poll makes the list bind its cells again until the first
			// thumbnail's image is in place.
			album.findViewById(R.id.lv_photoalbum).requestLayout();
			return first.getDrawable() instanceof BitmapDrawable;
		});
		Date today = new Date();
		assertTrue(texts(album.getWindow().getDecorView()).containsAll(Arrays.asList(day("dd", today), day("MM", today) + "月")));
		JsonArray photos = albums(me).get(0).getAsJsonObject().getAsJsonArray("photos_url");
		Set<Integer> colours = new HashSet<Integer>();
		for (int i = 0; i < photos.size(); i++) {
			BufferedImage image = ImageIO.read(new URL(photos.get(i).getAsJsonObject().get("photo_url").getAsString()));
			// Masking with 0x808080 keeps the top bit of each channel, so small compression
			// changes do not matter. Red becomes 0x800000 and yellow 0x808000. The expected set
			// lacks red (taken out at cell 0) and magenta (never offered).
			colours.add(image.getRGB(8, 6) & 0x808080);
		}
		assertEquals(new HashSet<Integer>(Arrays.asList(0x008000, 0x000080, 0x808000, 0x008080)), colours);

		// The folder is emptied and one white picture added, so a new picker showing one photo
		// plus the add cell proves earlier picks are not carried over.
		for (File f : Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles()) {
			f.delete();
		}
		putPictures(0xFFFFFF);
		album.findViewById(R.id.add_photo).performClick();
		tapDialog("从相册中选择");
		UpLoadPhotosActivity more = next(album, UpLoadPhotosActivity.class);
		assertEquals(1 + 1, ((GridView) more.findViewById(R.id.gv_photo)).getCount()); // just the new pick
	}

	/**
	 * Two photos are added by direct post. Opening the second shows today's date and 2/2. Paging
	 * back to the first and deleting it must remove that photo from the backend.
	 */
	@Test
	public void swipeThroughAndDeleteAPhoto() throws Exception {
		MainActivity main = signIn("13700000002", "看图");
		String me = CustomApplication.getInstance().getPersonalInfo().getUser_id();
		post(INFO + "addAlbums", "userId", me, "objectId", "0", "photos", "[\"" + FILES + "a.png\", \"" + FILES + "b.png\"]");
		PhotoAlbumActivity album = myAlbum(main);
		GridView thumbs = thumbs(album, 2);
		thumbs.performItemClick(thumbs.getChildAt(1), 1, 1);
		PhotoAlbumDetails details = next(album, PhotoAlbumDetails.class);
		Date today = new Date();
		// subList(1, 3) takes the second and third texts on the screen: the date heading and the
		// page counter.
		assertEquals(Arrays.asList(day("MM", today) + "月" + day("dd", today) + "日", "2/2"), texts(details.getWindow().getDecorView()).subList(1, 3));
		LLViewpager pager = (LLViewpager) details.findViewById(R.id.view_pager);
		pager.setCurrentItem(0, false);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("1/2", ((TextView) details.findViewById(R.id.page_text)).getText().toString());
		// Read while page 0 is shown; it is the photo the delete must remove.
		String shown = albums(me).get(0).getAsJsonObject().getAsJsonArray("photos_url").get(0).getAsJsonObject().get("photo_url").getAsString();
		View popup = photoMenu(pager);
		assertEquals(Arrays.asList("保存到手机", "删除", "取消"), texts(popup));
		find(popup, "删除").performClick();
		waitFor(details::isFinishing);
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		returnResult(details, album);
		thumbs(album, 1);
		JsonArray left = albums(me).get(0).getAsJsonObject().getAsJsonArray("photos_url");
		assertEquals(1, left.size());
		assertNotEquals(shown, left.get(0).getAsJsonObject().get("photo_url").getAsString());
	}

	/**
	 * Visiting another user's album from their profile shows their name in the title and no
	 * "today" label. The photo menu there offers no delete.
	 */
	@Test
	public void anotherUsersAlbumIsOnlyShown() {
		String owner = register("13700000005", "secret1", "owner", "阿友").getAsJsonObject("response_data").getAsJsonObject("user").get("user_id").getAsString();
		post(INFO + "addAlbums", "userId", owner, "objectId", "0", "photos", "[\"" + FILES + "a.png\"]");
		MainActivity main = signIn("13700000006", "访客");
		tap(main, "联系人");
		tap(main, "添加");
		AddContactActivityNew search = next(main, AddContactActivityNew.class);
		((TextView) search.findViewById(R.id.et_input_keyword)).setText("13700000005");
		tap(search, "搜索");
		tap(search, "阿友");
		PersonalProfileActivity profile = next(search, PersonalProfileActivity.class);
		GridView tiles = (GridView) profile.findViewById(R.id.gv_img);
		waitFor(() -> tiles.getChildCount() == 1);
		tapCell(tiles, 0);
		PhotoAlbumActivity album = next(profile, PhotoAlbumActivity.class);
		GridView thumbs = thumbs(album, 1);
		List<String> shown = texts(album.getWindow().getDecorView());
		assertEquals("阿友的相册", shown.get(1));
		assertFalse(shown.contains("今天"));
		thumbs.performItemClick(thumbs.getChildAt(0), 0, 0);
		PhotoAlbumDetails details = next(album, PhotoAlbumDetails.class);
		assertEquals(Arrays.asList("保存到手机", "取消"), texts(photoMenu((LLViewpager) details.findViewById(R.id.view_pager))));
	}

	/**
	 * A record with two photos is created and published by direct posts. Tapping its pager opens
	 * the photo viewer; after paging to the second photo and going back, the record shows that
	 * page.
	 */
	@Test
	public void swipeThroughARecordsPhotos() {
		MainActivity main = signIn("13700000004", "寻人");
		String me = CustomApplication.getInstance().getPersonalInfo().getUser_id();
		post(ANTI + "recordObjectInfo", "user_id", me, "real_name", "小明", "gender", "1", "birthday", "2015-01-02", "located_city", "深圳",
				"district", "南山", "detail_address", "一路", "character", "圆脸", "photos", "[\"" + FILES + "a.png\", \"" + FILES + "b.png\"]");
		String object = post(ANTI + "fetchRecorderList", "user_id", me).getAsJsonObject("response_data").getAsJsonArray("objects").get(0)
				.getAsJsonObject().get("object_id").getAsString();
		post(ANTI + "publishMissingInfo", "user_id", me, "object_id", object, "emergency_contact", "妈妈", "emergency_mobile", "13700000009", "description", "走失");
		tapRow(main, "防拐防丢");
		FirstAntiAbductionAndThrowActivity anti = next(main, FirstAntiAbductionAndThrowActivity.class);
		tapRow(anti, "小明");
		BasicInformationActivity record = next(anti, BasicInformationActivity.class);
		View pager = record.findViewById(R.id.ScrollLayout);
		// A down and up at the same point with no move in between make the pager treat it as a
		// tap.
		pager.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		pager.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
		VoicePhotoAlbumDetails photos = next(record, VoicePhotoAlbumDetails.class);
		assertEquals("1/2", texts(photos.getWindow().getDecorView()).get(1));
		((LLViewpager) photos.findViewById(R.id.view_pager)).setCurrentItem(1);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("2/2", texts(photos.getWindow().getDecorView()).get(1));
		tap(photos, "返回");
		returnResult(photos, record);
		assertEquals("2/2", ((TextView) record.findViewById(R.id.tv_head_number)).getText().toString()); // the record follows to the photo viewed
	}

	/**
	 * Picks three photos for a record. With the backend down the upload fails once, with no
	 * progress dialog left showing. Online, the three upload; one is then deleted in edit mode,
	 * and the remaining two must load back on a new screen.
	 */
	@Test
	public void addPhotosToARecordAndTakeOneOut() throws Exception {
		putPictures(0xFF0000, 0x00FF00, 0x0000FF);
		MainActivity main = signIn("13700000003", "录入");
		tapRow(main, "防拐防丢");
		FirstAntiAbductionAndThrowActivity anti = next(main, FirstAntiAbductionAndThrowActivity.class);
		anti.findViewById(R.id.iv_image1).performClick();
		InputInformationActivity input = next(anti, InputInformationActivity.class);
		tap(input, "照片");
		AddPhotoActivity photos = next(input, AddPhotoActivity.class);
		GridView grid = (GridView) photos.findViewById(R.id.gv_add_photo);
		assertEquals(0, grid.getCount());
		photos.findViewById(R.id.bt_add_photo).performClick(); // the button under the title of the same text
		tapDialog("从相册中选择");
		AddPhotoActivity2 picked = next(photos, AddPhotoActivity2.class);
		assertEquals(3 + 1, ((GridView) picked.findViewById(R.id.gv_add_photo)).getCount());
		server.stop();
		tap(picked, "完成");
		toast("上传失败"); // offline, the upload is not sent again and again: the wait ends
		for (Dialog shown : ShadowDialog.getShownDialogs()) {
			assertFalse(shown instanceof CustomProgressDialog && shown.isShowing());
		}
		server = BackendServer.start(); // back online
		tap(picked, "完成");
		waitFor(picked::isFinishing);
		returnResult(picked, photos);
		assertEquals(3, grid.getCount());
		tap(photos, "编辑");
		waitFor(() -> grid.getChildCount() == 3);
		grid.getChildAt(0).findViewById(R.id.iv_add_photo_select).performClick();
		tapDialog("确认");
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		assertEquals(2, grid.getCount());
		tap(photos, "返回");
		returnResult(photos, input);
		tap(input, "照片");
		AddPhotoActivity again = next(input, AddPhotoActivity.class);
		assertEquals(2, ((GridView) again.findViewById(R.id.gv_add_photo)).getCount());
		String url = ((RecordObjectInfo.RecordObject.Photo) ((GridView) again.findViewById(R.id.gv_add_photo)).getItemAtPosition(0)).getPicture_url();
		// Width 16 is putPictures' width, read from the uploaded URL.
		assertEquals(16, ImageIO.read(new URL(url)).getWidth()); // uploaded to the backend
	}

	/**
	 * A new user's album list has only the create row. Edit mode shows a done label, and the
	 * create row opens the new-album form.
	 */
	@Test
	public void myAlbumsOpenANewAlbum() {
		MainActivity main = signIn("13700000007", "新相册");
		MyAlbumActivity albums = open(main, "个人相册", MyAlbumActivity.class);
		assertEquals(Arrays.asList("返回", "个人相册", "编辑", "+ 新建相册"), texts(albums.getWindow().getDecorView()));
		tap(albums, "编辑");
		assertTrue(texts(albums.getWindow().getDecorView()).contains("完成"));
		tapRow(albums, "+ 新建相册");
		NewAlbumActivity create = next(albums, NewAlbumActivity.class);
		assertEquals(Arrays.asList("返回", "新建相册", "新建"), texts(create.getWindow().getDecorView()));
		assertEquals("请输入相册名称", ((TextView) create.findViewById(R.id.et_new_album)).getHint().toString());
	}

	// ---- steps ----

	private static PhotoAlbumActivity myAlbum(MainActivity main) {
		tap(main, "我的");
		tapRow(main, "个人资料");
		PersonalDataAty profile = next(main, PersonalDataAty.class);
		tap(profile, "我的相册");
		return next(profile, PhotoAlbumActivity.class);
	}

	private static void tapCell(GridView grid, int position) {
		// The cell view is built from the adapter instead of taken from the laid-out children, so
		// even cells not yet on screen can be tapped. Idling then runs the work the click posted.
		grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps the photo the pager shows; returns the menu that pops up. */
	private static View photoMenu(LLViewpager pager) {
		for (int i = 0; i < pager.getChildCount(); i++) {
			// The shown page is the child whose left edge equals the pager's scroll offset.
			if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
				pager.getChildAt(i).findViewById(R.id.big_image).performClick();
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
		// The shadow returns the popup window most recently shown in the app.
		return shadowOf(app()).getLatestPopupWindow().getContentView();
	}

	private static String day(String pattern, Date date) {
		// Formats in the default locale and time zone, matching what the screens show for today.
		return new SimpleDateFormat(pattern).format(date);
	}

	/** The thumbnails of the album's first day, once it shows the given number of them. */
	private static GridView thumbs(PhotoAlbumActivity album, int count) {
		ListView days = (ListView) album.findViewById(R.id.lv_photoalbum);
		// A one-element array lets the lambda hand back the grid it found.
		GridView[] grid = new GridView[1];
		waitFor(() -> {
			// Each poll looks the grid up again, since the list can replace its row views between
			// layouts; it waits until exactly count cells are laid out.
			grid[0] = days.getChildCount() == 0 ? null : (GridView) days.getChildAt(0).findViewById(R.id.gv_photo);
			return grid[0] != null && grid[0].getChildCount() == count;
		});
		return grid[0];
	}

	private static JsonArray albums(String user) {
		JsonObject reply = post(INFO + "fetchAlbums", "userId", user, "objectId", "0");
		// A reply without photos yields an empty array, so callers can index and count without a
		// missing-key check.
		return reply.getAsJsonObject("response_data").has("photos") ? reply.getAsJsonObject("response_data").getAsJsonArray("photos") : new JsonArray();
	}

	/** Solid-coloured pictures in the device's pictures folder, where the gallery finds them (in name order). */
	private static void putPictures(int... colours) throws Exception {
		File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		// The folder may not exist yet on a fresh device image.
		dir.mkdirs();
		for (int i = 0; i < colours.length; i++) {
			BufferedImage image = new BufferedImage(16, 12, BufferedImage.TYPE_INT_RGB);
			for (int x = 0; x < 16; x++) {
				for (int y = 0; y < 12; y++) {
					image.setRGB(x, y, colours[i]);
				}
			}
			// Files are named p0.png, p1.png and so on; with fewer than eleven colours, name order
			// equals argument order.
			ImageIO.write(image, "png", new File(dir, "p" + i + ".png"));
		}
	}
}
