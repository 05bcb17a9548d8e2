/*
 * Shows the signed-in user's profile page and drives the change of their head photo. A dialog
 * sends the user to the camera or the gallery, and every chosen image goes to the system crop
 * activity, which returns a 100x100 bitmap. That bitmap is written to a cache file, uploaded by
 * UploadPhotoTask, and its URL is then saved with UpdateProfileRequest (id 50001). Each onResume
 * reloads the user, redraws the name and signature, and asks for points with IntegralRequest (id
 * 50009). onHttpResponse sends each result to its handler by request id, and the user object is
 * shared by all these steps.
 */
package com.veldania.souyue.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.veldania.souyue.R;
import com.veldania.souyue.bases.RightSwipeActivity;
import com.veldania.souyue.im.services.ChatService;
import com.veldania.souyue.im.util.PhotoUtils;
import com.veldania.souyue.module.JiFen;
import com.veldania.souyue.module.MyPoints;
import com.veldania.souyue.module.User;
import com.veldania.souyue.net.UrlConfig;
import com.veldania.souyue.net.HttpResponse;
import com.veldania.souyue.ui.ToastHelper;
import com.veldania.souyue.uikit.DialogUtils;
import com.veldania.souyue.utils.LogUtil;
import com.veldania.souyue.utils.UserManager;
import com.veldania.souyue.utils.StringUtils;
import com.veldania.souyue.utils.AppExecutor;
import com.veldania.souyue.utils.ScreenUtils;
import com.veldania.souyue.utils.NumberFormatUtils;
import com.veldania.souyue.utils.ImageUtil;

import dy.UploadPhotoTask;

import fy.IntegralRequest;
import fy.UpdateProfileRequest;

import http.HttpRequest;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

/**
 * 个人中心
 */
