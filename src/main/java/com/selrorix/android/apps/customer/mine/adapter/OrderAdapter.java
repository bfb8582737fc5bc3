/*
 * Shows a list of orders, each row holding an expandable list of the order's groups and entries
 * with a count the user can set per entry. setData only stores a JSON copy of the list; refresh
 * parses that JSON into a fresh data list and, in refund mode, also drops entries, groups and
 * orders that do not qualify. getView binds each row to a new ExpAdapter over the order's groups,
 * whose child rows change an entry's count through plus and minus buttons and a text watcher, each
 * capped by what is left. Counts live on the parsed objects, so every refresh resets them to the
 * JSON values.
 */
package com.selrorix.android.apps.customer.mine.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selrorix.android.apps.customer.R;
import com.selrorix.android.apps.customer.bespeak.NewBookServiceActivity;
import com.selrorix.android.apps.customer.util.DateUtils;
import com.selrorix.android.apps.customer.mine.bean.WaitAppointRes;
import com.selrorix.android.apps.customer.view.MineExpListVeiw;
import com.selrorix.android.apps.customer.view.PinnedHeaderListView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class OrderAdapter extends BaseAdapter {
	/**
	 * refresh replaces this reference, so a list passed to the constructor or returned earlier by
	 * getData stops being the one shown.
	 */
	private ArrayList<WaitAppointRes.TransBean> data;
	private LayoutInflater inflater;
	private Context context;
	private PinnedHeaderListView.PinnedHeaderListener pinnedListener;
	private View.OnClickListener clickListener;
	
	/**
	 * Selects both how refresh filters the parsed data and how child rows label, show and cap
	 * their counts.
	 */
	private boolean refundMode;
	/**
	 * JSON snapshot of the last list given to setData; refresh parses it again each time rather
	 * than reusing data.
	 */
	private String json = "";
	
	/**
	 * The given list is shown directly until the first refresh, which clears it and replaces it
	 * with the parsed JSON.
	 */
	public OrderAdapter(Context context,
			ArrayList<WaitAppointRes.TransBean> data) {
		this.data = data;
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
		
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Reuses the holder stored in the recycled row's tag; only a new row is inflated and
		// bound.
		ViewHolder holder;
		if (convertView != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_order, null);
			holder=new ViewHolder(convertView);
			convertView.setTag(holder);
		}
		final WaitAppointRes.TransBean trans = data.get(position);
		
		// Trade table types 1 to 4 each pick their own background for pint; any other value leaves
		// pint's current image unchanged, which on a reused row is the previous order's.
		switch (trans.getTrade_table_type()) {
		case 1:
			holder.pint.setImageDrawable(context.getResources().getDrawable(R.drawable.pintbg));
			break;
		case 2:
			holder.pint.setImageDrawable(context.getResources().getDrawable(R.drawable.pintbg2));
			break;
		case 3:
			
			holder.pint.setImageDrawable(context.getResources().getDrawable(R.drawable.pintbg3));
			
			break;
		case 4:
			holder.pint.setImageDrawable(context.getResources().getDrawable(R.drawable.pintbg4));
			break;
		default:
			break;
		}
		holder.companyName.setText(DateUtils.format(trans.getCreated_at()+""));
		// A new ExpAdapter is built on every bind over the order's own group objects, so counts
		// changed in child rows are written straight into data's entries.
		ExpAdapter expAdapter = new ExpAdapter(context,trans.getGroups());
		holder.expandablelistview.setAdapter(expAdapter);
		
			// The click always uses the first entry of the first group, so the order needs at
			// least one group with at least one entry or the get(0) calls throw.
			holder.quyuyue.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					Intent intent = new Intent(context,NewBookServiceActivity.class);
					intent.putExtra("item_id", trans.getGroups().get(0).getEntries().get(0).getItem_id()+"");
					intent.putExtra("item_ids", trans.getGroups().get(0).getEntries().get(0).getItem_ids());
					intent.putExtra("item_num", trans.getGroups().get(0).getEntries().get(0).getTotal_amount());
					context.startActivity(intent);
					
				}
			});
		
		// Expand all groups
		int groupCount = holder.expandablelistview.getCount();
		for (int i = 0; i < groupCount; i++) {
			holder.expandablelistview.expandGroup(i);
		}
		return convertView;
		
	}

	public void setData(ArrayList<WaitAppointRes.TransBean> data) {
		// Only the JSON snapshot is updated here; data itself changes when refresh parses it, in
		// the mode currently set.
		json=new Gson().toJson(data);
		refresh();
	}

	


	public List<WaitAppointRes.TransBean> getData() {
		return data;
	}

	static class ViewHolder {
		@Bind(R.id.company_name)
		TextView companyName;
		@Bind(R.id.expandablelistview)
		MineExpListVeiw expandablelistview;

		@Bind(R.id.quyuyue)
		TextView quyuyue;
		@Bind(R.id.products)
		RelativeLayout products;
		@Bind(R.id.pint)
		ImageView pint;
		ViewHolder(View view) {
			ButterKnife.bind(this, view);
		}

	}

	public void setClickListener(View.OnClickListener listener) {
		clickListener = listener;
	}

	public boolean getRefundMode() {
		return refundMode;	
	}
	
	/**
	 * Re-parses data from the JSON snapshot so the new mode's filtering applies at once, resetting
	 * any counts chosen since setData.
	 */
	public void setRefundMode(boolean b_refundMode) {
		this.refundMode = b_refundMode;
		refresh();
	}
	
	static class ItemHolder {
		@Bind(R.id.tv_username)
		TextView tvUsername;
		@Bind(R.id.ll_user)
		LinearLayout llUser;
		@Bind(R.id.tv_totalworkload)
		TextView tvTotalworkload;
		@Bind(R.id.tv_totakworkload_unit)
		TextView tvTotakworkloadUnit;
		@Bind(R.id.tv_workload_num)
		EditText tvWorkloadNum;
		@Bind(R.id.tv_p_workload_unit)
		TextView tvPWorkloadUnit;
		@Bind(R.id.tt_add)
		TextView ttADD;
		@Bind(R.id.tt_des)
		TextView ttDES;
		@Bind(R.id.ll_workload)
		LinearLayout llWorkload;
		
		ItemHolder(View view) {
			ButterKnife.bind(this, view);
		}

	}

	// Keeps the entry's current number within its allowed range; the holder's tag is "group-child"
	private class WorkloadWatcher implements TextWatcher {
		/**
		 * One watcher is made per inflated child view and stays tied to that holder; groups is the
		 * adapter's group list in which it resolves entries.
		 */
		ItemHolder holder = null;
		List<WaitAppointRes.TransBean.GroupsBean> groups;

		public WorkloadWatcher(ItemHolder holder,
				List<WaitAppointRes.TransBean.GroupsBean> groups) {
			super();
			this.holder = holder;
			this.groups = groups;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}


		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// The tag is read on each change rather than fixed at creation, because getChildView
			// rewrites it whenever the view is reused for another child.
			System.out.println("--->" + holder.tvWorkloadNum.getTag());
			// A tag of "1-0" gives groupId 1 and childId 0, which select the entry in groups.
			int groupId = Integer.parseInt(((String) holder.tvWorkloadNum
					.getTag()).split("-")[0]);
			int childId = Integer.parseInt(((String) holder.tvWorkloadNum
					.getTag()).split("-")[1]);
			WaitAppointRes.TransBean.GroupsBean.EntriesBean entry = groups
					.get(groupId).getEntries().get(childId);
			if (TextUtils.isEmpty(s.toString().trim())) {
				entry.setCurrentNum(0);
			} else {
				int num = Integer.parseInt(s.toString().trim());
				// The cap is 1 for a kind ending in _CARD that is not activated, and total minus
				// used otherwise; for example total 5 and used 2 give 3, so typing 7 stores 3.
				int available = 1;
				if (entry.isActivate()|| TextUtils.isEmpty(entry.getKind()) || (!entry.getKind().endsWith("_CARD"))) {
					available = entry.getTotal_amount()
							- entry.getUsed_amount();
				}
				if (num >= available) {
					entry.setCurrentNum(available);
				} else {
					entry.setCurrentNum(num);
				}
				// The text is rewritten only when the count was clamped; the rewrite fires this
				// watcher again, but then num equals the stored count, so it does not loop. The
				// cursor is then moved to the end of the new text.
				if (num != entry.getCurrentNum()) {
					holder.tvWorkloadNum.setText(entry.getCurrentNum() + "");
					holder.tvWorkloadNum.setSelection(holder.tvWorkloadNum
							.getText().toString().trim().length());
				}
			}

		}

	}

	/**
	 * Adapts one order's groups and entries for its expandable list, reading the shared entry
	 * objects and the outer adapter's refundMode.
	 */
	class ExpAdapter extends BaseExpandableListAdapter {
		private List<WaitAppointRes.TransBean.GroupsBean> groups = new ArrayList<>();
		private List<List<WaitAppointRes.TransBean.GroupsBean.EntriesBean>> childEntries = new ArrayList<>();
		private Context context;
		
		public List<WaitAppointRes.TransBean.GroupsBean> getGroups() {
			return groups;
		}
		
		public ExpAdapter(Context context, List<WaitAppointRes.TransBean.GroupsBean> groups) {
			super();
			this.groups = groups;
			this.context = context;
		}

		@Override
		public int getGroupCount() {
			return groups.size();
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			return groups.get(groupPosition).getEntries().size();
		}

		@Override
		public Object getGroup(int groupPosition) {
			
			return groups.get(groupPosition);
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			
			return groups.get(groupPosition).getEntries().get(childPosition);
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			
			return childPosition;
		}

		@Override
		public boolean hasStableIds() {
			return true;
		}

		class GroupHolder {
			@Bind(R.id.txt)
			TextView txt;
			@Bind(R.id.chakan)
			ImageView chakan;
			@Bind(R.id.groupView)
			LinearLayout groupView;
			@Bind(R.id.view_group_divide_line)
			View groupDivideLine;

			GroupHolder(View view) {
				ButterKnife.bind(this, view);
			}

		}
		
		@Override
		public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
				ViewGroup parent) {
			
			GroupHolder holder;
			if(convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.activity_exp_group, null);
				holder = new GroupHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (GroupHolder) convertView.getTag();
			}
			
			if (isExpanded) {
				holder.chakan.setImageResource(R.mipmap.content_up);
			} else {
				holder.chakan.setImageResource(R.mipmap.content_down);
			}
			
			String pack_label = groups.get(groupPosition).getPack_label();
			// The header block is shown only when the group has a non-empty pack_label and is
			// hidden otherwise.
			if(pack_label != null && !"".equals(pack_label)) {
				holder.groupView.setVisibility(View.VISIBLE);
				holder.txt.setText(pack_label);
			} else {
				holder.groupView.setVisibility(View.GONE);
			}
			
			// No divider above the first group
			if(groupPosition == 0) {
				holder.groupDivideLine.setVisibility(View.GONE);
			} else {
				holder.groupDivideLine.setVisibility(View.VISIBLE);
			}
			
			
			return convertView;
		}
		
		@Override
		public View getChildView(int groupPosition, final int childPosition, boolean isLastChild,
				View convertView, ViewGroup parent) {
			
			final WaitAppointRes.TransBean.GroupsBean.EntriesBean entry = groups.get(groupPosition).getEntries().get(childPosition);
            ItemHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.activity_exp_child, null);
				holder = new ItemHolder(convertView);
				// The watcher is attached only when the view is inflated; a reused view keeps its
				// watcher, and the tag update below points it at the new child.
				holder.tvWorkloadNum.addTextChangedListener(new WorkloadWatcher(holder,groups)
				);
				holder.tvWorkloadNum.setTag(groupPosition + "-"
						+ childPosition);
				convertView.setTag(holder);
			} else {
				holder = (ItemHolder) convertView.getTag();
				holder.tvWorkloadNum.setTag(groupPosition + "-" + childPosition);
			}
			holder.tvUsername.setText(entry.getPrimary_text());
			
			// In refund mode the count shown is 1 for any kind ending in _CARD and total minus
			// used otherwise; outside refund mode an activated card also shows total minus used.
			if (refundMode) {
				holder.tvTotalworkload.setText("\u53ef\u9000\u6b3e\u6570\u91cf\uff1a");
				if (!TextUtils.isEmpty(entry.getKind()) && (entry.getKind().endsWith("_CARD"))) {
					holder.tvTotakworkloadUnit.setText("1");
				} else {
					holder.tvTotakworkloadUnit.setText((entry.getTotal_amount()- entry.getUsed_amount())+ "");
				}
			} else {
				holder.tvTotalworkload.setText("\u5f85\u9884\u7ea6\u6570\u91cf\uff1a");
				if (entry.isActivate() || TextUtils.isEmpty(entry.getKind()) || (!entry.getKind().endsWith("_CARD"))) {
					holder.tvTotakworkloadUnit.setText((entry.getTotal_amount()- entry.getUsed_amount())+ "");
				} else {
					holder.tvTotakworkloadUnit.setText("1");
				}
			}
			// setText fires the watcher, which reads the tag set above, so the count may be
			// clamped against this entry's cap right away.
			holder.tvWorkloadNum.setText(entry.getCurrentNum() + "");
			// Outside refund mode the count controls show only when something is left, the card is
			// enabled and the kind is neither PREPAID_CARD nor TOP_UP_CARD; in refund mode they
			// always show.
			int available = entry.getTotal_amount() - entry.getUsed_amount();
			if (!refundMode) {
				if(available <= 0) {
					holder.llWorkload.setVisibility(View.GONE);
				} else {
					if(entry.isIsCardEnable() && !"PREPAID_CARD".equals(entry.getKind()) && !"TOP_UP_CARD".equals(entry.getKind())) {
						holder.llWorkload.setVisibility(View.VISIBLE);
					} else {
						holder.llWorkload.setVisibility(View.GONE);
					}
				}
			} else {
				holder.llWorkload.setVisibility(View.VISIBLE);
			}
			// Plus raises the count by one up to the same cap the watcher uses; with count 3 and
			// cap 3 it stays 3. notifyDataSetChanged rebinds the rows so the field shows the new
			// count.
			holder.ttADD.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					int num = entry.getCurrentNum();
					int available = 1;
					if (entry.isActivate()|| TextUtils.isEmpty(entry.getKind()) || (!entry.getKind().endsWith("_CARD"))) {
						available = entry.getTotal_amount()
								- entry.getUsed_amount();
					}
					if (num >= available) {
						entry.setCurrentNum(num);
					} else {
						entry.setCurrentNum(num+1);
					}
					ExpAdapter.this.notifyDataSetChanged();

				}
			});

			// Minus lowers the count by one and never goes below 0.
			holder.ttDES.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					int num = entry.getCurrentNum();
					if (num <= 0) {
						entry.setCurrentNum(0);
					} else {
						entry.setCurrentNum(num-1);
					}
					ExpAdapter.this.notifyDataSetChanged();

				}
			});
			return convertView;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			
			return true;
		}
		
	}
	
	public void refresh() {
		if (!refundMode) {
			// Clears the list held before parsing, which on the first refresh is the list given to
			// the constructor; if parsing throws or yields null, data ends up empty.
			data.clear();
			try {
				data = new Gson().fromJson(json,
						new TypeToken<List<WaitAppointRes.TransBean>>() {
						}.getType());
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (data == null) {
				data = new ArrayList<>();
			}
			
		} else { // Refund mode: drop entries, groups and orders with nothing left
			data.clear();
			try {
				data = new Gson().fromJson(json,
						new TypeToken<List<WaitAppointRes.TransBean>>() {
						}.getType());
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (data == null) {
				data = new ArrayList<>();
			}
			 // Iterator.remove is used at all three levels so items can be dropped while iterating
			 // without a ConcurrentModificationException.
			 Iterator<WaitAppointRes.TransBean> tit = data.iterator();
			 while (tit.hasNext()) {
					WaitAppointRes.TransBean ele = tit.next();
						List<WaitAppointRes.TransBean.GroupsBean> groups = ele.getGroups();
						boolean hasGroup = false;
						Iterator<WaitAppointRes.TransBean.GroupsBean> git = groups.iterator();
						while (git.hasNext()) {
							WaitAppointRes.TransBean.GroupsBean group = git.next();
							List<WaitAppointRes.TransBean.GroupsBean.EntriesBean> entries = group.getEntries();
							boolean hasEntry = false;
							Iterator<WaitAppointRes.TransBean.GroupsBean.EntriesBean> eit = entries.iterator();
							while (eit.hasNext()) {
								WaitAppointRes.TransBean.GroupsBean.EntriesBean entry = eit.next();
								int available = entry.getTotal_amount() - entry.getUsed_amount();
								// Non-service entries stay only if something is left, the payment
								// method id is at most 4 or exactly 98, is_3rd is false and the
								// entry is not activated; for example total 2 and used 2 give 0,
								// so the entry is removed.
								if (!("SERVICE".equals(entry.getKind()) || "ACTIVITY_SERVICE".equals(entry.getKind()))) {
									// The id is parsed from a string, so a non-numeric id throws
									// NumberFormatException, which refresh does not catch.
									int paymentMethod = Integer.parseInt(ele.getPayment_method().getId());
									if ((available > 0) && (paymentMethod <= 4 || paymentMethod == 98) && (!entry.isIs_3rd() && !entry.isActivate())) {
										hasEntry = true;
										hasGroup = true;
									} else {
										eit.remove();
									}
									
								} else { // Service or activity service
									int paymentMethod = Integer.parseInt(ele.getPayment_method().getId());
									// Same rule as above except that activation does not matter
									// for these kinds.
									if ((available > 0) && (paymentMethod <= 4 || paymentMethod == 98) && !entry.isIs_3rd()) {
										hasEntry = true;
										hasGroup = true;
									} else {
										eit.remove();
									}
								}
							}
							if (hasEntry == false) { // There is no entry
								git.remove();
							}
						}
						if (!hasGroup) { // There is no group
							tit.remove();
						}
					
					

			}
		}
	}
}
