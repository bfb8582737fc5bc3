/*
 * Drives SearchServiceActivity, opened from the home screen's R.id.ll_search_service row. Keywords
 * are typed through type(), and the result, no-match and history views are read with Host.texts.
 * The steps must run in this order, because each search adds to the history that the last step
 * checks.
 */
package com.selrorix.android.apps.customer;

import android.app.Activity;
import android.view.KeyEvent;
import android.widget.EditText;

import com.selrorix.android.apps.customer.activity.CHomeActivity;
import com.selrorix.android.apps.customer.homeactivity.activity.SearchServiceActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Searching services from the home screen's search row: results, the "no match" panel, the history kept and cleared. */
@RunWith(RobolectricTestRunner.class)
public class SearchServiceTest {

    @Before
    public void setUp() throws Exception {
        Host.startServer();
    }

    @After
    public void tearDown() {
        Host.stopServer();
    }

    @Test
    public void searchShowsMatchesOrNoMatchAndKeepsTheHistoryUntilCleared() {
        CHomeActivity main = Host.laterStart();
        main.findViewById(R.id.ll_search_service).performClick();
        Activity search = Host.run(main, SearchServiceActivity.class, 3000);
        assertTrue(search instanceof SearchServiceActivity);
        // The screen's recommendations load first (their answer shows the idle screen again, over any results).
        search = Host.runUntil(search, a -> a.findViewById(R.id.ll_search_recommend).isShown(), 5000);

        // 保洁 must match 日常保洁 and 深度保洁, but not 擦玻璃.
        type(search, "保洁");
        search = Host.runUntil(search, a -> Host.texts(a.findViewById(R.id.mListView)).contains("深度保洁"), 5000);
        List<String> found = Host.texts(search.findViewById(R.id.mListView));
        assertTrue(found.containsAll(asList("日常保洁", "深度保洁")) && !found.contains("擦玻璃"));

        // A keyword with no match shows R.id.rl_search_res_no, with the keyword quoted in its
        // text.
        type(search, "修电脑");
        search = Host.runUntil(search, a -> a.findViewById(R.id.rl_search_res_no).isShown(), 5000);
        assertTrue(Host.texts(search).contains("找不到任何与“修电脑”匹配的内容"));
        // Matches found after no match hide the no-match panel.
        type(search, "保洁");
        search = Host.runUntil(search, a -> Host.texts(a.findViewById(R.id.mListView)).contains("深度保洁"), 5000);
        assertFalse(search.findViewById(R.id.rl_search_res_no).isShown());

        // 保洁 was searched twice yet is listed once, ahead of 修电脑.
        search.findViewById(R.id.resume_search).performClick();
        search = Host.runUntil(search, a -> Host.texts(a.findViewById(R.id.ll_search_history)).containsAll(asList("保洁", "修电脑")), 2000);
        assertEquals(asList("保洁", "修电脑"), Host.texts(search.findViewById(R.id.lv_search_history)));
        // Clearing hides the history block at once, with no wait.
        search.findViewById(R.id.ll_clear_history).performClick();
        assertFalse(search.findViewById(R.id.ll_search_history).isShown());
    }

    /** Types the keyword and presses the keyboard's enter. */
    private static void type(Activity search, String keyword) {
        // The field is focused and filled before Enter is sent to it; only the ACTION_DOWN event
        // is dispatched, with no key-up.
        EditText field = (EditText) search.findViewById(R.id.keyWord);
        field.requestFocus();
        field.setText(keyword);
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
    }
}