@Deprecated
public class MyInfoActivity extends RightSwipeActivity implements
        View.OnClickListener {

    /**
     * Click targets for changing the head photo and for opening the nickname editor.
     */
    private RelativeLayout updatePhotoLayout, updateUsernameLayout;
    /**
     * Created in onCreate and shown once a cropped photo comes back; it is dismissed only in
     * updateProfileSuccess or onHttpError.
     */
    private ProgressDialog progressDialog;
    private ImageView headPhotoView;
    private TextView usernameView;
    /**
     * MediaStore entry made for the camera to write into; onActivityResult reads it again for
     * request code 2, since the capture intent gets this URI as its output.
     */
    private Uri photoUri;
    /**
     * Reloaded from UserManager in onCreate and again in each onResume, so changes made in the
     * editor screens show up on return.
     */
    private User user;
    private TextView integralView;
    private View pointsButton;
    /**
     * Built from the cropped bitmap for request code 3, but only put on headPhotoView once the
     * profile update succeeds.
     */
    private Drawable photoDrawable;

    private TextView zsbView;
    private LinearLayout chargeLayout;
    private RelativeLayout exchangeRecordLayout;
    private LinearLayout exchangeLayout;

    /**
     * The JPEG written here is the file given to UploadPhotoTask; uploadSuccess deletes it
     * whatever the outcome.
     */
    private File headPhotoCacheFile;//头像文件缓存

    private View signatureLayout;// 编辑签名
    private TextView signatureView;// 签名

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_info);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getResString(R.string.data_loading));
        progressDialog.setCanceledOnTouchOutside(false);

        // May be null; the photo load below then gets a null URL, and the click and resume paths
        // test user before use.
        user = UserManager.getInstance().getUser();
        updatePhotoLayout = (RelativeLayout) findViewById(R.id.rv_my_info_update_photo);
        updateUsernameLayout = (RelativeLayout) findViewById(R.id.rv_my_info_update_username);

        headPhotoView = (ImageView) findViewById(R.id.im_my_info_head_photo);
        usernameView = (TextView) findViewById(R.id.tv_my_info_username);
        updatePhotoLayout.setOnClickListener(this);
        updateUsernameLayout.setOnClickListener(this);

        integralView = (TextView) findViewById(R.id.tv_info_jf);
        pointsButton = (View) findViewById(R.id.btn_points);
        signatureView = (TextView) findViewById(R.id.tv_my_info_signatrue);

        // Fixed name in the app cache directory, so each new photo overwrites the last one.
        headPhotoCacheFile = new File(getCacheDir(), "headphoto_");
        String imageUrl = null;
        if (user != null) {
            imageUrl = user.image();
        }

        PhotoUtils.loadImage(PhotoUtils.UriType.HTTP, imageUrl, headPhotoView);

        String title = getResources().getString(R.string.my_info);
        TextView activityBarTitle = (TextView) findViewById(R.id.activity_bar_title);
        activityBarTitle.setText(title);

        zsbView = (TextView) findViewById(R.id.tv_info_zsb);
        chargeLayout = (LinearLayout) findViewById(R.id.rv_info_gocz);
        chargeLayout.setOnClickListener(this);
        exchangeRecordLayout = (RelativeLayout) findViewById(R.id.rv_info_gojl);
        exchangeRecordLayout.setOnClickListener(this);
        exchangeLayout = (LinearLayout) findViewById(R.id.rv_info_godh);
        exchangeLayout.setOnClickListener(this);

        // 编辑签名
        signatureLayout = findViewById(R.id.rv_my_info_update_signatrue);
        signatureLayout.setOnClickListener(this);


    }


    /**
     * Fills the two point labels from the parsed points reply; a null reply leaves both labels as
     * they were. Entries flagged as ZSB fill zsbView with the suffix 个, and entries flagged as JF
     * fill integralView with the suffix 分. Each number is formatted and wrapped in blue font HTML.
     * If several entries carry the same flag, the last one wins.
     */
    public void integralSuccess(MyPoints jfs) {

        if (jfs != null) {
            for (JiFen jf : jfs.getScore()) {
                if (jf.isZSB()) {
                    String cfj = String.format("<font color='#6eb8f8'>%s</font>个", new Object[]{NumberFormatUtils.format(jf.getNum())});
                    zsbView.setText(Html.fromHtml(cfj));
                }

                if (jf.isJF()) {
                    String cfj = String.format("<font color='#6eb8f8'>%s</font>分", new Object[]{NumberFormatUtils.format(jf.getNum())});
                    integralView.setText(Html.fromHtml(cfj));
                }
            }
        }
    }

    @Override
    public void onClick(View v) {

        // Sends each click by view id; ids that are not listed fall through and do nothing.
        switch (v.getId()) {

            case R.id.rv_my_info_update_photo:

                ShowPickDialog();

                break;

            case R.id.rv_my_info_update_username:

                // The nickname editor gets the current User as an intent extra, so nothing opens
                // when no user is loaded.
                if (user != null) {
                    Intent editNickNameIntent = new Intent();
                    editNickNameIntent.setClass(this, EditNickNameActivity.class);
                    editNickNameIntent.putExtra("EditNickNameActivity.USER", user);
                    startWithAnimation(editNickNameIntent);
                }

                break;

            case R.id.rv_my_info_update_signatrue:
                Intent signatrueInt = new Intent();
                signatrueInt.setClass(this, SignatureActivity.class);
                startWithAnimation(signatrueInt);
                break;

            case R.id.rv_info_godh:// 兑换

                // The exchange page is opened in the in-app web view with the user's token added
                // to the query string as token=..., and page_type is set to interactWeb.
                String urlChange = UrlConfig.credits_exchange + "token=" + user.token();
                Intent creditsIntent = new Intent(this, WebSrcViewActivity.class);
                creditsIntent.putExtra("source_url", urlChange);
                creditsIntent.putExtra("page_type", "interactWeb");
                startWithAnimation(creditsIntent);
                break;

            case R.id.btn_points:// 能量值

                // The points page URL comes from the view's tag, and nothing opens when the tag is
                // empty or null.
                String url = (String) v.getTag();
                if (!TextUtils.isEmpty(url)) {
                    LogUtil.d("", url);
                    Intent appIntent = new Intent(this, WebSrcViewActivity.class);
                    appIntent.putExtra("source_url", url);
                    startWithAnimation(appIntent);
                }
                break;

            case R.id.rv_info_gojl:// 兑换记录
                Intent exchangeIntent = new Intent(this, WebSrcViewActivity.class);
                exchangeIntent.putExtra("source_url", UrlConfig.web_exchange + user.token());
                startWithAnimation(exchangeIntent);
                break;

            default:
                break;
        }

    }

    /**
     * Every screen opened from this page uses the same left_in and left_out slide transition.
     */
    private void startWithAnimation(Intent intent) {
        startActivity(intent);
        overridePendingTransition(R.anim.left_in, R.anim.left_out);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here picks up changes to the name or signature saved by EditNickNameActivity
        // or SignatureActivity.
        user = UserManager.getInstance().getUser();
        if (user != null) {
            // 按显示宽度截断过长的昵称
            String name = user.name();
            // Appends one character at a time and adds its width to a running count; the name is
            // cut as soon as the count reaches 10. Example: a 12-character name whose characters
            // all take the one-unit branch ends after the tenth character and is shown as those
            // ten characters followed by "...". A shorter name leaves the loop through the length
            // check and is shown whole.
            StringBuffer buffer = new StringBuffer();
            int width = 0;
            String shownName;
            int i = 0;
            while (true) {
                if (i >= name.length()) {
                    shownName = buffer.toString();
                    break;
                }
                String ch = name.substring(i, i + 1);
                if (ch.matches("")) {
                    width += 2;
                } else {
                    width++;
                }
                buffer.append(ch);
                if (width >= 10) {
                    shownName = buffer.toString() + "...";
                    break;
                }
                i++;
            }
            usernameView.setText(shownName);
            if (signatureView != null) {
                signatureView.setText(user.signature());
            }

            // Every resume asks for the points again; the reply comes back in onHttpResponse under
            // id 50009.
            IntegralRequest inte = new IntegralRequest(50009, this);
            inte.setParams(user.userName());
            httpManager.addRequest(inte);
        }
    }

    /**
     * Item 0 of the pick dialog starts a camera capture with request code 2, and item 1 opens the
     * gallery picker with request code 1.
     */
    public void ShowPickDialog() {

        String shareDialogTitle = this.getString(R.string.pick_dialog_title);
        String[] arrs = this.getResources().getStringArray(R.array.picks_item);
        DialogUtils.showListDialog(this, shareDialogTitle, arrs, null,
                new DialogUtils.OnItemClickListener() {
                    @Override
                    public void onClick(int whichButton) {
                        switch (whichButton) {
                            case 0:

                                try {
                                    // Inserting an empty row gives the camera a MediaStore URI to
                                    // write into. If the insert returns null or throws, or no app
                                    // can handle the capture intent, a toast is shown and nothing
                                    // is started.
                                    photoUri = getContentResolver().insert(
                                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                            new ContentValues());
                                    LogUtil.d("", "" + (photoUri));
                                    if (photoUri != null) {
                                        Intent intent = new Intent(
                                                MediaStore.ACTION_IMAGE_CAPTURE);
                                        intent.putExtra(MediaStore.EXTRA_OUTPUT,
                                                photoUri);
                                        if (ScreenUtils.isIntentAvailable(
                                                MyInfoActivity.this, intent)) {
                                            startActivityForResult(intent, 2);
                                        } else {
                                            ToastHelper.show(
                                                    MyInfoActivity.this,
                                                    (getString(R.string.dont_have_camera_app)), Toast.LENGTH_SHORT);
                                            ToastHelper.cancel();
                                        }
                                    } else {
                                        ToastHelper.show(
                                                MyInfoActivity.this,
                                                (getString(R.string.cant_insert_album)), Toast.LENGTH_SHORT);
                                        ToastHelper.cancel();
                                    }
                                } catch (Exception e) {
                                    ToastHelper.show(
                                            MyInfoActivity.this,
                                            (getString(R.string.cant_insert_album)), Toast.LENGTH_SHORT);
                                    ToastHelper.cancel();
                                }

                                break;

                            case 1:

                                Intent openAlbumIntent = new Intent(
                                        Intent.ACTION_PICK);
                                openAlbumIntent.setDataAndType(
                                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                        "image/*");
                                startActivityForResult(openAlbumIntent, 1);

                                break;
                            default:
                                break;
                        }

                    }
                });
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK, such as a cancelled picker, camera or crop, are ignored.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1:

                    if (data != null) {
                        Uri uri = data.getData();
                        // The gallery gives back the picked image's URI in the result intent, and
                        // that URI goes straight to cropping.
                        startPhotoZoom(uri);
                    }

                    break;
                case 2:

                    if (photoUri != null) {
                        String picPath = ScreenUtils.getPathFromUri(photoUri,
                                this);
                        int degree = 0;
                        if (!StringUtils.isEmpty(picPath)) {
                            degree = ImageUtil.getDegree(picPath);
                        }
                        Matrix matrix = new Matrix();
                        if (degree != 0) {
                            matrix.preRotate(degree);
                        }
                        LogUtil.d("Huang", "imageFileUri != null--picPath=" + picPath);
                        // Crops from the file path when the MediaStore URI resolves to one, and
                        // falls back to the content URI when it doesn't.
                        Uri uri = StringUtils.isEmpty(picPath) ? photoUri : Uri.fromFile(new File(picPath));
                        startPhotoZoom(uri);
                    } else {
                        ToastHelper.show(this, "", Toast.LENGTH_SHORT);
                        ToastHelper.cancel();
                    }

                    break;
                // Crop result. startPhotoZoom asked for return-data, so the bitmap arrives in the
                // "data" extra rather than as a file.
                case 3:
                    if (data != null) {
                        progressDialog.show();
                        Bundle extras = data.getExtras();
                        if (extras != null) {

                            Bitmap photoBitmap = extras.getParcelable("data");
                            photoDrawable = new BitmapDrawable(photoBitmap);
                            FileOutputStream fOut;
                            try {
                                fOut = new FileOutputStream(headPhotoCacheFile);
                                // Saved as JPEG at quality 100. If the file can't be opened, the
                                // exception is only printed, and the exists check below decides
                                // what happens next.
                                photoBitmap.compress(
                                        Bitmap.CompressFormat.JPEG, 100,
                                        fOut);
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            }
                            boolean isFile = headPhotoCacheFile.exists();
                            LogUtil.d("", "setPicToView URL: " + headPhotoCacheFile.getAbsolutePath());
                            if (isFile) {
                                if (user != null) {

                                    // The upload is keyed by user id; the uploaded URL comes back
                                    // through uploadSuccess.
                                    UploadPhotoTask Prequest = new UploadPhotoTask(this, user.userId(), headPhotoCacheFile);
                                    Prequest.execute();

                                } else {
                                    showToast(R.string.token_error);
                                }
                            } else {
                                showToast(R.string.upload_photo_fail);
                            }
                        }
                    }
            }
        }

    }

    /**
     * Asks the system crop activity for a square 1:1 crop scaled to 100x100 and returned as a
     * bitmap under request code 3.
     */
    public void startPhotoZoom(Uri uri) {
        LogUtil.d("", "startPhotoZoom URL: " + uri);
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 100);
        intent.putExtra("outputY", 100);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, 3);
    }

    /**
     * 头像上传成功后更新用户资料
     */
    public void uploadSuccess(String url) {
        // The cache file is removed before the URL is checked, so a failed upload still clears it.
        if (headPhotoCacheFile.exists()) {
            headPhotoCacheFile.delete();
        }
        LogUtil.d("", "onFinish URL: " + url);
        if (!TextUtils.isEmpty(url)) {
            if (user != null) {
                // The new URL is stored on the in-memory user before the server confirms it, and
                // updateProfileSuccess then saves that user. The request sends the token, the new
                // URL and the current name, with null for the last two fields.
                user.image_$eq(url);
                UpdateProfileRequest info = new UpdateProfileRequest(50001, this);
                info.setParams(user.token(), url, user.name(), null, null);
                httpManager.addRequest(info);
            }
        } else {
            showToast(R.string.upload_photo_fail);
        }
    }

    @Override
    public void onHttpResponse(HttpRequest request) {
        // Request ids match those used when the requests were queued: 50001 for the profile update
        // and 50009 for the points query.
        switch (request.getRequestId()) {
            case 50001:

                updateProfileSuccess();

                break;
            case 50009:

                HttpResponse response = (HttpResponse) request.getResponse();
                Gson gson = new Gson();
                // The whole JSON reply is parsed into MyPoints; the same object must also hold
                // userlevel and userleveltitle as strings.
                MyPoints jfs = gson.fromJson(response.getJsonObject(), new TypeToken<MyPoints>() {
                }.getType());

                integralSuccess(jfs);
                // This local variable hides the field. The level data goes onto the user stored in
                // UserManager, or onto a new User when none is stored, and the current time in
                // milliseconds is saved as the level time.
                User user = UserManager.getInstance().getUser();
                if (user == null)
                    user = new User();

                user.user_level_$eq(response.getJsonObject().get("userlevel").getAsString());
                user.user_level_title_$eq(response.getJsonObject().get("userleveltitle").getAsString());
                user.user_level_time_$eq(String.valueOf(System.currentTimeMillis()));
                UserManager.getInstance().saveUser(user);
                break;
        }
    }

    /**
     * Runs after the server accepts the new photo URL. It shows the cropped drawable, saves the
     * updated user, and tells the chat service about the new image on a background executor,
     * outside the UI thread.
     */
    public void updateProfileSuccess() {
        LogUtil.d("", "drawable=" + photoDrawable);
        headPhotoView.setImageDrawable(photoDrawable);
        UserManager.getInstance().saveUser(user);
        AppExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // 通知后台服务器刷新我的信息数据
                ChatService.getInstance().updateMyInfo(4, 0L, user.image());
            }
        });
        showToast(R.string.upload_photo_success);
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onHttpError(HttpRequest request) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Loads the string resource and shows it as a short toast.
     */
    public void showToast(int resId) {
        ToastHelper.show(this, (getResources().getString(resId)), Toast.LENGTH_SHORT);
        ToastHelper.cancel();
    }

    public String getResString(int id) {
        return getResources().getString(id);
    }
}
