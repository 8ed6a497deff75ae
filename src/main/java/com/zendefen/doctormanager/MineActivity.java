/*
 * Shows the signed-in expert's profile screen and lets the user change the avatar and the voice
 * message. The profile is fetched when the screen is created and again on each restart. Every
 * server reply comes back through getResult, which switches on the request type: a profile reply
 * fills the views via findViewsInit, an update reply triggers a refetch, and an upload reply
 * triggers an update with the returned file id. The avatar is changed through a chain of activity
 * results: camera or gallery, then the crop screen, then writing the cropped bitmap to external
 * storage and uploading it. The fields url, canPlay, isDone and netAudioPlay are set when the
 * profile is drawn and read later by the click handler.
 */
package com.zendefen.doctormanager;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendefen.doctormanager.action.GetExpertInfoAction;
import com.zendefen.doctormanager.action.UpdateExpertInfoAction;
import com.zendefen.doctormanager.action.UpdateExpertInfoAction2;
import com.zendefen.doctormanager.action.UploadAction;
import com.zendefen.doctormanager.net.Const;
import com.zendefen.doctormanager.net.ImageLoader;
import com.zendefen.doctormanager.net.Request;
import com.zendefen.doctormanager.net.StringUtils;
import com.zendefen.doctormanager.response.GetExpertInfoResponse;
import com.zendefen.doctormanager.response.UpdateExpertInfoResponse;
import com.zendefen.doctormanager.response.UploadResponse;
import com.zendefen.doctormanager.view.CircularImage;
import com.zendefen.doctormanager.view.NetAudioPlay;
import com.zendefen.doctormanager.zero.BaseActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class MineActivity extends BaseActivity implements View.OnClickListener {
	/** 头像名称 **/
	public static final String CORNER_PICTURE_NAME = "corner";
	/**
	 * Introduction text from the last successful profile reply, handed to InfoActivity; it stays
	 * empty until the first reply arrives.
	 */
	private String infoString = "";
	/** 拍照 **/
	public static final int PHOTO_GRAPH = 11;
	/** 拍照结果 **/
	public static final int PHOTO_RESULT = 33;
	/** 相册 **/
	public static final int PHOTO_LOCAL = 22;
	/** 头像上传文件 **/
	public File uploadHeadFile = null;
	/**
	 * MIME wildcard used both for the gallery pick and as the input type of the crop intent.
	 */
	private static final String IMAGE_UNSPECIFIED = "image/*";

	/**
	 * Built only in UpdateTextTask.onPreExecute when url is non-empty, so it is null until the
	 * first profile with a voice message has been drawn.
	 */
	private NetAudioPlay netAudioPlay;

	/**
	 * Server host and port joined with the voice_message path from the profile reply.
	 */
	private String url;
	// 描述文本
	private TextView addVoiceTextView;
	/**
	 * canPlay records whether the profile has a voice message. isDone is reset on every redraw and
	 * becomes true only after UpdateTextTask finishes, so a tap that comes before the player is
	 * built does nothing.
	 */
	private boolean canPlay, isDone;
	/**
	 * Credential fields cached from the profile reply and forwarded to CertificationActivity as
	 * intent extras.
	 */
	private String danweiStr, zhichengStr, dianhuaStr, xuexiaoStr, zhuanyeStr,
			xueliStr;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mine);
		// Views are wired only in findViewsInit, so clicks do nothing until the first successful
		// profile reply.
		getExpertInfo();

	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Refetching on restart makes edits made in other screens visible when the user comes
		// back.
		getExpertInfo();

	}

	// 找控件，初始化
	private void findViewsInit(GetExpertInfoResponse response) {
		// Cached before any view work so that later clicks forward the latest values.
		danweiStr = response.expertInfo.work;
		zhichengStr = response.expertInfo.profession_auth;
		dianhuaStr = response.expertInfo.work_phone;
		xuexiaoStr = response.expertInfo.school;
		zhuanyeStr = response.expertInfo.major;
		xueliStr = response.expertInfo.degree;
		infoString = response.expertInfo.introduction;
		TextView titleTextView = (TextView) findViewById(R.id.tv_all_title);
		titleTextView.setText("个人信息");
		ImageView all_back = (ImageView) findViewById(R.id.iv_all_back);
		all_back.setVisibility(View.VISIBLE);
		// Listeners are set again on every reply; setOnClickListener replaces the earlier one, so
		// repeated refetches do not stack handlers.
		all_back.setOnClickListener(this);
		addVoiceTextView = (TextView) findViewById(R.id.tv_mine_add_voice);
		addVoiceTextView.setOnClickListener(this);
		TextView infoTextView = (TextView) findViewById(R.id.tv_mine_info);
		infoTextView.setOnClickListener(this);
		TextView wellTextView = (TextView) findViewById(R.id.tv_mine_well);
		wellTextView.setOnClickListener(this);
		TextView certificationTextView = (TextView) findViewById(R.id.tv_mine_certification);
		certificationTextView.setOnClickListener(this);
		findViewById(R.id.rlayout_main_update_pic).setOnClickListener(this);
		findViewById(R.id.rlayout_mine_voice_oper).setOnClickListener(this);
		CircularImage expertPicImageView = (CircularImage) findViewById(R.id.iv_mine_pic);
		TextView qualificationTextView = (TextView) findViewById(R.id.tv_mine_qualification);
		TextView mobileTextView = (TextView) findViewById(R.id.tv_mine_mobile);
		TextView telTextView = (TextView) findViewById(R.id.tv_mine_tel);
		TextView qqTextView = (TextView) findViewById(R.id.tv_mine_qq);
		TextView emailTextView = (TextView) findViewById(R.id.tv_mine_email);
		TextView addrTextView = (TextView) findViewById(R.id.tv_mine_addr);
		ImageLoader imageLoader = new ImageLoader(this);
		// When headerImg is empty, no load is started and the view keeps whatever image it already
		// shows.
		if (!StringUtils.isEmpty(response.expertInfo.headerImg)) {
			imageLoader.DisplayImage("http://203.0.113.1:8088"
					+ response.expertInfo.headerImg, expertPicImageView);
		}
		qualificationTextView
				.setText(StringUtils.isEmpty(response.expertInfo.tags) ? ""
						: response.expertInfo.tags);
		// Specialities are separated by ';' and shown with spaces instead, so "a;b" is shown as "a
		// b".
		wellTextView.setText(
				StringUtils.isEmpty(response.expertInfo.speciality) ? ""
						: response.expertInfo.speciality.replace(";", " "));
		mobileTextView.setText(StringUtils.isEmpty(response.expertInfo.mobile) ? ""
				: response.expertInfo.mobile);
		telTextView.setText(StringUtils
				.isEmpty(response.expertInfo.work_phone) ? "未填写"
				: response.expertInfo.work_phone);
		// Work phone, QQ and email show "未填写" (not filled) when missing, while the other fields
		// stay blank; a QQ value of "0" also counts as missing.
		qqTextView.setText((StringUtils.isEmpty(response.expertInfo.qq) || "0"
				.equals(response.expertInfo.qq)) ? "未填写"
				: response.expertInfo.qq);
		emailTextView.setText(StringUtils.isEmpty(response.expertInfo.email) ? "未填写"
				: response.expertInfo.email);
		addrTextView.setText(StringUtils.isEmpty(response.expertInfo.city) ? ""
				: response.expertInfo.city);
		infoTextView
				.setText(StringUtils.isEmpty(response.expertInfo.introduction) ? ""
						: response.expertInfo.introduction);
		if (StringUtils.isEmpty(response.expertInfo.voice_message)) {
			addVoiceTextView.setTextColor(getResources().getColor(
					R.color.mine_content_color));
			addVoiceTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0,
					0);
			addVoiceTextView.setText("添加留言");
			canPlay = false;
		} else {
			addVoiceTextView.setTextColor(getResources().getColor(
					R.color.all_top_title_color));
			addVoiceTextView.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.mine_voice_icon, 0, 0, 0);
			canPlay = true;
			url = "http://203.0.113.1:8088"
					+ response.expertInfo.voice_message;
			// AsyncTask.execute must run on the UI thread. If this code is already on it, the
			// Runnable runs at once and onPreExecute builds the player before execute returns.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					new UpdateTextTask().execute();
				}
			});
		}
		// Runs before onPostExecute, which is posted to the UI thread later, so isDone ends up
		// true only once the task completes.
		isDone = false;
	}

	// 获取医生信息
	private void getExpertInfo() {
		// An empty username is sent as is when none is stored. The reply is handled
		// under GET_EXPERT_INFO in getResult.
		String username = spForAll.getString("username", "");
		GetExpertInfoAction action = new GetExpertInfoAction(username);
		GetExpertInfoResponse response = new GetExpertInfoResponse();
		Request request = new Request(action, response,
				Const.GET_EXPERT_INFO);
		// The GET_EXPERT_INFO tag set on the request is the type that getResult switches on.
		netManager.excute(request, this, this);
		showProgress("正在获取个人信息，请稍候！");
	}

	// 修改专家信息（头像）
	private void updateExpertInfo(String file_id) {
		// Only auth_id, username and the uploaded file_id are filled in; every other argument is
		// sent as an empty string.
		String auth_id = spForAll.getString("auth_id", "");
		String username = spForAll.getString("username", "");
		UpdateExpertInfoAction action = new UpdateExpertInfoAction(auth_id, "", "", username, "", file_id, "", "", "",
				"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "");
		UpdateExpertInfoResponse response = new UpdateExpertInfoResponse();
		Request request = new Request(action, response,
				Const.UPDATE_EXPERT_INFO);
		netManager.excute(request, this, this);
	}

	@Override
	public void getResult(Request r) {
		super.getResult(r);
		// The type is the code given when the Request was built in getExpertInfo, updateExpertInfo
		// or uploadPic.
		int actionCode = r.getType();
		switch (actionCode) {
		// 3834 is the literal type used by uploadPic. The upload code is compared as the number 0,
		// while the other replies compare against the string "0".
		case 3834:
			UploadResponse uploadResponse = (UploadResponse) r.getResponse();
			if (uploadResponse.code == 0) {
				// The avatar chain runs as follows: crop result, then upload (3834), then update
				// with the returned file_id (UPDATE_EXPERT_INFO), then refetch (GET_EXPERT_INFO), then
				// redraw in findViewsInit.
				updateExpertInfo(uploadResponse.file_id);
			} else {
				showToast(uploadResponse.msg);
			}
			break;
		case Const.GET_EXPERT_INFO:
			GetExpertInfoResponse getExpertInfoResponse = (GetExpertInfoResponse) r
					.getResponse();
			if ("0".equals(getExpertInfoResponse.code)) {
				findViewsInit(getExpertInfoResponse);
			} else {
				showToast(getExpertInfoResponse.msg);
			}
			break;
		case Const.UPDATE_EXPERT_INFO:
			UpdateExpertInfoResponse updateExpertInfoResponse = (UpdateExpertInfoResponse) r
					.getResponse();
			// A successful update refetches the profile, and that reply redraws the screen.
			if ("0".equals(updateExpertInfoResponse.code)) {
				getExpertInfo();
			} else {
				showToast(updateExpertInfoResponse.msg);
			}
			break;
		default:
			break;
		}
	}

	// 显示对话框选择照片
	private void showSelectPicDialog() {
		Dialog alertDialogPic = new AlertDialog.Builder(this)
				.setTitle("请选择图片来源")
				.setItems(R.array.take_pic,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// Item 0 of R.array.take_pic opens the camera and item 1 opens the
								// gallery.
								switch (which) {
								case 0:
									// The camera writes its photo to temp.jpg on external storage;
									// the PHOTO_GRAPH branch of onActivityResult reads the same
									// path, so both must stay in step.
									Intent intentPicCamera = new Intent(
											MediaStore.ACTION_IMAGE_CAPTURE);
									// 指定调用相机拍照后照片的储存路径
									intentPicCamera
											.putExtra(
													MediaStore.EXTRA_OUTPUT,
													Uri.fromFile(new File(
															Environment
																	.getExternalStorageDirectory(),
															"temp.jpg")));
									startActivityForResult(intentPicCamera,
											PHOTO_GRAPH);
									break;
								case 1:
									Intent intent = new Intent(
											Intent.ACTION_PICK, null);
									intent.setDataAndType(
											MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
											IMAGE_UNSPECIFIED);
									startActivityForResult(intent, PHOTO_LOCAL);
									break;
								default:
									break;
								}
							}
						}).create();
		alertDialogPic.show();
	}

	// 修改专家信息（语音留言）
	private void updateExpertInfo() {
		String auth_id = spForAll.getString("auth_id", "");
		String username = spForAll.getString("username", "");
		// Sends auth_id and username with every other argument empty. It is reached from item 0 of
		// the voice dialog and shows a progress message, unlike the avatar update.
		UpdateExpertInfoAction2 action = new UpdateExpertInfoAction2(auth_id, "", "", username, "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "");
		UpdateExpertInfoResponse response = new UpdateExpertInfoResponse();
		Request request = new Request(action, response,
				Const.UPDATE_EXPERT_INFO);
		netManager.excute(request, this, this);
		showProgress("正在修改个人资料，请稍候！");
	}

	private void showVoiceDialog() {
		Dialog alertDialog = new AlertDialog.Builder(this)
				.setTitle("语音录制")
				.setItems(R.array.take_voice,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// Item 1 opens AddVoiceActivity with request code 0, so a
								// RESULT_OK return refetches the profile.
								switch (which) {
								case 0:
									updateExpertInfo();
									break;
								case 1:
									startActivityForResult(
											new Intent(MineActivity.this,
													AddVoiceActivity.class), 0);
									break;
								default:
									break;
								}
							}
						}).create();
		alertDialog.show();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.tv_mine_info:
			Intent intent2 = new Intent(MineActivity.this, InfoActivity.class);
			// Hands the current introduction to the editor so that it opens prefilled.
			intent2.putExtra("infoString", infoString);
			startActivityForResult(intent2, 0);
			break;
		case R.id.tv_mine_well:
			startActivityForResult(
					new Intent(MineActivity.this, WellActivity.class), 0);
			break;
		case R.id.tv_mine_certification:
			Intent intent = new Intent(MineActivity.this,
					CertificationActivity.class);
			intent.putExtra("danwei", danweiStr);
			intent.putExtra("zhicheng", zhichengStr);
			intent.putExtra("dianhua", dianhuaStr);
			intent.putExtra("xuexiao", xuexiaoStr);
			intent.putExtra("zhuanye", zhuanyeStr);
			intent.putExtra("xueli", xueliStr);
			startActivityForResult(intent, 0);
			break;
		case R.id.iv_all_back:
			finish();
			break;
		case R.id.rlayout_main_update_pic:
			showSelectPicDialog();
			break;
		case R.id.rlayout_mine_voice_oper:
			showVoiceDialog();
			break;
		case R.id.tv_mine_add_voice:
			// With a voice message, a tap plays it once the player is ready. Without one, the tap
			// opens the recording screen.
			if (canPlay) {
				if (isDone)
					netAudioPlay.play();
			} else {
				startActivityForResult(new Intent(MineActivity.this,
						AddVoiceActivity.class), 0);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Does no background work. It exists so that the player is built in onPreExecute on the UI
	 * thread and isDone is flipped in onPostExecute afterwards.
	 */
	class UpdateTextTask extends AsyncTask<Void, Integer, Integer> {

		@Override
		protected Integer doInBackground(Void... params) {
			return null;
		}

		@Override
		protected void onPreExecute() {
			if (!StringUtils.isEmpty(url))
				netAudioPlay = new NetAudioPlay(url, addVoiceTextView);
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
		}

		@Override
		protected void onPostExecute(Integer integer) {
			isDone = true;
		}
	}

	/**
	 * 裁剪照片
	 * 
	 * @param uri
	 */
	public void startPhotoZoom(Uri uri) {
		// Asks a crop activity for a square 1:1 cut scaled to 300 by 300. Setting return-data to
		// true puts the bitmap in the "data" extra, which the PHOTO_RESULT branch reads.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, IMAGE_UNSPECIFIED);
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX,outputY 是剪裁图片的宽高
		intent.putExtra("outputX", 300);
		intent.putExtra("outputY", 300);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, PHOTO_RESULT);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Code 0 is shared by every child edit screen, and any RESULT_OK from them refetches the
		// profile.
		if (requestCode == 0 && resultCode == RESULT_OK) {
			getExpertInfo();
		}
		// This is not an else branch, so a code-0 result also passes through the switch and lands
		// on default.
		switch (requestCode) {
		case PHOTO_GRAPH:
			// 设置文件保存路径为SD卡目录
			File picture = new File(Environment.getExternalStorageDirectory()
					+ "/temp.jpg");
			// Reads back the file that the camera intent was told to write and sends it to the
			// crop step.
			startPhotoZoom(Uri.fromFile(picture));
			break;
		case PHOTO_RESULT:
			if (data != null) {
				Bundle extras = data.getExtras();
				if (extras != null) {
					Bitmap photo = (Bitmap) extras.getParcelable("data");
					// The same fixed file name is reused for every avatar, so each crop overwrites
					// the last one.
					uploadHeadFile = new File(Environment
							.getExternalStorageDirectory()
							+ "/"
							+ CORNER_PICTURE_NAME + ".jpg");
					try {
						// createNewFile returns false if the file already exists; that is harmless
						// because FileOutputStream truncates the file anyway.
						uploadHeadFile.createNewFile();
					} catch (IOException e1) {
						e1.printStackTrace();
					}
					FileOutputStream fOut = null;
					try {
						fOut = new FileOutputStream(uploadHeadFile);
					} catch (FileNotFoundException e) {
						e.printStackTrace();
						// The picture could not be saved, so there is nothing to upload.
						break;
					}
					// Bitmap.compress ignores the quality argument for PNG, which is lossless.
					photo.compress(Bitmap.CompressFormat.PNG, 100, fOut);
					try {
						fOut.flush();
					} catch (IOException e) {
						e.printStackTrace();
					}
					try {
						fOut.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
					// Called only after the stream is closed, so the upload reads the complete
					// file.
					uploadPic();
				}
			}
			break;
		case PHOTO_LOCAL:
			if (data != null) {
				// The gallery returns a content URI, which goes straight to the crop step just as
				// the camera file does.
				startPhotoZoom(data.getData());
			}
			break;
		default:
			break;
		}

	}

	// 上传图片
	private void uploadPic() {
		// Requires uploadHeadFile to be set first, which happens only in the PHOTO_RESULT branch
		// just before this call.
		UploadAction action = new UploadAction(uploadHeadFile.getPath(), "jpg");
		UploadResponse response = new UploadResponse();
		// This type must match the 3834 case in getResult, or the upload reply is dropped by
		// default.
		Request request = new Request(action, response,
				3834);
		netManager.excute(request, this, this);
		showProgress("正在上传头像，请稍候！");
	}
}
