/*
 * Shows the signed-in user's balance and a paged list of balance records. onCreate requests the
 * first page and shows the active order's balance. ConsumptionRecordsCallback hands each reply to
 * onRecordsLoaded or onRecordsFailed, which build the adapter and crossfade from the progress bar
 * to the list, append to the adapter, or show the empty state. Paging runs through the endless
 * list: it asks canLoadMore, which reports the last hasNextPage, then calls loadMore. loadingMore
 * tells the handlers whether a reply belongs to the first page or to a later one.
 */
package com.selrorix.android.apps.customer_lite.ui.account.phone;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selrorix.android.apps.customer_lite.AccountInfo;
import com.selrorix.android.apps.customer_lite.ApiUrls;
import com.selrorix.android.apps.customer_lite.MyApplication;
import com.selrorix.android.apps.customer_lite.R;
import com.selrorix.android.apps.customer_lite.common.model.BillingHistoryResponse;
import com.selrorix.android.apps.customer_lite.common.model.BillingRecord;
import com.selrorix.android.apps.customer_lite.core.api.ApiClient;
import com.selrorix.android.apps.customer_lite.model.ApiResponse;
import com.selrorix.android.apps.customer_lite.model.ResponseChecker;
import com.selrorix.android.apps.customer_lite.util.ApiClientProvider;
import com.selrorix.android.apps.customer_lite.util.EmptyStateView;
import com.selrorix.android.apps.customer_lite.util.ViewSwitcher2;
import com.selrorix.android.apps.customer_lite.util.ViewUtil;
import com.selrorix.android.apps.customer_lite.ui.BaseAuthorizedActivity;
import com.selrorix.android.platform.net.ResponseListener;
import com.selrorix.android.pt.widget.EndlessListView;
import com.selrorix.android.pt.widget.EndlessLoadListener;



import java.util.ArrayList;
import java.util.List;

public class BillingHistoryActivity extends BaseAuthorizedActivity implements EndlessLoadListener {
    EndlessListView listView;
    BillingHistoryAdapter adapter;
    View progressBar;
    private View emptyView;
    /**
     * loadRecords increments this before each load-more request and onRecordsFailed decrements it
     * again, so after a failed later page it still names the last page that arrived.
     */
    short page = 1; // 从1开始
    /**
     * Set by loadMore before the request goes out. While it is set, records are appended to the
     * existing adapter and a failed or empty reply never replaces the list with the empty state.
     */
    boolean loadingMore;
    boolean hasNextPage = false;

    /**
     * A failed later page rolls back the page number and clears both this activity's and the
     * list's loading flags, leaving the rows already shown. A failed first page swaps the progress
     * bar for the empty state.
     */
    static void onRecordsFailed(BillingHistoryActivity activity) {
        if (activity.loadingMore) {
            activity.page--;
            activity.loadingMore = false;
            activity.listView.loading = false;
        } else {
            activity.showEmpty();
        }
    }

    /**
     * There are three cases: an unsuccessful reply, a reply with records, and a successful reply
     * with none. For example, with loadingMore false and three records, a new adapter over a list
     * copy of the three is installed and hasNextPage is copied from the reply. With loadingMore
     * true, the same three records are appended to the existing adapter instead.
     */
    static void onRecordsLoaded(BillingHistoryActivity activity, BillingHistoryResponse response) {
        if (!ResponseChecker.isSuccess(response)) {
            if (!activity.loadingMore) {
                activity.showEmpty();
            }
        } else if (response.histories != null && response.histories.length != 0) {
            if (activity.loadingMore) {
                for (BillingRecord record : response.histories) {
                    activity.adapter.items.add(record);
                }
                activity.adapter.notifyDataSetChanged();
                activity.loadingMore = false;
                activity.listView.loading = false;
            } else {
                BillingRecord[] histories = response.histories;
                List<BillingRecord> records = new ArrayList<BillingRecord>();
                for (BillingRecord record : histories) {
                    records.add(record);
                }
                // Only the first page creates the adapter. The append branch reads
                // activity.adapter, so it depends on this having run first.
                activity.adapter = new BillingHistoryAdapter(activity, activity, records);
                activity.listView.setAdapter(activity.adapter);
                // This is the only place the activity registers as the list's load listener, and
                // it happens only once a first page with records has arrived.
                activity.listView.listener = activity;
                activity.listView.setVisibility(View.VISIBLE);
                ViewSwitcher2.crossfade(activity, activity.progressBar, activity.listView);
            }
            // This is updated only when the reply has records. A failed or empty reply leaves the
            // previous value for canLoadMore to report.
            activity.hasNextPage = response.hasNextPage;
        } else if (!activity.loadingMore) {
            // An empty first page shows the empty state; an empty load-more page leaves the list
            // as it is.
            activity.showEmpty();
        }
    }

