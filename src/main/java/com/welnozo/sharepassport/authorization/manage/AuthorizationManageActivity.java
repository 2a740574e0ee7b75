/*
 * Shows each platform bound to the user's mobile number and whether it is authorized. onResume
 * calls fetchAuthorizations, which sends a signed GET and reports back only through handler
 * messages. The handler toggles the progress view, shows toasts, and on MSG_LOAD_LIST hands
 * authList to AuthorizationAdapter. The adapter labels each row from its Auths entry's public user
 * entity id. Nothing in this screen changes a binding; it only reads the list.
 */
package com.welnozo.sharepassport.authorization.manage;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.entity.Auths;
import com.entity.List_Auths;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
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

public class AuthorizationManageActivity extends BaseAppActivity {

    /**
     * Set to this activity in onCreate; used for toasts and the adapter's inflater.
     */
    private Context context;
    private RelativeLayout rootLayout;
    private Handler handler;

    private View navBarLayout;
    /**
     * rightButton is the refresh button, hidden in initView; no handler case here makes it
     * visible.
     */
    private RelativeLayout backButton, rightButton;

    private CircularProgress progress;
    private ListView listView;
    private AuthorizationAdapter adapter;

    /**
     * Each code is matched by a case in the switch in initHandler; a code with no case there is
     * ignored.
     */
    private final static int MSG_HIDE_PROGRESS = 0x00;
    private final static int MSG_SHOW_PROGRESS = 0x01;
    private final static int MSG_SHOW_TOAST = 0x02;
    private final static int MSG_SHOW_ERROR = 0x03;
    private final static int MSG_LOAD_LIST = 0x04;

