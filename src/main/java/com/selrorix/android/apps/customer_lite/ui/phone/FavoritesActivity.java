/*
 * Shows the signed-in user's favorite providers in an endless list, fetching them one page at a
 * time. loadFavorites sends the request for the current page, and FavoriteListCallback routes the
 * reply to onFavoritesLoaded or onLoadFailed. The first page builds the adapter and crossfades
 * from the progress bar to the list. Later pages, asked for through loadMore, are appended to the
 * same adapter. The flags loadingMore, page and hasNextPage are shared by these steps: loadMore
 * sets loadingMore before loadFavorites advances the page, and the result handlers clear it. A
 * failed, unsuccessful or empty first load swaps the progress bar for an empty tip instead.
 */
package com.selrorix.android.apps.customer_lite.ui.phone;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.selrorix.android.apps.customer_lite.ApiUrls;
import com.selrorix.android.apps.customer_lite.R;
import com.selrorix.android.apps.customer_lite.model.ProvidersPage;
import com.selrorix.android.apps.customer_lite.model.ResponseChecker;
import com.selrorix.android.apps.customer_lite.model.Service;
import com.selrorix.android.apps.customer_lite.ui.BaseAuthorizedActivity;
import com.selrorix.android.apps.customer_lite.util.ApiClientProvider;
import com.selrorix.android.apps.customer_lite.util.EmptyStateView;
import com.selrorix.android.apps.customer_lite.util.ViewSwitcher2;
import com.selrorix.android.platform.net.RequestParamsFactory;
import com.selrorix.android.platform.net.ResponseListener;
import com.selrorix.android.platform.util.image.AsyncImageLoader;
import com.selrorix.android.pt.widget.EndlessListView;
import com.selrorix.android.pt.widget.EndlessLoadListener;

import java.util.ArrayList;
import java.util.List;

