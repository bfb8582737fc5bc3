/*
 * Shows the user's service addresses in a pull-to-refresh list and keeps it in step with the
 * server. The list is fetched by zip code on every onResume and on each pull-down refresh. The
 * JSON reply is parsed with Gson and pushed into a static adapter, and a message to mHandler then
 * ends the refresh animation. Deleting an address or making it the default sends its own request
 * and, on success, refetches the whole list. HTTP 400 replies and non-HTTP failures show a toast,
 * the former with the server's msg field.
 */
package com.selrorix.android.apps.customer.mine.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selrorix.android.apps.customer.R;
import com.selrorix.android.apps.customer.base.activity.FKBaseActivity;
import com.selrorix.android.apps.customer.common.ApiConfig;
import com.selrorix.android.apps.customer.util.AppPrefs;
import com.selrorix.android.apps.customer.util.LogUtil;
import com.selrorix.android.apps.customer.util.TitleBar;
import com.selrorix.android.apps.customer.util.ToastUtil;
import com.selrorix.android.apps.customer.http.client.HttpClient2;
import com.selrorix.android.apps.customer.mine.adapter.ServiceAddressListAdapter;
import com.selrorix.android.apps.customer.mine.bean.ServiceAddressBean;
import com.selrorix.android.apps.customer.view.LRCustomListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.ex.HttpException;

/**
 * 服务地址
 */

public class ServiceAddressActivity extends FKBaseActivity {

    private static final String TAG = "ServiceAddressActivity";
    private Activity context;
    @Bind(R.id.ll_nav_back)
    LinearLayout imageViewNavBack;
    @Bind(R.id.textView_nav_title)
    TextView textViewNavTitle;
    @Bind(R.id.ll_add_new_address)
    LinearLayout llAddNewAddress;
    @Bind(R.id.mListView)
    LRCustomListView mListView;
    @Bind(R.id.root_layout)
    LinearLayout rootLayout;

