/*
 * Lists map address results, showing each entry's name, area and a selection mark, and turns a row
 * tap into a server check of that point before the address detail screen opens. getView reuses or
 * inflates a row, fills it from the bean at that position and wires the row's click to
 * selectAddress. selectAddress sends the saved zip code with the bean's latitude and longitude.
 * Only a reply whose success field is true starts AddressDetailInfoActivity with landMark, lng and
 * lat extras.
 */
package com.selrorix.android.apps.customer.mine.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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

public class MapAddressListAdapter extends BaseListAdapter {
	private Context context;
	/**
	 * The constructor replaces this empty list with the caller's own list, so changes made through
	 * updateList also change the caller's list.
	 */
	private List<MapAddressListBean> addressList = new ArrayList<MapAddressListBean>();

	public MapAddressListAdapter(Context context,
			List<MapAddressListBean> addressList) {
		super(context, addressList);
		this.context = context;
		this.addressList = addressList;
	}

	/**
	 * Clears and then copies into the held list and triggers no redraw here; passing the held list
	 * itself leaves it empty, because it is cleared before the copy.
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
					R.layout.item_list_map_address, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else
			holder = (ViewHolder) convertView.getTag();
		final MapAddressListBean bean = addressList.get(position);
		if (bean != null && !"".equals(bean)) {
			holder.consignee.setText(bean.getAddressName());
			holder.address.setText(bean.getAddressArea());
			// Both branches set visibility because a recycled row keeps whatever state its last
			// bean left.
			if(bean.isChecked()){
				holder.imgSel.setVisibility(View.VISIBLE);
			}else{
				holder.imgSel.setVisibility(View.GONE);
			}
		}

		// The listener is replaced on every call, so a reused row acts on the bean now at this
		// position and not on the one it showed before.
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
		@Bind(R.id.img_sel)
		ImageView imgSel;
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
			// If reading the zip code throws, a message is shown and no request is sent.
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
						// Only HTTP 400 replies show text. That text is the msg field of the JSON
						// body, or the raw body when it is not such JSON. Other HTTP codes show
						// nothing, and non-HTTP failures show a fixed message.
						if (arg0 instanceof HttpException) {
							HttpException ex = (HttpException) arg0;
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
							// A missing or non-boolean success field throws and is only logged,
							// so, like a false flag, it leaves the user on the list with no
							// message.
							boolean success = obj.getBoolean("success");
							if (success) {
								Intent intent=new Intent(context,
										AddressDetailInfoActivity.class);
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
