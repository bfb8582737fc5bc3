/*
 * Shows a form for adding or editing a housekeeping address: a region picked through a three-level
 * province, city and canton list in a bottom sheet, plus an address line, a booker name, a phone
 * number and a default flag. Region rows come from CursorLoaders with ids 0, 1 and 2. Each
 * finished load selects a row, and selecting a province or city restarts the next level's loader,
 * so one province load runs down through all three levels. In edit mode the watchers and
 * updateRegionText write every change into editingAddress, and submit compares it with the copy
 * taken in onStart to decide whether to save. A save either shows a local result at once or goes
 * through the API client, whose callbacks end in handleSaveResponse; acknowledging the result
 * hands the address back to the hosting activity.
 */
package com.selrorix.android.apps.customer_lite.ui.account.phone;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.selrorix.android.apps.customer_lite.R;
import com.selrorix.android.apps.customer_lite.model.ErrorCode;
import com.selrorix.android.apps.customer_lite.model.HousekeepingAddress;
import com.selrorix.android.apps.customer_lite.model.ResponseChecker;
import com.selrorix.android.apps.customer_lite.provider.CityContract;
import com.selrorix.android.apps.customer_lite.provider.ProvinceContract;
import com.selrorix.android.apps.customer_lite.ui.BaseSingleFragment;
import com.selrorix.android.apps.customer_lite.util.ApiClientProvider;
import com.selrorix.android.apps.customer_lite.util.ToastUtil;
import com.selrorix.android.apps.customer_lite.util.ViewSwitcher2;
import com.selrorix.android.apps.customer_lite.util.ViewUtil;
import com.selrorix.android.platform.net.ResponseListener;

/**
 * Acts as the loader callback for all three region loaders, told apart by loader id, and as the
 * item-click listener for all three region lists, told apart by the adapter's kind. View clicks
 * arrive through onClick, and ids it does not handle are passed on to the base class.
 */
public class HousekeepingAddressAddFragment extends BaseSingleFragment implements LoaderManager.LoaderCallbacks, AdapterView.OnItemClickListener {

    /**
     * The host activity, set in onAttach. It supplies resources, the region restriction, the
     * pending flag, and receives the saved address.
     */
    HousekeepingAddressesActivity activity;
    private View rootView;

    /**
     * One selection per level. An id of -1 means nothing is picked, and resetRegion replaces the
     * whole object.
     */
    private RegionState provinceRegion, cityRegion, cantonRegion;
    private View regionContainer;
    private TextView regionText;
    TextView saveButton;
    EditText addressLineInput;
    View addressLineContainer;
    private View bookerContainer;
    private EditText bookerInput;
    private View phoneContainer;
    private EditText phoneInput;
    private CheckBox defaultCheckBox;
    private View defaultContainer;
    /**
     * Holds the mask and the picker; hideRegionPicker treats a VISIBLE sheet as an open picker.
     */
    View bottomSheet;
    private View maskView;
    private View regionsPicker;
    private View provincesContainer;
    private ListView provinceList;
    private View citiesContainer;
    private ListView cityList;
    private View cantonsContainer;
    private ListView cantonList;

    /**
     * Rebuilt on every onResume. The kind given to each adapter (0, 1, 2) matches the loader id of
     * its level.
     */
    private RegionAdapter provinceAdapter, cityAdapter, cantonAdapter;

    private PendingTask pendingTask;
    private Animation fadeInAnimation, fadeOutAnimation;
    /**
     * Package-visible because PickerAnimationListener compares the finished animation with
     * slideOutAnimation by identity.
     */
    Animation slideInAnimation, slideOutAnimation;

    private AddressListState activityState;

    private int regionIndex = -1;

    /**
     * In edit mode each level restores the original address's row only once;
     * restoreRegionSelection sets the flag and refreshForm clears it. Later reloads of a level,
     * after the user picks another parent, therefore fall back to the first row.
     */
    private boolean provinceScrolled = false, cityScrolled = false, cantonScrolled = false;

    private int retryCount = 0;
    /**
     * Cleared at the end of the first refreshForm call.
     */
    private boolean firstBind = true;
    /**
     * Non-null while attached to their inputs; refreshForm checks for null so it adds each one
     * only once.
     */
    private TextWatcher addressLineWatcher = null;
    private TextWatcher bookerWatcher = null;
    private CompoundButton.OnCheckedChangeListener defaultCheckListener = null;
    /**
     * 编辑
     */
    boolean updating;
    /**
     * editingAddress is the live object the watchers and updateRegionText write into.
     * originalAddress is the snapshot from onStart that submit compares against and that supplies
     * the ids to restore.
     */
    HousekeepingAddress editingAddress, originalAddress;

    /**
     * The address is stored only in edit mode, so in add mode editingAddress stays null and every
     * write to it is guarded by updating.
     */
    public static HousekeepingAddressAddFragment newInstance(boolean editMode, HousekeepingAddress address) {
        HousekeepingAddressAddFragment fragment = new HousekeepingAddressAddFragment();
        Bundle args = new Bundle();
        args.putBoolean("UPDATING_MODE", editMode);
        if (editMode)
            args.putParcelable("UPDATE_FOR", address);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The host must be a HousekeepingAddressesActivity, otherwise a RuntimeException is thrown.
     * The fragment reads its mode, pending and specificRegionProvince and calls its address
     * methods.
     */
    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        if (HousekeepingAddressesActivity.class.isInstance(activity)) {
            this.activity = (HousekeepingAddressesActivity) activity;
            activityState = this.activity.mode;
        } else throw new RuntimeException();
    }

