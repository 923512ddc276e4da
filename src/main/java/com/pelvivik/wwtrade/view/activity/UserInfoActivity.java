/*
 * Shows the signed-in member's profile and lets them change the nickname and the avatar. The
 * details come from getMyMarketMembers through MemberPresenter ("marketMember"). A tap on the
 * avatar opens MyChooseBottomDialog (camera or album); the picture is put into the OSS bucket
 * through ClientHolder's client, and ImageUrlCallback then writes its public URL into imageUrl.
 * Saving sends the nickname, and that URL once an upload has finished, to updateMarketMembers
 * ("updateMember"). Opened with flag "register" right after registering, the screen then goes on
 * to the home screen; opened with flag "meFragment" it returns to the Me tab.
 */
package com.pelvivik.wwtrade.view.activity;

import android.Manifest;
import android.content.Intent;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.pelvivik.wwtrade.MyApplication;
import com.pelvivik.wwtrade.R;
import com.pelvivik.wwtrade.base.BaseMvpActivity;
import com.pelvivik.wwtrade.bean.LoginBean;
import com.pelvivik.wwtrade.dialog.MyChooseBottomDialog;

import app.model.AutoDisposeView;
import app.presenter.MemberPresenter;
import app.util.ClientHolder;
import app.util.CommonUtils;
import app.util.ImageUrlCallback;
import app.util.PermissionHelper;
import app.util.ResultCallback;
import app.util.ToastHelper;
import app.view.OnSingleClickListener;
import core.shared.util.json.JsonUtils;

import java.io.File;
import java.util.HashMap;

/**
 * Other screens open this one by its route path; the "flag" extra they put in decides where goOn
 * leads, and with no extra flag is null and goOn only finishes.
 */
@Route(path = "/activity/UserInfoActivity")
public class UserInfoActivity extends BaseMvpActivity<MemberPresenter> implements AutoDisposeView, View.OnClickListener, MyChooseBottomDialog.ChooseClickListener {

    /**
     * Request codes used to tell a camera result from an album result in onActivityResult; the two
     * must differ.
     */
    private static final int CAMERA = 1;
    private static final int ALBUM = 2;

    /**
     * Found with findViewById in initView rather than by a binding class, so they stay null until
     * initView has run, and initClick depends on that.
     */
    public ImageView imageBack;
    public TextView tvTitle;
    public ImageView imageAvatar;
    public EditText etName;
    public TextView tvPhone;
    public TextView tvCardNo;
    public TextView tvMarket;
    public Button btnSave;

