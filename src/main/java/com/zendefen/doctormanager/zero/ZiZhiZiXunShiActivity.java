/*
 * Collects an expert's qualification details and submits them for review: ID photo, platform
 * avatar, named certificate scans, training-note images, school, major, degree, work time, a
 * profile text and up to five specialty areas. Startup only requests the specialty list, and only
 * that request's success response builds the form and wires its listeners. Each image pick stores
 * a type key in typeStr, goes through the camera or the gallery (the avatar also through a square
 * crop), and is uploaded. The upload response then uses typeStr to store the returned file id in
 * the matching field or ";"-terminated buffer. Submitting saves the info first, and only a success
 * code from that call sends the review request, whose success opens the waiting screen.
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

public class ZiZhiZiXunShiActivity extends BaseActivity implements View.OnClickListener {


    private EditText schoolEditText;//毕业学校
    private EditText majorEditText;//所学专业
    private EditText degreeEditText;//学历
    private ImageView sfzImageView;//身份证照片上传
    private ImageView picImageView;

    /**
     * Set only from a successful upload response while typeStr is "sfz"; updateExpertInfo refuses
     * to submit while it is empty.
     */
    private String sfzUrlStr;//身份证图片URL
    /**
     * Set only from a successful upload response while typeStr is "pic"; the avatar is always
     * cropped before upload.
     */
    private String picUrlStr;//平台图片

    /**
     * Refers to the certificate row whose button was tapped last, or to the newest row if none was
     * tapped; the upload response disables this button.
     */
    private Button addButton;
    private Button pxsmAddButton;

    private EditText workTimeEditText;

    /**
     * Paired with addButton through the button's tag, so the name appended to certificateNameStr
     * always belongs to the same row as the uploaded scan.
     */
    private EditText ziZhiNameEditText;
    private EditText pxsmNameEditText;//培训说明

    private LinearLayout linearLayout;
    private LinearLayout pxsmLinearLayout;

    private MyGridView myGridView;
    /**
     * Rebuilt on each submit from the adapter's list, joined with ";" and with no trailing
     * separator.
     */
    private StringBuffer wellStr;//已选专长领域
    /**
     * Each successful certificate upload appends "name;", so names and URLs stay in the same order
     * as their entries in certificateUrlStr.
     */
    private StringBuffer certificateNameStr;//证书名字字符串
    private StringBuffer certificateUrlStr;//证书URL字符串
    /**
     * Entries are "fileId;"; the trailing ";" is removed only when the value is read in
     * updateExpertInfo.
     */
    private StringBuffer pxsmUrlStr;//培训说明URL字符串

    /**
     * Replaced by the server list on a successful response; showFilter builds its choices from it.
     */
    private List<WellClassic> wellClassicList;//专长列表
    /**
     * Specialties the user added, capped at five and kept free of duplicates in onClick.
     */
    private List<String> wellStrList;
    private TextView wellTextView;

    private AdapterCheckWell adapterCheckWell;


    /**
     * Holds one of "sfz", "pic", "zizhi" or "pxsm". It is set when the picker opens and read again
     * in onActivityResult and in the upload response, so the latest picker call decides where an
     * upload result goes.
     */
    private String typeStr;//用来区分是身份证照？还是平台头像？还是资质证介绍图片

    /**
     * The image file that uploadPic sends; each branch of onActivityResult sets it before calling
     * uploadPic.
     */
    public File uploadHeadFile = null;

    /**
     * Request codes that onActivityResult uses to tell the camera, gallery and crop results apart.
     */
    public static final int PHOTO_GRAPH = 11;// 拍照

    public static final int PHOTO_LOCAL = 22;

    public static final int PHOTO_RESULT = 33;// 结果

    private static final String IMAGE_UNSPECIFIED = "image/*";
    /**
     * Base name of the file on external storage where the cropped avatar bitmap is written before
     * upload.
     */
    public static final String CORNER_PICTURE_NAME = "corner";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zizhi_zixunshi_info);


        // The form is not set up here. findViewsInit runs only after the specialty list arrives,
        // so until then the views have no listeners and the buffers are null.
        getExpertWell();//获取专长列表 作为初始化基础数据
    }

    /**
     * init
     */
    private void findViewsInit() {

        // All buffers and lists start empty here; this method runs again each time a
        // specialty-list response succeeds.
        wellStrList = new ArrayList<>();

        ((TextView) findViewById(R.id.tv_all_title)).setText("资质信息");

        ImageView back = (ImageView) findViewById(R.id.iv_all_back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(this);

        certificateUrlStr = new StringBuffer();
        certificateNameStr = new StringBuffer();
        pxsmUrlStr = new StringBuffer();
        wellStr = new StringBuffer();


        sfzImageView = (ImageView) findViewById(R.id.iv_zizhi_zixunshi_info_add_sfz);
        sfzImageView.setOnClickListener(this);

        picImageView = (ImageView) findViewById(R.id.iv_zizhi_zixunshi_info_add_pic);
        picImageView.setOnClickListener(this);

        findViewById(R.id.tv_zizhi_zixunshi_info_add_again).setOnClickListener(this);
        findViewById(R.id.tv_pxsm_zixunshi_info_add_again).setOnClickListener(this);
        findViewById(R.id.btn_zizhi_zixunshi_info_submit).setOnClickListener(this);
        findViewById(R.id.btn_zizhi_zixunshi_info_well_add).setOnClickListener(this);

        pxsmNameEditText = (EditText) findViewById(R.id.et_view_xinlizixunshi_pxsm_name);//培训说明的名字

        linearLayout = (LinearLayout) findViewById(R.id.llayout_zizhi_zixunshi_info);
        pxsmLinearLayout = (LinearLayout) findViewById(R.id.llayout_pxsm_zixunshi_info);


        workTimeEditText = (EditText) findViewById(R.id.et_zizhi_zixunshi_info_work_time);
        schoolEditText = (EditText) findViewById(R.id.et_zizhi_zixunshi_info_school);
        majorEditText = (EditText) findViewById(R.id.et_zizhi_zixunshi_info_major);
        degreeEditText = (EditText) findViewById(R.id.et_zizhi_zixunshi_info_benben);

        myGridView = (MyGridView) findViewById(R.id.mgv_zizhi_zixunshi_info_well);
        wellTextView = (TextView) findViewById(R.id.tv_zizhi_zixunshi_info_well);
        wellTextView.setOnClickListener(this);

        // Each section starts with one input row; the "add again" links append further rows
        // through the same methods.
        addLayout();
        addPXSMLayout();

    }

    /**
     * 添加布局
     */
    private void addLayout() {
        // Each call inflates a new certificate row. ziZhiNameEditText and addButton are repointed
        // to it, and the button's tag holds the row's name field for onClick to recover later.
        View view = LayoutInflater.from(this).inflate(R.layout.view_xinlizixunshi_layout, null);
        ziZhiNameEditText = (EditText) view.findViewById(R.id.et_view_xinlizixunshi_zizhi_name);//名称
        addButton = (Button) view.findViewById(R.id.btn_view_xinlizixunshi_add_pic);
        addButton.setOnClickListener(this);
        addButton.setTag(ziZhiNameEditText);
        linearLayout.addView(view);
    }

    /**
     * 添加布局
     */
    private void addPXSMLayout() {
        // A new training-note row; the upload response disables whichever of these buttons was
        // tapped last.
        View v = LayoutInflater.from(this).inflate(R.layout.view_peixunshuoming_layout, null);
        pxsmAddButton = (Button) v.findViewById(R.id.btn_view_xinlizixunshi_add_pic_pxsm);
        pxsmAddButton.setOnClickListener(this);
        pxsmLinearLayout.addView(v);
    }


    /**
     * 图片选取
     *
     * @param typeStr 图片类型
     */
    private void showSelectPicDialog(String typeStr) {

        // Saved before any picker starts because the camera, gallery and crop results come back
        // later in onActivityResult, which branches on this value.
        this.typeStr = typeStr;

        Dialog alertDialogPic = new AlertDialog.Builder(this)
                .setTitle("请选择图片来源")
                .setItems(R.array.take_pic,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                // which is the index in R.array.take_pic, so these cases assume
                                // the camera entry is first and the gallery entry second.
                                switch (which) {
                                    case 0:// 相机拍摄
                                        Intent intentPicCamera = new Intent(
                                                MediaStore.ACTION_IMAGE_CAPTURE);
                                        // The camera writes its full image to temp.jpg on external
                                        // storage, and the PHOTO_GRAPH branch reads that same path
                                        // back.
                                        intentPicCamera.putExtra(
                                                MediaStore.EXTRA_OUTPUT, Uri
                                                        .fromFile(new File(
                                                                Environment
                                                                        .getExternalStorageDirectory(),
                                                                "temp.jpg")));
                                        startActivityForResult(intentPicCamera,
                                                PHOTO_GRAPH);
                                        break;

                                    case 1:// 本地选取
                                        Intent intent = new Intent(
                                                Intent.ACTION_PICK, null);
                                        // Limits the picker to images from the shared media store;
                                        // the chosen item's Uri comes back as data.getData().
                                        intent.setDataAndType(
                                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                                IMAGE_UNSPECIFIED);
                                        startActivityForResult(intent,
                                                PHOTO_LOCAL);
                                        break;
                                    default:
                                        break;
                                }
                            }
                        }).create();
        alertDialogPic.show();

    }

    /**
     * 裁剪照片，结果在 onActivityResult 中返回
     *
     * @param uri imageUrl
     */
    public void startPhotoZoom(Uri uri) {
        // Requests a 1:1 crop scaled to 300 by 300. With return-data set, the bitmap comes back in
        // the result extras under "data", where the PHOTO_RESULT branch reads it.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, PHOTO_RESULT);
    }

    /**
     * load Resized Bitmap
     *
     * @param filename 图片路径
     * @param width    目标宽度
     * @param height   目标高度
     * @param exact    是否精确缩放到目标尺寸
     * @return 缩放后的图片，解码失败时为 null
     */
    private Bitmap loadResizedBitmap(String filename, int width, int height, boolean exact) {
        // Decodes in two passes: the first reads only the dimensions, and the second decodes with
        // a sample size chosen so the bitmap is still larger than the target.
        Bitmap result = null;

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;

        BitmapFactory.decodeFile(filename, options);
        if (options.outHeight > 0 && options.outWidth > 0) {
            options.inJustDecodeBounds = false;
            // The loop grows the divisor while both scaled sides still exceed the target, then
            // steps back by one. For a 1000x800 file and a 180x145 target: 2 gives 500x400, 3
            // gives 333x266, 4 gives 250x200, 5 gives 200x160 and 6 gives 166x133, which stops the
            // loop, so 5 is used. If the image is already no larger than the target, the loop
            // never runs and the divisor ends at 1.
            options.inSampleSize = 2;
            while ((options.outWidth / options.inSampleSize) > width
                    && (options.outHeight / options.inSampleSize) > height) {
                options.inSampleSize++;
            }

            // Stepping back keeps the decoded bitmap at or above the target on at least one side
            // before the exact rescale; integer division drives the checks.
            options.inSampleSize--;

            result = BitmapFactory.decodeFile(filename, options);
            if (result != null && exact) {
                // The exact rescale ignores aspect ratio, so in the example above the 200x160
                // decode is stretched to 180x145.
                result = Bitmap.createScaledBitmap(result, width, height, false);
            }

        }

        return result;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed camera, gallery or crop activity leaves everything unchanged,
        // including typeStr and uploadHeadFile.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PHOTO_GRAPH:// 相机

                    File picture = new File(
                            Environment.getExternalStorageDirectory()
                                    + "/temp.jpg");
                    // The avatar goes through the square crop and is uploaded from PHOTO_RESULT.
                    // All other types are previewed and uploaded straight from the camera file.
                    if ("pic".equals(typeStr)) {

                        startPhotoZoom(Uri.fromFile(picture));
                    } else {
                        uploadHeadFile = picture;

                        try {
                            uploadHeadFile.createNewFile();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        // Only the ID photo has a preview view here; certificate and training-note
                        // uploads show no thumbnail and report success through their buttons.
                        if ("pic".equals(typeStr)) {
                            picImageView.setImageBitmap(loadResizedBitmap(uploadHeadFile.getPath(),
                                    180, 145, true));
                        } else if ("sfz".equals(typeStr)) {
                            sfzImageView.setImageBitmap(loadResizedBitmap(uploadHeadFile.getPath(), 180, 145, true));
                        }
                        uploadPic();
                    }
                    break;

                case PHOTO_LOCAL:// 本地
                    if (data == null) {
                        return;
                    }

                    // Same split as the camera branch: the avatar is sent to the crop activity,
                    // and the other types are resolved to a file path and uploaded as they are.
                    if ("pic".equals(typeStr)) {
                        startPhotoZoom(data.getData());
                    } else {
                        Uri uri = data.getData();
                        // The gallery returns a content Uri, and this helper turns it into a
                        // filesystem path so the image can be decoded and uploaded as a File.
                        String img_path = GetPathFromUri4kitkat.getPath(ZiZhiZiXunShiActivity.this, uri);
                        uploadHeadFile = new File(img_path);

                        try {
                            uploadHeadFile.createNewFile();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        if ("pic".equals(typeStr)) {
                            picImageView.setImageBitmap(loadResizedBitmap(uploadHeadFile.getPath(),
                                    180, 145, true));
                        } else if ("sfz".equals(typeStr)) {
                            sfzImageView.setImageBitmap(loadResizedBitmap(uploadHeadFile.getPath(), 180, 145, true));
                        }
                        uploadPic();

                    }

                    break;
                case PHOTO_RESULT:// 结果
                    if (data == null) {
                        return;
                    }

                    Bundle extras = data.getExtras();
                    // Only proceeds when the crop activity returned a bitmap in the extras;
                    // otherwise nothing is saved or uploaded.
                    if (extras != null && extras.getParcelable("data") != null) {
                        Bitmap photo = extras.getParcelable("data");
                        uploadHeadFile = new File(
                                Environment.getExternalStorageDirectory()
                                        + "/" + CORNER_PICTURE_NAME + ".jpg");
                        try {
                            uploadHeadFile.createNewFile();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        // The cropped bitmap exists only in memory, so it is written to
                        // CORNER_PICTURE_NAME on external storage because uploadPic needs a file
                        // path. If the stream cannot be opened, the method returns without
                        // previewing or uploading.
                        FileOutputStream fOut = null;
                        try {
                            fOut = new FileOutputStream(uploadHeadFile);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                            return;
                        }
                        // Written as PNG, whose compression is lossless, so the quality value of
                        // 100 has no effect on the output.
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

                        uploadPic();
                    }

                    break;
            }
        }
    }


    /**
     * 完善信息
     */

    private void updateExpertInfo() {


        String auth_id = spForAll.getString("auth_id", "");

        // The checks run in a fixed order and stop at the first failure with a toast: ID photo,
        // avatar, certificate scans, work time, specialties, profile text. School, major, degree
        // and training-note images are optional.
        if(StringUtils.isEmpty(sfzUrlStr)){
            showToast("请上传身份证照片");
            return ;
        }

        if(StringUtils.isEmpty(picUrlStr)){
            showToast("请上传平台头像照片");
            return ;
        }

        String schoolStr = schoolEditText.getText().toString();//毕业学校
        String majorStr = majorEditText.getText().toString();//所学专业
        String degreeStr = degreeEditText.getText().toString();//学历

        // Removes the trailing ";" that each upload left behind, so "a;b;" is sent as "a;b". This
        // is done only for a non-empty value, since an empty string has no last character to
        // remove.
        String certificateNamesStr = certificateNameStr.toString();
        if(!StringUtils.isEmpty(certificateNamesStr)){
            certificateNamesStr = certificateNamesStr.substring(0, certificateNamesStr
                    .length() - 1);
        }

        String certificatePicStr = certificateUrlStr.toString();
        if(!StringUtils.isEmpty(certificatePicStr)){
            certificatePicStr = certificatePicStr.substring(0, certificatePicStr
                    .length() - 1);
        }


        // The certificate check uses the URL list, so a typed name without a successful upload
        // does not count.
        if(StringUtils.isEmpty(certificatePicStr)){
            showToast("请上传专业证明扫描件");
            return ;
        }


        String workTimeStr = workTimeEditText.getText().toString();
        if(StringUtils.isEmpty(workTimeStr)){
            showToast("请输入从业时长");
            return ;
        }

        if(StringUtils.isEmpty(wellStr.toString())){
            showToast("请添加擅长方向");
            return ;
        }

        // The field labelled as the training-note name is validated as the profile text and passed
        // twice in the action below.
        String infoStr = pxsmNameEditText.getText().toString();
        if(StringUtils.isEmpty(infoStr)){
            showToast("请输入个人简介");
            return ;
        }

        String pxsmPic = pxsmUrlStr.toString();
        if(!StringUtils.isEmpty(pxsmPic)){
            pxsmPic = pxsmPic.substring(0, pxsmPic.length() - 1);
        }

        String username = spForAll.getString("username", "");
        String typeId = getIntent().getStringExtra("typeId");

        // The action takes its arguments by position; the empty strings fill the positions this
        // screen does not collect.
        UpdateExpertInfoAction updateExpertInfoAction = new UpdateExpertInfoAction(auth_id, typeId,
                "", username, "", picUrlStr,
                "", "", "", infoStr, wellStr.toString(), "", "", "",
                "", "", "", "", schoolStr, majorStr,
                degreeStr, sfzUrlStr, certificateNamesStr, "",
                certificatePicStr, "", infoStr, pxsmPic, workTimeStr, "", "");

        UpdateExpertInfoResponse updateExpertInfoResponse = new UpdateExpertInfoResponse();

        // The request type is the key that getResult switches on when the response arrives.
        Request request = new Request(updateExpertInfoAction, updateExpertInfoResponse, Const.UPDATE_EXPERT_INFO);

        netManager.excute(request, this, this);
    }


    /**
     * 获取擅长的科室列表
     */
    private void getExpertWell() {
        // Reset before the request so showFilter never sees a null list, even before the server
        // reply replaces it.
        wellClassicList = new ArrayList<>();

        GetExpertWellAction getExpertWellAction = new GetExpertWellAction();
        GetExpertWellResponse getExpertWellResponse = new GetExpertWellResponse();

        Request request = new Request(getExpertWellAction, getExpertWellResponse, Const.GET_EXPERT_WELL);

        netManager.excute(request, this, this);

        showProgress("正在获取擅长的科室列表，请稍候！");
    }

    /**
     * 图片上传
     */
    private void uploadPic() {
        // 3834 is the type that getResult matches to handle this upload. The file is always sent
        // with a "jpg" extension, whichever branch produced it.
        UploadAction uploadAction = new UploadAction(uploadHeadFile.getPath(), "jpg");
        UploadResponse uploadResponse = new UploadResponse();
        Request request = new Request(uploadAction, uploadResponse, 3834);

        netManager.excute(request, this, this);

        showProgress("正在上传图片，请稍候！");
    }

    /**
     * 提交审核
     */
    private void checkNow() {
        // Called only from the UPDATE_EXPERT_INFO success branch, so the review request always
        // follows a successful info save.
        String auth_id = spForAll.getString("auth_id", "");
        CheckNowAction checkNowAction = new CheckNowAction(auth_id);
        CheckNowResponse checkNowResponse = new CheckNowResponse();

        Request request = new Request(checkNowAction, checkNowResponse, Const.CHECK_NOW);

        netManager.excute(request, this, this);

        showProgress("正在提交审核，请稍候！");
    }

    @Override
    public void getResult(Request request) {
        super.getResult(request);

        int type = request.getType();

        switch (type) {

            case Const.UPDATE_EXPERT_INFO://专家信息完善
                UpdateExpertInfoResponse updateExpertInfoResponse = (UpdateExpertInfoResponse) request.getResponse();
                // Info, specialty-list and review responses report success as the string "0",
                // while the upload response below compares an int code.
                if ("0".equals(updateExpertInfoResponse.code)) {
                    checkNow();
                } else {
                    showToast(updateExpertInfoResponse.msg);
                }
                break;

            case 3834://图片上传
                UploadResponse uploadResponse = (UploadResponse) request.getResponse();
                // On success the returned file id is routed by the current typeStr. For "zizhi"
                // and "pxsm" it is appended as "id;", and the tapped row's button is disabled so
                // that row cannot upload twice.
                if (uploadResponse.code == 0) {
                    if ("sfz".equals(typeStr)) {
                        sfzUrlStr = uploadResponse.file_id;
                    } else if ("pic".equals(typeStr)) {
                        picUrlStr = uploadResponse.file_id;
                    } else if ("zizhi".equals(typeStr)) {
                        certificateUrlStr.append(uploadResponse.file_id);
                        certificateUrlStr.append(";");
                        // addButton and ziZhiNameEditText point at the row whose button was tapped,
                        // so that row's button is disabled and its name is recorded.
                        addButton.setText("上传成功");
                        addButton.setEnabled(false);
                        certificateNameStr.append(ziZhiNameEditText.getText().toString());
                        certificateNameStr.append(";");
                    } else if ("pxsm".equals(typeStr)) {
                        pxsmUrlStr.append(uploadResponse.file_id);
                        pxsmUrlStr.append(";");
                        pxsmAddButton.setText("上传成功");
                        pxsmAddButton.setEnabled(false);
                    }

                } else {
                    showToast(uploadResponse.msg);
                }
                break;

            case Const.GET_EXPERT_WELL://擅长的科室列表
                GetExpertWellResponse getExpertWellResponse = (GetExpertWellResponse) request.getResponse();
                if ("0".equals(getExpertWellResponse.code)) {

                    // The form is built only here. A second successful response would rerun
                    // findViewsInit, clearing the buffers and adding fresh input rows.
                    findViewsInit();

                    wellClassicList = getExpertWellResponse.wellClassicList;
                    // Preselects the first specialty so the add button has a value to add before
                    // the user opens the chooser.
                    wellTextView.setText(wellClassicList.get(0).type_name);
                } else {
                    showToast(getExpertWellResponse.msg);
                }
                break;
            case Const.CHECK_NOW://提交审核
                CheckNowResponse checkNowResponse = (CheckNowResponse) request.getResponse();
                if ("0".equals(checkNowResponse.code)) {
                    addActivity(this);
                    // Stores status 0 in shared preferences before opening the waiting screen;
                    // FLAG_ACTIVITY_CLEAR_TOP is set on the intent that starts it.
                    edForAll.putInt("status", 0).commit();
                    Intent i = new Intent(this, WaitActivity.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);
                } else {
                    showToast(checkNowResponse.msg);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {


        switch (v.getId()) {

            case R.id.iv_all_back:
                finish();
                break;

            case R.id.iv_zizhi_zixunshi_info_add_sfz://身份证

                showSelectPicDialog("sfz");
                break;
            case R.id.iv_zizhi_zixunshi_info_add_pic://头像
                showSelectPicDialog("pic");
                break;
            case R.id.btn_view_xinlizixunshi_add_pic:
                // Several certificate rows share this id, so the tapped button and the name field
                // taken from its tag become the current row. The picker opens only after a name is
                // entered, because the name is recorded when the upload succeeds.
                addButton = (Button) v;
                ziZhiNameEditText = (EditText) v.getTag();
                String ziZhiNameStr = ziZhiNameEditText.getText().toString();
                if (StringUtils.isEmpty(ziZhiNameStr)) {
                    showToast("请输入资质名称");
                    return;
                }

                showSelectPicDialog("zizhi");

                break;

            case R.id.btn_view_xinlizixunshi_add_pic_pxsm:
                // Records which training-note row was tapped, so the upload response disables that
                // row's button.
                pxsmAddButton = (Button) v;
                showSelectPicDialog("pxsm");//培训说明
                break;


            case R.id.tv_zizhi_zixunshi_info_add_again:
                addLayout();
                break;
            case R.id.tv_pxsm_zixunshi_info_add_again:
                addPXSMLayout();
                break;

            case R.id.tv_zizhi_zixunshi_info_well:
                showFilter(wellClassicList);
                break;
            case R.id.btn_zizhi_zixunshi_info_well_add:
                // Enforces the limit of five specialties and rejects a repeat of an entry already
                // in the list. On each accepted add, a new adapter is built over the same list and
                // set on the grid.
                if (wellStrList.size() == 5) {
                    showToast("最多可设置5个擅长领域");
                    return;
                }
                String str = wellTextView.getText().toString();
                if (!wellStrList.contains(str)) {
                    wellStrList.add(str);
                    adapterCheckWell = new AdapterCheckWell(this, wellStrList);
                    myGridView.setAdapter(adapterCheckWell);
                } else {
                    showToast("不能重复设置同一擅长领域");
                }

                break;

            case R.id.btn_zizhi_zixunshi_info_submit:

                // Without an adapter, no specialty has been added, so submission stops before the
                // other checks in updateExpertInfo run.
                if (adapterCheckWell == null || adapterCheckWell.stringList == null) {
                    showToast("请添加擅长方向");
                    return;
                }

                // 每次提交重新拼接已选专长
                wellStr.setLength(0);
                int size = adapterCheckWell.stringList.size();
                for (int i = 0; i < size; i++) {
                    wellStr.append(adapterCheckWell.stringList.get(i));
                    if (i != size - 1) {
                        wellStr.append(";");
                    }
                }

                updateExpertInfo();

                break;
        }
    }

    /**
     * @param list String科室列表
     */
    private void showFilter(List<WellClassic> list) {
        // Builds parallel name and id arrays in list order, so the index of the picked item
        // matches its position in the list.
        int size = list.size();
        final String[] departmentArray = new String[size];
        final String[] idsArray = new String[size];

        for (int i = 0; i < size; i++) {

            departmentArray[i] = list.get(i).type_name;
            idsArray[i] = String.valueOf(list.get(i).id);
        }

        Dialog alertDialog = new AlertDialog.Builder(this).
                setTitle("请选择擅长领域").
                setItems(departmentArray, new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the display name is kept. The add button later reads this text to
                        // add the specialty, so the chosen name is what gets submitted.
                        wellTextView.setText(departmentArray[which]);
                    }
                }).
                create();
        alertDialog.show();
    }
}
