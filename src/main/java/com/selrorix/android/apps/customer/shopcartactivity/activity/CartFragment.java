/*
 * Shows the shopping cart. When the fragment resumes or is shown with a logged-in user, it loads
 * the cart entries for the stored zip code into CartListAdapter and keeps the select-all box in
 * step with each entry's chosen flag. A header toggle switches batch mode: in batch mode the
 * bottom button deletes the chosen entries after confirmation and reloads the cart, and otherwise
 * it saves the chosen quantities, then requests settlement and opens the cashier screen with the
 * response. A second list shows home-page sections fetched through loadData and delivered to the
 * views by mHandler, with a cached copy used when that request fails. The inflated root view is
 * kept across view recreation, while its bound fields are rebound on every onCreateView and
 * released in onDestroyView.
 */
package com.selrorix.android.apps.customer.shopcartactivity.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.selrorix.android.apps.customer.R;
import com.selrorix.android.apps.customer.bespeak.NewCashierActivity;
import com.selrorix.android.apps.customer.common.ApiConfig;
import com.selrorix.android.apps.customer.homeactivity.activity.CityChooseActivity;
import com.selrorix.android.apps.customer.homeactivity.adapter.MainListAdapter;
import com.selrorix.android.apps.customer.homeactivity.adapter.countdown.CountDownTask;
import com.selrorix.android.apps.customer.homeactivity.bean.Homebean;
import com.selrorix.android.apps.customer.http.client.CacheStore;
import com.selrorix.android.apps.customer.http.client.HttpClient2;
import com.selrorix.android.apps.customer.shopcartactivity.adapter.CartListAdapter;
import com.selrorix.android.apps.customer.shopcartactivity.bean.CartListBean;
import com.selrorix.android.apps.customer.util.AppPrefs;
import com.selrorix.android.apps.customer.util.DensityUtils;
import com.selrorix.android.apps.customer.util.ListViewUtil;
import com.selrorix.android.apps.customer.util.LogUtil;
import com.selrorix.android.apps.customer.util.ToastUtil;
import com.selrorix.android.apps.customer.view.ConfirmDialog;
import com.selrorix.android.apps.customer.view.LRCustomListViewRecommend;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.ex.HttpException;

/**
 * Registered by setMyListeners as the click listener for mEdit, mDelete and mCheckAll; onClick
 * dispatches on the clicked view's id.
 */
