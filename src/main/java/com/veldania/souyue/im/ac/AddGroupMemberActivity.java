/*
 * Lets the user pick contacts from the address list and invite them into an existing group. The
 * group, the inviting member, the current member count, the member limit and the contacts already
 * present arrive as intent extras. A background LoadContactsTask fills the list, either with all
 * contacts or with a pinyin-keyed search, and hands the result to the adapter through the handler.
 * Each tap updates several parallel collections plus the static selection maps in ContactAdapter.
 * Confirm sends a group request through ChatService, and InviteResultReceiver sets the activity
 * result and finishes once an invite succeeds.
 */
package com.veldania.souyue.im.ac;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tuita.sdk.Constants;
import com.tuita.sdk.im.db.module.Contact;
import com.tuita.sdk.im.db.module.Group;
import com.tuita.sdk.im.db.module.GroupMembers;
import com.veldania.souyue.MainApplication;
import com.veldania.souyue.R;
import com.veldania.souyue.im.services.ChatService;
import com.veldania.souyue.im.util.ImMessageUtil;
import com.veldania.souyue.im.view.AlphaSideBar;
import com.veldania.souyue.im.view.SwipeListView;
import com.veldania.souyue.ui.ToastHelper;
import com.veldania.souyue.utils.PopupHelper;
import com.veldania.souyue.utils.ReceiverUtils;
import com.veldania.souyue.utils.UserManager;
import com.veldania.souyue.ui.HorizontalListView;
import com.veldania.souyue.ydypt.utils.ThemeViewUtils;

import data.ContactDao;
import data.PinyinUtil;

import contactlist.ContactAdapter;

import avatarlist.SelectedAvatarAdapter;

import dialog.ContactSelectorHelper;
import dialog.LoadingDialog;

import http.RequestManager;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;

/**
* @ClassName: AddGroupMemberActivity 
* @Description: TODO(群组中添加群成员)
*/
public class AddGroupMemberActivity extends IMBaseActivity implements OnClickListener {

    /**
     * Registered in onCreate for both invite results and general IM responses, and unregistered in
     * onDestroy.
     */
    private InviteResultReceiver receiver;
    private Group group;
    /**
     * Shared with LoadContactsTask, which sets the search keyword and the loaded contacts on it.
     */
    ContactAdapter adapter;
    /*
     * 排序用，key:首字母，value:首字母在list中的位置
     */
    Map<String, Integer> positionMap;
    private SwipeListView listView;
    private TextView letterWindowView;
    static int sCounter = 1;
    EditText searchEdit;
    Button clearButton;
    private AlphaSideBar sideBar;
    LoadContactsTask loadTask;
    private HorizontalListView selectedListView;
    SelectedAvatarAdapter selectedAdapter;
    /**
     * The same list object is given to SelectedAvatarAdapter; taps add and remove avatar URLs here
     * and then call notifyDataSetChanged on that adapter.
     */
    ArrayList<String> avatarUrls;
    private String type;
    TextView confirmText;
    /**
     * Chat ids picked on this screen; its size decides whether confirm sends anything, and it is
     * the list passed to the group request.
     */
    Vector<Long> chatIds;
    /**
     * Kept in step with chatIds: every add and remove on one is repeated on the other.
     */
    Vector<Long> pickedIds;
    /**
     * Starts with the contacts from the "contact" extra, and picks on this screen are appended to
     * it.
     */
    ArrayList<Contact> contacts;
    /**
     * Counts only picks made on this screen; it is shown on the confirm text and added to
     * currentCount for the limit check.
     */
    int selectedCount = 0;
    private boolean isSyFriend = false;

