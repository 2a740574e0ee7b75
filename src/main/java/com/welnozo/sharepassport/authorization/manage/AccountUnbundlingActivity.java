/*
 * Lists the platforms bound to the user's mobile number and lets the user unbind one. onResume
 * calls fetchAccounts, which sends a signed GET. Its callbacks post message codes to the handler
 * rather than touching views, and the handler toggles the progress view, shows toasts and hands
 * the parsed list to AccountAdapter. Tapping a row's button opens showUnbindDialog, whose confirm
 * action calls unbindAccount with that row's token; a successful POST posts MSG_REFRESH, which
 * fetches the list again. authList is the shared state: the fetch callback writes it and
 * updateAdapter reads it.
 */
package com.welnozo.sharepassport.authorization.manage;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.entity.Auths;
import com.entity.List_Auths;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.welnozo.sharepassport.R;
import com.welnozo.sharepassport.base.BaseAppActivity;
import com.welnozo.sharepassport.util.AppLog;
import com.ui.CircularProgress;
import com.ui.MyUtils;
import com.utils.Constants;
import com.utils.LocalUserInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AccountUnbundlingActivity extends BaseAppActivity {

    /**
     * Set to this activity in onCreate; used for toasts, the dialog builder and the adapter's
     * inflater.
     */
    private Context context;
    private LinearLayout contentLayout;
    /**
     * Created in onCreate; every UI change triggered by an HTTP callback is posted through it as a
     * message code.
     */
    private Handler handler;

    private View navBarLayout;
    /**
     * rightButton is the refresh button; initView hides it and only the MSG_SHOW_ERROR case shows
     * it again.
     */
    private RelativeLayout backButton, rightButton;

    private Button primaryButton, secondaryButton;

    private CircularProgress progress;
    private ListView listView;
    private AccountAdapter adapter;

    /**
     * Each code is matched by a case in the switch in initHandler; a code with no case there is
     * ignored.
     */
    private final static int MSG_HIDE_PROGRESS = 0x00;
    private final static int MSG_SHOW_PROGRESS = 0x01;
    private final static int MSG_SHOW_TOAST = 0x02;
    private final static int MSG_SHOW_ERROR = 0x03;
    private final static int MSG_LOAD_LIST = 0x04;
    private final static int MSG_REFRESH = 0x05;

    /**
     * Null until the first successful fetch, replaced by each later one; updateAdapter returns
     * early while it is null.
     */
    private List_Auths authList;
    private String appKey = "YOUR_APP_KEY";
    /**
     * Read from local user info under the key "oldMobile"; it goes into both the signed map and
     * the query string of the list request.
     */
    private String mobile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView builds the adapter from context, so context must already be set when initView
        // runs.
        context = this;
        mobile = LocalUserInfo.getInstance(context).getUserInfo("oldMobile");
        super.onCreate(savedInstanceState);
        // The handler has to exist before onResume, which runs after onCreate and sends messages
        // through it.
        initHandler();
    }

    @Override
    protected boolean isStatActivity() {
        return true;
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_account_unbundling;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reloads on every resume, so coming back to this screen shows the current bindings.
        fetchAccounts();
    }

    /**
     * handler处理
     */
    private void initHandler() {
        // A Handler built without a Looper binds to the creating thread's looper, here the main
        // thread, so the view changes below run on the UI thread whichever thread posted the
        // message.
        handler = new Handler(new Handler.Callback() {

            @Override
            public boolean handleMessage(Message msg) {
                String result;
                switch (msg.what) {
                    case MSG_HIDE_PROGRESS: {
                        progress.setVisibility(View.GONE);
                        break;
                    }
                    case MSG_SHOW_PROGRESS: {
                        progress.setVisibility(View.VISIBLE);
                        break;
                    }
                    case MSG_SHOW_TOAST: {
                        // Every sender of this code puts a String in obj: the xUtils failure text.
                        result = (String) msg.obj;
                        Toast.makeText(context, result, Toast.LENGTH_SHORT).show();
                        break;
                    }
                    case MSG_SHOW_ERROR: {
                        result = (String) msg.obj;
                        Toast.makeText(context, result, Toast.LENGTH_SHORT).show();
                        // Only server-reported or parse errors reveal the refresh button; a
                        // network failure goes through MSG_SHOW_TOAST and leaves it hidden.
                        rightButton.setVisibility(View.VISIBLE);
                        break;
                    }
                    case MSG_LOAD_LIST: {
                        updateAdapter();
                        break;
                    }
                    case MSG_REFRESH: {
                        // Posted after a successful unbind. fetchAccounts is asynchronous, so
                        // updateAdapter here redraws the list already held; the new list appears
                        // when the fetch posts MSG_LOAD_LIST.
                        fetchAccounts();
                        updateAdapter();
                        break;
                    }
                }
                // Returning false lets the Handler also call its own handleMessage, which the base
                // Handler leaves empty.
                return false;
            }
        });
    }

    /**
     * 更新adapter数据
     */
    private void updateAdapter() {
        // 列表尚未成功加载时没有数据可显示
        if (authList == null) {
            return;
        }

        // setItems stores the reference, so the adapter shows the same list object that authList
        // holds.
        adapter.setItems(authList.getAuths());
        // Setting the adapter again and notifying makes the ListView rebuild its rows from the new
        // items.
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void initView() {
        contentLayout = (LinearLayout) findViewById(R.id.activity_account_unbundling_layout);
        // 导航
        navBarLayout = (View) findViewById(R.id.navBar_Layout);
        TextView title = (TextView) navBarLayout.findViewById(R.id.tv_title);
        title.setText("账号解绑");
        TextView rightText = (TextView) navBarLayout.findViewById(R.id.tv_right);
        rightText.setText("刷新");
        backButton = (RelativeLayout) navBarLayout.findViewById(R.id.btn_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        rightButton = (RelativeLayout) navBarLayout.findViewById(R.id.btn_right);
        // Stays hidden until the handler processes an error message.
        rightButton.setVisibility(View.GONE);
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Starts a new asynchronous fetch, then redraws with the list already held; the
                // fetched list arrives later through MSG_LOAD_LIST.
                fetchAccounts();
                updateAdapter();
            }
        });
        progress = (CircularProgress) contentLayout.findViewById(R.id.progress);
        progress.setVisibility(View.GONE);

        // listview
        listView = (ListView) contentLayout.findViewById(R.id.listview);
        // The adapter starts with an empty list, so no rows show until the first fetch succeeds.
        adapter = new AccountAdapter(context);
        listView.setAdapter(adapter);
    }

    /**
     * 获取账号列表
     */
    private void fetchAccounts() {
        handler.sendEmptyMessage(MSG_SHOW_PROGRESS);
        HttpUtils httpUtils = new HttpUtils();
        // xUtils takes this expiry in milliseconds, so an identical GET within one second may be
        // answered from its HTTP cache.
        httpUtils.configCurrentHttpCacheExpiry(1000); // 缓存时间
        // TreeMap orders keys by string comparison, so the signing helper receives Appkey before
        // Mobile regardless of put order.
        Map<String, String> mapHeader = new TreeMap<>();
        mapHeader.put("Mobile", mobile);
        mapHeader.put("Appkey", appKey);
        String signature = MyUtils.mSignatureAlgorithm(mapHeader);
        // The query carries the same Appkey and Mobile values that were signed, followed by the
        // Sign result.
        String url = Constants.URL + "/Api/UserBinding?Appkey=" + appKey + "&Mobile=" + mobile
                + "&Sign=" + signature;
        AppLog.logInfo("Http" + url);

        httpUtils.send(HttpRequest.HttpMethod.GET, url,
                new RequestCallBack<String>() {

                    // 请求失败
                    @Override
                    public void onFailure(HttpException arg0, String arg1) {
                        // 错误代码
                        AppLog.logDebug("Code" + String.valueOf(arg0.getExceptionCode()));
                        Message message = new Message();
                        message.what = MSG_SHOW_TOAST;
                        // arg1 is the failure text from xUtils and becomes the toast text.
                        message.obj = arg1;
                        // The handler processes messages in send order, so progress is hidden
                        // before the toast appears.
                        handler.sendEmptyMessage(MSG_HIDE_PROGRESS);
                        handler.sendMessage(message);
                    }

                    // 请求成功
                    @Override
                    public void onSuccess(ResponseInfo<String> arg0) {
                        handler.sendEmptyMessage(MSG_HIDE_PROGRESS);
                        String result = arg0.result;
                        AppLog.logInfo("app account unbind result " + result);
                        try {
                            JSONObject json = new JSONObject(result);
                            // success is read as a string, so any value other than "false" takes
                            // the success branch; a missing key throws JSONException and lands in
                            // the catch.
                            String success = json.getString("success");
                            AppLog.logInfo("status" + success);
                            if (success.equals("false")) {
                                Message message = new Message();
                                message.what = MSG_SHOW_ERROR;
                                message.obj = json.getString("error");
                                handler.sendEmptyMessage(MSG_HIDE_PROGRESS);
                                handler.sendMessage(message);
                            } else {
                                List<Auths> mList = new ArrayList<>();
                                // Expected shape is {"success":..,"data":{"Auths":[..]}}; Gson
                                // fills List_Auths from data, then each Auths element is parsed on
                                // its own into mList, which is set on authList.
                                JSONObject LSObj = json.getJSONObject("data");
                                JSONArray AuthsObj = LSObj.getJSONArray("Auths");

                                Gson gson = new Gson();
                                authList = gson.fromJson(LSObj.toString(), List_Auths.class);
                                for (int i = 0; i < AuthsObj.length(); i++) {

                                    // Example: an Auths array of two objects adds items at indexes
                                    // 0 and 1, giving mList size 2 and two rows after
                                    // MSG_LOAD_LIST.
                                    mList.add(i,gson.fromJson(AuthsObj.getJSONObject(i).toString(), Auths.class));
                                    authList.setAuths(mList);
                                }
                                handler.sendEmptyMessage(MSG_HIDE_PROGRESS);
                                // authList is assigned before this message is posted, so
                                // updateAdapter sees the new list when it is handled.
                                handler.sendEmptyMessage(MSG_LOAD_LIST);
                                AppLog.logInfo("获取列表成功");
                            }
                        } catch (JSONException e) {
                            // A missing success, error, data or Auths key, or a non-object
                            // element, ends here and shows the parse-error string from resources.
                            Message message = new Message();
                            message.what = MSG_SHOW_ERROR;
                            message.obj = getResources().getString(R.string.fail_parsererror);
                            handler.sendEmptyMessage(MSG_HIDE_PROGRESS);
                            handler.sendMessage(message);
                        }
                    }
                });
    }

    /**
     * Dialog 弹出解绑确认提示框
     */
    private void showUnbindDialog(final String token) {

        // The dialog is shown first, then its window is reshaped: width and height fill the screen
        // and the content is replaced by dialog_msgsend, so none of the AlertDialog's own layout
        // is used.
        final AlertDialog dlg = new AlertDialog.Builder(context).create();
        dlg.show();
        Window window = dlg.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 设置宽度
        lp.height = WindowManager.LayoutParams.MATCH_PARENT; // 设置高度
        lp.gravity = Gravity.CENTER;
        lp.windowAnimations = R.style.RemindDialogAnimation;
        window.setContentView(R.layout.dialog_msgsend);
        window.setAttributes(lp);
        // A ColorDrawable made with no color is transparent, so only the custom layout is drawn,
        // edge to edge with the zero decor padding set above.
        window.setBackgroundDrawable(new ColorDrawable());
        window.setContentView(R.layout.dialog_msgsend);

        TextView title = (TextView) window.findViewById(R.id.tv_title);
        title.setText("提示");
        TextView text_info = (TextView) window.findViewById(R.id.tv_content);
        text_info.setText("解绑后,将不能使用共享护照登录该平台");
        TextView tel = (TextView) window.findViewById(R.id.tv_tel);
        // The dialog layout has a phone field that this prompt hides.
        tel.setVisibility(View.GONE);
        TextView cancelText = (TextView) window.findViewById(R.id.tv_select_bottom);
        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.cancel();
            }
        });
        TextView confirmText = (TextView) window.findViewById(R.id.tv_ok);
        confirmText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The token was captured when the row's listener was built, so it belongs to the
                // tapped row; the dialog closes right after the request is started.
                unbindAccount(token);
                dlg.cancel();
            }
        });
    }

    /**
     * 请求user解除绑定的平台
     */
    private void unbindAccount(final String token) {
        // The signature covers Token and Appkey, ordered by the TreeMap as Appkey then Token, and
        // all three values go in the POST body rather than the URL.
        handler.sendEmptyMessage(MSG_SHOW_PROGRESS);
        HttpUtils httpUtils = new HttpUtils();
        Map<String, String> mapHeader = new TreeMap<>();
        mapHeader.put("Token", token);
        mapHeader.put("Appkey", appKey);
        String signature = MyUtils.mSignatureAlgorithm(mapHeader);
        RequestParams params = new RequestParams();
        params.addBodyParameter("Token", token);
        params.addBodyParameter("Appkey", appKey);
        params.addBodyParameter("Sign", signature);

        String url = Constants.URL + "/Api/UserBinding";
        AppLog.logInfo("Http" + url);
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException arg0, String arg1) {
                        Log.e("Code", String.valueOf(arg0.getExceptionCode()));
                        Message message = new Message();
                        message.what = MSG_SHOW_TOAST;
                        message.obj = arg1;
                        handler.sendEmptyMessage(MSG_HIDE_PROGRESS);
                        handler.sendMessage(message);
                        AppLog.logError("网络获取失败 ", (String) message.obj);
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> arg0) {
                        handler.sendEmptyMessage(MSG_HIDE_PROGRESS);
                        String result = arg0.result;
                        AppLog.logInfo("result " + result);
                        try {
                            JSONObject json = new JSONObject(result);
                            String success = json.getString("success");
                            Log.e("status", success);
                            // Same rule as the list request: only the string "false" counts as
                            // failure, and the server's error text becomes the toast.
                            if (success.equals("false")) {
                                Message message = new Message();
                                message.what = MSG_SHOW_ERROR;
                                message.obj = json.getString("error");
                                handler.sendEmptyMessage(MSG_HIDE_PROGRESS);
                                handler.sendMessage(message);
                            } else {
                                handler.sendEmptyMessage(MSG_HIDE_PROGRESS);
                                // After a successful unbind the list is fetched again, so the rows
                                // match what the server returns after the change.
                                handler.sendEmptyMessage(MSG_REFRESH);
                            }
                        } catch (JSONException e) {
                            Message message = new Message();
                            message.what = MSG_SHOW_ERROR;
                            message.obj = getResources().getString(R.string.fail_parsererror);
                            handler.sendEmptyMessage(MSG_HIDE_PROGRESS);
                            handler.sendMessage(message);
                        }
                    }
                }
        );
    }

    /**
     * ListView adapter
     */
    class AccountAdapter extends BaseAdapter {
        private  LayoutInflater inflater;

        /**
         * Caches a row's child views in the row's tag so recycled rows skip findViewById.
         */
        private  class ViewHolder {
            TextView nameText;
            RelativeLayout buttonLayout;
        }

        /**
         * Starts empty so getCount is 0 before setItems; setItems stores the given list without
         * copying it.
         */
        private List<Auths> items = new ArrayList<>();

        public AccountAdapter(Context c) {
            inflater = LayoutInflater.from(c);
        }

        public void setItems(List<Auths> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int i) {
            return items.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The position doubles as the row id.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {


            ViewHolder holder = null;
            // A null view means there is no row to recycle: inflate one and cache its children.
            if (view == null) {
                holder = new ViewHolder();
                view = inflater.inflate(R.layout.item_account_unbundling, null);
                holder.nameText = (TextView) view.findViewById(R.id.tv_account_name);
                holder.buttonLayout = ( RelativeLayout) view.findViewById(R.id.rl_account_button);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            final Auths auth = items.get(i);
            holder.nameText.setText(auth.getWebSiteCompany());
            // The listener is set again on every bind because a recycled row may now show a
            // different Auths entry.
            holder.buttonLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showUnbindDialog(auth.getToken());
                }
            });

            return view;
        }


    }
}