    /**
     * The colour is green for income and red otherwise, matching the plus or minus sign that
     * getView puts in front of the amount.
     */
    static void setAmountColour(BillingHistoryActivity activity, boolean income, BillingViewHolder holder) {
        holder.amount.setTextColor(activity.getResources().getColor(
                income ? R.color.selrorix_colour_green : R.color.selrorix_colour_red));
    }

    /**
     * The page advances only for load-more, so the first call from onCreate leaves it at 1.
     */
    private void loadRecords() {
        if (loadingMore) {
            ++page;
        }
        ApiClient client = ApiClientProvider.get(this).getApiClient();
        ConsumptionRecordsCallback callback = new ConsumptionRecordsCallback(this);
        client.getMyConsumptionRecords(callback);
    }

    /**
     * The section title is hidden as well, so the empty-state tip stands alone once the crossfade
     * from the progress bar finishes.
     */
    final void showEmpty() {
        EmptyStateView.show(emptyView, R.drawable.emoticon_smily,
                getString(R.string.tip_billing_empty));
        ViewUtil.hide(findViewById(R.id.section_title));
        ViewSwitcher2.crossfade(this, progressBar, emptyView);
    }

    // ------------------------------------------------------
    // Lifecycle
    // ------------------------------------------------------

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.v2_activity_billing_history);
        setTitleResId(R.string.title_balance);
        listView = (EndlessListView) findViewById(android.R.id.list);
        progressBar = findViewById(R.id.progress_bar);
        emptyView = findViewById(R.id.tip_container);
        updateAuthorized();
        // When the user is not signed in, nothing is requested and no balance is filled in. The up
        // button is bound in both cases.
        if (authorized) {
            loadRecords();
            AccountInfo accountInfo = ((MyApplication) getApplicationContext()).getActiveOrder();
            // Without an active order the balance is formatted as 0.0 by the string resource.
            double balance = accountInfo != null ? accountInfo.balance : 0.0;
            ViewUtil.findTextView(this, R.id.balance)
                    .setText(getString(R.string.account_balance_without_label, balance));
        }
        bindUpButton();
    }

    /**
     * This is false until a reply with records has set hasNextPage.
     */
    @Override
    public final boolean canLoadMore() {
        return hasNextPage;
    }

    @Override
    public final void loadMore() {
        // The flag must be set before loadRecords runs, so that the page advances and the reply is
        // treated as a later page.
        loadingMore = true;
        loadRecords();
    }

    /**
     * Holds the activity strongly and forwards both the result and the error to the static
     * handlers.
     */
    static final class ConsumptionRecordsCallback implements ResponseListener<BillingHistoryResponse> {
        private final BillingHistoryActivity activity;

        ConsumptionRecordsCallback(BillingHistoryActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onResult(BillingHistoryResponse response) {
            onRecordsLoaded(activity, response);
        }

        @Override
        public void onError(Throwable error) {
            onRecordsFailed(activity);
        }
    }

    /**
     * Stored as each row's tag, so recycled rows skip the findViewById lookups.
     */
    static final class BillingViewHolder {
        TextView title;
        TextView time;
        TextView amount;
    }

    /**
     * The balance movements, newest first as the server sends them.
     */
    static final class BillingHistoryAdapter extends BaseAdapter {
        private final BillingHistoryActivity activity;
        private final LayoutInflater inflater;
        final List<BillingRecord> items;

        BillingHistoryAdapter(BillingHistoryActivity activity, Context context, List<BillingRecord> items) {
            this.activity = activity;
            this.inflater = LayoutInflater.from(context);
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            BillingViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_billing_record, parent, false);
                holder = new BillingViewHolder();
                holder.title = (TextView) convertView.findViewById(android.R.id.title);
                holder.time = (TextView) convertView.findViewById(android.R.id.text1);
                holder.amount = (TextView) convertView.findViewById(R.id.amount);
                convertView.setTag(holder);
            } else {
                holder = (BillingViewHolder) convertView.getTag();
            }
            BillingRecord record = items.get(position);
            holder.title.setText(record.title);
            holder.time.setText(record.createdAt);
            // The sign comes from income and the digits from abs(amount). For example, income
            // false with amount -12.5 or 12.5 shows -12.50 in both cases.
            holder.amount.setText(String.format("%s%.2f", record.income ? "+" : "-", Math.abs(record.amount)));
            setAmountColour(activity, record.income, holder);
            return convertView;
        }
    }
}