    /**
     * Assigned only by a successful fetch; updateAdapter reads it with no null check, so it must
     * be set before MSG_LOAD_LIST is handled or the refresh click runs.
     */
    private List_Auths authList;
    private String appKey = "YOUR_APP_KEY";
    /**
     * Read from local user info under the key "oldMobile"; signed and sent as the Mobile query
     * parameter.
     */
    private String mobile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView builds the adapter from context, so context must already be set when initView
        // runs.
        context = this;
        mobile = LocalUserInfo.getInstance(context).getUserInfo("oldMobile");
        super.onCreate(savedInstanceState);
        initHandler();
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_authorization_management;
    }

    @Override
    protected boolean isStatActivity() {
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reloads on every resume so the authorization states are current when the screen returns.
        fetchAuthorizations();
    }

    /**
     * handler处理
     */
    private void initHandler() {
        // Bound to the main thread's looper because it is created in onCreate, so views are
        // changed only on the UI thread.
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
                        result = (String) msg.obj;
                        Toast.makeText(context, result, Toast.LENGTH_SHORT).show();
                        break;
                    }
                    case MSG_SHOW_ERROR: {
                        result = (String) msg.obj;
                        // Server and parse errors show a long toast, network failures a short one
                        // through MSG_SHOW_TOAST.
                        Toast.makeText(context, result, Toast.LENGTH_LONG).show();
                        break;
                    }
                    case MSG_LOAD_LIST: {
                        updateAdapter();
                        break;
                    }
                }
                return false;
            }
        });
    }

    /**
     * 更新adapter数据
     */
    private void updateAdapter() {

        // setItems stores this list reference; setting the adapter again and notifying makes the
        // ListView redraw every row.
        adapter.setItems(authList.getAuths());
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void initView() {
        rootLayout = (RelativeLayout) findViewById(R.id.activity_authorization_management_layout);
        // 导航
        navBarLayout = (View) findViewById(R.id.navBar_Layout);
        TextView title = (TextView) navBarLayout.findViewById(R.id.tv_title);
        title.setText("授权管理");
        backButton = (RelativeLayout) navBarLayout.findViewById(R.id.btn_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });

        TextView right = (TextView) navBarLayout.findViewById(R.id.tv_right);
        right.setText("刷新");
        rightButton = (RelativeLayout) navBarLayout.findViewById(R.id.btn_right);
        rightButton.setVisibility(View.GONE);
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // fetchAuthorizations returns before the response, so updateAdapter redraws the
                // list already held; fresh data arrives with MSG_LOAD_LIST.
                fetchAuthorizations();
                updateAdapter();
            }
        });

        progress = (CircularProgress) rootLayout.findViewById(R.id.progress);
        progress.setVisibility(View.GONE);

        // listview
        listView = (ListView) rootLayout.findViewById(R.id.listview);
        // Starts with an empty list, so no rows show until the first fetch succeeds.
        adapter = new AuthorizationAdapter(context);
        listView.setAdapter(adapter);
    }

    /**
     * 获取账号列表
     */
    private void fetchAuthorizations() {
        handler.sendEmptyMessage(MSG_SHOW_PROGRESS);
        HttpUtils httpUtils = new HttpUtils();
        // xUtils takes this expiry in milliseconds, so an identical GET within one second may come
        // from its HTTP cache.
        httpUtils.configCurrentHttpCacheExpiry(1000); // 缓存时间
        // TreeMap orders keys by string comparison, so the signing helper receives Appkey before
        // Mobile regardless of put order.
        Map<String, String> mapHeader = new TreeMap<>();
        mapHeader.put("Mobile", mobile);
        mapHeader.put("Appkey", appKey);
        String signature = MyUtils.mSignatureAlgorithm(mapHeader);
        String url = Constants.URL + "/Api/UserBinding?Appkey=" + appKey + "&Mobile=" + mobile
                + "&Sign=" + signature;
        AppLog.logInfo("Http：" + url);

        httpUtils.send(HttpRequest.HttpMethod.GET, url,
                new RequestCallBack<String>() {

                    // 请求失败
                    @Override
                    public void onFailure(HttpException arg0, String arg1) {

                        // 错误代码
                        Log.e("Code", String.valueOf(arg0.getExceptionCode()));
                        Message message = new Message();
                        message.what = MSG_SHOW_TOAST;
                        // arg1 is the xUtils failure text; it becomes the toast and is logged.
                        message.obj = arg1;
                        handler.sendEmptyMessage(MSG_HIDE_PROGRESS);
                        handler.sendMessage(message);
                        AppLog.logError("网络获取失败 ", (String) message.obj);
                    }

                    // 请求成功
                    @Override
                    public void onSuccess(ResponseInfo<String> arg0) {
                        handler.sendEmptyMessage(MSG_HIDE_PROGRESS);
                        String result = arg0.result;
                        Log.e("onSuccess", "onSuccess");
                        Log.e("result ", result);
                        try {
                            JSONObject json = new JSONObject(result);
                            String success = json.getString("success");
                            AppLog.logInfo("status:" + success);
                            // Only the string "false" counts as failure; any other value parses
                            // the list, and a missing key throws into the catch.
                            if (success.equals("false")) {
                                Message message = new Message();
                                message.what = MSG_SHOW_ERROR;
                                message.obj = json.getString("error");
                                handler.sendEmptyMessage(MSG_HIDE_PROGRESS);
                                handler.sendMessage(message);
                                AppLog.logError("获取列表失败: %s", (String) message.obj);
                            } else {
                                List<Auths> mList = new ArrayList<>();
                                // Gson fills List_Auths from data, then each Auths element is
                                // parsed on its own into mList, which is set on authList.
                                JSONObject LSObj = json.getJSONObject("data");
                                JSONArray AuthsObj = LSObj.getJSONArray("Auths");

                                Gson gson = new Gson();
                                authList = gson.fromJson(LSObj.toString(), List_Auths.class);
                                for (int i = 0; i < AuthsObj.length(); i++) {

                                    // Example: an Auths array of three objects fills indexes 0 to
                                    // 2, giving three rows after MSG_LOAD_LIST.
                                    mList.add(i,gson.fromJson(AuthsObj.getJSONObject(i).toString(), Auths.class));
                                    authList.setAuths(mList);
                                }
                                handler.sendEmptyMessage(MSG_HIDE_PROGRESS);
                                // Posted after authList is assigned, so updateAdapter reads the
                                // new list.
                                handler.sendEmptyMessage(MSG_LOAD_LIST);
                                AppLog.logError("获取列表: %s", "成功");
                            }
                        } catch (JSONException e) {
                            // A missing success, error, data or Auths key, or a non-object array
                            // element, lands here and shows the parse-error string.
                            Message message = new Message();
                            message.what = MSG_SHOW_ERROR;
                            message.obj = getResources().getString(R.string.fail_parsererror);
                            handler.sendEmptyMessage(MSG_HIDE_PROGRESS);
                            handler.sendMessage(message);
                            AppLog.logError("解析失败: %s", (String) message.obj);
                        }
                    }
                });
    }

    /**
     * ListView adapter
     */
    class AuthorizationAdapter extends BaseAdapter {
        private  LayoutInflater inflater;

        private  class ViewHolder {
            TextView nameText;
            TextView authorizationText;
        }

        /**
         * Starts empty so getCount is 0 before setItems; setItems keeps the caller's list without
         * copying.
         */
        private List<Auths> items = new ArrayList<>();

        public AuthorizationAdapter(Context c) {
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
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {


            ViewHolder holder = null;
            // A null view means no recycled row: inflate one and cache its text views in the tag.
            if (view == null) {
                holder = new ViewHolder();
                view = inflater.inflate(R.layout.item_authorization_management, null);
                holder.nameText = (TextView) view.findViewById(R.id.tv_account_name);
                holder.authorizationText = (TextView) view.findViewById(R.id.tv_authorization);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            final Auths auth = items.get(i);
            holder.nameText.setText(auth.getWebSiteCompany());
            // A non-empty public user entity id marks the platform as authorized: an id of ""
            // shows 未授权 (not authorized), any other id shows 已授权 (authorized).
            if (auth.getPublicUserEntityId().length() > 0) {
                holder.authorizationText.setText("已授权");
            } else {
                holder.authorizationText.setText("未授权");
            }

            return view;
        }
    }
}
