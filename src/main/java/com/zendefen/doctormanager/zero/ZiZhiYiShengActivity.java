/*
 * Collects a doctor's qualification profile and submits it for review. On create it requests the
 * list of specialty fields, and the form is only wired up once that request succeeds. Each picture
 * slot (ID photo, avatar, certificate scans, training scans) is filled by camera or gallery; the
 * avatar is also cropped, and then every picture is uploaded. The slot name in typeStr is set when
 * the picture dialog opens and is read again in onActivityResult and getResult, so it decides
 * where each upload's file id is stored. Submit checks the fields and sends the profile update,
 * whose success starts the review request, which then opens WaitActivity.
 */
package com.zendefen.doctormanager.zero;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendefen.doctormanager.R;
import com.zendefen.doctormanager.action.CheckNowAction;
import com.zendefen.doctormanager.action.GetExpertWellAction;
import com.zendefen.doctormanager.action.UpdateExpertInfoAction;
import com.zendefen.doctormanager.action.UploadAction;
import com.zendefen.doctormanager.adapter.AdapterCheckWell;
import com.zendefen.doctormanager.model.WellClassic;
import com.zendefen.doctormanager.net.Const;
import com.zendefen.doctormanager.net.Request;
import com.zendefen.doctormanager.net.StringUtils;
import com.zendefen.doctormanager.response.CheckNowResponse;
import com.zendefen.doctormanager.response.GetExpertWellResponse;
import com.zendefen.doctormanager.response.UpdateExpertInfoResponse;
import com.zendefen.doctormanager.response.UploadResponse;
import com.zendefen.doctormanager.view.GetPathFromUri4kitkat;
import com.zendefen.doctormanager.view.MyGridView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ZiZhiYiShengActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Certificate and training uploads add their file ids here, each followed by ";", and
     * certificate names go the same way into professionAuthNameStr; updateExpertInfo removes the
     * final separator.
     */
    private StringBuffer professionAuthUrlStr, professionAuthNameStr, pxsmUrlStr;
    private ImageView sfzImageView, picImageView;
    private Button addButton, pxsmAddButton;
    private EditText zllyEditText, workTimeEditText;
    private EditText ziZhiNameEditText, schoolEditText, majorEditText,
            degreeEditText, pxsmNameEditText;
    /**
     * File ids from the latest ID and avatar uploads; they stay null until an upload succeeds, and
     * updateExpertInfo refuses to submit while either is empty.
     */
    private String sfzUrlStr, picUrlStr;
    /**
     * Specialty names the user has added; onClick limits the list to five and rejects duplicates.
     */
    private List<String> wellStrList;
    private LinearLayout linearLayout, pxsmLinearLayout;
    private TextView wellTextView;
    private MyGridView myGridView;
    private AdapterCheckWell adapterCheckWell;
    /**
     * Rebuilt from the adapter's list on every submit, with ";" only between entries.
     */
    private StringBuffer wellStr;
    /**
     * Specialty options from the server, used to fill the picker dialog in showFilter.
     */
    private List<WellClassic> wellClassicList;
    /**
     * The file produced by the latest picture flow; uploadPic sends whatever path it holds at that
     * moment.
     */
    public File uploadHeadFile = null;/*上传的头像文件*/
    /**
     * Request codes passed to startActivityForResult, so onActivityResult can tell camera, gallery
     * and crop results apart.
     */
    public static final int PHOTO_GRAPH = 11;// 拍照
    public static final int PHOTO_LOCAL = 22;// 相册选择
    public static final int PHOTO_RESULT = 33;// 裁切后的结果
    /**
     * Base name of the cropped image, written to the root of external storage and overwritten by
     * each crop.
     */
    public static final String CORNER_PICTURE_NAME = "corner";// 切角图片名字
    private static final String IMAGE_UNSPECIFIED = "image/*";//选择所有图片格式
    /**
     * Current picture slot, one of "sfz", "pic", "zizhi" or "pxsm"; a new pick replaces it even if
     * an earlier upload has not answered yet.
     */
    private String typeStr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zizhi_yisheng_info);
        // Views are not looked up here; findViewsInit runs from getResult only after the specialty
        // list arrives, so until then every view field is null.
        getExpertWell();
    }

    /**
     * 获取控件id
     */
    private void findViewsInit() {
        // Runs once the specialty request succeeds, and creates the lists and buffers that the
        // upload and submit handlers fill.
        wellStrList = new ArrayList<String>();
        ((TextView) findViewById(R.id.tv_all_title)).setText("资质信息");
        ImageView back = (ImageView) findViewById(R.id.iv_all_back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(this);
        professionAuthUrlStr = new StringBuffer();
        professionAuthNameStr = new StringBuffer();
        pxsmUrlStr = new StringBuffer();
        wellStr = new StringBuffer();

        sfzImageView = (ImageView) findViewById(R.id.iv_zizhi_yisheng_info_add_sfz);
        sfzImageView.setOnClickListener(this);
        picImageView = (ImageView) findViewById(R.id.iv_zizhi_yisheng_info_add_pic);
        picImageView.setOnClickListener(this);
        findViewById(R.id.tv_zizhi_yisheng_info_add_again)
                .setOnClickListener(this);
        findViewById(R.id.tv_pxsm_yisheng_info_add_again).setOnClickListener(this);
        findViewById(R.id.btn_zizhi_yisheng_info_submit).setOnClickListener(this);

        workTimeEditText = (EditText) findViewById(R.id.et_zizhi_yisheng_info_work_time);
        zllyEditText = (EditText) findViewById(R.id.et_zizhi_yisheng_info_zlly);
        pxsmNameEditText = (EditText) findViewById(R.id.et_view_xinlizixunshi_pxsm_name);
        linearLayout = (LinearLayout) findViewById(R.id.llayout_zizhi_yisheng_info);
        pxsmLinearLayout = (LinearLayout) findViewById(R.id.llayout_pxsm_yisheng_info);
        schoolEditText = (EditText) findViewById(R.id.et_zizhi_yisheng_info_school);
        majorEditText = (EditText) findViewById(R.id.et_zizhi_yisheng_info_major);
        degreeEditText = (EditText) findViewById(R.id.et_zizhi_yisheng_info_benben);
        myGridView = (MyGridView) findViewById(R.id.mgv_zizhi_yisheng_info_well);
        wellTextView = (TextView) findViewById(R.id.tv_zizhi_yisheng_info_well);
        wellTextView.setOnClickListener(this);
        findViewById(R.id.btn_zizhi_yisheng_info_well_add).setOnClickListener(this);

        // The form starts with one empty certificate row and one empty training row; the "add
        // again" links add more rows.
        addLayout();
        addPXSMLayout();

    }

    /**
     * 添加资质信息布局
     */
    private void addLayout() {
        // Each call inflates a new certificate row and repoints ziZhiNameEditText and addButton to
        // it; tapping a row's upload button points them back at that row.
        View view = LayoutInflater.from(this).inflate(
                R.layout.view_xinliyisheng_layout, null);
        ziZhiNameEditText = (EditText) view
                .findViewById(R.id.et_view_xinliyisheng_zizhi_name);

        addButton = (Button) view.findViewById(R.id.btn_view_xinliyisheng_add_pic);
        addButton.setOnClickListener(this);
        // The tag ties each upload button to the name field in its own row, so onClick can get the
        // right field back from the tapped button.
        addButton.setTag(ziZhiNameEditText);

        linearLayout.addView(view);
    }

    /**
     * 添加培训说明布局
     */
    private void addPXSMLayout() {
        // Like addLayout, each call repoints pxsmAddButton to the newest training row, and a tap
        // on a row's button points it at that row.
        View view = LayoutInflater.from(this).inflate(
                R.layout.view_peixunshuoming_layout, null);
        pxsmAddButton = (Button) view.findViewById(R.id.btn_view_xinlizixunshi_add_pic_pxsm);
        pxsmAddButton.setOnClickListener(this);
        // Training rows have no name field, so only the uploaded file id is recorded for them.
        pxsmLinearLayout.addView(view);
    }

    /**
     * 获取专家的科室或领域
     */
    private void getExpertWell() {
        wellClassicList = new ArrayList<WellClassic>();
        GetExpertWellAction getExpertWellAction = new GetExpertWellAction();
        GetExpertWellResponse getExpertWellResponse = new GetExpertWellResponse();
        Request request = new Request(getExpertWellAction,
                getExpertWellResponse, Const.GET_EXPERT_WELL);
        // The answer arrives in getResult under Const.GET_EXPERT_WELL.
        netManager.excute(request, this, this);
        showProgress("正在获取擅长的科室列表，请稍候！");
    }

    /**
     * 拍照或者从相册中选择
     */
    private void showSelectPicDialog(String typeStr) {
        // Stored in the field so the result and upload handlers, which run later, know which view
        // and buffer to update.
        this.typeStr = typeStr;
        AlertDialog alertDialogPic = new AlertDialog.Builder(this)
                .setTitle("请选择图片来源")
                .setItems(R.array.take_pic,
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialogPic,
                                                int whichPic) {
                                // whichPic is the index into R.array.take_pic: 0 opens the camera,
                                // 1 opens the gallery, and any other index does nothing.
                                switch (whichPic) {
                                    case 0:
                                        // The camera writes to temp.jpg at the root of external
                                        // storage; the PHOTO_GRAPH branch rebuilds that same path,
                                        // because this intent returns no image data.
                                        Intent intentPicCamera = new Intent(
                                                MediaStore.ACTION_IMAGE_CAPTURE);
                                        /* 指定调用相机拍照后的照片存储的路径 */
                                        intentPicCamera
                                                .putExtra(
                                                        MediaStore.EXTRA_OUTPUT,
                                                        Uri.fromFile(new File(
                                                                Environment
                                                                        .getExternalStorageDirectory(),
                                                                "temp.jpg")));
                                        // 调用系统照相程序拍照
                                        startActivityForResult(intentPicCamera,
                                                PHOTO_GRAPH);
                                        break;
                                    case 1:
                                        // 调用系统所有图片的存储路径
                                        Intent i = new Intent(Intent.ACTION_PICK, null);
                                        i.setDataAndType(
                                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                                IMAGE_UNSPECIFIED);
                                        startActivityForResult(i, PHOTO_LOCAL);
                                        break;
                                    default:
                                        break;
                                }
                            }
                        }).create();
        alertDialogPic.show();
    }

    // 裁切
    public void startPhotoZoom(Uri uri) {
        // Asks for a 1:1 crop at 300x300 with return-data set, so the cropped bitmap comes back in
        // the "data" extra and the PHOTO_RESULT branch saves it to a file.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // 设置裁剪
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX,outputY 是裁剪图片宽高
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, PHOTO_RESULT);
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed results are ignored, and typeStr keeps the slot from the dialog.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {

                case PHOTO_GRAPH:// 拍照
                    File picture = new File(Environment.getExternalStorageDirectory() + "/temp.jpg");

                    // Only the avatar slot is cropped; every other slot is previewed (if it has a
                    // view) and uploaded straight away.
                    if ("pic".equals(typeStr)) {
                        startPhotoZoom(Uri.fromFile(picture));// 启动裁切方法
                    } else {
                        uploadHeadFile = picture;
                        try {
                            uploadHeadFile.createNewFile();
                        } catch (IOException e1) {
                            e1.printStackTrace();
                        }
                        if ("pic".equals(typeStr)) {
                            picImageView.setImageBitmap(loadResizedBitmap(
                                    uploadHeadFile.getPath(), 180, 145, true));
                        } else if ("sfz".equals(typeStr)) {
                            sfzImageView.setImageBitmap(loadResizedBitmap(
                                    uploadHeadFile.getPath(), 180, 145, true));
                        }
                        // The certificate and training slots get no preview image; their button
                        // text changes once the upload succeeds.
                        uploadPic();
                    }
                    break;
                case PHOTO_LOCAL:// 相册选择
                    if (data != null) {
                        if ("pic".equals(typeStr)) {
                            startPhotoZoom(data.getData());// 启动裁切方法
                        } else {
                            Uri uri = data.getData();

                            // Turns the gallery's content Uri into a file path so the image can be
                            // decoded and uploaded from disk.
                            String imgPath = GetPathFromUri4kitkat.getPath(this, uri);
                            uploadHeadFile = new File(imgPath);
                            try {
                                uploadHeadFile.createNewFile();
                            } catch (IOException e1) {
                                e1.printStackTrace();
                            }
                            if ("pic".equals(typeStr)) {
                                picImageView.setImageBitmap(loadResizedBitmap(
                                        uploadHeadFile.getPath(), 180, 145, true));
                            } else if ("sfz".equals(typeStr)) {
                                sfzImageView.setImageBitmap(loadResizedBitmap(
                                        uploadHeadFile.getPath(), 180, 145, true));
                            }
                            uploadPic();
                        }
                    }
                    break;
                case PHOTO_RESULT:// 裁切后的结果
                    if (data != null) {
                        Bundle extras = data.getExtras();
                        // Goes on only when the crop returned a bitmap in the "data" extra;
                        // otherwise nothing is saved or uploaded.
                        if (extras != null && extras.getParcelable("data") != null) {
                            Bitmap photo = extras.getParcelable("data");
                            uploadHeadFile = new File(Environment.getExternalStorageDirectory()
                                    + "/" + CORNER_PICTURE_NAME + ".jpg");//裁剪后的图

                            try {
                                uploadHeadFile.createNewFile();
                            } catch (IOException e1) {
                                e1.printStackTrace();
                            }
                            FileOutputStream fOut = null;
                            try {
                                fOut = new FileOutputStream(uploadHeadFile);
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                                // If the output stream cannot be opened, the method returns before
                                // the preview and the upload, so the slot stays empty.
                                return;
                            }
                            // Encodes the bitmap as PNG, which is lossless, so the quality value
                            // of 100 has no effect.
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
                            if ("pic".equals(typeStr)) {
                                picImageView.setImageBitmap(photo);
                            } else if ("sfz".equals(typeStr)) {
                                sfzImageView.setImageBitmap(photo);
                            }
                            // The avatar preview shows the cropped bitmap directly, and the file
                            // just written is the one uploaded.
                            uploadPic();
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Reads only the image bounds first, then raises the sample size from 2 while both scaled
     * sides are still larger than the target, and finally steps back by one. For example, a
     * 4000x3000 file with a 180x145 target stops at 21 (3000/21 = 142) and then decodes with 20,
     * which the decoder lowers to a power of two (16). A 300x200 file skips the loop and decodes
     * at 1. With exact set, the result is then stretched to the target size.
     */
    private Bitmap loadResizedBitmap(String filename, int width, int height,
                                     boolean exact) {

        Bitmap bitmap = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filename, options);
        // If the bounds cannot be read (file missing or not an image), the method returns null,
        // and setImageBitmap(null) clears the preview.
        if (options.outHeight > 0 && options.outWidth > 0) {
            options.inJustDecodeBounds = false;
            options.inSampleSize = 2;
            while (options.outWidth / options.inSampleSize > width
                    && options.outHeight / options.inSampleSize > height) {
                options.inSampleSize++;
            }
            options.inSampleSize--;
            bitmap = BitmapFactory.decodeFile(filename, options);
            if (bitmap != null && exact) {
                // Scales to exactly width by height without keeping the aspect ratio, and uses no
                // filtering.
                bitmap = Bitmap.createScaledBitmap(bitmap, width, height, false);
            }
        }
        return bitmap;
    }

    /**
     * 更新医生信息
     */
    private void updateExpertInfo() {
        String auth_id = spForAll.getString("auth_id", "");
        // Checks run in a fixed order: ID photo, avatar, certificate scan, treatment field, work
        // time, specialties, introduction. The first failure shows a toast and nothing is sent.
        if (StringUtils.isEmpty(sfzUrlStr)) {
            showToast("请上传身份证照片");
        } else if (StringUtils.isEmpty(picUrlStr)) {
            showToast("请上传平台头像照片");
        } else {
            String schoolStr = schoolEditText.getText().toString();
            String majorStr = majorEditText.getText().toString();
            String degreeStr = degreeEditText.getText().toString();
            String professionAuthNamesStr = professionAuthNameStr.toString();
            if (!StringUtils.isEmpty(professionAuthNamesStr)) {
                // Removes the ";" that each upload appended, so "a;b;" becomes "a;b".
                professionAuthNamesStr = professionAuthNamesStr.substring(0,
                        professionAuthNamesStr.length() - 1);
            }
            String professionAuthPicStr = professionAuthUrlStr.toString();
            if (!StringUtils.isEmpty(professionAuthPicStr)) {
                professionAuthPicStr = professionAuthPicStr.substring(0,
                        professionAuthPicStr.length() - 1);
            }
            // At least one certificate scan is required, but training scans are optional: pxsmPic
            // may be empty.
            if (StringUtils.isEmpty(professionAuthPicStr)) {
                showToast("请上传职业证明扫描件");
            } else {
                String zllyStr = zllyEditText.getText().toString();
                if (StringUtils.isEmpty(zllyStr)) {
                    showToast("请输入治疗领域");
                } else {
                    String workTimeStr = workTimeEditText.getText().toString();
                    if (StringUtils.isEmpty(workTimeStr)) {
                        showToast("请输入从业时长");
                    } else if (StringUtils.isEmpty(wellStr.toString())) {
                        showToast("请添加擅长方向");
                    } else {
                        // The text of this field is sent as the introduction, and it fills two
                        // positions in the action's arguments.
                        String infoStr = pxsmNameEditText.getText().toString();
                        if (StringUtils.isEmpty(infoStr)) {
                            showToast("请输入个人简介");
                        } else {

                            String pxsmPic = pxsmUrlStr.toString();
                            if (!StringUtils.isEmpty(pxsmPic)) {
                                pxsmPic = pxsmPic.substring(0, pxsmPic.length() - 1);
                            }
                            String username = spForAll.getString("username", "");
                            // typeId comes from the launching Intent's extras and is null if the
                            // caller did not put it there.
                            String typeId = getIntent().getStringExtra("typeId");

                            // The constructor takes its arguments by position; the empty strings
                            // fill the slots this screen does not collect.
                            UpdateExpertInfoAction updateExpertInfoAction = new UpdateExpertInfoAction(
                                    auth_id, typeId, "", username, "", picUrlStr, "",
                                    "", "", infoStr, wellStr.toString(), "", "", "", "",
                                    "", "", "", schoolStr, majorStr, degreeStr,
                                    sfzUrlStr, professionAuthNamesStr, "", "",
                                    professionAuthPicStr, infoStr, pxsmPic, workTimeStr,
                                    zllyStr, "");
                            UpdateExpertInfoResponse updateExpertInfoResponse = new UpdateExpertInfoResponse();
                            Request request = new Request(updateExpertInfoAction,
                                    updateExpertInfoResponse,
                                    Const.UPDATE_EXPERT_INFO);
                            // The answer is handled in getResult under Const.UPDATE_EXPERT_INFO,
                            // which starts checkNow on success.
                            netManager.excute(request, this, this);
                        }
                    }
                }
            }
        }
    }

    /**
     * 上传图片
     */
    private void uploadPic() {
        // Uploads the current uploadHeadFile; the answer comes back in getResult under request
        // type 3834 and is filed under the slot typeStr holds when it arrives.
        UploadAction uploadAction = new UploadAction(uploadHeadFile.getPath(),
                "jpg");
        UploadResponse uploadResponse = new UploadResponse();
        Request request = new Request(uploadAction, uploadResponse,
                3834);
        netManager.excute(request, this, this);
        showProgress("正在上传图片，请稍候！");
    }

    /**
     * 提交审核
     */
    private void checkNow() {
        String auth_id = spForAll.getString("auth_id", "");
        // Sends only the stored auth_id; the server uses the profile saved by the earlier update.
        CheckNowAction checkNowAction = new CheckNowAction(auth_id);
        CheckNowResponse checkNowResponse = new CheckNowResponse();
        Request request = new Request(checkNowAction, checkNowResponse, Const.CHECK_NOW);
        netManager.excute(request, this, this);
        showProgress("正在提交审核，请稍候！");
    }

    @Override
    public void getResult(Request request) {
        // The base class handles the shared part of the response first; each case then casts the
        // response to the type its request was built with.
        super.getResult(request);
        int type = request.getType();
        switch (type) {
            case Const.UPDATE_EXPERT_INFO:
                UpdateExpertInfoResponse updateResponse = (UpdateExpertInfoResponse) request
                        .getResponse();
                // Update, specialty and review responses compare code as the string "0", while the
                // upload response compares it as the integer 0.
                if ("0".equals(updateResponse.code)) {
                    checkNow();
                } else {
                    showToast(updateResponse.msg);
                }
                break;
            case 3834:
                UploadResponse uploadResponse = (UploadResponse) request
                        .getResponse();
                if (uploadResponse.code == 0) {
                    if ("sfz".equals(typeStr)) {
                        sfzUrlStr = uploadResponse.file_id;
                    } else if ("pic".equals(typeStr)) {
                        picUrlStr = uploadResponse.file_id;
                    } else if ("zizhi".equals(typeStr)) {
                        // Each successful certificate upload adds its file id and the name from
                        // the row's field, then disables that row's button so the row cannot add a
                        // second entry. A failed upload leaves the button enabled so the user can
                        // try again.
                        professionAuthUrlStr.append(uploadResponse.file_id);
                        professionAuthUrlStr.append(";");
                        addButton.setText("上传成功");
                        addButton.setEnabled(false);
                        // The name is read when the upload answers, from the row whose button
                        // was tapped.
                        professionAuthNameStr.append(ziZhiNameEditText.getText().toString());
                        professionAuthNameStr.append(";");
                    } else if ("pxsm".equals(typeStr)) {
                        pxsmUrlStr.append(uploadResponse.file_id);
                        pxsmUrlStr.append(";");
                        // Training uploads disable only the row whose button was tapped last,
                        // because onClick points pxsmAddButton at it.
                        pxsmAddButton.setText("上传成功");
                        pxsmAddButton.setEnabled(false);
                    }
                } else {
                    showToast(uploadResponse.msg);
                }
                break;
            case Const.GET_EXPERT_WELL:
                GetExpertWellResponse response = (GetExpertWellResponse) request
                        .getResponse();
                if ("0".equals(response.code)) {
                    // The form is only wired up on success; on failure only a toast is shown and
                    // the view fields stay null.
                    findViewsInit();
                    wellClassicList = response.wellClassicList;
                    // The first server entry is preselected, so the add button has a value to add
                    // without opening the picker.
                    wellTextView.setText(wellClassicList.get(0).type_name);
                } else {
                    showToast(response.msg);
                }
                break;
            case Const.CHECK_NOW:
                CheckNowResponse checkResponse = (CheckNowResponse) request
                        .getResponse();
                if ("0".equals(checkResponse.code)) {
                    // Saves status 0 in the shared preferences, then opens WaitActivity with
                    // CLEAR_TOP, which removes any activities above an existing WaitActivity in
                    // the task.
                    edForAll.putInt("status", 0).commit();
                    Intent intent = new Intent(ZiZhiYiShengActivity.this,
                            WaitActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                } else {
                    showToast(checkResponse.msg);
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {

            case R.id.iv_zizhi_yisheng_info_add_sfz:
                showSelectPicDialog("sfz");
                break;

            case R.id.iv_zizhi_yisheng_info_add_pic:
                showSelectPicDialog("pic");
                break;

            case R.id.tv_zizhi_yisheng_info_add_again:
                addLayout();
                break;

            case R.id.tv_zizhi_yisheng_info_well:
                showFilter(wellClassicList);
                break;

            case R.id.btn_zizhi_yisheng_info_well_add:
                // Caps the list at five specialties; the cap is checked before the duplicate
                // check.
                if (wellStrList.size() == 5) {
                    showToast("最多可设置5个擅长领域");
                } else {
                    String str = wellTextView.getText().toString();
                    // The value added is whatever the label shows, which is either the preselected
                    // first entry or the user's last pick in showFilter. A new adapter is built on
                    // each add so the grid shows the whole list.
                    if (!wellStrList.contains(str)) {
                        wellStrList.add(str);
                        adapterCheckWell = new AdapterCheckWell(this, wellStrList);
                        myGridView.setAdapter(adapterCheckWell);
                    } else {
                        showToast("不能重复设置同一擅长领域");
                    }
                }
                break;

            case R.id.tv_pxsm_yisheng_info_add_again:
                addPXSMLayout();
                break;

            case R.id.btn_zizhi_yisheng_info_submit:
                // The adapter exists only after at least one specialty has been added, so a null
                // adapter means no specialties yet.
                if (adapterCheckWell == null
                        || adapterCheckWell.stringList == null) {
                    showToast("请添加擅长方向");
                } else {
                    // 每次提交都重新拼接擅长方向
                    wellStr.setLength(0);
                    // Joins the list with ";" between items and none at the end, for example
                    // ["A","B","C"] gives "A;B;C".
                    int size = adapterCheckWell.stringList.size();
                    for (int i = 0; i < size; i++) {
                        wellStr.append(adapterCheckWell.stringList.get(i));
                        if (i != size - 1) {
                            wellStr.append(";");
                        }
                    }
                    updateExpertInfo();
                }
                break;

            case R.id.btn_view_xinlizixunshi_add_pic_pxsm:
                // Points the shared button field at the tapped row, so the upload handler changes
                // the right button.
                pxsmAddButton = (Button) v;
                showSelectPicDialog("pxsm");
                break;

            case R.id.iv_all_back:
                finish();
                break;

            case R.id.btn_view_xinliyisheng_add_pic:
                // Points the shared fields at the tapped row, and reads the name field back from
                // the button's tag that addLayout set.
                addButton = (Button) v;
                ziZhiNameEditText = (EditText) v.getTag();
                String ziZhiNameStr = ziZhiNameEditText.getText().toString();
                // A certificate name is required before the picture dialog opens; the name is read
                // again when the upload answers.
                if (StringUtils.isEmpty(ziZhiNameStr)) {
                    showToast("请输入资质名称");
                } else {
                    showSelectPicDialog("zizhi");
                }
                break;
        }
    }

    /**
     * Builds the picker labels from the server list in the same order; choosing one only changes
     * the label text, and the add button copies that text into the list.
     */
    private void showFilter(List<WellClassic> list) {
        int size = list.size();
        final String[] departmentArray = new String[size];
        final String[] idsArray = new String[size];
        for (int i = 0; i < size; i++) {
            departmentArray[i] = list.get(i).type_name;
            idsArray[i] = String.valueOf(list.get(i).id);
        }
        AlertDialog alertDialog = new AlertDialog.Builder(this)
                .setTitle("请选择擅长领域")
                .setItems(departmentArray, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        wellTextView.setText(departmentArray[which]);
                    }
                }).create();
        alertDialog.show();
    }
}
