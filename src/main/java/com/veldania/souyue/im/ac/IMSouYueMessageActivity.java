/*
 * Shows the recent service messages of one category, whose id comes from the launching intent's
 * "cate_id" extra. onCreate wires the views and registers three broadcast receivers: new messages,
 * connectivity changes, and service, category, recent-list and message changes. Each receiver,
 * like onResume, ends in reloadData, which re-reads the category and its recent messages from the
 * ChatService singleton and hands them to the adapter. Tapping a row opens a chat for that row's
 * service id, and finish tells ChatService on a background executor that the list was closed.
 */
package com.veldania.souyue.im.ac;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.tuita.sdk.BroadcastConstants;
import com.tuita.sdk.im.db.module.Cate;
import com.tuita.sdk.im.db.module.ServiceMessageRecent;
import com.umeng.analytics.MobclickAgent;
import com.veldania.souyue.R;
import com.veldania.souyue.im.services.ChatService;
import com.veldania.souyue.im.view.SwipeListView;
import com.veldania.souyue.utils.AppExecutor;
import com.veldania.souyue.utils.ReceiverUtils;
import com.veldania.souyue.ydypt.utils.ThemeViewUtils;

import adapters.ServiceMessageAdapter;

import java.util.List;

/**
 * 搜悦服务
 */
