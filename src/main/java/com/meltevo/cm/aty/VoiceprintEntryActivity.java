/*
 * Records up to three voice samples, uploads each one, lets the user play back or delete them, and
 * returns the three stored names to the caller. Each slot container's view tag is the shared
 * state: null means empty, and otherwise it holds the name stored for that slot. The button's text
 * acts as the state machine that onClick dispatches on. When a recording ends, its bytes go to the
 * first empty slot's local 0N.pcm file, addIdentity uploads that file, and a successful reply
 * fills the slot's tag.
 */
package com.meltevo.cm.aty;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quariNex.meltevo.base.utils.LogUtils;
import com.easemob.easeui.ui.ActivityFrameIOS;
import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.loopj.android.http.TextHttpResponseHandler;
import com.meltevo.cm.R;
import com.meltevo.cm.engine.DataEngineAnti;
import com.meltevo.cm.model.UploadFileModel;
import com.meltevo.cm.soundrecogntion.HttpDownloader;
import com.meltevo.cm.soundrecogntion.IdentityInfo;
import com.meltevo.cm.soundrecogntion.PlaySoundOperation;
import com.meltevo.cm.soundrecogntion.PlaySoundOperationNotifyListener;
import com.meltevo.cm.soundrecogntion.RecordOperation;
import com.meltevo.cm.soundrecogntion.RecordOperationControlListner;
import com.meltevo.cm.soundrecogntion.RecordOperationNotifyListner;

import java.io.File;
import java.io.FileOutputStream;

import org.apache.http.Header;

public class VoiceprintEntryActivity extends ActivityFrameIOS {
	@ViewInject(R.id.bt_voiceprint)
	private Button mBtVoiceprint;// 录入声纹/完成

	@ViewInject(R.id.tv_time)
	private TextView mTvTime; // 录音计时

	@ViewInject(R.id.ll_voiceprint2)
	private LinearLayout mLlVoiceprint2; // 录入声纹页

	@ViewInject(R.id.ll_voice_three)
	private LinearLayout mLlVoiceThree; // 录入声纹模型

	@ViewInject(R.id.bt_voiceprint_moxing1_preview)
	private RelativeLayout mLlVoiceMoxing1; // 预览1

	@ViewInject(R.id.bt_voiceprint_moxing2_preview)
	private RelativeLayout mLlVoiceMoxing2; // 预览2

	@ViewInject(R.id.bt_voiceprint_moxing3_preview)
	private RelativeLayout mLlVoiceMoxing3; // 预览3

	@ViewInject(R.id.ll_voiceprint1)
	private LinearLayout mLlVoiceprint1; // 模型页

	@ViewInject(R.id.tv_voiceprint21)
	private TextView mTextView1; // 录入声纹页文本1

	@ViewInject(R.id.tv_voiceprint22)
	private TextView mTextView2; // 录入声纹页文本2

	/**
	 * Handle returned by startRecord. The timer's end branch and onDestroy both cancel it and then
	 * null it, so each handle is cancelled at most once.
	 */
	private RecordOperationControlListner mAddSampleRecordControlListner;
	/**
	 * Upload dialog, created when the timer ends. It is null until the first recording ends, which
	 * is why every dismiss call is guarded.
	 */
	private ProgressDialog pd = null;
	/**
	 * Seconds recorded so far. The stop button sets it straight to 60 so that the next tick ends
	 * the capture.
	 */
	private int time = 0;
	/**
	 * Slot number (1 to 3) being previewed, or 0 when none is.
	 */
	private int yulan = 0;// 预览的
	/**
	 * Message 1 starts the timer one second later. Message 2 returns the result, but only once a
	 * progress dialog exists.
	 */
	private Handler hande = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				hande.postDelayed(timeCont, 1000);
				break;

			case 2:
				if (pd != null) {
					backActivity();
				}
				break;

