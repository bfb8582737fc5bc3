/*
 * Walks one booking through to a published review. It books 深度保洁, marks the order done on the
 * server and finds it under 已完成. It writes a five-star review with one gallery photo and then
 * finds that review on the appointment detail and in 我的评价. galleryPicture makes the activity's
 * content resolver answer a gallery URI with a small JPEG and a cursor that gives a file path. The
 * screen's photo picking and upload code therefore run on real bytes.
 */
package com.selrorix.android.apps.customer_lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RatingBar;

import com.selrorix.android.apps.customer_lite.ui.account.phone.MyReviewsActivity;
import com.selrorix.android.apps.customer_lite.ui.phone.AppointmentDetailActivity;
import com.selrorix.android.apps.customer_lite.ui.phone.AppointmentPlacedActivity;
import com.selrorix.android.apps.customer_lite.ui.phone.SelrorixActivity;
import com.selrorix.android.apps.customer_lite.ui.phone.WriteReviewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.fakes.BaseCursor;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

/**
 * A visit done (the professional reports it) is listed as completed; its detail's 评价 writes a review with a
 * photo picked from the device's gallery, which is uploaded with it, and the review is listed in 我的评价.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(shadows = {FrameworkTabs.Host.class, FrameworkTabs.Spec.class})
public class ReviewTest {

    @Before
    public void startServer() throws Exception {
        Host.startServer();
    }

    @After
    public void stopServer() {
        Host.stopServer();
    }

    @Test
    public void reviewWithAPhotoIsListedInMyReviews() {
        SelrorixActivity main = Host.signIn(Host.main(), "13800138000");
        Activity placed = Host.book(main, "深度保洁", "60");
        // serviceDone gets the order number that the placed screen carries in its NUMBER extra.
        // The assertion makes sure the server accepted it before the app looks for a completed
        // visit.
        assertTrue(Host.server.serviceDone(placed.getIntent().getStringExtra("NUMBER")));
        Host.tap(placed, "返回");
        main = (SelrorixActivity) Host.run(placed, SelrorixActivity.class, 5000);
        // Tab 1 holds the appointment lists, and the 已完成 filter is tapped on it next.
        Host.tab(main, 1);
        Host.tap(main, "已完成");
        // Waiting for 待评价 makes sure the completed list has loaded before its row is tapped.
        Host.runUntil(main, a -> Host.texts(a).contains("待评价"), 5000);
        Host.tap(main, "深度保洁 90平米以内 60平米");
        // runUntil returns the activity that meets the condition, here the detail screen once its
        // 评价 button has shown.
        Activity detail = Host.runUntil(main, a -> a instanceof AppointmentDetailActivity && Host.texts(a).contains("评价"), 5000);
        Host.tap(detail, "评价");
        Activity review = Host.run(detail, WriteReviewActivity.class, 5000);

        ((RatingBar) review.findViewById(R.id.rating)).setRating(5);
        ((EditText) review.findViewById(R.id.comment)).setText("阿姨很细心，厨房擦得很干净");
        GridView photos = (GridView) review.findViewById(R.id.photo_grid);
        // Clicking cell 0 of the photo grid starts adding a photo. The popup it opens is read from
        // the application's shadow on the next line.
        photos.performItemClick(photos.getAdapter().getView(0, null, photos), 0, 0);
        Host.tap(shadowOf(review.getApplication()).getLatestPopupWindow().getContentView(), "从相册选择");
        // Host.answer hands the picker's result back to the review screen, carrying the URI that
        // galleryPicture set up.
        Host.answer(review, Activity.RESULT_OK, new Intent().setData(galleryPicture(review)));
        Host.tap(review, "提交评价");

        // The 8000 ms limit, longer than the other waits, allows for submitting the review
        // together with its photo.
        placed = Host.runUntil(review, a -> a instanceof AppointmentPlacedActivity && Host.texts(a).contains("您也可以去查看评价"), 8000);
        Host.tap(placed, "返回");
        detail = Host.run(placed, AppointmentDetailActivity.class, 5000);
        Host.tap(detail, "返回");
        // Back from the detail, the list must now show the row as 已评价.
        main = (SelrorixActivity) Host.runUntil(detail, a -> Host.texts(a).contains("已评价"), 5000);
        Host.tap(main, "深度保洁 90平米以内 60平米");
        detail = Host.runUntil(main, a -> a instanceof AppointmentDetailActivity && Host.texts(a).contains("阿姨很细心，厨房擦得很干净"), 5000);
        // The detail's photo grid must hold exactly one entry, the picture attached above.
        assertEquals(1, ((GridView) detail.findViewById(R.id.photo_grid)).getAdapter().getCount());
        Host.tap(detail, "返回");
        main = (SelrorixActivity) Host.run(detail, SelrorixActivity.class, 5000);
        // Tab 4 is the mine tab, which lists 我的评价.
        Host.tab(main, 4);
        Host.tap(main, "我的评价");
        Activity reviews = Host.runUntil(main, a -> a instanceof MyReviewsActivity && Host.texts(a).contains("阿姨很细心，厨房擦得很干净"), 5000);
        // The listed texts serve as the failure message, so a missing service name shows what was
        // listed instead.
        assertTrue(Host.texts(reviews).toString(), Host.texts(reviews).contains("深度保洁"));
    }

    /** A picture of the device's gallery, as its picker returns it: the media store knows its path and bytes. */
    private static Uri galleryPicture(Activity activity) {
        // A 40x30 bitmap compressed to JPEG at quality 90 gives real image bytes that the app can
        // decode or upload.
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        Uri uri = Uri.parse("content://com.android.gallery3d.provider/picasa/item/7");
        // Each open gets a fresh stream over the same bytes, so the picture can be read more than
        // once.
        shadowOf(activity.getContentResolver()).registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(jpeg.toByteArray()));
        // The cursor answers any query on the URI. moveToFirst is always true, every column maps
        // to index 0 and getString always gives one file path, so any column the app asks for
        // resolves to that path.
        shadowOf(activity.getContentResolver()).setCursor(uri, new BaseCursor() {
            @Override
            public boolean moveToFirst() {
                return true;
            }

            @Override
            public int getColumnIndex(String column) {
                return 0;
            }

            @Override
            public String getString(int column) {
                return "/sdcard/Pictures/kitchen.jpg";
            }

            // close does nothing because the cursor holds no resources.
            @Override
            public void close() {
            }
        });
        return uri;
    }
}