public class IMSouYueMessageActivity extends IMBaseActivity implements
                View.OnClickListener,AdapterView.OnItemClickListener
{
        private Handler handler = new Handler() {
            public final void handleMessage(Message msg) {
            }
        };
        private SwipeListView messageList;
        private List<ServiceMessageRecent> recentMessages;
        private ServiceMessageAdapter adapter;
        private TextView titleView;
        private UpdateReceiver updateReceiver;
        private ReloadReceiver reloadReceiver;
        private Cate cate;
        private long cateId;
        /**
         * reloadData dereferences titleView, messageList and adapter, so all three must be
         * assigned before it runs below.
         */
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            this.setContentView(R.layout.im_souyue_message_layout);
            titleView = (TextView)findViewById(R.id.activity_bar_title);
            messageList = (SwipeListView)findViewById(R.id.delete_lv_list);
            messageList.setOnItemClickListener(this);
            IntentFilter filter = new IntentFilter();
            filter.addAction(BroadcastConstants.ACTION_MESSAGE_RECEIVED);
            reloadReceiver = new ReloadReceiver();
            ReceiverUtils.register(this, reloadReceiver, filter);
            // Uses the raw connectivity action string, so any change in network state, not only
            // reconnection, reaches networkReceiver, which filters it.
            IntentFilter networkFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"); // 监听网络

            ReceiverUtils.register(this, networkReceiver, networkFilter);
            adapter = new ServiceMessageAdapter(this,messageList);
            initTitleBar(R.id.rl_tittle_bar);
            ThemeViewUtils.setTitleTextColor(titleView);
            ThemeViewUtils.setTitleTextColor(messageList);
            // This call is what sets cateId from the intent; it must come before clearCate and
            // refreshCate below or they would receive the field's default 0.
            reloadData();
            IntentFilter inf  = new IntentFilter();
            inf.addAction(BroadcastConstants.ACTION_SERVICE_CHANGED);
            inf.addAction(BroadcastConstants.ACTION_CATE_CHANGED);
            inf.addAction(BroadcastConstants.ACTION_RECENT_CHANGED);
            inf.addAction(BroadcastConstants.ACTION_MESSAGE_CHANGED);
            updateReceiver = new UpdateReceiver();
            ReceiverUtils.register(this, updateReceiver, inf);
            ChatService.getInstance().clearCate(cateId);
            ChatService.getInstance().refreshCate(cateId);
        }
        /**
         * Reloads only when an active network exists and is both connected and available; a
         * missing ConnectivityManager or no active network leaves the list unchanged.
         */
        private BroadcastReceiver networkReceiver = new BroadcastReceiver() {

            @Override
            public final void onReceive(Context context, Intent intent) {
                ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                                .getSystemService(Context.CONNECTIVITY_SERVICE);
                if (mConnectivityManager != null) {
                    NetworkInfo netInfo = mConnectivityManager
                                    .getActiveNetworkInfo();
                    if (netInfo != null && netInfo.isConnected()
                                    && netInfo.isAvailable()) {
                        reloadData();
                    }
                }
            }
        };
        /**
         * Reads the intent again on every call, so cateId falls back to 0 when the extra is
         * absent. The same adapter is re-attached and load-more stays off each time, then the
         * adapter's list is replaced with the freshly fetched messages.
         */
        private void reloadData() {
        	cateId = getIntent().getLongExtra("cate_id", 0);
            cate = ChatService.getInstance().getCate(cateId);
            recentMessages = ChatService.getInstance().getServiceMessageRecents(cateId);
        	// The title follows the category name fetched for the current cateId, so a rename
        	// broadcast through ACTION_CATE_CHANGED shows up on the next reload.
        	titleView.setText(cate.getCate_name());
        	messageList.setAdapter(adapter);
        	messageList.setLoadMoreEnabled(false);
        	adapter.setMessages(recentMessages);
        }
        public void onClick(View v) {
                switch (v.getId()) {
                default:
                        break;
                }
        }

        /**
         * Unregisters the three receivers registered in onCreate before the base class is
         * destroyed.
         */
        protected void onDestroy() {
            if (reloadReceiver != null) {
                unregisterReceiver(reloadReceiver);
            }
            if (networkReceiver != null)
            {
                unregisterReceiver(networkReceiver);
            }
            if (updateReceiver != null )
            {
            	unregisterReceiver(updateReceiver);
            }

            super.onDestroy();
        }

        @Override
        public void onItemClick(AdapterView<?> adaView, View view, int pos, long arg3)
        {
        	MobclickAgent.onEvent(this,
                  "im_list_service_click");
        	// pos indexes the list most recently passed to the adapter by reloadData, so the row
        	// and its service id match what is on screen.
        	IMChatActivity.invoke(this, 4, adapter.getMessage(pos).getService_id());
        }

        private final class ReloadReceiver extends BroadcastReceiver
        {
            /**
             * Ignores a null intent; UpdateReceiver below reloads on any broadcast.
             */
            public final void onReceive(Context arg0, Intent arg1) {
                if (arg1 != null )
                {
                	reloadData();
                }
            }
        }

        private final class UpdateReceiver extends BroadcastReceiver
        {
            public final void onReceive(Context arg0, Intent arg1) {
            	reloadData();
            }
        }

        @Override
        public void finish()
        {
            // onServiceListClosed runs on the shared executor, so finish does not wait for it;
            // super.finish is called right after scheduling.
            AppExecutor.getInstance().execute(new Runnable()
            {
                public final void run()
                {
                    ChatService.getInstance().onServiceListClosed();
                }
            });
            super.finish();
        }

        /**
         * 入口
         * 
         * @param context 启动页面的Activity
         * @param cateId 分类id
         */
        public static void invoke(Activity context, long cateId) {
                // The id is stored under "cate_id", the key reloadData reads back.
                Intent intent = new Intent(context, IMSouYueMessageActivity.class);
                intent.putExtra("cate_id", cateId);
                context.startActivity(intent);
                // The slide transition is applied just after startActivity so it animates this
                // launch.
                if (context instanceof Activity) {
                    ((Activity) context).overridePendingTransition(
                                    R.anim.left_in, R.anim.left_out);
                }
        }
        @Override
        protected void onResume() {
            super.onResume();
        	// Reloading here refreshes the list after returning from a chat; on first start the
        	// data is therefore loaded twice, once from onCreate and once here.
        	reloadData();
        }
}