    /**
     * Static, so it holds the adapter of the most recently created instance; notifi and every
     * instance go through this one reference.
     */
    private static ServiceAddressListAdapter mAdapter;
    /**
     * Starts empty and is handed to the adapter in initView; fetched data reaches the adapter
     * through replaceAddresses.
     */
    private List<ServiceAddressBean> mList = new ArrayList<>();
    /**
     * Message what-value telling mHandler to stop the list's refresh indicator.
     */
    private static final int REFRESH_DATA_FINISH = 11;
    /**
     * Read from the launching intent's "startId" extra and passed to the adapter; it is -1 when
     * the extra is absent.
     */
    private int startId=-1;
    ServiceAddressActivity activity;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ButterKnife.bind fills the @Bind fields from the current content view, so mListView is
        // null until here and the calls below must follow it.
        ButterKnife.bind(this);
        context = this;
        mListView.setCanLoadMore(false);
        initView();
    }
    /**
     * Refreshes whatever adapter the static field last received; it throws NullPointerException if
     * no instance has run initView yet.
     */
    public static void notifi() {
        mAdapter.notifyDataSetChanged();
    }


    @Override
    public void dealLogicBeforeFindView() {
        setFullScreen(false);
        setContentView(R.layout.activity_service_address);
        startId=this.getIntent().getIntExtra("startId",-1);
        activity = this;
    }

    @Override
    public void findViews() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void setListeners() {

    }

    /**
     * Builds the title bar and wires the list: the adapter gets mList and startId, a pull-down
     * calls loadData(0), and item clicks are only logged.
     */
    private void initView() {
        builder.setBackVisible(true).setTitle("服务地址").setOnBackClickListener(new TitleBar.OnBackClickListener() {

            @Override
            public void onBackClick() {
                // With no addresses loaded, a blank ServiceAddressBean is posted on EventBus
                // before finishing, so subscribers receive an empty address; otherwise the screen
                // just closes.
                if (mAdapter.getCount() == 0) {
                    EventBus.getDefault().post(new ServiceAddressBean());
                    finish();
                } else {
                    finish();
                }
            }
        }).build();

        mAdapter = new ServiceAddressListAdapter(context, mList,startId);
        mListView.setAdapter(mAdapter);
        mListView.setOnRefreshListener(new LRCustomListView.OnRefreshListener() {

            @Override
            public void onRefresh() {
                Log.e(TAG, "onRefresh");
                loadData(0);
            }
        });


        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.e(TAG, "click position:" + position);
            }
        });

    }

    /**
     * Runs the fetch on a new thread; position 0 is the only value that triggers a request, and
     * any other value does nothing.
     */
    public void loadData(final int position) {
        new Thread() {
            @Override
            public void run() {
                switch (position) {
                    case 0:
                        if (position == 0) {
                            getAddressListServiceProduct();
                        }
                        break;
                    default:
                        break;

                }
            }
        }.start();
    }

    @OnClick({R.id.ll_add_new_address, R.id.ll_nav_back})
    public void onClick(View v) {
        // Only the add-address row has a case here; a click on the back bar reaches this method
        // and falls through with no action.
        switch (v.getId()) {
            case R.id.ll_add_new_address:
                // The list is fetched again when this screen resumes after the add screen closes,
                // because onResume always reloads.
                startActivity(new Intent(this, AddServiceAddressActivity.class));
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Same empty-list rule as the title-bar back button: a blank bean is posted when the
        // adapter has no entries.
        if (mAdapter.getCount() == 0) {
            EventBus.getDefault().post(new ServiceAddressBean());
            finish();
        } else {
            finish();
        }
    }

    /**
     * 获取地址列表
     */
    public void getAddressListServiceProduct() {
        // The zip code is appended right after the path, so ApiConfig.ADDRESSES_PATH must already
        // end with the query separator; with stored zip code 100000 the URL ends in
        // "zipcode=100000".
        String url = ApiConfig.ADDRESSES_PATH + "zipcode=" + AppPrefs.getInstance(this).getZipCode();
        HttpClient2.request(url, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String s) {
                LogUtil.debug("获取数据", s);
                addressAnalizy(s);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Sent first, so the refresh indicator stops on every failure, whatever toast
                // follows.
                mHandler.sendEmptyMessage(REFRESH_DATA_FINISH);
                if (ex instanceof HttpException) {

                    HttpException httpEx = (HttpException) ex;
                    // Only 400 replies show a server message: the body is read as JSON for its msg
                    // field, and if that parse fails the raw body is shown; other HTTP codes show
                    // nothing.
                    if (httpEx.getCode() == 400) {

                        try {
                            JSONObject j2w = new JSONObject(httpEx.getResult());
                            ToastUtil.showError(ServiceAddressActivity.this, j2w.getString("msg"));

                        } catch (Exception e) {
                            ex.printStackTrace();
                            ToastUtil.showError(ServiceAddressActivity.this, httpEx.getResult());
                        }

                    }


                } else {
                    // Failures that are not HttpException, such as having no connection, get a
                    // generic network-error toast.
                    ToastUtil.showError(ServiceAddressActivity.this, "网络异常");
                }


                ex.printStackTrace();

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    public void delAddress(String addressId) {
        String url = ApiConfig.ADDRESS_DEL_PATH + "id=" + addressId;
        HttpClient2.request(url, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String s) {
                LogUtil.debug("获取数据", s);

                // After a successful delete, the whole list is fetched again rather than the row
                // being removed locally.
                getAddressListServiceProduct();

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

                if (ex instanceof HttpException) {

                    HttpException httpEx = (HttpException) ex;
                    if (httpEx.getCode() == 400) {

                        try {
                            JSONObject j2w = new JSONObject(httpEx.getResult());
                            ToastUtil.showError(ServiceAddressActivity.this, j2w.getString("msg"));

                        } catch (Exception e) {
                            ex.printStackTrace();
                            ToastUtil.showError(ServiceAddressActivity.this, httpEx.getResult());
                        }

                    }


                } else {
                    ToastUtil.showError(ServiceAddressActivity.this, "网络异常");
                }


                ex.printStackTrace();

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    public void defaultAddress(String addrid) {
        // Sends both the user's zip code and the chosen address id; on success the list is
        // refetched so the adapter reflects the server's state.
        String url = ApiConfig.SET_DEFAULT_ADDRESS_PATH + "zipcode=" + AppPrefs.getInstance(this).getZipCode()+"&addr_id="+addrid;
        HttpClient2.request(url, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String s) {
                LogUtil.debug("获取数据", s);

                getAddressListServiceProduct();

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

                if (ex instanceof HttpException) {

                    HttpException httpEx = (HttpException) ex;
                    if (httpEx.getCode() == 400) {

                        try {
                            JSONObject j2w = new JSONObject(httpEx.getResult());
                            ToastUtil.showError(ServiceAddressActivity.this, j2w.getString("msg"));

                        } catch (Exception e) {
                            ex.printStackTrace();
                            ToastUtil.showError(ServiceAddressActivity.this, httpEx.getResult());
                        }

                    }


                } else {
                    ToastUtil.showError(ServiceAddressActivity.this, "网络异常");
                }


                ex.printStackTrace();

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Expects a JSON array of address objects; the parsed list replaces the adapter's contents and
     * a REFRESH_DATA_FINISH message ends the refresh. Any parse or update exception is only
     * logged, and in that case no finish message is sent.
     */
    public void addressAnalizy(String json){

        try {
            Gson gson = new Gson();
            List<ServiceAddressBean> list = gson.fromJson(json, new TypeToken<List<ServiceAddressBean>>() {
            }.getType());

            mAdapter.replaceAddresses(list);
            mAdapter.notifyDataSetChanged();
            Message message = mHandler.obtainMessage(REFRESH_DATA_FINISH);
            mHandler.sendMessage(message);
        } catch (Exception e){
            LogUtil.error("数据解析失败",e.getMessage()+e.getCause());
        }

    }

    /**
     * Created with no explicit Looper, so it handles messages on the thread that built the
     * activity, which is the main thread. This lets a worker thread end the refresh while
     * onRefreshComplete still runs on the main thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case REFRESH_DATA_FINISH:
                    mListView.onRefreshComplete();
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Refetches on every resume, which also covers the first display after onCreate and the
        // return from adding an address.
        getAddressListServiceProduct();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }
}