    /**
     * The public URL of the uploaded avatar; ImageUrlCallback writes it when the upload is done.
     */
    public String imageUrl = "";
    /**
     * "register" or "meFragment": where the screen goes after saving.
     */
    private String flag;
    /**
     * Given this screen as its view by hand in initView; loading, saving and their replies all go
     * through this one instance.
     */
    private MemberPresenter memberPresenter;
    /**
     * Set only after camera permission is granted; onActivityResult reads it for CAMERA results.
     */
    private File cameraFile;

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_info;
    }

    @Override
    public void initView() {
        imageBack = findViewById(R.id.image_back);
        tvTitle = findViewById(R.id.tv_title);
        imageAvatar = findViewById(R.id.image_avatar);
        etName = findViewById(R.id.et_name);
        tvPhone = findViewById(R.id.tv_phone);
        tvCardNo = findViewById(R.id.tv_card_no);
        tvMarket = findViewById(R.id.tv_market);
        btnSave = findViewById(R.id.btn_save);
        tvTitle.setText("个人信息");
        // Read once here; goOn compares it with "register" on every exit.
        flag = getIntent().getStringExtra("flag");
        memberPresenter = new MemberPresenter();
        memberPresenter.view = this;
        memberPresenter.loadMarketMember();
    }

    @Override
    public void initClick() {
        imageBack.setOnClickListener(this);
        imageAvatar.setOnClickListener(this);
        // Wrapped in OnSingleClickListener, so at most one update request goes out per second
        // however fast the button is tapped.
        btnSave.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // The name is always sent, even when empty; the avatar only after an upload has
                // written imageUrl, e.g. {name=Li} before any upload and {name=Li, avatar=<url>}
                // after one.
                HashMap<String, String> map = new HashMap<>();
                map.put("name", etName.getText().toString());
                // imageUrl is set only once the upload completes, so a save tapped while the
                // upload is still running sends no avatar.
                if (!TextUtils.isEmpty(imageUrl)) {
                    map.put("avatar", imageUrl);
                }
                memberPresenter.updateMarketMember(map);
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Only back and the avatar are handled here; the save button has its own listener.
        switch (view.getId()) {
            case R.id.image_back:
                goOn();
                break;
            case R.id.image_avatar:
                // This screen listens to the dialog, which calls oneClick (camera), twoClick
                // (album) or cancel.
                MyChooseBottomDialog dialog = new MyChooseBottomDialog(this, "拍照", "从相册选择");
                dialog.setClick(this);
                dialog.show(getSupportFragmentManager(), "avatar");
                break;
        }
    }

    // 拍照
    @Override
    public void oneClick() {
        // Only the camera needs a runtime permission here; the album pick in twoClick asks for
        // none.
        PermissionHelper.getInstance().requestPermissions(this, new String[]{Manifest.permission.CAMERA}, new PermissionHelper.PermissionCallback() {
            @Override
            public void onGranted() {
                // The same file name is used every time, so each new photo overwrites the last one
                // in the external cache directory.
                cameraFile = new File(getExternalCacheDir(), "avatar.jpg");
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The authority has to equal the one the app's FileProvider is declared with,
                // package name plus ".fileProvider"; otherwise getUriForFile throws
                // IllegalArgumentException.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(UserInfoActivity.this,
                        getPackageName() + ".fileProvider", cameraFile));
                // Lets the camera app write the photo into the URI it was given.
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                startActivityForResult(intent, CAMERA);
            }

            @Override
            public void onDenied() {
                ToastHelper.showToast("没有相机权限，无法拍照");
            }
        });
    }

    // 相册
    @Override
    public void twoClick() {
        startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), ALBUM);
    }

    /**
     * Nothing to do when the dialog is cancelled: the avatar and imageUrl stay as they were.
     */
    @Override
    public void cancel() {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarded so PermissionHelper, which holds the callback given in oneClick, receives the
        // user's answer.
        PermissionHelper.getInstance().onRequestPermissionsResult(requestCode, grantResults);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled capture or pick stops here, leaving the preview and imageUrl unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }
        String path = null;
        if (requestCode == CAMERA) {
            // A camera result brings no data to read; the photo is the file whose URI went out
            // with EXTRA_OUTPUT.
            path = cameraFile.getPath();
        } else if (requestCode == ALBUM && data != null) {
            // An album result carries a content URI, which CommonUtils.getFilePath turns into a
            // file path.
            path = CommonUtils.getFilePath(this, data.getData(), null, null);
        }
        // path stays null for an unknown request code, an album result without data, or a URI that
        // getFilePath cannot resolve; the preview is shown from the local file with radius 30
        // before the upload ends.
        if (path != null) {
            CommonUtils.loadRoundedImageUrl(this, 30, path, imageAvatar);
            upload(path);
        }
    }

    /**
     * Puts the picture into the bucket; the OSS client is made once (the setting
     * "wwtrade.oss.endpoint" points it at another server).
     */
    private void upload(String path) {
        // The holder and its client are made on the first upload and reused for every later one.
        if (ClientHolder.instance == null) {
            ClientHolder.instance = new ClientHolder();
        }
        ClientHolder holder = ClientHolder.instance;
        if (holder.client == null) {
            holder.client = new OSSClient(getApplicationContext(), System.getProperty("wwtrade.oss.endpoint", "https://shop.example"),
                    new OSSPlainTextAKSKCredentialProvider("example-access-key-id", "example-access-key-secret"));
        }
        // The key is "avatar/" plus the mobile number, an underscore, the current milliseconds and
        // ".jpg", e.g. mobile 12345 at 1000 ms gives "avatar/12345_1000.jpg"; the timestamp keeps
        // each upload's key distinct.
        String key = "avatar/" + MyApplication.mobile + "_" + System.currentTimeMillis() + ".jpg";
        PutObjectRequest request = new PutObjectRequest("example-bucket", key, path);
        // One UploadCallback is shared by the progress callback and the completion callback, so
        // both report to this screen.
        UploadCallback callback = new UploadCallback(this);
        request.setProgressCallback(new ResultCallback(holder, callback));
        // asyncPutObject returns at once; imageUrl is filled only later, through ImageUrlCallback,
        // which gets the same key.
        holder.client.asyncPutObject(request, new ImageUrlCallback(holder, callback, key));
    }

    /**
     * Shared by the back button and a successful save: after registering it opens the home screen
     * first; in every case it finishes this one.
     */
    private void goOn() {
        if ("register".equals(flag)) {
            toActivity("/activity/HomeActivity");
        }
        finish();
    }

    @Override
    public void onSuccess(String data, String tag) {
        // The reply is parsed as a LoginBean before the tag is checked; both tags carry a member.
        LoginBean member = JsonUtils.fromJson(data, LoginBean.class);
        if ("marketMember".equals(tag)) {
            etName.setText(member.getName());
            tvPhone.setText(member.getPhone());
            tvCardNo.setText(member.getCard_no());
            tvMarket.setText(member.getMarket_name());
            if (!TextUtils.isEmpty(member.getAvatar())) {
                CommonUtils.loadRoundedImageUrl(this, 30, member.getAvatar(), imageAvatar);
            }
        } else if ("updateMember".equals(tag)) {
            // The app-wide name and avatar are refreshed from the server's reply; the name is the
            // user that later app-log uploads send.
            MyApplication.userName = member.getName();
            MyApplication.avatarUrl = member.getAvatar();
            ToastHelper.showToast("保存成功");
            // After a save the screen leaves the same way the back button does.
            goOn();
        }
    }

    @Override
    public void onError(String msg, String tag) {
        // The message is shown as it arrived, with no app log uploaded.
        showNormalDialog(msg, false, false);
    }

    @Override
    public void onErrorTwo(String msg, String detail, String tag) {
        // Only the "去登录" detail sends the user to login; any other failure shows the app-wide
        // network message, and unlike ContactUsActivity no app log is uploaded.
        if ("去登录".equals(detail)) {
            toActivity("/activity/LoginActivity");
            finish();
        } else {
            showNormalDialog(MyApplication.networkErrorMessage, false, false);
        }
    }

    /**
     * Tells ImageUrlCallback which screen gets the URL of the uploaded avatar.
     */
    public static class UploadCallback implements ClientHolder.ClientCallback {
        /**
         * The screen whose imageUrl receives the URL once the upload has finished.
         */
        public final UserInfoActivity activity;

        public UploadCallback(UserInfoActivity activity) {
            this.activity = activity;
        }
    }
}