    /**
     * Region states are created before any view or loader exists, so the loader callbacks and
     * refreshForm never meet a null state. Edit mode and the address are then read from the
     * arguments built by newInstance.
     */
    @Override
    public final void onCreate(Bundle state) {
        super.onCreate(state);
        initRegionState(0);
        initRegionState(1);
        initRegionState(2);
        /**
         * 编辑
         */
        if (getArguments() != null) {
            updating = getArguments().getBoolean("UPDATING_MODE", false);
            if (updating)
                editingAddress = (HousekeepingAddress) getArguments().getParcelable("UPDATE_FOR");
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_housekeeping_address_add, viewGroup, false);
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        pendingTask = null;
    }

    /**
     * Every container and input sends its clicks to onClick, so tapping any part of the form
     * closes the region picker. The phone focus listener and text watcher stay attached for the
     * view's lifetime in both modes, unlike the address and booker watchers, which refreshForm
     * adds only when editing.
     */
    @Override
    public final void onViewCreated(View view, Bundle state) {
        super.onViewCreated(view, state);
        rootView = view;
        setTitle(R.string.title_housekeeping_address_add);
        regionContainer = rootView.findViewById(R.id.region_container);
        regionText = (TextView) regionContainer.findViewById(R.id.region);
        addressLineContainer = rootView.findViewById(R.id.address_line_container);
        addressLineInput = (EditText) addressLineContainer.findViewById(R.id.address_line);
        bookerContainer = rootView.findViewById(R.id.booker_container);
        bookerInput = (EditText) bookerContainer.findViewById(R.id.booker);
        phoneContainer = rootView.findViewById(R.id.phone_container);
        phoneInput = (EditText) phoneContainer.findViewById(R.id.phone);
        defaultContainer = rootView.findViewById(R.id.as_default_container);
        defaultCheckBox = (CheckBox) defaultContainer.findViewById(R.id.defaulted);
        bottomSheet = rootView.findViewById(R.id.bottom_sheet);
        maskView = bottomSheet.findViewById(R.id.mask);
        regionsPicker = bottomSheet.findViewById(R.id.regions_picker);
        provincesContainer = regionsPicker.findViewById(R.id.provinces);
        provinceList = (ListView) provincesContainer.findViewById(android.R.id.list);
        citiesContainer = regionsPicker.findViewById(R.id.cities);
        cityList = (ListView) citiesContainer.findViewById(android.R.id.list);
        cantonsContainer = regionsPicker.findViewById(R.id.cantons);
        cantonList = (ListView) cantonsContainer.findViewById(android.R.id.list);
        saveButton = (TextView) rootView.findViewById(R.id.save);
        regionContainer.setOnClickListener(this);
        addressLineContainer.setOnClickListener(this);
        addressLineInput.setOnClickListener(this);
        bookerContainer.setOnClickListener(this);
        bookerInput.setOnClickListener(this);
        phoneContainer.setOnClickListener(this);
        phoneInput.setOnClickListener(this);
        defaultContainer.setOnClickListener(this);
        ViewUtil.setFocusListener(phoneInput, new PhoneFocusListener(this));
        phoneInput.addTextChangedListener(new PhoneTextWatcher(this));
        saveButton.setOnClickListener(this);
        bindUpButton();
    }

    /**
     * Builds new, empty adapters. getCount is 0 until a load calls changeCursor. It then loads the
     * animations and starts or restarts loader 0, which runs the cascade. onStart runs before
     * this, so on the first show refreshForm fills the fields before any region data is loaded.
     */
    @Override
    public final void onResume() {
        super.onResume();
        provinceAdapter = new RegionAdapter(this, 0, activity);
        provinceList.setOnItemClickListener(this);
        provinceList.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
        provinceList.setAdapter(provinceAdapter);
        cityAdapter = new RegionAdapter(this, 1, activity);
        cityList.setOnItemClickListener(this);
        cityList.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
        cityList.setAdapter(cityAdapter);
        cantonAdapter = new RegionAdapter(this, 2, activity);
        cantonList.setOnItemClickListener(this);
        cantonList.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
        cantonList.setAdapter(cantonAdapter);
        fadeInAnimation = AnimationUtils.loadAnimation(activity, android.R.anim.fade_in);
        fadeOutAnimation = AnimationUtils.loadAnimation(activity, android.R.anim.fade_out);
        slideInAnimation = AnimationUtils.loadAnimation(activity, R.anim.slide_in_bottom);
        slideOutAnimation = AnimationUtils.loadAnimation(activity, R.anim.slide_out_bottom);
        slideInAnimation.setAnimationListener(animationListener);
        slideOutAnimation.setAnimationListener(animationListener);
        maskView.setOnClickListener(this);
        initRegionLoader();
    }

    /**
     * Every start takes a new snapshot of editingAddress before refreshForm rebinds the inputs, so
     * submit's change check compares against the state at the latest start. If copy throws,
     * originalAddress keeps its earlier value.
     */
    @Override
    public final void onStart() {
        super.onStart();
        if (updating && editingAddress != null)
            try {
                originalAddress = editingAddress.copy();
            } catch (CloneNotSupportedException e) {
            }
        refreshForm();
    }