			default:
				break;
			}
		}

	};
	// 时间的
	private Runnable timeCont = new Runnable() {
		// Ticks once per second while recording. Starting from time 0, each run increments time
		// and reposts, so the label counts "1S", "2S" and on. The run entering with 30 turns the
		// button green and still increments. The run entering with 60, about 61 seconds after
		// start, stops reposting, disables the button, resets time, shows the upload dialog and
		// cancels the recorder.
		public void run() {
			if (time == 30) {
				mBtVoiceprint.setBackgroundColor(getResources().getColor(
						R.color.light_green));
			}
			if (time == 60) {
				mBtVoiceprint.setEnabled(false);
				time = 0;
				String st = getResources().getString(R.string.label_uploading);
				pd = new ProgressDialog(VoiceprintEntryActivity.this);
				pd.setMessage(st);
				pd.setCanceledOnTouchOutside(false);
				pd.show();
				if (mAddSampleRecordControlListner != null) {
					mAddSampleRecordControlListner.cancel();
					mAddSampleRecordControlListner = null;
				}

			} else {
				time++;
				mTvTime.setText(time + "S");
				hande.postDelayed(timeCont, 1000);
			}
		}
	};
	/***
	 * 录音返回
	 */
	RecordOperationNotifyListner sampleAddRecordResultListner = new RecordOperationNotifyListner() {

		@Override
		public void recordStatus(int status) {
			switch (status) {
			}
		}

		// A null result means the capture failed: the timer stops and the button resets, and tag
		// 10 gives the hint to move closer to the microphone. Otherwise the bytes go to the first
		// empty slot, checked in order 1, 2, 3, so with slots 1 and 3 empty, slot 1 is used. With
		// all three slots filled, nothing is written or uploaded.
		@Override
		public void recordComplete(byte[] result, int tag) {
			if (result == null) {
				if (pd != null) {
					pd.dismiss();
				}
				hande.removeCallbacks(timeCont);
				time = 0;
				mBtVoiceprint.setEnabled(true);
				mBtVoiceprint.setText("点击录音");
				if (tag == 10) {
					Toast.makeText(GetContext(), "请确认您靠近麦克风录音", Toast.LENGTH_SHORT)
							.show();
				} else {
					Toast.makeText(GetContext(), "录音出错", Toast.LENGTH_SHORT)
							.show();
				}

			} else {
				IdentityInfo.SampleEntity entity = new IdentityInfo.SampleEntity();
				entity.sample = result;

				mTvTime.setVisibility(View.GONE);
				mBtVoiceprint.setText("点击录音");
				mBtVoiceprint.setBackgroundColor(getResources().getColor(
						R.color.light_green));

				int isHas = 0;
				if (mLlVoiceMoxing1.getTag() == null) {
					isHas = 1;
				} else if (mLlVoiceMoxing2.getTag() == null) {
					isHas = 2;
				} else if (mLlVoiceMoxing3.getTag() == null) {
					isHas = 3;
				}
				if (isHas != 0) {
					// Slot N's file is 0N.pcm, the same name previewVoiceprint plays and
					// addIdentity uploads. Any failure in delete, create or write re-enables the
					// button and toasts instead of uploading.
					FileOutputStream outputStream = null;
					File file = null;
					try {

						file = new File("/sdcard/SoundRecords/temp/0" + isHas
								+ ".pcm");
						if (file.exists()) {
							file.delete();
						}
						file.createNewFile();
						outputStream = new FileOutputStream(file);
						outputStream
								.write(entity.sample, 0, entity.sample.length);
						outputStream.flush();
						outputStream.close();
						// The upload starts only after the stream is closed, so the file is
						// complete on disk.
						addIdentity(isHas);

					} catch (Exception e) {
						if (pd != null) {
							pd.dismiss();
						}
						mBtVoiceprint.setEnabled(true);
						Toast.makeText(GetContext(), "录音出错", Toast.LENGTH_SHORT)
								.show();
					}
				}

			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppendMainBody(R.layout.activity_voiceprint_entry);
		SetTopTitle("录入声纹");
		// Must run before InitData, which uses the injected view fields.
		ViewUtils.inject(this);
		InitData();
	}

	/**
	 * A non-empty "key" extra opens edit mode. The slots are pre-filled from extras "0", "1" and
	 * "2", each name is downloaded to its 0N.pcm file so previews can play it, and the button
	 * shows "完成". The intent must carry extras with a "key" string, or equals is called on null.
	 */
	private void InitData() {
		if (!getIntent().getExtras().getString("key").equals("")) {
			mLlVoiceThree.setVisibility(View.VISIBLE);
			mLlVoiceMoxing1.setBackgroundResource(R.color.list_item_text_pressed_bg);
			mLlVoiceMoxing1.setTag(getIntent().getExtras().getString("0"));
			setTags(1, getIntent().getExtras().getString("0"));
			mLlVoiceMoxing2.setBackgroundResource(R.color.list_item_text_pressed_bg);
			mLlVoiceMoxing2.setTag(getIntent().getExtras().getString("1"));
			setTags(2, getIntent().getExtras().getString("1"));
			mLlVoiceMoxing3.setBackgroundResource(R.color.list_item_text_pressed_bg);
			mLlVoiceMoxing3.setTag(getIntent().getExtras().getString("2"));
			setTags(3, getIntent().getExtras().getString("2"));
			mTextView1.setText("录入完成");
			mTextView2.setVisibility(View.GONE);
			mLlVoiceprint1.setVisibility(View.GONE);
			mLlVoiceprint2.setVisibility(View.VISIBLE);
			mBtVoiceprint.setText("完成");
		}
	}

	/**
	 * Dispatches on the button text. "开始" reveals the recording page, and "点击录音" starts a capture
	 * unless all three slots are filled. "停止" ends the capture only after 30 seconds, and "完成"
	 * returns the result once all slots are filled. Preview or delete on an empty slot only shows
	 * a toast.
	 */
	@OnClick({ R.id.bt_voiceprint, R.id.bt_voiceprint_moxing1_del,
			R.id.bt_voiceprint_moxing1_preview,
			R.id.bt_voiceprint_moxing2_del,
			R.id.bt_voiceprint_moxing2_preview,
			R.id.bt_voiceprint_moxing3_del,
			R.id.bt_voiceprint_moxing3_preview
	})
	private void onClick(View view) {
		switch (view.getId()) {
		case R.id.bt_voiceprint:
			if (mBtVoiceprint.getText().equals("开始")) {
				mLlVoiceprint1.setVisibility(View.GONE);
				mLlVoiceprint2.setVisibility(View.VISIBLE);
				mLlVoiceThree.setVisibility(View.VISIBLE);
				mBtVoiceprint.setText("点击录音");
			} else if (mBtVoiceprint.getText().equals("点击录音")) {
				if ((mLlVoiceMoxing1.getTag() != null)
						& (mLlVoiceMoxing2.getTag() != null)
						& (mLlVoiceMoxing3.getTag() != null)) {
					ShowToast("请先删除模型");
				} else {
					Message msg = hande.obtainMessage();
					msg.what = 1;
					msg.sendToTarget();
					mTvTime.setText(time + "S");
					mTvTime.setVisibility(View.VISIBLE);
					mBtVoiceprint.setText("停止");
					mBtVoiceprint.setBackgroundColor(getResources().getColor(
							R.color.light_green2));
					mAddSampleRecordControlListner = RecordOperation
							.getInstence().startRecord(
									sampleAddRecordResultListner);
					Toast.makeText(GetContext(), "录音最长时间为60秒",
							Toast.LENGTH_SHORT).show();

				}
			} else if (mBtVoiceprint.getText().equals("停止")) {
				// For example, stopping at 45 seconds sets time to 60, and the next tick, at most
				// a second later, ends the recording. Stopping at 20 seconds only shows a toast,
				// and recording goes on.
				if (time < 30) {
					ShowToast("录音最少30秒以上");
				} else {
					time = 60;
				}
			} else if (mBtVoiceprint.getText().equals("完成")) {
				if (((mLlVoiceMoxing1.getTag() != null)
						& (mLlVoiceMoxing2.getTag() != null) & (mLlVoiceMoxing3
						.getTag() != null)) != false) {
					backActivity();
				}
			}
			break;
		case R.id.bt_voiceprint_moxing1_preview:// 开始预览1
			if (mLlVoiceMoxing1.getTag() == null) {
				ShowToast("请先录入声纹");
			} else {
				previewVoiceprint(1);
			}
			break;
		case R.id.bt_voiceprint_moxing1_del: // 开始删除声纹1
			if (mLlVoiceMoxing1.getTag() == null) {
				ShowToast("请先录入声纹");
			} else {
				dialog(1);
			}
			break;
		case R.id.bt_voiceprint_moxing2_preview: // 开始预览2
			if (mLlVoiceMoxing2.getTag() == null) {
				ShowToast("请先录入声纹");
			} else {
				previewVoiceprint(2);
			}
			break;
		case R.id.bt_voiceprint_moxing2_del: // 开始删除声纹2
			if (mLlVoiceMoxing2.getTag() == null) {
				ShowToast("请先录入声纹");
			} else {
				dialog(2);
			}
			break;
		case R.id.bt_voiceprint_moxing3_preview: // 开始预览3
			if (mLlVoiceMoxing3.getTag() == null) {
				ShowToast("请先录入声纹");
			} else {
				previewVoiceprint(3);
			}
			break;
		case R.id.bt_voiceprint_moxing3_del: // 开始删除声纹3
			if (mLlVoiceMoxing3.getTag() == null) {
				ShowToast("请先录入声纹");
			} else {
				dialog(3);
			}
			break;
		}
	}

	/**
	 * 预览
	 */
	private void previewVoiceprint(final int index) {
		// Plays the slot's local file and flips its icon. A tag of "1" becomes "2" with the play
		// image, and anything else goes back to "1" with the suspended image, so the icon must
		// already carry a non-null tag. Only the chosen container stays enabled until playComplete
		// re-enables all three. dialog and onDestroy call this a second time for the slot in
		// yulan, which flips its icon back.
		yulan = index;
		final String name = "/sdcard/SoundRecords/temp/0" + index + ".pcm";
		ImageView img = null;
		if (index == 1) {
			img = (ImageView) findViewById(R.id.iv_voiceprint_moxing1);
			mLlVoiceMoxing1.setEnabled(true);
			mLlVoiceMoxing2.setEnabled(false);
			mLlVoiceMoxing3.setEnabled(false);
		} else if (index == 2) {
			img = (ImageView) findViewById(R.id.iv_voiceprint_moxing2);
			mLlVoiceMoxing1.setEnabled(false);
			mLlVoiceMoxing2.setEnabled(true);
			mLlVoiceMoxing3.setEnabled(false);
		} else if (index == 3) {
			img = (ImageView) findViewById(R.id.iv_voiceprint_moxing3);
			mLlVoiceMoxing1.setEnabled(false);
			mLlVoiceMoxing2.setEnabled(false);
			mLlVoiceMoxing3.setEnabled(true);
		}
		PlaySoundOperation.getInstence().play(new PlaySoundOperationNotifyListener() {

			@Override
			public void playComplete() {
				yulan = 0;
				ImageView img = null;
				if (index == 1) {
					img = (ImageView) findViewById(R.id.iv_voiceprint_moxing1);
				} else if (index == 2) {
					img = (ImageView) findViewById(R.id.iv_voiceprint_moxing2);
				} else if (index == 3) {
					img = (ImageView) findViewById(R.id.iv_voiceprint_moxing3);
				}
				img.setTag("1");
				img.setImageResource(R.mipmap.suspended);
				// These ids are the same containers as the mLlVoiceMoxing fields, so this reverses
				// the enabling done before play.
				findViewById(R.id.bt_voiceprint_moxing1_preview)
						.setEnabled(true);
				findViewById(R.id.bt_voiceprint_moxing2_preview)
						.setEnabled(true);
				findViewById(R.id.bt_voiceprint_moxing3_preview)
						.setEnabled(true);
			}
		}, name);
		if (img.getTag().equals("1")) {
			img.setTag("2");
			img.setImageResource(R.mipmap.play);
		} else {
			img.setTag("1");
			img.setImageResource(R.mipmap.suspended);
		}

	}

	/**
	 * 提示框
	 */
	protected void dialog(final int position) {
		// The positive button, labelled "取消", only closes the dialog, and the negative button "确认"
		// performs the delete. A slot still in preview gets a second previewVoiceprint call before
		// its tag is cleared.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("确认删除此声纹吗？");
		builder.setTitle("提示");
		builder.setPositiveButton("取消",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});

		builder.setNegativeButton("确认",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						if (yulan == position) {
							previewVoiceprint(yulan);
						}
						delVoiceprint(position);
					}
				});
		builder.create().show();
	}

	/**
	 * Empties a slot: its tag becomes null, its background turns gray and its progress view
	 * shrinks to zero width. Leaving the "完成" state returns the button to "点击录音" so the freed slot
	 * can be recorded again. position must be 1 to 3, or v stays null.
	 */
	private void delVoiceprint(int position) {
		View v = null;
		if (position == 1) {
			mLlVoiceMoxing1.setBackgroundResource(R.color.takeout_gray_text_1);
			mLlVoiceMoxing1.setTag(null);
			v = findViewById(R.id.v_voiceprint_moxing1);
		}
		if (position == 2) {
			mLlVoiceMoxing2.setBackgroundResource(R.color.takeout_gray_text_1);
			mLlVoiceMoxing2.setTag(null);
			v = findViewById(R.id.v_voiceprint_moxing2);
		}
		if (position == 3) {
			mLlVoiceMoxing3.setBackgroundResource(R.color.takeout_gray_text_1);
			mLlVoiceMoxing3.setTag(null);
			v = findViewById(R.id.v_voiceprint_moxing3);
		}
		if (mBtVoiceprint.getText().equals("完成")) {
			mBtVoiceprint.setText("点击录音");
			mTextView1.setText("示范文");
			mTextView2.setVisibility(View.VISIBLE);
		}
		v.getLayoutParams().width = 0;
		v.setLayoutParams(v.getLayoutParams());
	}

	/**
	 * Both callbacks re-enable the button and dismiss the dialog. On success, the JSON reply is
	 * parsed into an UploadFileModel, and only a response_status of "1" fills the slot, using the
	 * first getPictureName entry as its tag. A parse exception shows the failure message. The
	 * finally block then switches to the "完成" state once all three tags are set, whether or not
	 * this upload filled one.
	 */
	private void addIdentity(final int index) {
		String path = "/sdcard/SoundRecords/temp/0" + index + ".pcm";
		DataEngineAnti.getInstence(GetContext(), path,
				new TextHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						mBtVoiceprint.setEnabled(true);
						if (pd != null) {
							pd.dismiss();
						}
						ShowMsg("上传失败");
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseString) {
						try {
							mBtVoiceprint.setEnabled(true);
							if (pd != null) {
								pd.dismiss();
							}
							LogUtils.e("onSuccess:" + responseString);
							Gson gson = new Gson();
							UploadFileModel _model = gson.fromJson(
									responseString.toString(),
									UploadFileModel.class);
							if (_model.getResponse_status().equals("1")) {
								String[] fileName = _model.getResponse_data()
										.getPictureName();
								if (index == 1) {
									mLlVoiceMoxing1
											.setBackgroundResource(R.color.list_item_text_pressed_bg);
									mLlVoiceMoxing1.setTag(fileName[0]);
								} else if (index == 2) {
									mLlVoiceMoxing2
											.setBackgroundResource(R.color.list_item_text_pressed_bg);
									mLlVoiceMoxing2.setTag(fileName[0]);
								} else if (index == 3) {
									mLlVoiceMoxing3
											.setBackgroundResource(R.color.list_item_text_pressed_bg);
									mLlVoiceMoxing3.setTag(fileName[0]);
								}
							}

						} catch (Exception e) {
							ShowMsg("上传失败");
						} finally {
							if (((mLlVoiceMoxing1.getTag() != null)
									& (mLlVoiceMoxing2.getTag() != null) & (mLlVoiceMoxing3
									.getTag() != null)) != false) {
								mBtVoiceprint.setText("完成");
								mTextView1.setText("录入完成");
								mTextView2.setVisibility(View.GONE);
							}
						}
					}

					@Override
					public void onProgress(long bytesWritten, long totalSize) {
						super.onProgress(bytesWritten, totalSize);
					}
				});
	}

	/**
	 * 修改进度
	 */
	private void setProgres(int ind, long current, long max) {
		// Sets the width to the fraction current/max of dimen_300_dip. If that dimension resolves
		// to 600 pixels, current 50 and max 200 give 600 * 50 / 200 = 150. The math is in float,
		// so max 0 gives Infinity or NaN, which the int cast turns into Integer.MAX_VALUE or 0. An
		// ind outside 1 to 3 leaves v null.
		View v = null;
		switch (ind) {
		case 1:
			v = findViewById(R.id.v_voiceprint_moxing1);
			break;
		case 2:
			v = findViewById(R.id.v_voiceprint_moxing2);
			break;
		case 3:
			v = findViewById(R.id.v_voiceprint_moxing3);
			break;
		default:
			break;
		}
		v.getLayoutParams().width = (int) (getResources().getDimension(
				R.dimen.dimen_300_dip)
				* current / max);
		v.setLayoutParams(v.getLayoutParams());

	}

	/***
	 * 下载声纹文件到本地
	 */
	private void setTags(int index, String phonePath) {
		// Downloads phonePath to the slot's 0N.pcm file on a new thread, keeping the network call
		// off the UI thread. Only a return of -1 counts as failure, and its toast is posted back
		// to the UI thread.
		final String finphonePath = phonePath;
		final int finindex = index;
		new Thread() {
			public void run() {
				super.run();
				String name = "0" + finindex + ".pcm";
				HttpDownloader hd = new HttpDownloader();
				int i = hd.downFile(finphonePath, "/sdcard/SoundRecords/temp/", name);
				if (i == -1) {
					runOnUiThread(new Runnable() {
						public void run() {
							ShowToast("下载声纹失败");
						}
					});
				}

			}
		}.start();
	}

	/**
	 * Returns the names as "path1" to "path3" with RESULT_OK. Every tag must be non-null, since
	 * toString is called on each.
	 */
	private void backActivity() {
		Intent it = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("path1", mLlVoiceMoxing1.getTag().toString().trim());
		bundle.putString("path2", mLlVoiceMoxing2.getTag().toString().trim());
		bundle.putString("path3", mLlVoiceMoxing3.getTag().toString().trim());
		it.putExtras(bundle);
		this.setResult(RESULT_OK, it);
		finish();
	}

	/**
	 * Removes both the pending start message and any posted tick, so no tick runs after
	 * destruction. It also flips off an active preview and cancels an unfinished recording.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		hande.removeMessages(1);
		hande.removeCallbacks(timeCont);
		if (yulan != 0) {
			previewVoiceprint(yulan);
		}
		if (mAddSampleRecordControlListner != null) {
			mAddSampleRecordControlListner.cancel();
			mAddSampleRecordControlListner = null;
		}
	}
}
