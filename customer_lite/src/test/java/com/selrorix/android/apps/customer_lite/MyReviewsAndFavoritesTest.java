/*
 * Signs the seeded account in through Host and opens 我的评价 to check the reviews it wrote and their
 * order. It then goes back and opens the favorites screen to check the kept professionals and
 * their service counts. The waits key on texts that appear only once the server's data has loaded,
 * because both screens show before their lists are filled. The server is started before the test
 * and stopped after it.
 */
package com.selrorix.android.apps.customer_lite;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.selrorix.android.apps.customer_lite.ui.account.phone.MyReviewsActivity;
import com.selrorix.android.apps.customer_lite.ui.phone.FavoritesActivity;
import com.selrorix.android.apps.customer_lite.ui.phone.SelrorixActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.Arrays;

/**
 * The seeded account's 我的评价 lists the reviews it wrote, newest first, with the reply; 我的收藏 lists the
 * professionals it keeps, with their service counts.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(shadows = {FrameworkTabs.Host.class, FrameworkTabs.Spec.class})
public class MyReviewsAndFavoritesTest {

    @Before
    public void startServer() throws Exception {
        Host.startServer();
    }

    @After
    public void stopServer() {
        Host.stopServer();
    }

    @Test
    public void reviewsAndFavoritesOfTheAccountAreListed() {
        SelrorixActivity main = Host.signIn(Host.main(), "13800138000");
        Host.tap(main, "我的评价");
        // Waiting on the reply text, not only on the activity type, ensures the list has been
        // filled from the server before it is read.
        Activity reviews = Host.runUntil(main, a -> a instanceof MyReviewsActivity && Host.texts(a).contains("谢谢您的认可"), 5000);
        java.util.List<String> texts = Host.texts(reviews);
        // The collected texts serve as the failure message, so a miss shows what the screen
        // actually held.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("日常保洁", "王阿姨做事细致，厨房收拾得很干净",
                "空调清洗", "空调洗得很干净，就是晚到了十分钟")));
        // Texts keep layout order, so the newer 空调清洗 review must sit above the 日常保洁 one.
        assertTrue(texts.indexOf("空调清洗") < texts.indexOf("日常保洁"));

        // Back finishes the reviews screen; run then pops it and resumes the main screen beneath.
        reviews.onBackPressed();
        main = (SelrorixActivity) Host.run(reviews, SelrorixActivity.class, 3000);
        main.findViewById(R.id.favorites_container).performClick();
        // Like the reviews, the favorites list loads from the server, so the wait is on a name it
        // shows rather than only on the activity type.
        Activity favorites = Host.runUntil(main, a -> a instanceof FavoritesActivity && Host.texts(a).contains("李师傅"), 5000);
        assertTrue(Host.texts(favorites).containsAll(Arrays.asList("王阿姨", "服务356次", "李师傅", "服务208次")));
    }
}