    private LoadingDialog loadingDialog;
    private GroupMembers member;
    private int currentCount;
    private ArrayList<Long> checkedIds = new ArrayList<Long>();
    /**
     * Chat ids that came in the "contact" extra map to true, and a tap on such a row is ignored.
     */
    Map<Long, Boolean> checkedMap = new HashMap<Long, Boolean>();
    /**
     * Read from the "maxCount" extra with a default of 40. With currentCount 38 and three picks,
     * 41 > 40 and confirm refuses.
     */
    private int maxCount;
    private ContactSelectorHelper.ContactSelectorBuilder contactSelector;
    PopupHelper popupHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_invite_friend_list_view);
        // Both actions are registered here, before any request can be sent, so the reply broadcast
        // reaches this screen.
        IntentFilter filter = new IntentFilter();
        filter.addAction(Constants.ACTION_INVITE_GROUP_MEMBER);
        filter.addAction(Constants.ACTION_IM_RESPONSE);
        receiver = new InviteResultReceiver();
        ReceiverUtils.register(this, receiver, filter);
        findViewById(R.id.title_bar_ac_chat_txtbtn).setVisibility(View.GONE);
        group = (Group) getIntent().getSerializableExtra("group");
        member = (GroupMembers) getIntent().getSerializableExtra("member");
        currentCount = getIntent().getIntExtra("count", 0);
        maxCount = getIntent().getIntExtra("maxCount", 40);
        // A missing extra becomes an empty list so the marking loop at the end of onCreate can run
        // unchanged.
        contacts = (ArrayList<Contact>) getIntent().getSerializableExtra("contact");
        if (contacts == null) {
			contacts = new ArrayList<Contact>();
		}
        contactSelector = new ContactSelectorHelper.ContactSelectorBuilder(this);
        isSyFriend = getIntent().getBooleanExtra("isSYFriend", isSyFriend);

        TextView activities_bar_title = (TextView) findViewById(R.id.activity_bar_title);
        activities_bar_title.setText("");
        initTitleBar(R.id.rl_tittle_bar);
        ThemeViewUtils.setTitleTextColor(activities_bar_title);
        type = getIntent().getStringExtra("type");
        avatarUrls = new ArrayList<String>();
        chatIds = new Vector<Long>();
        pickedIds = new Vector<Long>();
        // 返回
        findViewById(R.id.im_find_friend).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The static addedMap outlives this activity, so it is cleared along with the
                // per-screen lists before finishing.
                ContactAdapter.addedMap.clear();
                chatIds.clear();
                avatarUrls.clear();
                pickedIds.clear();
                ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                        listView.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                finish();
            }
        });

        selectedListView = (HorizontalListView) findViewById(R.id.horizon_listview);
        selectedAdapter = new SelectedAvatarAdapter(this, avatarUrls);
        selectedListView.setListAdapter(selectedAdapter);
        confirmText = (TextView) findViewById(R.id.invite_confirm_tv);
        confirmText.setOnClickListener(this);
        listView = (SwipeListView) findViewById(R.id.example_lv_list);
        listView.setSwipeEnabled(false);
        View headerView =
                (View) getLayoutInflater().inflate(R.layout.add_titlebar_contacts_swipe_list, listView, false);
        headerView.findViewById(R.id.ll_other).setVisibility(View.GONE);
        searchEdit = (EditText) headerView.findViewById(R.id.search_edit);
        searchEdit.setHint(R.string.search_no_group);
        searchEdit.setHintTextColor(getResources().getColor(R.color.im_edit_text_hint_color));
        clearButton = (Button) headerView.findViewById(R.id.btn_search_clear);
        clearButton.setVisibility(View.GONE);
        clearButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                searchEdit.setFocusable(true);
                searchEdit.setFocusableInTouchMode(true);
                searchEdit.requestFocus();
                // Two parameters make the task load all contacts and set needsRefresh; the list is
                // scrolled back to the top first.
                loadTask = new LoadContactsTask();
                listView.setSelection(0);
                loadTask.execute(new String[] {"", ""});// 两个参数
                searchEdit.setText("");
                clearButton.setVisibility(View.GONE);
                ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                        .toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        });
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
                // Empty text cancels any running task and reloads everything with "update" as a
                // second parameter. Non-empty text starts a one-parameter search task.
                if (TextUtils.isEmpty(s)) {
                    clearButton.setVisibility(View.GONE);
                    if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
                        loadTask.cancel(true);
                    }
                    loadTask = new LoadContactsTask();
                    loadTask.execute(new String[] {"", "update"});// 两个参数
                } else {
                    clearButton.setVisibility(View.VISIBLE);
                    loadTask = new LoadContactsTask();
                    loadTask.execute(new String[] {s.toString()});// 一个参数
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // The header is added before setAdapter, which older ListView versions require.
        listView.addHeaderView(headerView);
        positionMap = new HashMap<String, Integer>();
        adapter = new ContactAdapter(listView, this, positionMap, listView.getSwipeOffset());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                popupHelper.dismiss();
                Contact item;
                if (parent instanceof SwipeListView) {
                    SwipeListView sl = (SwipeListView) parent;
                    // Positions count the header rows, so they are subtracted to index the
                    // adapter's contacts. With one header, tapping position 3 selects contact 2.
                    item = adapter.getContact(position - sl.getHeaderViewsCount());
                    ContactAdapter.ViewHolder holder = (ContactAdapter.ViewHolder) view.getTag();
                    // 判断某个好友是否已经添加
                    if (checkedMap.get(item.getChat_id()) == null || !checkedMap.get(item.getChat_id())) {
                        // The checkbox state after the toggle is what decides between the add and
                        // remove branches below.
                        holder.checkBox.toggle();
                        ContactAdapter.selectedMap.put(item.getChat_id(), holder.checkBox.isChecked());
                        // Unchecked branch: the chat id is removed from both vectors by value
                        // rather than by index, and the contact is dropped from the static map.
                        if (!ContactAdapter.selectedMap.get(item.getChat_id())) {// 未选中，删除列表中相关数据
                            avatarUrls.remove(item.getAvatar());
                            selectedCount--;
                            chatIds.remove(item.getChat_id());
                            pickedIds.remove(item.getChat_id());
                            contacts.remove(item);
                            ContactAdapter.selectedMap.remove(item.getChat_id());
                            // Also removes the first remaining entry whose getId matches, which
                            // covers an entry equal by id but not by equals.
                            for (int i = 0; i < contacts.size(); i++) {
                                Contact contact = contacts.get(i);
                                if (contact.getId() == item.getId()) {
                                    contacts.remove(contact);
                                    break;
                                }
                            }
                        } else {// 选中，向列表中添加数据
                            selectedCount++;
                            avatarUrls.add(item.getAvatar());
                            chatIds.add(item.getChat_id());
                            pickedIds.add(item.getChat_id());
                            contacts.add(item);
                            ContactAdapter.selectedMap.put(item.getChat_id(), true);
                        }
                        // The text shows the count followed by ")", for example "3)" after three
                        // picks.
                        confirmText.setText(selectedCount + ")");
                        selectedAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
        listView.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // The keyboard is hidden both when scrolling stops and when a fling starts.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                switch (scrollState) {
                    case OnScrollListener.SCROLL_STATE_IDLE:
                        imm.hideSoftInputFromWindow(listView.getWindowToken(), 0);
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                        imm.hideSoftInputFromWindow(listView.getWindowToken(), 0);
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        // The dialog stays up until handler message 1 arrives from the first load.
        showLoadingDialog();
        loadTask = new LoadContactsTask();
        loadTask.execute(new String[] {"", ""});// 两个参数
        sideBar = (AlphaSideBar) findViewById(R.id.alphaView);
        sideBar.setListView(listView);
        // The letter popup is added straight to the WindowManager as a non-focusable,
        // non-touchable overlay, so onDestroy must remove it to avoid leaking the window.
        letterWindowView = (TextView) LayoutInflater.from(this).inflate(R.layout.alpha_window, null);
        letterWindowView.setVisibility(View.INVISIBLE);
        sideBar.setLetterView(letterWindowView);
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        WindowManager.LayoutParams lp =
                new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                        WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION,
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                        PixelFormat.TRANSLUCENT);
        wm.addView(letterWindowView, lp);

        popupHelper = new PopupHelper(this);
        // Preloaded members are marked in the static addedMap and in checkedMap so the adapter and
        // the tap handler treat them as already in the group. Index i of checkedIds matches index
        // i of contacts because both are filled in the same loop.
        for (int i = 0; i < contacts.size(); i++) {
            checkedIds.add(contacts.get(i).getChat_id());
            ContactAdapter.addedMap.put(checkedIds.get(i), true);
            checkedMap.put(checkedIds.get(i), true);
        }
        selectedCount = contacts.size();
        selectedCount = 0;
        // The count shown on the confirm text starts at zero, so only new picks are displayed.
        confirmText.setText(selectedCount + ")");
        selectedAdapter.notifyDataSetChanged();
        adapter.notifyDataSetChanged();
    }

    /**
     * Created on the main thread, so message 1, posted after the task sets contacts, refreshes the
     * list and hides the dialog on the UI thread.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    adapter.notifyDataSetChanged();
                    hideLoadingDialog();
                    break;
                default:
                    break;
            }

        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
        listView.setAdapter(null);
        listView = null;
        // Cancelling stops onPostExecute from running after teardown.
        loadTask.cancel(true);
        // Pending message 1 is removed before the adapter is released and nulled, so handleMessage
        // cannot reach a null adapter.
        handler.removeMessages(1);
        adapter.release();
        adapter = null;
        sideBar = null;
        sideBar = null;
        if (letterWindowView != null) {
            ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).removeView(letterWindowView);
        }
        letterWindowView = null;
        popupHelper.dismiss();
        popupHelper = null;
        // Both static maps are cleared so selections do not carry into the next screen that uses
        // ContactAdapter.
        if (ContactAdapter.addedMap.size() != 0) {
            ContactAdapter.addedMap.clear();
        }
        if (ContactAdapter.selectedMap.size() != 0) {
            ContactAdapter.selectedMap.clear();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        // Checks run in order: network first, then the member limit, then whether anything was
        // picked; each failure shows a short toast and returns.
        boolean isNetwork = RequestManager.getInstance().isNetworkAvailable(this);
        if (!isNetwork) {
            ToastHelper.makeText(context, "",
                    Toast.LENGTH_SHORT);
            ToastHelper.show();
            return;
        }
        if (selectedCount + currentCount > maxCount) {// 超过群人数上限
            ToastHelper.makeText(this, "",
                    Toast.LENGTH_SHORT);
            ToastHelper.show();
            return;
        }
        // selectedCount,选中人数
        if (chatIds.size() > 0) {
            // Both the group id and the inviter's member id are needed for the request, so nothing
            // is sent without them.
            if (group == null || member == null) {
                return;
            }
            showLoadingDialog();
            // Passes the codes 2 and 1 as given, together with the picked chat ids; the loading
            // dialog stays up until the receiver gets a broadcast.
            ChatService.getInstance().sendGroupRequest(2,
                Long.toString(group.getGroup_id()), Long.toString(member.getMember_id()),1, chatIds, "");

        } else {
            Toast.makeText(this, "",
                    Toast.LENGTH_SHORT).show();
        }

    }

    private final class InviteResultReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Every broadcast of either action hides the dialog first, whatever its outcome.
            hideLoadingDialog();
            if (intent.getAction().equals(Constants.ACTION_INVITE_GROUP_MEMBER)) {
                String results = intent.getStringExtra("data");
                Gson gson = new Gson();
                Type type = new TypeToken<ArrayList<GroupMembers>>() {}.getType();
                // The data extra is parsed as a JSON array of GroupMembers. Only when the first
                // entry's by1 equals "isinvited" are the members and group returned with
                // RESULT_OK; otherwise the screen stays open.
                ArrayList<GroupMembers> gs = gson.fromJson(results, type);
                if (gs != null && gs.get(0).getBy1().equals("isinvited")) {
                    Intent mIntent = new Intent(AddGroupMemberActivity.this, NewGroupDetailsActivity.class);
                    mIntent.putExtra("groupMembers", gs);
                    mIntent.putExtra("group", group);
                    AddGroupMemberActivity.this.setResult(Activity.RESULT_OK, mIntent);
                    finish();
                }
            } else if (intent.getAction().equals(Constants.ACTION_IM_RESPONSE)) {
                String data = intent.getStringExtra("data");
                // Other IM responses are handed to ImMessageUtil together with this activity.
                ImMessageUtil.handleResponse(data, AddGroupMemberActivity.this);
            }
        }
    }

    /**
     * A missing or empty first parameter loads all contacts; two parameters also set needsRefresh.
     * Non-empty text becomes a pinyin search key, and a key that comes out empty falls back to
     * loading all contacts.
     */
    public final class LoadContactsTask extends AsyncTask<String, String, List<Contact>> {

        private boolean needsRefresh;

        @Override
        protected List<Contact> doInBackground(String... params) {
            // The flag is reset on every run so a search task never triggers the refresh command.
            needsRefresh = false;
            boolean needsLoadAll = false;
            String val = null, keyword = null;
            if (params != null && params.length > 0) {
                val = params[0];
                if (!TextUtils.isEmpty(val)) {
                    keyword = PinyinUtil.toSearchKey(val);
                    if (TextUtils.isEmpty(keyword)) {
                        needsLoadAll = true;
                    }
                } else {
                    val = null;
                    needsLoadAll = true;
                }
            } else {
                needsLoadAll = true;
            }
            // The user id scopes the DAO search to the signed-in user's contacts.
            long userId = UserManager.getInstance().getUser().userId();
            List<Contact> contactLists;
            if (needsLoadAll) {
                contactLists = ChatService.getInstance().getContacts();
                if (params.length == 2) {
                    needsRefresh = true;
                }
            } else {
                contactLists = ContactDao.getInstance(MainApplication.getInstance()).searchContacts(userId, keyword);
                // The highlight keyword is the raw text upper-cased with spaces removed, so "li
                // ming" becomes "LIMING".
                adapter.setKeyword(val.toUpperCase(Locale.CHINA).replace(" ", ""));
            }
            // A null result becomes an empty list, so the adapter never receives null.
            return contactLists == null ? Collections.<Contact> emptyList() : contactLists;
        }

        @Override
        protected void onPostExecute(final List<Contact> friendsContacts) {
            if (needsRefresh) {
                // Sent only after a full load started with two parameters, passing command 4 with
                // a null argument.
                ChatService.getInstance().sendCommand(4, (String) null);
            }

            // onPostExecute already runs on the main thread, so this block runs at once. It sets
            // the contacts, then leaves the refresh and dialog hiding to handler message 1.
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    adapter.setContacts(friendsContacts);
                    handler.sendEmptyMessage(1);

                }
            });

        }
    }

    @Override
    public void dismissProgress() {
        super.dismissProgress();
        // isShowError comes from the base class; the dialog is hidden here only when that flag is
        // set.
        if (isShowError) {
            hideLoadingDialog();
        }

    }

    /**
     * 显示加载中的dialog
     */
    private void showLoadingDialog() {
        // Each call builds a fresh dialog and replaces the previous reference.
        loadingDialog = new LoadingDialog.Builder(this).create();
        if (!AddGroupMemberActivity.this.isFinishing() || !loadingDialog.isShowing()) {
            loadingDialog.show();
        }

    }

    /**
     * 隐藏加载中的dialog
     */
    private void hideLoadingDialog() {
        // Dismissing is wrapped so an exception from a dialog whose window is already gone is only
        // printed; the reference is nulled after a successful dismiss.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            try {
                loadingDialog.dismiss();
                loadingDialog = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Hides the keyboard and finishes; the static selection maps are cleared later in
        // onDestroy.
        super.onBackPressed();
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                listView.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        finish();
    }
}
