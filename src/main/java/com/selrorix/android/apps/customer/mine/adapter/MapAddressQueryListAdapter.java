/*
 * Lists address search results by name and area, with no selection mark, and on a row tap asks the
 * server to check that point before the address detail screen opens. getView reuses or inflates an
 * item_list_map_query_address row, fills it from the bean at that position and wires its click to
 * selectAddress. selectAddress sends the saved zip code with the bean's latitude and longitude.
 * Only a reply whose success field is true starts AddressDetailInfoActivity, carrying landMark,
 * lng and lat.
 */
package com.selrorix.android.apps.customer.mine.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.selrorix.android.apps.customer.R;
import com.selrorix.android.apps.customer.base.adapter.BaseListAdapter;
import com.selrorix.android.apps.customer.common.ApiConfig;
import com.selrorix.android.apps.customer.http.client.HttpClient2;
import com.selrorix.android.apps.customer.util.AppPrefs;
import com.selrorix.android.apps.customer.util.LogUtil;
import com.selrorix.android.apps.customer.util.ToastUtil;
import com.selrorix.android.apps.customer.mine.activity.AddressDetailInfoActivity;
import com.selrorix.android.apps.customer.mine.bean.MapAddressListBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.ex.HttpException;

public class MapAddressQueryListAdapter extends BaseListAdapter {
	private Context context;
	/**
	 * The constructor replaces this with the caller's list, so it is the same object the caller
	 * passed in.
	 */
	private List<MapAddressListBean> addressList = new ArrayList<MapAddressListBean>();

	public MapAddressQueryListAdapter(Context context,
			List<MapAddressListBean> addressList) {
		super(context, addressList);
		this.context = context;
		this.addressList = addressList;
	}

	/**
	 * Edits that shared list in place and triggers no redraw; handing in the held list itself
	 * empties it, since clear runs first.
	 */
	public void updateList(List<MapAddressListBean> list) {
		addressList.clear();
		addressList.addAll(list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_list_map_query_address, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else
			holder = (ViewHolder) convertView.getTag();
		final MapAddressListBean bean = addressList.get(position);
		if (bean != null && !"".equals(bean)) {
			holder.consignee.setText(bean.getAddressName());
			holder.address.setText(bean.getAddressArea());

		}

		// The listener is set on every call, so a recycled row acts on the bean now at this
		// position.
		holder.llRoot.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectAddress(bean.getLat(), bean.getLng(),bean.getAddressArea());
				
			}
		});
		return convertView;
	}

	class ViewHolder {
		@Bind(R.id.consignee)
		TextView consignee;
		@Bind(R.id.address)
		TextView address;
		@Bind(R.id.content)
		LinearLayout content;
		@Bind(R.id.ll_root)
		LinearLayout llRoot;

		ViewHolder(View view) {
			ButterKnife.bind(this, view);
		}
	}
	/**
	 * 跳转地图地址
	 * 
	 * @param lat
	 * @param lng
	 * @param landMark
	 */
	void selectAddress(final String lat, final String lng,final String landMark) {
		Map<String, String> params = new HashMap<>();
		try {
			// Any exception while building the parameters shows a message and ends without a
			// request.
			String zipCode = AppPrefs.getInstance(context).getZipCode();
			params.put("zipcode", zipCode);
			params.put("lat", lat);
			params.put("lng", lng);
		} catch (Exception e) {
			ToastUtil.show(context, "请确认填写数据正确");
			e.printStackTrace();
			return;
		}

		HttpClient2.request(ApiConfig.LNGLAT_PATH, params,
				new Callback.CommonCallback<String>() {

					@Override
					public void onCancelled(CancelledException arg0) {
					}

					@Override
					public void onError(Throwable arg0, boolean arg1) {
						if (arg0 instanceof HttpException) {
							HttpException ex = (HttpException) arg0;
							// HTTP 400 shows the JSON body's msg, falling back to the raw body
							// when parsing fails; other HTTP codes only print the trace.
							if (ex.getCode() == 400) {
								try {
									JSONObject object = new JSONObject(ex
											.getResult());
									ToastUtil.show(context,
											object.getString("msg"));

								} catch (Exception e) {
									arg0.printStackTrace();
									ToastUtil.show(context, ex.getResult());
								}
							}

						} else {
							// Any failure that is not an HTTP reply gets a fixed message.
							ToastUtil.show(context, "网络异常");
						}
						arg0.printStackTrace();
					}

					@Override
					public void onFinished() {
					}

					@Override
					public void onSuccess(String arg0) {
						handleResponse(arg0);
					}

					public void handleResponse(String result) {
						LogUtil.log("获取数据", result);
						try {
							JSONObject obj = new JSONObject(result);
							// getBoolean throws on a missing or non-boolean field; that case, like
							// false, is only logged and no screen opens.
							boolean success = obj.getBoolean("success");
							if (success) {
								Intent intent=new Intent(context,
										AddressDetailInfoActivity.class);
								// lat and lng pass on as the same strings the bean supplied, with
								// the area text as landMark.
								intent.putExtra("landMark",landMark);
								intent.putExtra("lng",lng);
								intent.putExtra("lat",lat);
								context.startActivity(intent);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
	}
}
