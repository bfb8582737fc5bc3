/*
 * Shows a paged list of gift cards from the card-list endpoint, with pull-to-refresh and
 * load-more. Setup inflates the layout, binds views, attaches the adapter and listeners, then
 * requests the first page. Each request sends the current mCount as pageNumber. The network
 * callback parses the JSON with Gson and posts a message to mHandler. The handler replaces mList
 * on a refresh or appends to it on a load, notifies the adapter and ends the list's refresh or
 * load indicator. Errors roll back mCount for a failed load-more and show a toast.
 */
package com.selrorix.android.apps.customer.mine.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.selrorix.android.apps.customer.R;
import com.selrorix.android.apps.customer.base.activity.FKBaseActivity;
import com.selrorix.android.apps.customer.common.ApiConfig;
import com.selrorix.android.apps.customer.util.ToastUtil;
import com.selrorix.android.apps.customer.util.LogUtil;
import com.selrorix.android.apps.customer.homeactivity.activity.WebActivity;
import com.selrorix.android.apps.customer.http.client.HttpClient2;
import com.selrorix.android.apps.customer.mine.adapter.GiftListAdapter;
import com.selrorix.android.apps.customer.mine.bean.GiftCardBean;
import com.selrorix.android.apps.customer.view.LRCustomListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.ex.HttpException;

public class GiftCardActivity extends FKBaseActivity {
	private static final String TAG ="GiftCardActivity";
	@Override
	public void dealLogicBeforeFindView() {
		setFullScreen(false);
		setContentView(R.layout.activity_gift_card);
		ButterKnife.bind(this);
		context = this;
		initView();
		// Flag 0 makes the first result replace the list; mCount is still 1, so page 1 is
		// requested.
		requsetCardList(0);
	}

	@Bind(R.id.mListView)
	LRCustomListView mListView;

	private GiftListAdapter mAdapter;

	@Bind(R.id.ll_nav_back)
	LinearLayout llNavBack;
	private Activity context;
	private List<GiftCardBean.CardsBean> mList = new ArrayList<GiftCardBean.CardsBean>();