    @Override
    public final void onActivityCreated(Bundle outState) {
        super.onActivityCreated(outState);
    }

    /**
     * Every branch except the region row closes the picker. Save validates first and then closes
     * it. The default row toggles the checkbox itself and hides the keyboard.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.save:
                submit();
                hideRegionPicker();
                break;
            case R.id.region_container:
                animatePicker(true);
                break;
            case R.id.as_default_container:
            case R.id.defaulted:
                defaultCheckBox.toggle();
                ViewUtil.hideSoftInput(saveButton);
                hideRegionPicker();
                break;
            case R.id.address_line:
            case R.id.address_line_container:
            case R.id.booker:
            case R.id.booker_container:
            case R.id.phone:
            case R.id.phone_container:
            case R.id.mask:
                hideRegionPicker();
                break;
            default:
                ViewUtil.hideSoftInput(saveButton);
                hideRegionPicker();
                super.onClick(view);
                break;
        }
    }

    /**
     * The city and canton URIs are built from the parent level's id at the moment the loader is
     * created. That is why applyRegionItem restarts loader 1 or 2 after the parent id changes. An
     * unknown id returns null.
     */
    @Override
    public final Loader<Cursor> onCreateLoader(int id, Bundle args) {
        FragmentActivity context = getActivity();
        CursorLoader cursorLoader = null;
        switch (id) {
            case 0:
                cursorLoader = new CursorLoader(context, provinceUri, ProvinceProjection.PROJECTION, null, null, "ordering ASC");
                break;
            case 1:
                cityUri = ProvinceContract.citiesUri(provinceRegion.id);
                cursorLoader = new CursorLoader(context, cityUri, CityProjection.PROJECTION, null, null, null);
                break;
            case 2:
                cantonUri = CityContract.cantonsUri(cityRegion.id);
                cursorLoader = new CursorLoader(context, cantonUri, CantonProjection.PROJECTION, null, null, null);
                break;
            default:
                break;
        }
        return cursorLoader;
    }

