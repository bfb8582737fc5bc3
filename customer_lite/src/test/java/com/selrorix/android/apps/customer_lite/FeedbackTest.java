/*
 * Drives the feedback screen end to end through Host. A first start and an SMS sign-in reach the
 * main screen, and its 意见反馈 entry opens the feedback activity. The send button is then tried with
 * an empty message and again with text. Every test starts the local BackendServer before it runs
 * and stops it afterwards.
 */
package com.selrorix.android.apps.customer_lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.selrorix.android.apps.customer_lite.ui.phone.FeedbackActivity;
import com.selrorix.android.apps.customer_lite.ui.phone.SelrorixActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

/**
 * 意见反馈: 发送 with no text sends nothing; a text is sent and the server's thanks are shown.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(shadows = {FrameworkTabs.Host.class, FrameworkTabs.Spec.class})
public class FeedbackTest {

    @Before
    public void startServer() throws Exception {
        Host.startServer();
    }

    @After
    public void stopServer() {
        Host.stopServer();
    }

    @Test
    public void textIsSentEmptyTextIsNot() {
        SelrorixActivity main = Host.signIn(Host.main(), "13912340001");
        Host.tap(main, "意见反馈");
        Activity feedback = Host.run(main, FeedbackActivity.class, 5000);

        Host.tap(feedback, "发送");
        // A null predicate runs the whole 500 ms, so any dialog an empty send would raise has time
        // to appear before the null check.
        Host.runUntil(feedback, null, 500);
        assertNull(Host.shownDialog());
        assertTrue(Host.texts(feedback).contains("发送"));

        ((EditText) feedback.findViewById(R.id.message)).setText("希望周末也能预约深度保洁");
        Host.tap(feedback, "发送");
        // The thanks arrive only after the server answers, so the wait ends once any dialog shows,
        // and the dialog's first shown text is compared.
        Host.runUntil(feedback, a -> Host.shownDialog() != null, 5000);
        assertEquals("感谢您的反馈，我们会尽快处理", Host.texts(Host.shownDialog().getWindow().getDecorView()).get(0));
    }
}