	/**
	 * Must run after ButterKnife.bind, because it dereferences mListView.
	 */
	private void initView() {
		mAdapter = new GiftListAdapter(context, mList);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
			 	Log.e("tag", " "+position +"   " + mList.get(position-1).getAction());
				String action = mList.get(position-1).getAction();
				if(action!= null && !"".equals(action)){
					Intent intent = new Intent(GiftCardActivity.this,WebActivity.class);
					intent.putExtra("url",mList.get(position-1).getExchange_action());
					startActivity(intent);
				}
			}
		});
		mListView.setOnRefreshListener(new LRCustomListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				Log.e(TAG, "onRefresh");
				// Refresh resets paging, so pageNumber=1 is sent and the result replaces the whole
				// list.
				mCount = 1;
				requsetCardList(0);
			}
		});
		mListView.setOnLoadListener(new LRCustomListView.OnLoadListener() {
			@Override
			public void onLoad() {
				Log.e(TAG, "onLoad");
				//第一次进去的页数为1---------当，走到这里是2了；
				mCount += 1;
				// For example, after the first page mCount becomes 2, page 2 is requested, and its
				// cards are appended.
				requsetCardList(1);
			}
		});
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				Log.e(TAG, "click position:"+i);
			}
		});
	}



	/**
	 * The 1-based page number is shared by refresh, load-more and the error rollback, and is read
	 * when a request is built.
	 */
	private int mCount = 1;//页数

	private static final int LOAD_DATA_FINISH = 10;
	private static final int REFRESH_DATA_FINISH = 11;
	/**
	 * The handler is created during activity construction, so it runs on the main looper and list
	 * and adapter changes happen there.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what){
				case LOAD_DATA_FINISH:
					if(mAdapter != null){
						// Load-more appends to the existing list, so earlier pages stay visible.
						mList.addAll((ArrayList<GiftCardBean.CardsBean>)msg.obj);
						mAdapter.setCards(mList);
						mAdapter.notifyDataSetChanged();
					}
					// The indicator is ended even when the adapter is null, so the load spinner
					// always stops once a message arrives.
					mListView.onLoadComplete();
					break;
				case REFRESH_DATA_FINISH:
					if(mAdapter != null){
						// Refresh swaps the mList reference for the new list, and setCards hands
						// that same list to the adapter so both keep pointing at one list.
						mList = (ArrayList<GiftCardBean.CardsBean>)msg.obj;
						mAdapter.setCards(mList);
						mAdapter.notifyDataSetChanged();
					}
					mListView.onRefreshComplete();
					break;
			}
		}
	};


	/**
	 * Callers set mCount before calling, because the request reads it at call time; pageSize is
	 * always 10.
	 */
	void requsetCardList(final int load_data_flag){//load_data_flag==0表示下拉刷新，===1表示上拉加载更多
		String url = ApiConfig.CARD_LIST_PATH;
		Map<String,String> map = new HashMap<>();
		map.put("pageNumber", String.valueOf(mCount));
		map.put("pageSize",String.valueOf(10));
		HttpClient2.get(url,map,new Callback.CommonCallback() {
			@Override
			public void onSuccess(Object result) {
				handleResponse((String) result);
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				// Roll back the page counter so a failed load-more retries the same page; a
				// failed refresh keeps mCount at 1.
				if (load_data_flag == 1) {
					mCount --;
					mListView.onLoadComplete();
				} else {
					mListView.onRefreshComplete();
				}
				// Only a 400 response shows a message: its body's "msg" field is used, or the raw
				// body if that parse fails. Other HTTP codes show no toast, and non-HTTP failures
				// show a generic network message.
				if (ex instanceof HttpException) {
					HttpException httpEx = (HttpException) ex;
					if (httpEx.getCode() == 400) {
						try {
							JSONObject jsonObject = new JSONObject(httpEx.getResult());
							String errormessage = jsonObject.getString("msg");
							ToastUtil.show(GiftCardActivity.this, errormessage);
						} catch (Exception e1) {
							ex.printStackTrace();
							ToastUtil.show(GiftCardActivity.this, httpEx.getResult());
						}
					}
				} else {
					ToastUtil.show(GiftCardActivity.this, "网络异常");
				}
				ex.printStackTrace();
			}

			@Override
			public void onCancelled(CancelledException cex) {

			}

			@Override
			public void onFinished() {

			}

			// Passes on the flag captured when the request was made, so a late response is still
			// sent as the right message type.
			public void handleResponse(String response){
				LogUtil.d("获取数据", response);
				try {
					getGiftCardListJsonAnalytic(load_data_flag,response);
				} catch (Exception e1) {
					LogUtil.e("数据解析失败", e1.getMessage() + e1.getCause());
				}
			}
		});
	}

	/**
	 * Flag 0 posts REFRESH_DATA_FINISH, and any other value posts LOAD_DATA_FINISH, both carrying
	 * the parsed card list. On a parse failure only a log entry is written.
	 */
	public void getGiftCardListJsonAnalytic(int load_data_flag,String response) {
		GiftCardBean giftCardBean = null;
		try {
			Gson gson = new Gson();
			giftCardBean = gson.fromJson(response, GiftCardBean.class);
			Message m = null;
			if(load_data_flag==0){
				m = mHandler.obtainMessage(REFRESH_DATA_FINISH, giftCardBean.getCards());
			}else{
				m = mHandler.obtainMessage(LOAD_DATA_FINISH, giftCardBean.getCards());
			}
			mHandler.sendMessage(m);
		} catch (Exception e) {
			LogUtil.e("数据解析失败", e.getMessage() + e.getCause());
		}
	}


	@Override
	public void findViews() {
		// Shows the back arrow and the title in the base class's title bar.
		builder.setBackVisible(true).setTitle("礼品卡").build();
	}

	@Override
	public void initData() {

	}

	@Override
	public void setListeners() {

	}

	/**
	 * This is reached through the debounced listener set up by the ViewBinder, so rapid double
	 * taps call finish only once.
	 */
	@OnClick(R.id.ll_nav_back)
	public void onClick() {
		finish();
	}
}