    @Override
    public final void onLoadFinished(Loader loader, Object data) {
        Cursor cursor = (Cursor) data;
        // Results that arrive after isAdded() is false are dropped.
        if (isAdded()) {
            switch (loader.getId()) {
                case 0:
                    onProvincesLoaded(cursor);
                    break;
                case 1:
                    onCitiesLoaded(cursor);
                    break;
                case 2:
                    onCantonsLoaded(cursor);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * The province URI is fixed; the city and canton URIs are rebuilt in onCreateLoader for
     * whichever parent is selected at that time.
     */
    private final Uri provinceUri = ProvinceContract.CONTENT_URI;
    private Uri cityUri = null;
    private Uri cantonUri = null;

    @Override
    public final void onShow() {
    }

    @Override
    public final void onHide() {
    }

    /**
     * 数据为空时重置该级区域
     */
    private boolean resetIfEmpty(int kind, Cursor cursor) {
        boolean cursorEmpty = 0 == cursor.getCount();
        if (cursorEmpty) {
            resetRegion(kind);
            updateRegionText();
        }
        return cursorEmpty;
    }

    /**
     * If the host restricts the region, the row whose column 0 equals specificRegionProvince is
     * scrolled to, the list is disabled so no other province can be chosen, and that row is
     * selected; with no match nothing is selected. Otherwise edit mode tries the original province
     * and falls back to row 0. Selecting a province starts or restarts the city loader.
     */
    private void onProvincesLoaded(Cursor cursor) {
        if (resetIfEmpty(0, cursor))
            return;
        provinceAdapter.changeCursor(cursor);
        provinceAdapter.notifyDataSetChanged();
        if (activity.hasSpecificRegion()) {
            //只能选择一个省份
            if (cursor.getCount() == 0)
                return;
            int specificProvinceId = activity.specificRegionProvince;
            // Moves to before the first row so the first moveToNext reads row 0, whatever position
            // earlier reads left the cursor at.
            cursor.moveToPosition(-1);
            int index = -1;
            while (cursor.moveToNext()) {
                if (cursor.getInt(0) == specificProvinceId) {
                    index = cursor.getPosition();
                    break;
                }
            }
            if (index == -1)
                return;
            provinceList.smoothScrollToPosition(index);
            provinceList.setSelection(index);
            provinceList.setEnabled(false);
            selectRegion(0, index, cursor);
        } else {
            // In add mode index is -1, so row 0 is chosen. When editing an address whose province
            // is at row 7, row 7 is chosen instead.
            int index = updating ? restoreRegionSelection(0, cursor) : -1;
            selectRegion(0, -1 == index ? 0 : index, cursor);
        }
    }

    /**
     * When editing, the original city is tried first. If it is not found, or was already restored
     * once, row 0 is used. In add mode row 0 is always chosen. The selection restarts the canton
     * loader.
     */
    private void onCitiesLoaded(Cursor cursor) {
        if (resetIfEmpty(1, cursor))
            return;
        cityAdapter.changeCursor(cursor);
        cityAdapter.notifyDataSetChanged();
        int index = -1;
        if (updating) {
            //修改后刷新数据，不能直接把第一项定下来
            index = restoreRegionSelection(1, cursor);
            if (-1 == index) {
                if (cursor.moveToFirst())
                    index = 0;
            }
        } else
            index = 0;
        if (index != -1)
            selectRegion(1, index, cursor);
    }

    /**
     * Same choice as for cities. As the last level, a selection here starts no loader and only
     * redraws the region text.
     */
    private void onCantonsLoaded(Cursor cursor) {
        if (resetIfEmpty(2, cursor))
            return;
        cantonAdapter.changeCursor(cursor);
        cantonAdapter.notifyDataSetChanged();
        int index = -1;
        if (updating) {
            index = restoreRegionSelection(2, cursor);
            if (-1 == index) {
                if (cursor.moveToFirst())
                    index = 0;
            }
        } else
            index = 0;
        if (index != -1)
            selectRegion(2, index, cursor);
    }

    /**
     * 恢复修改地址选中的区域
     */
    private int restoreRegionSelection(int kind, Cursor cursor) {
        RegionState regionState = null;
        int position = -1;
        RegionAdapter adapter = null;
        ListView listView = null;
        boolean validCopy = false;
        int id = -1;
        cursor.moveToFirst();
        switch (kind) {
            case 0:
                validCopy = !provinceScrolled && provinceAdapter != null && 0 != provinceAdapter.getCount();
                if (validCopy) {
                    regionState = provinceRegion;
                    id = originalAddress.provinceId;
                    adapter = provinceAdapter;
                    listView = provinceList;
                }
                break;
            case 1:
                validCopy = !cityScrolled && cityAdapter != null && 0 != cityAdapter.getCount();
                if (validCopy) {
                    regionState = cityRegion;
                    id = originalAddress.cityId;
                    adapter = cityAdapter;
                    listView = cityList;
                }
                break;
            case 2:
                validCopy = !cantonScrolled && cantonAdapter != null && 0 != cantonAdapter.getCount();
                if (validCopy) {
                    regionState = cantonRegion;
                    id = originalAddress.cantonId;
                    adapter = cantonAdapter;
                    listView = cantonList;
                }
                break;
            default:
                break;
        }
        if (validCopy) {
            int count = adapter.getCount();
            for (int ii = 0; ii < count; ii++) {
                if (id == adapter.getItemId(ii)) {
                    position = ii;
                    listView.smoothScrollToPosition(ii);
                    listView.setSelection(ii);
                    // Child indexes are relative to the first visible row. For a match at row 12
                    // with row 10 first visible, child 2 is taken. If the row is not laid out,
                    // getChildAt returns null and no view is recorded.
                    regionState.view = listView.getChildAt(position - listView.getFirstVisiblePosition());
                    break;
                }
            }
            // Set even without a match, so a later load of this level uses the default row instead
            // of searching again.
            switch (kind) {
                case 0:
                    provinceScrolled = true;
                    break;
                case 1:
                    cityScrolled = true;
                    break;
                case 2:
                    cantonScrolled = true;
                    break;
                default:
                    break;
            }
        } else
            position = -1;
        return position;
    }

    /**
     * Replaces the object rather than clearing fields, so the recorded row view is dropped along
     * with id, name and position.
     */
    private void initRegionState(int kind) {
        switch (kind) {
            case 0:
                provinceRegion = newRegionState();
                break;
            case 1:
                cityRegion = newRegionState();
                break;
            case 2:
                cantonRegion = newRegionState();
                break;
            default:
                break;
        }
    }

    private RegionState newRegionState() {
        return new RegionState(this);
    }

    /**
     * Reads the id from column 0 and the name from column 1 of the chosen row. The position and
     * any child reload change only when the id differs. For example, province 11 picked again only
     * refreshes the name; moving from 11 to 12 stores the new row, restarts the city loader so it
     * queries the cities of 12, and redraws the text.
     */
    private void applyRegionItem(int kind, Cursor cursor, int position) {
        cursor.moveToFirst();
        cursor.moveToPosition(position);
        int id = cursor.getInt(0);
        String value = cursor.getString(1);
        RegionState regionState = null;
        switch (kind) {
            case 0:
                regionState = provinceRegion;
                break;
            case 1:
                regionState = cityRegion;
                break;
            case 2:
                regionState = cantonRegion;
                break;
            default:
                break;
        }
        // After resetRegion the id is -1, so the first row picked from a fresh load always counts
        // as a change and always starts the next level.
        boolean reset = regionState.id != id;
        regionState.id = reset ? id : regionState.id;
        regionState.name = value;
        regionState.position = reset ? position : regionState.position;
        //选择上级的时候，更新下一级的列表
        if (reset) {
            switch (kind) {
                case 0:
                    Loader loader = getLoaderManager().getLoader(1);
                    if (null == loader) {
                        // restartLoader is needed when the loader exists, because initLoader would
                        // keep the old loader built with the previous parent's URI.
                        getLoaderManager().initLoader(1, null, this);
                    } else getLoaderManager().restartLoader(1, null, this);
                    break;
                case 1:
                    loader = getLoaderManager().getLoader(2);
                    if (null == loader) {
                        getLoaderManager().initLoader(2, null, this);
                    } else getLoaderManager().restartLoader(2, null, this);
                    break;
                default:
                    break;
            }
            // In edit mode this also copies the new region into editingAddress.
            updateRegionText();
        }
    }

    /**
     * Used by the load callbacks; onItemClick calls applyRegionItem directly because it also
     * manages row colours.
     */
    private void selectRegion(int kind, int position, Cursor cursor) {
        applyRegionItem(kind, cursor, position);
    }

    /**
     * Used when a level has a selected position but no recorded row view, which is the case after
     * a load picks a row without a tap. The first visible child is then reset to black before a
     * tapped row is highlighted.
     */
    private void resetFirstItemColor(int kind) {
        View view = null;
        switch (kind) {
            case 0:
                if (-1 != provinceRegion.position && null == provinceRegion.view)
                    view = provinceList.getChildAt(0);
                break;
            case 1:
                if (-1 != cityRegion.position && null == cityRegion.view)
                    view = cityList.getChildAt(0);
                break;
            case 2:
                if (-1 != cantonRegion.position && null == cantonRegion.view)
                    view = cantonList.getChildAt(0);
                break;
            default:
                break;
        }
        if (view != null)
            tintText(view, false);
    }

    /**
     * Runs for every row the adapter binds. The row turns red only if its position equals the
     * level's selected position, otherwise black, so recycled rows never keep an old highlight.
     * With city position 3, only row 3 is red.
     */
    private void highlightRegionItem(int kind, View itemView, int position) {
        boolean highlight = false;
        switch (kind) {
            case 0:
                highlight = provinceRegion.position == position;
                break;
            case 1:
                highlight = cityRegion.position == position;
                break;
            case 2:
                highlight = cantonRegion.position == position;
                break;
            default:
                break;
        }
        tintText(itemView, highlight);
    }

    /**
     * Static bridge that lets RegionAdapter reach the private highlighting code.
     */
    static void highlightItem(HousekeepingAddressAddFragment fragment, int kind, View itemView, int position) {
        fragment.highlightRegionItem(kind, itemView, position);
    }

    /**
     * Row views are TextViews inflated from item_region by RegionAdapter.getView.
     */
    private void tintText(View view, boolean highlight) {
        TextView itemText = (TextView) view;
        int resId = android.R.color.black;
        if (highlight)
            resId = R.color.selrorix_colour_red;
        itemText.setTextColor(activity.getResources().getColor(resId));
    }

    /**
     * Order matters. The previously recorded row is un-tinted first, then the selection is
     * applied, which may restart a child loader. Then the tapped view is recorded and tinted. A
     * canton tap also closes the picker because it completes the region.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        RegionAdapter adapter = (RegionAdapter) parent.getAdapter();
        Cursor cursor = adapter.cursor;
        cursor.moveToFirst();
        cursor.moveToPosition(position);
        boolean hidePicker = false;
        int kind = -1;
        kind = adapter.kind;
        switch (kind) {
            case 0:
                if (null != provinceRegion.view)
                    tintText(provinceRegion.view, false);
                break;
            case 1:
                resetFirstItemColor(kind);
                if (null != cityRegion.view)
                    tintText(cityRegion.view, false);
                break;
            case 2:
                hidePicker = true;
                resetFirstItemColor(kind);
                if (null != cantonRegion.view)
                    tintText(cantonRegion.view, false);
                break;
            default:
                break;
        }
        applyRegionItem(kind, cursor, position);
        switch (kind) {
            case 0:
                provinceRegion.view = itemView;
                break;
            case 1:
                cityRegion.view = itemView;
                break;
            case 2:
                cantonRegion.view = itemView;
                break;
            default:
                break;
        }
        highlightRegionItem(kind, itemView, position);
        if (hidePicker) {
            hideRegionPicker();
        }
    }

    /**
     * Checks stop at the first failure and mark only that field. All three region ids must be set,
     * the address must be non-empty and 5 to 50 characters long, the booker must be non-empty, and
     * the phone must be exactly 11 characters. Any failure resets the save button. Edits that
     * change nothing just go back. New addresses are built locally when the host is not pending,
     * and otherwise sent to the API.
     */
    final void submit() {
        ViewUtil.hideSoftInput(saveButton);
        boolean enabled = true;
        if (-1 == provinceRegion.id || -1 == cityRegion.id || -1 == cantonRegion.id) {
            enabled = false;
            ViewSwitcher2.highlight(regionContainer);
        }
        if (enabled) {
            String address = addressLineInput.getText().toString();
            if (TextUtils.isEmpty(address)) {
                enabled = false;
                ViewSwitcher2.highlight(addressLineContainer);
            } else {
                // The bounds are inclusive and count String.length units. A 4-character address
                // fails, and the message is formatted with 5 and 50.
                int minAddressLength = 5;
                int maxAddressLength = 50;
                if (minAddressLength <= address.length() && maxAddressLength >= address.length()) {
                    enabled = !TextUtils.isEmpty(bookerInput.getText().toString());
                    if (!enabled)
                        ViewSwitcher2.highlight(bookerContainer);
                    else {
                        String phone = phoneInput.getText().toString();
                        // Only the length is checked here. Twelve characters fail just as an empty
                        // field does.
                        enabled = !TextUtils.isEmpty(phone) && 11 == phone.length();
                        if (!enabled)
                            ViewSwitcher2.highlight(phoneContainer);
                    }
                } else {
                    enabled = false;
                    String msg = String.format("%s - %s个字符", minAddressLength, maxAddressLength);
                    ViewUtil.showError(addressLineContainer, addressLineInput, msg);
                }
            }
        }
        if (enabled) {
            if (updating) {
                //判断是否编辑
                enabled = !originalAddress.equals(editingAddress);
                if (enabled) {
                    setSaving(true);
                    // An address flagged _isLocal is not sent to the API; the edited object itself
                    // is shown as the result.
                    if (editingAddress._isLocal)
                        showSaveResult(editingAddress);
                    else {
                        ApiClientProvider.get(getActivity()).getApiClient().saveAddress(editingAddress.id, editingAddress.provinceId,
                                editingAddress.cityId, editingAddress.cantonId,
                                editingAddress.address, editingAddress.mobile, editingAddress.booker,
                                editingAddress.defaulted, new SaveCallback(this));
                    }
                } else goBack();
            } else {
                setSaving(true);
                if (!activity.pending) {
                    HousekeepingAddress housekeepingAddress = HousekeepingAddress.createLocal();
                    housekeepingAddress.provinceId = provinceRegion.id;
                    housekeepingAddress.province = provinceRegion.name;
                    housekeepingAddress.cityId = cityRegion.id;
                    housekeepingAddress.city = cityRegion.name;
                    housekeepingAddress.cantonId = cantonRegion.id;
                    housekeepingAddress.canton = cantonRegion.name;
                    housekeepingAddress.address = addressLineInput.getText().toString();
                    housekeepingAddress.mobile = phoneInput.getText().toString();
                    housekeepingAddress.booker = bookerInput.getText().toString();
                    housekeepingAddress.defaulted = defaultCheckBox.isChecked();
                    showSaveResult(housekeepingAddress);
                } else {
                    boolean defaultedChecked = defaultCheckBox.isChecked();
                    // Passes -1L as the id, and SubmitCallback routes the response.
                    ApiClientProvider.get(getActivity()).getApiClient().saveAddress(-1L, provinceRegion.id,
                            cityRegion.id, cantonRegion.id,
                            addressLineInput.getText().toString(), phoneInput.getText().toString(),
                            bookerInput.getText().toString(), defaultedChecked, new SubmitCallback(this));
                }
            }
        } else setSaving(false);
    }

    /**
     * While saving, the button shows the saving text and ignores taps, so a second tap cannot
     * start another save. Every failure path calls this with false.
     */
    private void setSaving(boolean saving) {
        int resId = saving ? R.string.saving : R.string.save;
        saveButton.setText(resId);
        saveButton.setClickable(!saving);
    }

    /**
     * Resets all three region states and rebinds the form for add or edit mode. On the first bind,
     * onResume() has already started the province loader, so it is restarted only on later calls.
     * Edit mode attaches the watchers once each. Add mode removes them before clearing the fields,
     * so clearing does not write into an address.
     */
    final void refreshForm() {
        // Resetting all levels to id -1 before any load means applyRegionItem treats the first row
        // picked as a change, which restarts the child loaders.
        resetRegion(0);
        resetRegion(1);
        resetRegion(2);
        if (updating) {
            // Lets each level restore the original address's row once more during this bind.
            cantonScrolled = false;
            cityScrolled = false;
            provinceScrolled = false;
        }
        setTitle(updating ? R.string.title_housekeeping_address_update : R.string.title_housekeeping_address_add);
        if (updating) {
            // On the first bind the watchers are added after these setText calls, so they do not
            // fire. On later binds they are attached already and write the same values back.
            addressLineInput.setText(editingAddress.address);
            bookerInput.setText(editingAddress.booker);
            phoneInput.setText(editingAddress.mobile);
            defaultCheckBox.setChecked(editingAddress.defaulted);
            if (null == addressLineWatcher) {
                addressLineWatcher = new AddressLineWatcher(this);
                addressLineInput.addTextChangedListener(addressLineWatcher);
            }
            if (null == bookerWatcher) {
                bookerWatcher = new BookerWatcher(this);
                bookerInput.addTextChangedListener(bookerWatcher);
            }
            if (null == defaultCheckListener) {
                defaultCheckListener = new DefaultCheckListener(this);
                defaultCheckBox.setOnCheckedChangeListener(defaultCheckListener);
            }
            if (!firstBind) {
                initRegionLoader();
            }
        } else {
            if (!firstBind)
                initRegionLoader();
            if (addressLineWatcher != null) {
                addressLineInput.removeTextChangedListener(addressLineWatcher);
                addressLineWatcher = null;
            }
            if (bookerWatcher != null) {
                bookerInput.removeTextChangedListener(bookerWatcher);
                bookerWatcher = null;
            }
            ViewUtil.clearText(addressLineInput);
            ViewUtil.clearText(bookerInput);
            ViewUtil.clearText(phoneInput);
            // The listener is detached first so checking the box does not reach
            // DefaultCheckListener. New addresses start checked as default.
            defaultCheckBox.setOnCheckedChangeListener(null);
            defaultCheckBox.setChecked(true);
        }
        setSaving(false);
        if (firstBind)
            firstBind = false;
    }

    /**
     * 加载默认区域数据
     */
    private void initRegionLoader() {
        LoaderManager m = getLoaderManager();
        Loader loader = m.getLoader(0);
        if (null == loader)
            m.initLoader(0, null, this);
        else
            m.restartLoader(0, null, this);
    }

    /**
     * Any kind outside 0 to 2 is ignored.
     */
    private void resetRegion(int kind) {
        switch (kind) {
            case 0:
                initRegionState(kind);
                break;
            case 1:
                initRegionState(kind);
                break;
            case 2:
                initRegionState(kind);
                break;
            default:
                break;
        }
    }

    /**
     * Names are joined with no separator. Empty names from a reset or empty level simply drop out.
     * In edit mode the ids and names are also copied into editingAddress, which is how region
     * changes count in submit's equals check.
     */
    private void updateRegionText() {
        String theText = String.format("%s%s%s", provinceRegion.name, cityRegion.name, cantonRegion.name);
        regionText.setText(theText);
        if (updating) {
            editingAddress.provinceId = provinceRegion.id;
            editingAddress.province = provinceRegion.name;
            editingAddress.cityId = cityRegion.id;
            editingAddress.city = cityRegion.name;
            editingAddress.cantonId = cantonRegion.id;
            editingAddress.canton = cantonRegion.name;
        }
    }

    static void hideKeyboard(HousekeepingAddressAddFragment fragment) {
        ViewUtil.hideSoftInput(fragment.saveButton);
    }

    /**
     * Shared by both slide animations; it is also attached to each one again in animatePicker.
     */
    private Animation.AnimationListener animationListener = new PickerAnimationListener(this);

    /**
     * Only an open sheet is animated out, so closing an already hidden picker does nothing.
     */
    private void hideRegionPicker() {
        boolean show = bottomSheet.getVisibility() == View.VISIBLE;
        if (show)
            animatePicker(false);
    }

    /**
     * True from the start of a picker animation until PickerAnimationListener sees its slide end.
     * While true, animatePicker drops requests, so a quick second tap on the mask during the
     * slide-in is ignored.
     */
    boolean animating = false;

    static void clearAnimating(HousekeepingAddressAddFragment fragment) {
        fragment.animating = false;
    }

    /**
     * When showing, the sheet is made visible before animating so the slide can be seen. When
     * hiding, it stays visible until the slide-out ends and the listener sets GONE. The sheet
     * fades, the picker slides, and only the slide carries the listener.
     */
    private void animatePicker(boolean show) {
        if (!animating) {
            animating = true;
            int visibility = show ? View.VISIBLE : View.GONE;
            if (show) {
                ViewUtil.hideSoftInput(saveButton);
                bottomSheet.setVisibility(visibility);
            }
            bottomSheet.clearAnimation();
            regionsPicker.clearAnimation();
            Animation fadeAnimation = show ? fadeInAnimation : fadeOutAnimation;
            Animation slideAnimation = show ? slideInAnimation : slideOutAnimation;
            slideAnimation.setAnimationListener(animationListener);
            bottomSheet.startAnimation(fadeAnimation);
            regionsPicker.startAnimation(slideAnimation);
        }
    }

    /**
     * The prompt comes from ResponseChecker.messageOf, with 已更新 in edit mode or 添加成功 otherwise as
     * its second argument. A SaveSuccessListener bound to this same address object is passed along
     * with it.
     */
    private void showSaveResult(HousekeepingAddress copy) {
        String prompt = ResponseChecker.messageOf(copy, updating ? "已更新" : "添加成功");
        ToastUtil.show(activity, prompt, new SaveSuccessListener(this, copy));
    }

    /**
     * 处理保存接口返回的地址
     */
    static void handleSaveResponse(HousekeepingAddressAddFragment fragment, HousekeepingAddress address) {
        if (ResponseChecker.isSuccess(address)) {
            fragment.showSaveResult(address);
        } else if (address != null) {
            boolean illegalChar = ResponseChecker.hasError(address, ErrorCode.ILLEFAL_CHAR_IN_ADDRESS);
            String message = ResponseChecker.messageOf(address, "保存出错");
            fragment.setSaving(false);
            if (illegalChar) {
                ViewUtil.showError(fragment.addressLineContainer, fragment.addressLineInput, message);
            } else {
                ToastUtil.show(fragment.activity, message);
            }
        } else {
            fragment.submitError();
        }
    }

    /**
     * Shared by network errors and null responses. It picks the failure text by mode and makes the
     * save button usable again.
     */
    final void submitError() {
        String prompt = null;
        prompt = updating ? "保存出错" : "添加失败";
        ToastUtil.show(activity, prompt);
        setSaving(false);
    }

    @Override
    public void onLoaderReset(Loader loader) {
    }

    /**
     * The region picked at one level: its id (-1 for none), name, row and row view.
     */
    static final class RegionState {
        final HousekeepingAddressAddFragment fragment;
        int id = -1;
        String name = "";
        int position = -1;
        /**
         * Set by a tap or by a successful restore. It stays null after a plain auto-selection or
         * when the row was not laid out.
         */
        View view;

        RegionState(HousekeepingAddressAddFragment fragment) {
            this.fragment = fragment;
        }
    }

    /**
     * The rows of one level of the region picker (0 provinces, 1 cities, 2 cantons): column 0 is
     * the id, column 1 the name.
     */
    static final class RegionAdapter extends BaseAdapter {
        private final HousekeepingAddressAddFragment fragment;
        final int kind;
        private final LayoutInflater inflater;
        Cursor cursor;

        RegionAdapter(HousekeepingAddressAddFragment fragment, int kind, Context context) {
            this.fragment = fragment;
            this.kind = kind;
            this.inflater = LayoutInflater.from(context);
        }

        /**
         * Only replaces the reference; callers follow it with notifyDataSetChanged.
         */
        void changeCursor(Cursor newCursor) {
            cursor = newCursor;
        }

        @Override
        public int getCount() {
            // A missing or closed cursor counts as no rows. This keeps the fresh adapters from
            // onResume empty and makes restoreRegionSelection skip a level until data arrives.
            return cursor == null || cursor.isClosed() ? 0 : cursor.getCount();
        }

        @Override
        public Object getItem(int position) {
            cursor.moveToPosition(position);
            return cursor.getString(1);
        }

        @Override
        public long getItemId(int position) {
            cursor.moveToPosition(position);
            return cursor.getLong(0);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses the recycled view when given. highlightItem then sets its colour for this
            // position, since a recycled view may still carry another row's colour.
            TextView view = (TextView) (convertView != null ? convertView
                    : inflater.inflate(R.layout.item_region, parent, false));
            cursor.moveToPosition(position);
            view.setText(cursor.getString(1));
            highlightItem(fragment, kind, view, position);
            return view;
        }
    }

    /**
     * Work left for when the form is shown again.
     */
    static final class PendingTask {
    }

    /**
     * Leaving the phone field hides the keyboard's hold on the picker.
     */
    static final class PhoneFocusListener implements View.OnFocusChangeListener {
        private final HousekeepingAddressAddFragment fragment;

        PhoneFocusListener(HousekeepingAddressAddFragment fragment) {
            this.fragment = fragment;
        }

        /**
         * Only gaining focus acts.
         */
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                fragment.hideRegionPicker();
            }
        }
    }

    /**
     * Attached in both modes, so it checks updating itself. In add mode submit reads the phone
     * straight from the input.
     */
    static final class PhoneTextWatcher implements TextWatcher {
        private final HousekeepingAddressAddFragment fragment;

        PhoneTextWatcher(HousekeepingAddressAddFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (fragment.updating && fragment.editingAddress != null) {
                fragment.editingAddress.mobile = s.toString();
            }
        }
    }

    /**
     * Added by refreshForm only in edit mode and removed in add mode, so editingAddress is set
     * whenever it runs.
     */
    static final class AddressLineWatcher implements TextWatcher {
        private final HousekeepingAddressAddFragment fragment;

        AddressLineWatcher(HousekeepingAddressAddFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            fragment.editingAddress.address = s.toString();
        }
    }

    /**
     * Same lifetime as AddressLineWatcher: present only while editing.
     */
    static final class BookerWatcher implements TextWatcher {
        private final HousekeepingAddressAddFragment fragment;

        BookerWatcher(HousekeepingAddressAddFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            fragment.editingAddress.booker = s.toString();
        }
    }

    /**
     * Registered only in edit mode. Add mode detaches it from the checkbox before setting the
     * default.
     */
    static final class DefaultCheckListener implements CompoundButton.OnCheckedChangeListener {
        private final HousekeepingAddressAddFragment fragment;

        DefaultCheckListener(HousekeepingAddressAddFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            fragment.editingAddress.defaulted = isChecked;
        }
    }

    /**
     * Lets the picker move again once it has slid, and hides the sheet after it slid out.
     */
    static final class PickerAnimationListener implements Animation.AnimationListener {
        private final HousekeepingAddressAddFragment fragment;

        PickerAnimationListener(HousekeepingAddressAddFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // Only the slide-out end hides the sheet. Any end clears the animating flag so the
            // picker can move again.
            if (animation == fragment.slideOutAnimation) {
                fragment.bottomSheet.setVisibility(View.GONE);
            }
            clearAnimating(fragment);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }

    /**
     * Once the user has read the result, an edited address replaces its old row, and a new one
     * is handed to the list's host.
     */
    static final class SaveSuccessListener implements DialogInterface.OnClickListener {
        private final HousekeepingAddressAddFragment fragment;
        private final HousekeepingAddress address;

        SaveSuccessListener(HousekeepingAddressAddFragment fragment, HousekeepingAddress address) {
            this.fragment = fragment;
            this.address = address;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            if (fragment.updating) {
                fragment.activity.updateAddress(address);
                fragment.goBack();
            } else {
                // The new address is marked _checked before it is passed to onAddressSelected.
                address._checked = true;
                fragment.activity.onAddressSelected(address);
            }
        }
    }

    /**
     * Handles the response of an edit save, through the same path as SubmitCallback.
     */
    static final class SaveCallback implements ResponseListener<HousekeepingAddress> {
        private final HousekeepingAddressAddFragment fragment;

        SaveCallback(HousekeepingAddressAddFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onResult(HousekeepingAddress result) {
            handleSaveResponse(fragment, result);
        }

        @Override
        public void onError(Throwable error) {
            fragment.submitError();
        }
    }

    /**
     * Handles the response of a new address sent to the API; both results and errors go to the
     * shared handlers.
     */
    static final class SubmitCallback implements ResponseListener<HousekeepingAddress> {
        private final HousekeepingAddressAddFragment fragment;

        SubmitCallback(HousekeepingAddressAddFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onResult(HousekeepingAddress result) {
            handleSaveResponse(fragment, result);
        }

        @Override
        public void onError(Throwable error) {
            fragment.submitError();
        }
    }
}