public class FavoritesActivity extends BaseAuthorizedActivity implements AdapterView.OnItemClickListener,
    EndlessLoadListener {


  EndlessListView listView;
  View progressBar;

  ServiceListAdapter adapter;

  /**
   * True while a request for a following page is outstanding. It decides whether a reply is
   * appended to the list or replaces it, and whether loadFavorites advances page.
   */
  boolean loadingMore;
  /**
   * The page number sent to the server, starting at 1. It moves up before each further page is
   * requested and back down if that request fails.
   */
  short page = 1;
  private View tipContainer;


  /**
   * Set from each successful non-empty page and false until the first one arrives, so no further
   * page is asked for before then.
   */
  boolean hasNextPage = false;

  /**
   * Undoes a failed further-page request. With page 2 in flight, page drops back to 1, so the next
   * loadMore asks for page 2 again, and both loading flags are cleared so the list may trigger
   * that retry. A failure of the first load has no list to fall back on, so the empty tip is
   * shown.
   */
  static void onLoadFailed(FavoritesActivity activity) {
    if (activity.loadingMore) {
      activity.page--;
      activity.loadingMore = false;
      activity.listView.loading = false;
    } else {
      activity.showEmptyTip();
    }
  }

  static void onFavoritesLoaded(FavoritesActivity activity, ProvidersPage result) {
    if (!ResponseChecker.isSuccess(result)) {
      activity.showEmptyTip();
    } else if (result.providers != null && result.providers.length != 0) {
      if (activity.loadingMore) {
        // Append the next page to the existing list
        for (Service service : result.providers) {
          activity.adapter.items.add(service);
        }
        activity.adapter.notifyDataSetChanged();
        activity.loadingMore = false;
        activity.listView.loading = false;
      } else {
        Service[] providers = result.providers;
        // Copies the array into a mutable list because later pages are added to adapter.items.
        List<Service> list = new ArrayList<>();
        for (Service service : providers) {
          list.add(service);
        }
        activity.adapter = new ServiceListAdapter(activity, activity, list, new AsyncImageLoader(activity, (byte) 0));
        activity.listView.setAdapter(activity.adapter);
        activity.listView.setVisibility(View.VISIBLE);
        activity.listView.setOnItemClickListener(activity);
        // The list gets its load listener only here, after the first page, so endless loading
        // cannot start before there is content.
        activity.listView.listener = activity;
        ViewSwitcher2.crossfade(activity, activity.progressBar, activity.listView);
      }
      // canLoadMore() reads this flag, so a page saying no more pages stops further endless loads.
      activity.hasNextPage = result.hasNextPage;
    } else {
      activity.showEmptyTip();
    }
  }

  /**
   * Only a further-page load advances page. The first load, from onCreate, sends the initial page
   * 1, and the reply arrives through FavoriteListCallback.
   */
  private void loadFavorites() {
    if (loadingMore) {
      page++;
    }
    ApiClientProvider.get(this).getApiClient()
        .getMyFavoriteList(RequestParamsFactory.create("page", String.valueOf(page)),
            new FavoriteListCallback(this));
  }

  final void showEmptyTip() {
    EmptyStateView.show(tipContainer, R.drawable.emoticon_smily, getString(R.string.tip_stars_empty));
    ViewSwitcher2.crossfade(this, progressBar, tipContainer);
  }

  @Override
  public final boolean canLoadMore() {
    return hasNextPage;
  }

  @Override
  public final void loadMore() {
    loadingMore = true;
    loadFavorites();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_favorites);
    setTitleResId(R.string.title_favorites);
    listView = (EndlessListView) findViewById(android.R.id.list);

    progressBar = findViewById(R.id.progress_bar);
    tipContainer = findViewById(R.id.tip_container);

    loadFavorites();

    bindUpButton();
  }


  @Override
  public void onItemClick(AdapterView<?> parent, View v, int position, long id) {


    adapter.select(position);
  }

    /**
     * Passes the server reply or error of one favorites request to the activity's static handlers.
     */
    static final class FavoriteListCallback implements ResponseListener<ProvidersPage> {
        private final FavoritesActivity activity;

        FavoriteListCallback(FavoritesActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onResult(ProvidersPage result) {
            onFavoritesLoaded(activity, result);
        }

        @Override
        public void onError(Throwable error) {
            onLoadFailed(activity);
        }
    }

    /**
     * The favorite providers: avatar, name, stars and service count; picking one shows the
     * provider's introduction.
     */
    static final class ServiceListAdapter extends BaseAdapter {
        private final FavoritesActivity activity;
        private final LayoutInflater inflater;
        final List<Service> items;
        private final AsyncImageLoader imageLoader;

        ServiceListAdapter(FavoritesActivity activity, Context context, List<Service> items,
                AsyncImageLoader imageLoader) {
            this.activity = activity;
            this.inflater = LayoutInflater.from(context);
            this.items = items;
            this.imageLoader = imageLoader;
        }

        /**
         * Opens the provider introduction for the tapped row, passing its providerId under
         * PROVIDER_ID.
         */
        void select(int position) {
            Intent intent = new Intent(activity, ProfessionalIntroActivity.class);
            intent.putExtra("PROVIDER_ID", items.get(position).providerId);
            activity.startActivity(intent);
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
            // Uses the provider id as the row id, widened to long.
            return items.get(position).providerId;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView != null ? convertView
                    : inflater.inflate(R.layout.item_provider, parent, false);
            Service service = items.get(position);
            ImageView avatar = (ImageView) view.findViewById(R.id.avatar);
            // Resets a recycled row's avatar to the placeholder before the async load, so the row
            // never keeps the previous provider's picture while the new one loads.
            avatar.setImageResource(R.drawable.person_avatar_empty);
            imageLoader.load(service.providerAvatar, avatar);
            ((TextView) view.findViewById(android.R.id.title)).setText(service.name);
            ((RatingBar) view.findViewById(R.id.star)).setRating(service.starRate);
            ((TextView) view.findViewById(android.R.id.text1)).setText(String.format("服务%s次", service.times));
            return view;
        }
    }
}
