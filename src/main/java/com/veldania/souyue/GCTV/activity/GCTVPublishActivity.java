/*
 * Lets the user write a post, attach up to nine images and pick members, then publishes it. Picked
 * images go into three index-aligned collections: the cells of picContainer, the imagePaths
 * strings, and the imageFiles rebuilt on a worker thread. Long-press dragging and deleting keep
 * those three collections in step. On send, PostImageUploadTask uploads each file to Upyun and
 * writes the returned URLs back over imagePaths. submitPost then sends them with the text as a
 * CirclePublishRequest. The answer comes back through onHttpResponse or onHttpError under request
 * id 15903, and these close the progress dialog and clear isPublishing.
 */
package com.veldania.souyue.GCTV.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Point;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.DragEvent;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.veldania.souyue.MainApplication;
import com.veldania.souyue.R;
import com.veldania.souyue.activity.TouchGalleryActivity;
import com.veldania.souyue.bases.BaseActivity;
import com.veldania.souyue.circle.model.CircleMemberItem;
import com.veldania.souyue.circle.ui.AppUtils;
import com.veldania.souyue.module.TouchGallerySerializable;
import com.veldania.souyue.net.HttpResponse;
import com.veldania.souyue.service.ZSAsyncTask;
import com.veldania.souyue.ui.HorizontalListView;
import com.veldania.souyue.ui.ToastHelper;
import com.veldania.souyue.utils.ImageLoaderHelper;
import com.veldania.souyue.utils.UserManager;
import com.veldania.souyue.utils.StringUtils;
import com.veldania.souyue.utils.ScreenUtils;
import com.veldania.souyue.utils.ImageUtil;
import com.veldania.souyue.utils.NavigationUtils;

import adapter.MemberListAdapter;

import http.RequestManager;
import http.HttpRequest;

import request.CirclePublishRequest;

import upload.UpyunUploader;

import upyun.UpyunException;
import upyun.UpyunSigner;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Acts as the click listener for the header buttons, the add-image menu trigger, the text field,
 * and the image and delete buttons in every inflated image cell. onClick tells them apart by view
 * id.
 */
public class GCTVPublishActivity extends BaseActivity implements View.OnClickListener {
    private String userId;
    /**
     * The initial value never reaches a request, because onCreate always overwrites it with the
     * interest_id extra, which falls back to 0 when the extra is absent.
     */
    private long interestId = 143l;
    private Boolean uploadFlag = true;
    /**
     * 图片文件
     */
    List<File> imageFiles = new ArrayList<File>();

    /**
     * Set to true by the background thread in addImagePath once imageFiles has been rebuilt from
     * imagePaths; no upload happens there. The send button will not start PostImageUploadTask
     * while this is still false.
     */
    Boolean allImagesUploaded = false;// 所有附图已经上传完毕?
    private Context context;
    private LayoutInflater inflater;
    // 正文
    EditText contentEdit;
    ImageView picToggleView;
    RelativeLayout imgLayout;
    private ViewGroup addImageMenu;
    Dialog addImageDialog;
    private TextView imgNumView;
    private ImageView addPicView;
    TextView imgCountView;
    private LinearLayout picContainer;
    private ImageButton backButton;
    TextView sendButton;
    private GestureDetector gestureDetector;
    /**
     * The image cell (the parent of the touched ImageView), recorded by touchListener on every
     * touch. The long-press handler starts the drag on it, and the drag listener fades it out and
     * restores it.
     */
    private View draggedView;
    private ProgressDialog processDialog;
    private boolean isAddingImages = false;
    /**
     * Index i here matches child i of picContainer and element i of imageFiles, so every reorder
     * or delete must change all three at the same index. While publishing, the upload task
     * overwrites entries in place with remote URLs.
     */
    List<String> imagePaths;

    private String starId;
    private String starName;
    private String starLogo;