public class CartFragment extends Fragment implements View.OnClickListener {
    private static final String TAG = "OnlineBookingActivity";
    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.subtitle)
    TextView mEdit;
    @Bind(R.id.toolbar)
    RelativeLayout topBar;
    @Bind(R.id.tv_cart_buy_or_del)
    TextView mDelete;
    @Bind(R.id.bottom_bar)
    RelativeLayout bottomBar;
    /**
     * Set only when rootView is first inflated, and read by onResume for the zip code and city
     * name.
     */
    private Activity context;
    /**
     * Refreshed on every onCreateView; the home-page request, its cache and its toasts use this
     * reference.
     */
    private FragmentActivity mContext;
    /**
     * The only request id loadData acts on.
     */
    private static final int INITIALIZE = 0;
    /**
     * Message codes for mHandler: FAIL only ends the recommendation list's refresh, while FINISH
     * also swaps in new sections.
     */
    private static final int REFRESH_DATA_FAIL = 10;
    private static final int REFRESH_DATA_FINISH = 11;

    @Bind(R.id.listview)
    ListView mListView;

    @Bind(R.id.progressWheel)
    ProgressBar progressWheel;

    @Bind(R.id.ll_show_loading)
    LinearLayout llShowLoading;

    @Bind(R.id.root_layout)
    RelativeLayout rootLayout;

    @Bind(R.id.ll_empty_cart)
    LinearLayout llEmpty;

    @Bind(R.id.tt_select_city)
    TextView ttSelectCity;
    private MainListAdapter mAdapter;
    private CartListAdapter mListAdapter;
    @Bind(R.id.mListView)
    LRCustomListViewRecommend mRecommendListView;
    /**
     * Section data for MainListAdapter; a FINISH message replaces it, and each onCreateView builds
     * a new adapter around its current value.
     */
    private List<Homebean.SectionsBean> mList = new ArrayList<>();

    @Bind(R.id.root_scroll)
    ScrollView rootScroll;
    @Bind(R.id.check_box_all)
    CheckBox mCheckAll;
    View rootView;
    private CountDownTask mCountDownTask;
    /**
     * Constructed without a Looper argument, so handleMessage runs on the thread that creates the
     * fragment; homeJsonAnalytic posts its results here instead of updating views itself.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case REFRESH_DATA_FAIL:
                    mRecommendListView.onRefreshComplete();
                    break;
                case REFRESH_DATA_FINISH:
                    if (mAdapter != null) {
                        mList = (ArrayList<Homebean.SectionsBean>) msg.obj;
                        // A null or empty section list leaves the adapter's current sections in
                        // place, but the refresh still ends and the scroll view still returns to
                        // the top.
                        if (mList != null && mList.size() > 0) {
                            mAdapter.replaceSections(mList);
                            mAdapter.notifyDataSetChanged();
                        }

                    }
                    mRecommendListView.onRefreshComplete();
                    rootScroll.scrollTo(0, 0);
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView survives onDestroyView, so inflation, the first bind, listener setup and
        // status-bar padding run once per fragment instance.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.activity_cart, null, false);
            ButterKnife.bind(this, rootView);
            context = getActivity();
            setMyListeners();


            // Looks up the platform's status_bar_height dimension, and the padding stays 0 if the
            // lookup returns no id. With a 72 px status bar, topBar gets 72 px of top padding, and
            // llSelectCity gets 72 px of top padding plus 8 dp on the left.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

                int resId = getResources().getIdentifier("status_bar_height", "dimen", "android");
                int result = 0;
                if (resId > 0) {
                    result = getResources().getDimensionPixelSize(resId);
                }
                topBar.setPadding(0, result, 0, 0);
                llSelectCity.setPadding(DensityUtils.dipToPx(8), result, 0, 0);
                System.out.println("biuuuuuu____>cartset");
            }
        }
        // A reused rootView may still be attached to the previous container, and it has to be
        // detached before it can be returned again.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        // Binding is repeated because onDestroyView unbinds, which nulls the fields while rootView
        // is kept.
        ButterKnife.bind(this, rootView);

        mContext = getActivity();

        // A fresh MainListAdapter is built around the current mList each time, and it gets its
        // countdown task before being set on the list.
        mAdapter = new MainListAdapter(mContext, mList);
        startCountDown();
        mRecommendListView.setAdapter(mAdapter);
        // Pull-to-refresh only logs here; the sections change only when a home-page request posts
        // to mHandler.
        mRecommendListView.setOnRefreshListener(new LRCustomListViewRecommend.OnRefreshListener() {

            @Override
            public void onRefresh() {
                Log.e(TAG, "onRefresh");
            }
        });
        mRecommendListView.setCanLoadMore(false);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void  onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

            }
        });
        return rootView;
    }

    /**
     * Starts a new thread for the request. INITIALIZE calls getHomePageInfo, and any other id
     * starts a thread that ends at once.
     */
    public void loadData(int id) {
        new Thread() {
            public void run() {
                switch (id) {
                    case INITIALIZE:
                        getHomePageInfo(true);
                        break;
                }

            }
        }.start();
    }


    /**
     * Needs mAdapter to exist, which is why onCreateView calls it right after building the
     * adapter.
     */
    private void startCountDown() {
        mCountDownTask = CountDownTask.create();
        mAdapter.setTimerListener(mCountDownTask);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the analytics page only while visible, matching the visible-only start in onResume.
        if(this.isVisible())
            MobclickAgent.onPageEnd(getTag());
    }



    /**
     * Routes the edit toggle, the buy/delete button and the select-all box to onClick. It runs
     * only on first inflation, because the listeners stay on the kept views.
     */
    public void setMyListeners(){
        mEdit.setOnClickListener(this);
        mDelete.setOnClickListener(this);
        mCheckAll.setOnClickListener(this);
    }

    private void refreshListView(List<CartListBean.EntriesBean> entries) {

        // The adapter is created the first time a cart list arrives, and it also becomes the row
        // click listener; later loads only swap the entries. Either path recomputes the select-all
        // box afterwards.
        if (null == mListAdapter) {
            mListAdapter = new CartListAdapter(getActivity(), this);
            mListView.setAdapter(mListAdapter);
            mListAdapter.setEntries(entries);
            mListView.setOnItemClickListener(mListAdapter);
            mListAdapter.notifyDataSetChanged();
            checkIsAllSelect();
        } else {
            mListAdapter.setEntries(entries);
            mListAdapter.notifyDataSetChanged();
            checkIsAllSelect();
        }


    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Clears the bound view fields, while rootView itself is kept for the next onCreateView.
        ButterKnife.unbind(this);

    }

    /**
     * When false, the bottom button checks out; when true, it deletes. The subtitle view toggles
     * it.
     */
    private boolean isBatchModel;
    boolean isSelect = false;
    /**
     * Refreshed from preferences on each onResume.
     */
    private String zipCode = "";
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.check_box_all:
                if (mListAdapter == null) {
                    break;
                }
                List<CartListBean.EntriesBean> list = mListAdapter.getEntries();
                // Copies the box's new checked state to every entry, so checking it chooses all
                // and unchecking clears all. With no cart loaded yet, the click only toggles the
                // box.
                if (mCheckAll.isChecked()) {
                    for (int i = 0; i < list.size(); i++) {
                        list.get(i).setChoose(true);
                    }
                    mListAdapter.notifyDataSetChanged();
                    checkIsAllSelect();
                } else {
                    for (int i = 0; i < list.size(); i++) {
                        list.get(i).setChoose(false);
                    }
                    mListAdapter.notifyDataSetChanged();
                    checkIsAllSelect();
                }

                break;
            case R.id.tv_cart_buy_or_del:

                // In batch mode the button deletes, but only after the user confirms in the
                // dialog.
                if (isBatchModel) {
                    final ConfirmDialog dialog = new ConfirmDialog(getActivity(), "你确定要删除物品吗?");
                    dialog.setPositiveButton("狠心删除", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Serial numbers are collected when the user confirms, not when the
                            // dialog opens. With nothing chosen the list is empty and the request
                            // goes to the bare delete path.
                            List<String> serialList = new ArrayList<String>();
                            List<CartListBean.EntriesBean> list = mListAdapter.getEntries();
                            for (CartListBean.EntriesBean entry : list) {
                                if (entry.isChoose()) {
                                    serialList.add(entry.getSerial_no());
                                }
                            }

                            delServiceProduct(serialList);
                            dialog.dismiss();

                        }
                    });
                    dialog.setNegativeButton("再想想", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                } else {
                    // Checkout needs at least one chosen entry; otherwise a toast is shown and the
                    // list and select-all box are refreshed.
                    if (isAnyProductSelect()) {

                        editServiceProduct();
                    }
                    else   {
                        Toast.makeText(getActivity(), "请选择要支付的商品", Toast.LENGTH_SHORT).show();
                        if (mListAdapter != null) {
                            mListAdapter.notifyDataSetChanged();
                        }
                        checkIsAllSelect();
                    }
                }
                break;
            case R.id.back:
                getActivity().finish();
                break;
            case R.id.subtitle:
                // Each tap flips the mode and swaps both button labels, and the adapter switches
                // between edit and normal rows when a cart has loaded.
                isBatchModel = !isBatchModel;
                if (isBatchModel) {
                    mEdit.setText(getResources().getString(R.string.menu_enter));
                    mDelete.setText(getResources().getString(R.string.menu_del));
                    if (null != mListAdapter) {
                        mListAdapter.setEditMode(true);
                        mListAdapter.notifyDataSetChanged();
                    }
                    checkIsAllSelect();
                } else {
                    mEdit.setText(getResources().getString(R.string.menu_edit));
                    mDelete.setText(getResources().getString(R.string.menu_sett));
                    if (null != mListAdapter) {
                        mListAdapter.setEditMode(false);
                        mListAdapter.notifyDataSetChanged();
                    }
                    checkIsAllSelect();
                }
                break;
        }
    }

    //检测是否有商品被选择
    public boolean isAnyProductSelect(){
        // Returns false when no cart has loaded; otherwise it stops at the first chosen entry.
        if( mListAdapter==null){
            return false;
        }else {
            List<CartListBean.EntriesBean> list = mListAdapter.getEntries();
            for (int i=0;i<list.size();i++){
                if (list.get(i).isChoose())
                    return true;
            }
        }
        return false;
    }
    /*
    * 重新加载购物车列表
    * */
    void getCartList() {
        // Requests up to 500 entries on page 1 for the stored zip code. On success,
        // serviceItemIntroJsonAnalytic replaces the whole list.
        String url = ApiConfig.CART_LIST_PATH + "zipcode=" + AppPrefs.getInstance(getActivity()).getZipCode() + "&pageNumber=1&pageSize=500";
        HttpClient2.get(url, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String response) {
                handleResponse(response);
            }

            public void handleResponse(String response) {

                LogUtil.i("获取数据", response);
                serviceItemIntroJsonAnalytic(response);

            }


            @Override
            public void onError(Throwable ex, boolean giveup) {

                // Only a 400 response gets a server message. Other HTTP codes are only printed,
                // and non-HTTP failures show a network-error toast.
                if (ex instanceof HttpException) {
                    HttpException httpException = (HttpException) ex;
                    Log.e("tag", httpException.getCode() + "");
                    if (httpException.getCode() == 400) {
                        try {
                            JSONObject jo = new JSONObject(httpException.getResult());
                            String errorCode = jo.getString("error_code");
                            // Error code 100014 is treated as an empty cart: the entries are
                            // cleared, the empty view is shown, and the edit button and loading
                            // view are hidden.
                            if ("100014".equals(errorCode)) {
                                if (mListAdapter != null) {
                                    mListAdapter.getEntries().clear();
                                    mListAdapter.notifyDataSetChanged();
                                }
                                checkIsAllSelect();
                                llEmpty.setVisibility(View.VISIBLE);
                                mEdit.setVisibility(View.GONE);
                                llShowLoading.setVisibility(View.GONE);
                                return;
                            }
                            ToastUtil.showToast(getActivity(), jo.getString("msg"));
                        } catch (Exception ee) {
                            ex.printStackTrace();
                            ToastUtil.showToast(getActivity(), httpException.getResult());
                        }

                    }

                } else {
                    ToastUtil.showToast(getActivity(), "网络异常");
                }
                ex.printStackTrace();

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {

            }
        });
    }

    /*
    * 删除购物车条目
    * */
    public void delServiceProduct(List<String> serialList){

        // Appends one serialNo parameter per serial and leaves the base path unchanged; serials A1
        // and B7 give the delete path followed by &serialNo=A1&serialNo=B7.
        String url = ApiConfig.CART_DELETE_PATH;
        for (int i=0;i<serialList.size();i++){
            url += "&serialNo="+serialList.get(i);
        }
        HttpClient2.get(url, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String response) {
                handleResponse(response);
            }

            public void handleResponse(String response) {

                LogUtil.i("获取数据", response);
                // After a delete, the cart is reloaded from the server rather than edited locally.
                getCartList();

            }

            @Override
            public void onError(Throwable ex, boolean giveup) {

                // The error branches follow getCartList's handling, but without the empty-cart
                // code.
                if (ex instanceof HttpException) {
                    HttpException httpException = (HttpException) ex;
                    if (httpException.getCode() == 400) {
                        try {
                            JSONObject jo = new JSONObject(httpException.getResult());
                            ToastUtil.showToast(getActivity(), jo.getString("msg"));
                        } catch (Exception ee) {
                            ex.printStackTrace();
                            ToastUtil.showToast(getActivity(), httpException.getResult());
                        }

                    }

                } else {
                    ToastUtil.showToast(getActivity(), "网络异常");
                }
                ex.printStackTrace();

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {

            }
        });
    }

    void editServiceProduct() {
        // The button stays disabled through both the modify and settle requests. It is enabled
        // again only after the cashier opens or when either request reports an error.
        mDelete.setEnabled(false);

        // Reached only after isAnyProductSelect returned true, so mListAdapter exists here.
        String url = ApiConfig.CART_MODIFY_PATH + "zipcode=" + AppPrefs.getInstance(getActivity()).getZipCode();
        List<CartListBean.EntriesBean> entries = mListAdapter.getEntries();
        // Each chosen entry adds serial-quantity, so serial A1 with quantity 2 adds
        // &modify_params=A1-2; unchosen entries are skipped.
        for (int i=0;i<entries.size();i++){
            if (entries.get(i).isChoose())
            url += "&modify_params="+entries.get(i).getSerial_no()+"-"+entries.get(i).getQuantity();
        }
        HttpClient2.get(url, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String response) {
                handleResponse(response);
            }

            public void handleResponse(String response) {

                LogUtil.i("获取数据", response);
                // Settlement is requested only after the quantities have been saved.
                settleServiceProduct();

            }

            @Override
            public void onError(Throwable ex, boolean giveup) {

                if (ex instanceof HttpException) {
                    HttpException httpException = (HttpException) ex;
                    if (httpException.getCode() == 400) {
                        try {
                            JSONObject jo = new JSONObject(httpException.getResult());
                            ToastUtil.showToast(getActivity(), jo.getString("msg"));
                        } catch (Exception ee) {
                            ex.printStackTrace();
                            ToastUtil.showToast(getActivity(), httpException.getResult());
                        }

                    }

                } else {
                    ToastUtil.showToast(getActivity(), "网络异常");
                }
                ex.printStackTrace();
                mDelete.setEnabled(true);

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {

            }
        });

    }

    void settleServiceProduct() {

        String url = ApiConfig.CART_SETTLE_PATH ;
        // Reads the chosen flags again at this point. serialNOs is filled in the same pass, so the
        // cashier receives the same serials that the request sent.
        List<CartListBean.EntriesBean> entries = mListAdapter.getEntries();
        final List<String> serialNOs = new ArrayList<>();
        for (int i=0;i<entries.size();i++){
            if (entries.get(i).isChoose()){
                url += "&serialNo="+entries.get(i).getSerial_no();
                serialNOs.add(entries.get(i).getSerial_no());
            }
        }

        HttpClient2.get(url, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String response) {
                handleResponse(response);
            }

            public void handleResponse(String response) {

                LogUtil.i("获取数据", response);
                Intent intent = new Intent(getActivity(), NewCashierActivity.class);
                // The raw settle response and the chosen serials go to NewCashierActivity, and the
                // list is passed as Serializable because it is an ArrayList.
                intent.putExtra("needData", response);
                intent.putExtra("serialNOs", (Serializable) serialNOs);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.in_from_right,
                        R.anim.out_from_left);
                mDelete.setEnabled(true);

            }

            @Override
            public void onError(Throwable ex, boolean giveup) {

                if (ex instanceof HttpException) {
                    HttpException httpException = (HttpException) ex;
                    if (httpException.getCode() == 400) {
                        try {
                            JSONObject jo = new JSONObject(httpException.getResult());
                            ToastUtil.showToast(getActivity(), jo.getString("msg"));
                        } catch (Exception ee) {
                            ex.printStackTrace();
                            ToastUtil.showToast(getActivity(), httpException.getResult());
                        }

                    }

                } else {
                    ToastUtil.showToast(getActivity(), "网络异常");
                }
                ex.printStackTrace();
                mDelete.setEnabled(true);

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {

            }
        });

    }


    /**
     * Parses the cart response into the adapter, then shows the empty view when there are no
     * entries or the edit button otherwise. Either way the loading view is hidden. Any exception
     * is logged and leaves these views unchanged.
     */
    void serviceItemIntroJsonAnalytic(String json) {
        try {
            Gson gson = new Gson();
            CartListBean listBean = gson.fromJson(json, CartListBean.class);
            refreshListView(listBean.getEntries());
            if (listBean.getEntries().size() == 0){
                llEmpty.setVisibility(View.VISIBLE);
                mEdit.setVisibility(View.GONE);
            }
            else{
                llEmpty.setVisibility(View.GONE);
                mEdit.setVisibility(View.VISIBLE);}

            llShowLoading.setVisibility(View.GONE);
        } catch (Exception e) {
            LogUtil.e("数据解析失败", e.getMessage() + e.getCause());
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Becoming visible reloads the cart only for a logged-in user; otherwise the empty view is
        // shown and the edit button is hidden. Analytics page start and end follow the visibility
        // change.
        if (!hidden) {
            if (AppPrefs.getInstance(getActivity()).isLoggedIn(false))
                getCartList();
            else {
                llEmpty.setVisibility(View.VISIBLE);
                mEdit.setVisibility(View.GONE);
            }
            MobclickAgent.onPageStart(getTag());
        } else {
            MobclickAgent.onPageEnd(getTag());
        }
    }

    @Bind(R.id.ll_select_city)
    LinearLayout llSelectCity;





    /**
     * Both ids open the city chooser. The new city takes effect when onResume reads the
     * preferences again.
     */
    @OnClick({R.id.tt_select_city, R.id.ll_select_city})
    public void onClickSelCity(View view) {
        switch (view.getId()) {
            case R.id.tt_select_city:
            case R.id.ll_select_city:
                Intent intent = new Intent(getActivity(), CityChooseActivity.class);
                getActivity().startActivity(intent);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts the analytics page only when visible, because a hidden fragment is tracked
        // through onHiddenChanged instead.
        if(this.isVisible())
            MobclickAgent.onPageStart(getTag());
        zipCode = AppPrefs.getInstance(context).getZipCode();
        // Reloads the zip code and city name on every resume, so a city picked in
        // CityChooseActivity shows here and drives the cart request below.
        ttSelectCity.setText(AppPrefs.getInstance(context).getCityName());
        if (AppPrefs.getInstance(getActivity()).isLoggedIn(false))
            getCartList();


    }
    public void checkIsAllSelect(){
        // The list height is recalculated before the early return, so it runs even when no cart
        // has loaded.
        ListViewUtil.setListViewHeight(mListView);
        // the cart adapter only exists once the cart list has been loaded
        if (mListAdapter == null) {
            return;
        }
        List<CartListBean.EntriesBean> list = mListAdapter.getEntries();
        // Any unchosen entry clears the box, and only an all-chosen list sets it: [chosen,
        // unchosen] unchecks it, [chosen, chosen] checks it. An empty or null list leaves the box
        // as it was.
        if (list!=null &&list.size()>0){
            for (int i =0;i<list.size();i++){
                if (!list.get(i).isChoose()){
                    mCheckAll.setChecked(false);
                    return;
                }
            }
            mCheckAll.setChecked(true);

        }
    }


    void getHomePageInfo(boolean isDoNetwork) {

        // Builds the home-page request from the stored zip code, with ApiConfig.retryCount sent as
        // ui_ver and the platform sent under both from and form.
        String url = ApiConfig.THEME_UI_PATH + "zipcode="
                + AppPrefs.getInstance(mContext).getZipCode() + "&ui_ver=" + ApiConfig.retryCount + "&from=" + "Android" + "&form=" + "Android";
        HttpClient2.get(url, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String response) {
                handleResponse(response);
            }

            public void handleResponse(String response) {
                LogUtil.i("获取数据", response);
                homeJsonAnalytic(response);
                // The raw response is cached only after it has been parsed and posted.
                CacheStore.write(mContext, "homepage.text", response);
            }

            @Override
            public void onError(Throwable ex, boolean giveup) {
                if (ex instanceof HttpException) {
                    HttpException httpException = (HttpException) ex;
                    if (httpException.getCode() == 400) {
                        try {
                            JSONObject jo = new JSONObject(httpException.getResult());
                            ToastUtil.showToast(mContext, jo.getString("msg"));
                        } catch (Exception ee) {
                            ex.printStackTrace();
                            ToastUtil.showToast(mContext, httpException.getResult());
                        }

                    }

                } else {
                    ToastUtil.showToast(mContext, "网络异常");
                }
                ex.printStackTrace();
                // The FAIL message is sent first to end the refresh. A cached response, if there
                // is one, is then parsed and posts a FINISH, so the list shows the last sections
                // that loaded successfully.
                Message msg = mHandler.obtainMessage(REFRESH_DATA_FAIL);
                mHandler.sendMessage(msg);
                String jsonFromCache = CacheStore.read(mContext, "homepage.text");
                if (jsonFromCache != null) {
                    homeJsonAnalytic(jsonFromCache);
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {

            }
        });
    }

    void homeJsonAnalytic(String json) {
        try {

            Gson gson = new Gson();
            Homebean homebean = gson.fromJson(json, Homebean.class);
            List<Homebean.SectionsBean> listMore = new ArrayList<>();
            listMore = homebean.getSections();
            // The sections are handed to mHandler rather than the adapter, so the adapter is
            // updated on the handler's thread. A parse failure is only logged and posts nothing.
            Message msg = mHandler.obtainMessage(REFRESH_DATA_FINISH, listMore);
            mHandler.sendMessage(msg);
        } catch (Exception e) {
            LogUtil.e("数据解析失败", e.getMessage() + e.getCause());
        }
    }

}
