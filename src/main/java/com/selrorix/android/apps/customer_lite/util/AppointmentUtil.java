/*
 * Static helpers for service categories: they build Category objects from provider rows by the
 * CategoryProjection column indexes, pick each category's icon by its name, and answer booking
 * questions by looking the name up in string-array resources. All matching is on the exact name,
 * so these answers depend on the provider's names agreeing with the app's string resources.
 */
package com.selrorix.android.apps.customer_lite.util;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.selrorix.android.apps.customer_lite.R;
import com.selrorix.android.apps.customer_lite.common.model.Category;

/**
 * Reads categories from the provider and tells the booking screens what a category needs.
 */
public final class AppointmentUtil {

    /**
     * Parallel to CATEGORY_ICONS: the name at index i gets the icon at index i, so both arrays
     * must keep the same length and order.
     */
    private static final int[] CATEGORY_NAMES = {R.string.service_category_cleaning,
            R.string.service_category_home_fixtures, R.string.service_category_care};
    private static final int[] CATEGORY_ICONS = {R.drawable.ic_category_cleaning,
            R.drawable.ic_category_home_fixtures, R.drawable.ic_category_care};

    private AppointmentUtil() {
    }

    /**
     * The categories of the cursor's rows (CategoryProjection columns), in cursor order.
     */
    public static Category[] fromCursor(Cursor cursor) {
        // Sized from the row count, so every slot is filled when the loop reads all rows.
        Category[] categories = new Category[cursor.getCount()];
        // Moves before the first row so that a cursor already read from still yields all its rows.
        cursor.moveToPosition(-1);
        int i = 0;
        while (cursor.moveToNext()) {
            Category category = new Category();
            category.id = cursor.getLong(CategoryProjection.ID);
            category.name = cursor.getString(CategoryProjection.NAME);
            category.price = cursor.getString(CategoryProjection.PRICE);
            category.priceDetail = cursor.getString(CategoryProjection.PRICE_DETAIL);
            // The parent id and icon columns are not read into the category.
            categories[i++] = category;
        }
        return categories;
    }

    /**
     * Gives the category the icon of its kind; any other named service gets the plain service icon.
     */
    public static void saveCategory(Context context, Category category) {
        // An empty name gets 0, no icon; any other name starts with the service icon and is
        // overwritten when the loop finds it, e.g. the cleaning name gets ic_category_cleaning.
        category._iconResid = TextUtils.isEmpty(category.name) ? 0 : R.drawable.ic_category_service;
        for (int i = 0; i < CATEGORY_NAMES.length; i++) {
            // Compared with the string in the current language, so a name in another language
            // falls back to the service icon.
            if (context.getString(CATEGORY_NAMES[i]).equals(category.name)) {
                category._iconResid = CATEGORY_ICONS[i];
                break;
            }
        }
    }

    /**
     * The title of the services screen opened from a dashboard action.
     */
    public static int titleResIdFor(int actionResId) {
        if (actionResId == R.id.action_cleaning) {
            return R.string.service_category_cleaning;
        } else if (actionResId == R.id.action_home_fixtures) {
            return R.string.service_category_home_fixtures;
        } else if (actionResId == R.id.action_caregiver_care) {
            return R.string.service_category_care;
        }
        // Any other action opens the screen under the general services title.
        return R.string.title_services;
    }

    /**
     * Area-booked categories (R.array.booking_area_categories) come with professionals.
     */
    public static boolean hasProfessionals(Context context, Category category) {
        // A null category or an empty name is never listed.
        return category != null && isListed(context, R.array.booking_area_categories, category.name);
    }

    public static boolean isFixedQuantity(Context context, Category category) {
        return category != null && isListed(context, R.array.booking_fixed_quantity_categories, category.name);
    }

    public static boolean requiresTwo(Context context, String categoryName) {
        return isListed(context, R.array.booking_min_two_categories, categoryName);
    }

    /**
     * Area-booked categories are previewed and booked with the home-cleaning parameters.
     */
    public static boolean usesExtendedParams(Context context, Category category) {
        // The same test as hasProfessionals, so the two answers always agree.
        return hasProfessionals(context, category);
    }

    public static boolean usesAlternateParams(Context context, Category category) {
        return isFixedQuantity(context, category);
    }

    public static String getQuantityHint(Context context, Category category) {
        // Area-booked categories get the area hint; all others, a null category included, get the
        // hours hint.
        return context.getString(hasProfessionals(context, category) ? R.string.booking_quantity_hint_area
                : R.string.booking_quantity_hint_hours);
    }

    public static String getUnit(Context context, Category category) {
        return context.getString(hasProfessionals(context, category) ? R.string.booking_unit_area
                : R.string.booking_unit_hours);
    }

    /**
     * Reads the array from resources on each call and compares exactly, case included.
     */
    private static boolean isListed(Context context, int arrayResId, String name) {
        if (TextUtils.isEmpty(name)) {
            return false;
        }
        for (String listed : context.getResources().getStringArray(arrayResId)) {
            if (listed.equals(name)) {
                return true;
            }
        }
        return false;
    }
}