    /**
     * Used only in the remaining-count text; updateImageCount hides the add button by comparing
     * against the literal 9.
     */
    public static final int MAX_PICTURE_NUM = 9;
    /**
     * Records the touched cell before feeding the event to gestureDetector, so that onLongPress
     * knows which cell to drag. Returning false for unconsumed events lets the ImageView's own
     * click handling run.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            draggedView = (View) view.getParent();
            if (gestureDetector.onTouchEvent(motionEvent)) {
                return true;
            }
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_UP:
                    break;
            }
            return false;
        }
    };
    /**
     * Registered on every image button (API 11 and up), so every cell is a drop target. The view
     * passed in is the target ImageView, and the dragged cell arrives as the drag's local state.
     */
    @SuppressLint("NewApi")
    private View.OnDragListener dragListener = new View.OnDragListener() {
        @Override
        public boolean onDrag(View view, DragEvent dragEvent) {
            switch (dragEvent.getAction()) {
                // Every registered listener receives DRAG_STARTED, and each one hides the same
                // dragged cell, leaving only the enlarged shadow visible.
                case DragEvent.ACTION_DRAG_STARTED:
                    draggedView.setAlpha(0);
                    break;
                case DragEvent.ACTION_DRAG_ENTERED:
                    view.setAlpha(0.5f);
                    break;
                case DragEvent.ACTION_DRAG_EXITED:
                    view.setAlpha(1);
                    break;
                // Worked example: with cells A, B, C, dragging A onto C's image gives
                // firstPosition 0 and lastPosition 2. A is removed (B, C) and reinserted at 2 (B,
                // C, A). Both lists then move their element 0 to index 2 the same way, so the
                // order stays aligned.
                case DragEvent.ACTION_DROP:
                    View veiw = (View) dragEvent.getLocalState();
                    int lastPosition = 0;
                    int firstPosition = 0;
                    for (int i = 0, n = picContainer.getChildCount(); i < n; i++) {
                        if (picContainer.getChildAt(i) == view.getParent()) {
                            lastPosition = i;
                            for (int j = 0, m = picContainer.getChildCount(); j < m; j++) {

                                if (picContainer.getChildAt(j) == veiw) {
                                    firstPosition = j;
                                    Log.e("ACTION_DROP", firstPosition + "");
                                }

                            }
                            Log.e("ACTION_DROP", lastPosition + "");

                            // The removal has to come first, because a view that still has a
                            // parent cannot be added to another position.
                            picContainer.removeView(veiw);
                            picContainer.addView(veiw, lastPosition);

                            // 移动位置
                            String imagePathTmp = imagePaths.get(firstPosition);
                            // Removing before inserting mirrors the view move exactly, so the path
                            // and file at the new index are the same image as the cell there.
                            imagePaths.remove(firstPosition);
                            imagePaths.add(lastPosition, imagePathTmp);
                            File imageFileTmp = imageFiles.get(firstPosition);
                            imageFiles.remove(firstPosition);
                            imageFiles.add(lastPosition, imageFileTmp);
                            break;
                        }
                    }

                    break;
                // Every listener gets DRAG_ENDED whether or not a drop happened, so the cell
                // hidden at start and any half-faded target always become opaque again.
                case DragEvent.ACTION_DRAG_ENDED:
                    view.setAlpha(1);
                    draggedView.setAlpha(1);
                    break;
            }
            return true;
        }
    };
    /**
     * Dismisses the progress dialog from a message rather than directly. It checks that the dialog
     * is showing and the activity is not finishing, so it does not touch a window that is being
     * torn down.
     */
    private Handler dismissHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    if (processDialog != null && processDialog.isShowing()
                            && GCTVPublishActivity.this != null
                            && !GCTVPublishActivity.this.isFinishing()) {
                        processDialog.dismiss();
                    }
                    break;
            }
        }
    };
    private HorizontalListView friendListView;
    private MemberListAdapter memberAdapter;
    /**
     * Members chosen on the member-selection screen. It is refilled in onActivityResult under
     * result code 1792 and trimmed one at a time through the confirmation dialog on the list.
     */
    private ArrayList<CircleMemberItem> selectedMembers;
    /**
     * Replaced on send by the same list object as imagePaths, so the URLs that the upload task
     * writes into imagePaths are what submitPost reads.
     */
    private List<String> pendingImagePaths;
    private int publishType;
    /**
     * Guards the send button against a second publish while one is in progress. It is set on a
     * valid send and cleared by dismissProcessDialog, savePostsInfoSuccess and the end of the
     * upload task.
     */
    private boolean isPublishing;
    private String postContent;

    /**
     * Of these, only PUBLISH_TYPE_M_NEW is compared in this class: any other type makes a
     * successful publish return result code 1792 to the caller.
     */
    public static final int PUBLISH_TYPE_M_NEW = 1;
    public static final int PUBLISH_TYPE_M_EDIT = 2;
    public static final int PUBLISH_TYPE_C_NEW = 3;
    public static final int PUBLISH_TYPE_C_EDIT = 4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gctv_new_post);
        Intent intent = getIntent();
        // Both the interest id and the publish type default to 0 when the launching intent lacks
        // them.
        interestId = intent.getLongExtra("interest_id", 0);
        publishType = intent.getIntExtra("publish_type", 0);
        starId = intent.getStringExtra("starId");
        starName = intent.getStringExtra("starName");
        starLogo = intent.getStringExtra("starLogo");
        // A placeholder only: pressing send replaces this list with imagePaths.
        pendingImagePaths = new ArrayList<String>();

        userId = UserManager.getInstance().getUserId();

        // Takes the context field from BaseActivity; the inflater, the gesture detector and
        // hideKeyboard all rely on it being set before initView.
        context = super.context;
        // initData must run first because initView hands memberAdapter to the friend list, and the
        // adapter wraps the selectedMembers list created there.
        initData();
        initView();


    }

    public void initData() {
        selectedMembers = new ArrayList<CircleMemberItem>();
        imagePaths = new ArrayList<String>();
        memberAdapter = new MemberListAdapter(GCTVPublishActivity.this, selectedMembers);

    }

    @Override
    public void onHttpError(HttpRequest r) {
        super.onHttpError(r);
        switch (r.getRequestId()) {
            // 15903 is the id given to CirclePublishRequest in submitPost, which is how failures
            // of this request are recognised.
            case 15903://发布
                AppUtils.showToast(GCTVPublishActivity.this, "");
                dismissProcessDialog();
                break;
        }
    }

    @Override
    public void onHttpResponse(HttpRequest r) {
        super.onHttpResponse(r);
        switch (r.getRequestId()) {
            case 15903://发布
                // Assumes the publish request produces an HttpResponse; any other response type
                // would throw a ClassCastException here.
                HttpResponse httpResponse = (HttpResponse) r.getResponse();
                savePostsInfoSuccess(httpResponse);
                Log.e("PublishDebug", "onHttpResponseonHttpResponseonHttpResponse");
                break;
        }
    }

    /**
     * Clears the in-progress flag and closes the dialog before branching, so either outcome leaves
     * the send button usable again.
     */
    public void savePostsInfoSuccess(HttpResponse res) {
        isPublishing = false;
        String publishRsult = res.getErrorCode();
        dismissProcessDialog();
        // The branch where the error code equals the compared string closes the screen. Every
        // other code stays on the screen and reports the failure.
        if (publishRsult.equals("")) {
            AppUtils.showToast(GCTVPublishActivity.this, "");
            if (publishType != PUBLISH_TYPE_M_NEW)
                setResult(1792, null);
            finish();
        } else {
            JsonObject jsonObject = res.getBody();
            // A body containing is_bantalk equal to 1 gets its own toast; without that key it
            // falls to the generic failure toast. getBody must not return null on this path.
            if (jsonObject.has("is_bantalk") && jsonObject.get("is_bantalk").getAsInt() == 1) {
                AppUtils.showToast(GCTVPublishActivity.this, "");
            } else {
                AppUtils.showToast(GCTVPublishActivity.this, "");
            }
        }
    }


    /**
     * 初始化视图
     */
    public void initView() {
        backButton = (ImageButton) findViewById(R.id.goback);
        sendButton = (TextView) findViewById(R.id.post_send);
        friendListView = (HorizontalListView) findViewById(R.id.friend_list_view);
        friendListView.setListAdapter(memberAdapter);
        // A tap on a member asks for confirmation before removing them. The size check ignores
        // positions past the list, such as extra cells the horizontal list may report.
        friendListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                if (selectedMembers.size() > position) {
                    new AlertDialog.Builder(GCTVPublishActivity.this).setMessage("")
                            .setPositiveButton("", new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // position is captured as final when the dialog is built, so a
                                    // later change to the list can make it refer to a different
                                    // member.
                                    selectedMembers.remove(position);
                                    memberAdapter.notifyDataSetChanged();
                                    dialog.dismiss();
                                }
                            }).setNegativeButton("", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).create().show();
                }
            }
        });

        contentEdit = (EditText) findViewById(R.id.post_content);
        imgLayout = (RelativeLayout) findViewById(R.id.layout_img);

        // Turns long presses on an image cell into drag starts; see ItemGestureListener.
        gestureDetector = new GestureDetector(context, new ItemGestureListener());
        imgNumView = (TextView) findViewById(R.id.tv_img_num);

        inflater = LayoutInflater.from(context);
        picContainer = (LinearLayout) findViewById(R.id.ll_main_pic);
        picToggleView = (ImageView) findViewById(R.id.tupian);
        imgCountView = (TextView) findViewById(R.id.tv_img_count);

        addPicView = (ImageView) findViewById(R.id.iv_add_pic);
        addPicView.setOnClickListener(this);
        picToggleView.setOnClickListener(this);
        contentEdit.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
    }

    /**
     * Appends the non-empty new paths and then rebuilds every cell from the full list, so earlier
     * images are inflated and loaded again. It finally rebuilds imageFiles off the main thread. A
     * null or empty input only shows an error toast and leaves all state unchanged.
     */
    public void addImagePath(List<String> picPaths) {
        if (picPaths == null || picPaths.size() == 0) {
            Toast.makeText(context, R.string.self_get_image_error, Toast.LENGTH_SHORT).show();
        } else {
            isAddingImages = false;
            for (String picPath : picPaths) {
                if (!StringUtils.isEmpty(picPath))
                    imagePaths.add(picPath);
            }

            // Removing every cell and recreating them in imagePaths order keeps child i matched to
            // path i after each addition.
            picContainer.removeAllViews();
            for (int i = 0; i < imagePaths.size(); i++) {
                View imageapView = inflater.inflate(R.layout.circle_follow_image_item,
                        null);
                ImageView iv_button = (ImageView) imageapView
                        .findViewById(R.id.imgBtn_bolg_image);
                // The touch listener feeds long-press detection, and the click listener opens the
                // preview. Both rely on the ImageView's parent being the cell that sits directly
                // inside picContainer.
                iv_button.setOnTouchListener(touchListener);
                // View.OnDragListener exists only from API 11 (Honeycomb), so older devices get
                // cells that cannot be reordered.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    iv_button.setOnDragListener(dragListener);
                }
                iv_button.setOnClickListener(this);
                ImageView btDel = (ImageView) imageapView
                        .findViewById(R.id.cicle_follow_delete_img);
                btDel.setOnClickListener(this);

                // The lowercased substring checks choose between downscaling through ImageLoadTask
                // and displaying through ImageLoaderHelper with its background options.
                if (!imagePaths.get(i).toLowerCase().contains("!android")
                        && !imagePaths.get(i).toLowerCase().contains("")) {
                    new ImageLoadTask(iv_button)
                            .execute(new String[]{imagePaths.get(i)});
                } else {
                    ImageLoaderHelper.loader.displayImage(imagePaths.get(i), iv_button, ImageLoaderHelper.bgOptions);
                }
                picContainer.addView(imageapView);

            }

            updateImageCount();

            // 后台整理图片文件，完成后回到主线程更新状态
            final HandlerHolder h = new HandlerHolder();
            // The worker reads the activity's own list rather than a copy, so it sees the paths as
            // they stand when it iterates.
            final List<String> imagePaths1 = imagePaths;
            new Thread() {

                @Override
                public void run() {
                    // Each File is created straight from its path string, with no check that the
                    // file exists; the upload loop later skips files that cannot be read.
                    final List<File> files = new ArrayList<File>();
                    for (int i = 0; i < imagePaths1.size(); i++) {
                        String str = imagePaths1.get(i);
                        if (str.equals(""))
                            return;
                        files.add(new File(str));
                    }
                    // Updating imageFiles and the ready flag on the main thread keeps them in step
                    // with the UI-thread code that reads them in onClick.
                    h.handler.post(new Runnable() {

                        @Override
                        public void run() {
                            // Replaces the whole list rather than appending, so imageFiles again
                            // mirrors imagePaths index for index.
                            imageFiles.clear();
                            imageFiles.addAll(files);
                            allImagesUploaded = true;
                        }
                    });
                }

            }.start();
        }
    }

    /**
     * 保存图片到缓存目录
     */
    final File saveBitmapToCache(Bitmap bitmap, String s) {
        // Writes the bitmap as JPEG at quality 50 into the external cache directory under the
        // given name. It returns the file, or null when anything fails, such as
        // getExternalCacheDir returning null.
        File file;
        try {
            file = new File(getExternalCacheDir().getPath(), s);
            // createNewFile returns false without failing when the file already exists, and the
            // stream that follows truncates it.
            file.createNewFile();
            OutputStream outputstream = new FileOutputStream(file);
            bitmap.compress(android.graphics.Bitmap.CompressFormat.JPEG, 50, outputstream);
            outputstream.flush();
            outputstream.close();
        } catch (Exception exception) {
            Log.e("souyue3.5", "Error writing bitmap", exception);
            file = null;
        }
        return file;
    }


    /**
     * Example: with 3 images the add button stays visible and the label reads "3张，还可以选6". At 9
     * images the add button is hidden.
     */
    private void updateImageCount() {
        final int imageCount = imagePaths.size();
        addPicView.setVisibility(imageCount == 9 ? View.GONE : View.VISIBLE);
        imgNumView.setText("" + imageCount + "张，还可以选" + (MAX_PICTURE_NUM - imageCount) + "");
        chang_tupian_count();
    }

    /**
     * 显示自定义内容的对话框
     */
    public Dialog showAlert(Context context, final ViewGroup content, int gravity) {
        // A view can have only one parent, so the reused menu is detached from the previous dialog
        // before being set as this dialog's content.
        if (content.getParent() != null)
            ((ViewGroup) content.getParent()).removeView(content);
        // Full width, wrapped height, anchored by the given gravity (BOTTOM from the add-image
        // button), and closed by a tap outside.
        Dialog dlg = new Dialog(context, R.style.MMTheme_DataSheet);
        WindowManager.LayoutParams lp = dlg.getWindow().getAttributes();
        lp.x = 0;
        lp.y = -1000;   // new position
        lp.gravity = gravity;
        dlg.onWindowAttributesChanged(lp);
        dlg.setCanceledOnTouchOutside(true);
        dlg.setContentView(content);
        dlg.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dlg.show();
        return dlg;
    }

    /**
     * Output URI created in the MediaStore just before the camera starts. It is read back in
     * onActivityResult to find the captured photo.
     */
    Uri cameraImageUri;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent i) {
        super.onActivityResult(requestCode, resultCode, i);

        // Request code 2 is the one used to start the camera. A result code of 0 (RESULT_CANCELED)
        // means no photo, so it is ignored.
        if (requestCode == 2 && resultCode != 0) {
            if (cameraImageUri != null) {
                // 相机返回照片
                String picPath = ScreenUtils.getPathFromUri(cameraImageUri, this);

                int degree = 0;
                if (!StringUtils.isEmpty(picPath)) {
                    degree = ImageUtil.getDegree(picPath);
                }
                Matrix matrix = new Matrix();
                if (degree != 0) {
                    matrix.preRotate(degree);
                }

                ArrayList<String> list = new ArrayList<String>();
                list.add(picPath);
                addImagePath(list);
            } else {
                Toast.makeText(this, R.string.self_get_image_error, Toast.LENGTH_LONG).show();
            }
        } else if (resultCode == 512) {
            List<String> tmpList = i.getStringArrayListExtra("imgseldata");
            addImagePath(tmpList);
        } else if (resultCode == 1792 && i != null) {//选择@用户
            selectedMembers.clear();
            // When the result is empty, the friend strip and its divider are hidden, and the
            // adapter is refreshed to show the now-cleared list.
            ArrayList<CircleMemberItem> result = (ArrayList<CircleMemberItem>) i.getSerializableExtra("selMembers");

            if (result != null && result.size() > 0) {
                findViewById(R.id.layout_friend).setVisibility(View.VISIBLE);
                findViewById(R.id.view_friend_divider).setVisibility(View.VISIBLE);
                selectedMembers.addAll((ArrayList<CircleMemberItem>) i.getSerializableExtra("selMembers"));

                memberAdapter.notifyDataSetChanged();
            }else{
                findViewById(R.id.layout_friend).setVisibility(View.GONE);
                findViewById(R.id.view_friend_divider).setVisibility(View.GONE);
                memberAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 修改图片计数
     */
    public void chang_tupian_count() {

        // The badge is hidden with INVISIBLE rather than GONE, so it keeps its space in the layout
        // when there are no images.
        if (this.imagePaths.size() == 0) {
            imgCountView.setVisibility(View.INVISIBLE);
        } else {
            imgCountView.setText("" + imagePaths.size());
            imgCountView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only hides the image panel; tapping the text field calls it, so that the keyboard and the
     * panel do not both take the bottom of the screen.
     */
    public void pictureLayType() {
        if (imgLayout.getVisibility() == View.VISIBLE) {
            imgLayout.setVisibility(View.GONE);
        }
    }

    /**
     * One listener for the buttons of this layout and of every image cell; the inner cases find
     * their cell by comparing the view's parent with picContainer's children.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.goback:
                hideKeyboard();
                finish();
                break;
            // Order of checks: network, then the in-progress flag, then network again, login, and
            // content. Only a send that passes all of them sets isPublishing and shows the dialog.
            case R.id.post_send:
                RequestManager.getInstance();
                if (!RequestManager.isNetworkAvailable(this)) {
                    AppUtils.showToast(this, "");
                    return;
                }

                if (!isPublishing) {
                    RequestManager.getInstance();
                    if (!RequestManager.isNetworkAvailable(this)) {
                        AppUtils.showToast(this, R.string.networkerror);
                        return;
                    }

                    /* 获取发布内容 */
                    postContent = contentEdit.getText().toString();
                    // A user who is not logged in is sent to the login screen, and the typed text
                    // stays in the field.
                    if (!NavigationUtils.isLogin()) {
                        NavigationUtils.gotoLogin(this, true);
                        return;
                    }
                    boolean isValid = true;

                    // Examples: 20001 characters fails on length whatever the images are. Empty
                    // text with no images fails with the input prompt. Empty text with one image
                    // passes.
                    if (postContent.length() > 20000) {
                        showToast(R.string.self_bolg_content_count_long_20000);
                        isValid = false;
                    } else if (StringUtils.isEmpty(postContent) && (imagePaths == null || imagePaths.size() == 0)) {
                        showToast(R.string.self_content_input);
                        isValid = false;
                    }

                    if (isValid) {
                        isPublishing = true;
                        // pendingImagePaths becomes the same list object, so the in-place URL
                        // rewrites made by PostImageUploadTask reach submitPost.
                        pendingImagePaths = imagePaths;
                        // Without images the request goes out at once. With images, uploading
                        // waits until the worker thread in addImagePath has set allImagesUploaded.
                        if (imagePaths.size() == 0) {
                            showProcessDialog();
                            submitPost();
                        } else if (allImagesUploaded) {
                            showProcessDialog();
                            new PostImageUploadTask().execute(new List[]{imagePaths});
                        } else {
                            Toast.makeText(this, "图片还没上传完。请稍后", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                break;
            case R.id.post_content:
                pictureLayType();
                break;
            // Opening the image panel hides the keyboard first; a second tap simply hides the
            // panel.
            case R.id.tupian:
                if (imgLayout.getVisibility() == View.GONE) {
                    hideKeyboard();
                    imgLayout.setVisibility(View.VISIBLE);
                } else {
                    imgLayout.setVisibility(View.GONE);
                }
                break;
            case R.id.iv_add_pic: // 添加图片菜单
                // The menu view is inflated and wired once and reused; the dialog below is also
                // created once and only shown again afterwards.
                if (addImageMenu == null) {
                    addImageMenu = (ViewGroup) ((LayoutInflater) getSystemService(
                            LAYOUT_INFLATER_SERVICE)).inflate(R.layout.circle_follow_add_img_menu,

                            null, false);
                    TextView tvAlbum = (TextView) addImageMenu.findViewById(R.id.textView_xiangce);
                    TextView tvCamera = (TextView) addImageMenu.findViewById(R.id.textView_photo);
                    TextView tvCancel = (TextView) addImageMenu.findViewById(R.id.textView_cancel);
                    tvCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            addImageDialog.dismiss();
                        }
                    });
                    tvAlbum.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            addImageDialog.dismiss();
                            // The current image count is passed to the selector. Its result comes
                            // back under result code 512.
                            NavigationUtils.openImageSelector(GCTVPublishActivity.this, imagePaths.size());
                        }


                    });
                    tvCamera.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            addImageDialog.dismiss();
                            // 照相
                            try {
                                // Inserting an empty row into the external images table gives a
                                // content URI that the camera app writes the photo to, through
                                // EXTRA_OUTPUT.
                                cameraImageUri = getContentResolver().insert(
                                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                        new ContentValues());
                                if (cameraImageUri != null) {
                                    Intent cameraIntent = new Intent(
                                            MediaStore.ACTION_IMAGE_CAPTURE);
                                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);

                                    // The camera is started only when some activity can handle the
                                    // capture intent; otherwise a toast explains that no camera
                                    // app is present.
                                    if (ScreenUtils.isIntentAvailable(GCTVPublishActivity.this,
                                            cameraIntent)) {
                                        startActivityForResult(cameraIntent,
                                                2);
                                    } else {
                                        ToastHelper.makeText(GCTVPublishActivity.this,
                                                getString(R.string.dont_have_camera_app),
                                                Toast.LENGTH_SHORT);
                                        ToastHelper.show();
                                    }
                                } else {
                                    ToastHelper.makeText(GCTVPublishActivity.this,
                                            getString(R.string.cant_insert_album),
                                            Toast.LENGTH_SHORT);
                                    ToastHelper.show();
                                }
                            } catch (Exception e) {
                                ToastHelper.makeText(GCTVPublishActivity.this,
                                        getString(R.string.cant_insert_album),
                                        Toast.LENGTH_SHORT);
                                ToastHelper.show();
                            }
                        }
                    });
                }
                if (addImageDialog == null)
                    addImageDialog = showAlert(this, addImageMenu, Gravity.BOTTOM);
                else {
                    addImageDialog.show();
                }
                break;
            case R.id.cicle_follow_delete_img: {
                // Finds the cell holding the tapped delete button and removes its view, path and
                // file at the same index, so the three collections stay aligned. Cells at indices
                // that imageFiles does not yet cover are skipped.
                for (int i = 0, n = picContainer.getChildCount(); i < n; i++) {
                    if (i < imageFiles.size()) {
                        if (picContainer.getChildAt(i) == view.getParent()) {
                            picContainer.removeViewAt(i);
                            imagePaths.remove(i);
                            imageFiles.remove(i);
                            updateImageCount();
                            break;
                        }
                    }
                }
            }
            break;
            // Opens the full-screen gallery at the tapped image's index over the whole path list.
            // After an upload the list may contain remote URLs.
            case R.id.imgBtn_bolg_image: {
                for (int i = 0, n = picContainer.getChildCount(); i < n; i++) {
                    if (picContainer.getChildAt(i) == view.getParent()) {
                        Intent intent = new Intent();
                        intent.setClass(context, TouchGalleryActivity.class);
                        TouchGallerySerializable tg = new TouchGallerySerializable();
                        tg.setItems(imagePaths);
                        tg.setClickIndex(i);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("touchGalleryItems", tg);
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                        break;
                    }
                }

            }
            break;
        }

    }

    /**
     * 上传图片
     */
    final class PostImageUploadTask extends ZSAsyncTask {

        /**
         * Receives the activity's imagePaths list as params[0], so the set calls below change the
         * activity's list too.
         */
        private List<String> imagePaths = null;

        /**
         * Created in onPreExecute, before any background work, so doInBackground2 always finds an
         * instance.
         */
        UpyunImageUploader uploader;

        public PostImageUploadTask() {
        }

        @Override
        protected void onPreExecute() {
            uploader = new UpyunImageUploader();
            super.onPreExecute();
        }

        @Override
        protected Object doInBackground2(Object... params) {
            imagePaths = (List<String>) params[0];
            if (null != imagePaths) {
                UpyunImageUploader uploader = this.uploader;
                Log.e("souyue3.5", "upload image...");
                // Iterates imageFiles and writes into imagePaths at the same index, relying on
                // both lists being aligned as addImagePath and the drag and delete handlers keep
                // them.
                for (int index = 0; index < imageFiles.size(); index++) {
                    File file = imageFiles.get(index);
                    // An unreadable or null file is skipped without stopping the loop. Its path
                    // keeps a local value, so isAllUploaded later returns false.
                    if (file != null && file.canRead()) {
                        String result = null;
                        // A file whose absolute path contains http: is not uploaded, and its null
                        // result stops the loop.
                        if (!file.getAbsolutePath().toLowerCase().contains("http:")) {
                            result = uploader.uploadImage(file);
                        }

                        // A successful upload returns the saved key. That key is appended to the
                        // bucket host prefix, and the full URL replaces the local path at this
                        // index.
                        if (!StringUtils.isEmpty(result)) {
                            String imgEnd = "";
                            String imgUrl = "http://your-bucket.b0.upaiyun.com" + result + imgEnd;
                            imagePaths.set(index, imgUrl);
                        } else {
                            // The first failed upload stops the loop, and the remaining entries
                            // keep their local paths.
                            break;
                        }

                    }
                }
                // Success is judged from the rewritten paths rather than from a per-upload count.
                // Example: with three images where the second upload fails, entries two and three
                // stay local, so the result is false.
                return isAllUploaded();
            }
            return false;
        }

        @Override
        protected void onPostExecute2(Object result) {
            // Expects the Boolean that doInBackground2 returns. On true the post is sent; on false
            // the dialog is closed and a failure toast is shown.
            Boolean isAllUploaded = (Boolean) result;
            if (isAllUploaded) {
                submitPost();
            } else {
                dismissProcessDialog();
                // 获取图片URL失败
                AppUtils.showToast(GCTVPublishActivity.this, "");

            }
            // Cleared after either outcome, including the path that has just sent the request.
            isPublishing = false;
            super.onPostExecute2(result);
        }

        /**
         * True only when every path contains http:. A null list gives false, and an empty list
         * gives true.
         */
        private boolean isAllUploaded() {
            boolean isAllUplad = true;
            if (null != imagePaths) {
                for (String img : imagePaths) {
                    if (!img.toLowerCase().contains("http:")) {
                        isAllUplad = false;
                        break;
                    }
                }
            } else {
                return false;
            }
            return isAllUplad;
        }

    }

    /**
     * Builds a per-user save key, signs an upload policy for it, and posts the file to Upyun. It
     * returns the uploader's result string, or null if a UpyunException occurs.
     */
    final class UpyunImageUploader {

        public final String uploadImage(final File imgFile) {
            String imageUrls = null;
            try {
                // Left-pads the user id with zeros to at least eight characters. Example: 12345
                // becomes 00012345. An id that is already eight or more characters is left as is.
                final StringBuffer sb = new StringBuffer("" + GCTVPublishActivity.this.userId);
                while (sb.length() < 8) {
                    sb.insert(0, '0');
                }

                // nextInt(9999) gives 0 to 9998, and values below 1000 are shifted up by 1000. The
                // suffix is therefore always four digits, from 1000 to 9998. Example: 42 becomes
                // 1042.
                Random rnd = new Random();
                int picIndex = rnd.nextInt(9999);
                String randomString = String
                        .valueOf(picIndex < 1000 ? picIndex + 1000 : picIndex);
                // Example: 00012345 with suffix 1042 becomes 0001/2345, then /user/0001/2345, then
                // /user/0001/23451042.jpg. The random suffix lowers the chance of two images from
                // one user sharing a key.
                final String __MY_SAVE_KEY__ = sb.insert(4, '/').insert(0, "/user/")
                        .append(randomString)
                        .append(".jpg").toString();

                // The signature covers the exact policy string, so the policy must be built before
                // it is signed and both sent unchanged.
                final String picPolicy = UpyunSigner.makePolicy(__MY_SAVE_KEY__,
                        UpyunUploader.getExpiration(), "", null);
                final String picSign = UpyunSigner
                        .sign(picPolicy + "");
                imageUrls = UpyunUploader.upload(picPolicy, picSign,
                        "http://v0.api.upyun.com/your-bucket", imgFile);
            } catch (UpyunException e) {
                e.printStackTrace();
            }
            return imageUrls;
        }

    }


    /**
     * Only the long press does anything here. The other overrides keep the default behaviour or
     * return false.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private final class ItemGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapConfirmed(MotionEvent ev) {
            return super.onSingleTapConfirmed(ev);
        }

        @Override
        public void onLongPress(MotionEvent ev) {
            super.onLongPress(ev);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                // Dragging needs a ClipData even though this drag carries no data. The cell itself
                // travels as the local state.
                ClipData data = ClipData.newPlainText("", "");
                ItemDragShadowBuilder itemDragShadowBuilder = new ItemDragShadowBuilder(
                        draggedView);
                // Passing draggedView as the local state is what lets ACTION_DROP find the dragged
                // cell in picContainer.
                draggedView.startDrag(data, itemDragShadowBuilder, draggedView, 0);
            }

        }

        @Override
        public boolean onDown(MotionEvent e) {
            // Returning false from onDown does not stop long-press detection, because the detector
            // schedules the long press as soon as it sees ACTION_DOWN.
            return false;
        }
    }

    /**
     * Draws the drag shadow 1.2 times the size of the cell, centred under the finger. It holds the
     * view weakly so the shadow does not keep a removed cell alive.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private final class ItemDragShadowBuilder extends View.DragShadowBuilder {

        private final WeakReference<View> viewRef;

        public ItemDragShadowBuilder(View v) {
            super(v);
            viewRef = new WeakReference<View>(v);
        }

        @Override
        public void onDrawShadow(Canvas canvas) {
            // The canvas is scaled before the default drawing, so the cell's normal rendering
            // fills the enlarged shadow.
            canvas.scale(1.2f, 1.2f);
            super.onDrawShadow(canvas);
        }

        @Override
        public void onProvideShadowMetrics(Point outShadowSize, Point outShadowTouchPoint) {
            final int width;
            final int height;
            final View v = viewRef.get();
            if (v != null) {
                // Example: a 100×100 cell gives a 120×120 shadow touched at (60, 60). If the view
                // has been collected, the output points are left untouched.
                width = (int) (v.getWidth() * 1.2f);
                height = (int) (v.getHeight() * 1.2f);
                outShadowSize.set(width, height);
                outShadowTouchPoint.set(outShadowSize.x / 2, outShadowSize.y / 2);
            }
        }

    }

    /**
     * 持有主线程Handler
     */
    final class HandlerHolder {
        /**
         * A Handler built with no arguments binds to the looper of the constructing thread, so it
         * must be created on the main thread for UI-safe posts.
         */
        Handler handler = new Handler();
    }

    /**
     * Also clears isPublishing and hides any open soft keyboard, so every error and completion
     * path resets the send state through this one call.
     */
    public void dismissProcessDialog() {
        isPublishing = false;
        InputMethodManager imm = (InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE);
        View view = getCurrentFocus();

        if (view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
        // Goes through dismissHandler rather than dismissing directly, so the showing and
        // finishing checks run on the main thread.
        dismissHandler.sendEmptyMessage(0);
    }

    /**
     * Downscales a local image for its cell by decoding it, re-encoding it as JPEG at quality 60,
     * and decoding that again. The result is saved to a cache file, and the cell's tag is set to
     * the path of the file it saved or to the original path.
     */
    final class ImageLoadTask extends AsyncTask {
        private String imageUrl = "";
        //压缩后的存储路径
        private String cachedPath = "";
        private final WeakReference<ImageView> imageViewRef;

        public ImageLoadTask(ImageView imageView) {
            imageViewRef = new WeakReference<ImageView>(imageView);
        }

        @Override
        protected Object doInBackground(Object... params) {
            Bitmap bitmap = null;
            Bitmap tmp = null;
            imageUrl = ((String[]) params)[0];
            // The file name uses the current time in milliseconds, so each load writes a separate
            // cache file.
            cachedPath = new File(ImageUtil.getCacheDir(), System.currentTimeMillis() + "blog_image").getAbsolutePath();

            int width = (int) MainApplication.getInstance().getResources().getDisplayMetrics().widthPixels;
            // ImageUtil.decodeBitmap is given the screen width squared. Example: a width of 1080
            // pixels gives 1,166,400.
            int width2 = width * width;
            tmp = ImageUtil.decodeBitmap(imageUrl, width2);
            if (tmp != null) {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // The JPEG bytes are captured in memory before the source bitmap is recycled,
                // which is why the recycle call comes after compress.
                tmp.compress(Bitmap.CompressFormat.JPEG, 60, baos);
                byte[] imageByte = baos.toByteArray();
                ByteArrayInputStream isBitmap = new ByteArrayInputStream(imageByte);
                tmp.recycle();
                bitmap = BitmapFactory.decodeStream(isBitmap);
            }
            // If decoding failed, the tag falls back to the original path, so the cell still
            // refers to a usable source.
            if (bitmap != null) {
                ImageUtil.saveBitmap(bitmap, cachedPath);
            } else {
                //图片处理失败，使用原路径
                cachedPath = imageUrl;
            }
            return bitmap;
        }

        @Override
        protected void onPostExecute(Object object) {
            Bitmap bitmap = (Bitmap) object;
            // The weak reference may have been cleared if the cell was removed, for example by a
            // rebuild in addImagePath, in which case nothing is updated.
            if (imageViewRef != null) {
                ImageView imageView = imageViewRef.get();
                if (imageView != null) {
                    if (bitmap != null) {
                        imageView.setImageBitmap(bitmap);
                    }
                    // The tag is set even when the bitmap is null, so it always holds either the
                    // cached copy or the original path.
                    imageView.setTag(cachedPath);
                }

            }
        }
    }

    /**
     * The dialog is created once and reused. It cannot be cancelled by the user, so only
     * dismissProcessDialog closes it.
     */
    public void showProcessDialog() {
        if (processDialog == null) {
            processDialog = new ProgressDialog(this);
            processDialog.setIndeterminate(true);
            processDialog.setMessage("");
            processDialog.setCancelable(false);
            processDialog.setCanceledOnTouchOutside(false);
        }
        processDialog.show();
    }

    /**
     * Serialises the pending image paths to a JSON array and sends them with the star fields, the
     * text and the interest id under request id 15903.
     */
    private void submitPost() {
        List<String> s_uploadedImgUrls = new ArrayList<String>();
        if (pendingImagePaths != null) {
            for (String imgUrl : pendingImagePaths) {
                if (imgUrl.contains("upaiyun.com")) {
                    s_uploadedImgUrls.add(imgUrl);
                } else {
                    s_uploadedImgUrls.add(imgUrl);
                }
            }
        }
        // Example: two uploaded images give a JSON array of their two URL strings. No images give
        // [].
        String s_images = new Gson().toJson(s_uploadedImgUrls);
        CirclePublishRequest s_httpRequest = new CirclePublishRequest(15903,
                GCTVPublishActivity.this);

        // postContent was captured when send was pressed, so edits made while the upload runs are
        // not sent.
        s_httpRequest.setParams(starId, starName, starLogo, postContent, s_images);
        s_httpRequest.addParam("interest_id", String.valueOf(interestId));

        RequestManager.getInstance().addRequest(s_httpRequest);
    }

    /**
     * Resolves the string resource and shows it through the shared ToastHelper instead of a plain
     * Toast.
     */
    public void showToast(int msgId) {
        ToastHelper.makeText(this, this.getResources().getString(msgId), Toast.LENGTH_SHORT);
        ToastHelper.show();
    }

    /**
     * Hides the keyboard using the text field's window token, so it works even when the field does
     * not have focus.
     */
    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(contentEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Hides the keyboard and collapses the image panel after the base class's own teardown.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        hideKeyboard();
        imgLayout.setVisibility(View.GONE);
    }

}
