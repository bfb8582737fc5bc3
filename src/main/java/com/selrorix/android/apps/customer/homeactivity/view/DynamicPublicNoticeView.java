/*
 * Runs a vertical notice ticker that cycles three TextViews through a list of strings. Every 3
 * seconds all three banners slide up one item height over 300 ms. The banner that slides past the
 * top then gets the next string, and on the next run it starts from the bottom position. setList
 * must be called before startScroll, because the task reads the list's size on every run.
 * startScroll posts the task on the handler, the task reposts itself, and stopScroll removes its
 * pending posts. The list position in index persists between runs.
 */
package com.selrorix.android.apps.customer.homeactivity.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selrorix.android.apps.customer.R;
import com.selrorix.android.apps.customer.util.DensityUtils;

import java.util.List;

public class DynamicPublicNoticeView extends LinearLayout {
    private TextView banner1;
    private TextView banner2;
    private TextView banner3;
    private List<String> noticeList;
    private Handler handler;
    private int index = 0;
    /**
     * One row height. All translations below are half-row multiples of this; at a density of 2 it
     * is 50 px, giving offsets of -75, -25, 25 and 75.
     */
    private int itemHeight = DensityUtils.dipToPx(25.0F);
    /**
     * These six values are rewritten on every run from the current rotation step.
     */
    private int banner1From;
    private int banner1To;
    private int banner2From;
    private int banner2To;
    private int banner3From;
    private int banner3To;
    /**
     * Counts runs and starts at 1, so the first run takes case 1 of the rotation.
     */
    private int tick = 1;
    private Runnable scrollTask;

    public DynamicPublicNoticeView(Context context) {
        this(context, null);
    }

    public DynamicPublicNoticeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DynamicPublicNoticeView(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View view = LayoutInflater.from(context).inflate(R.layout.dynamic_public_notice_view_layout, this);
        banner1 = (TextView) view.findViewById(R.id.tv_banner1);
        banner2 = (TextView) view.findViewById(R.id.tv_banner2);
        banner3 = (TextView) view.findViewById(R.id.tv_banner3);
        handler = new Handler();
        scrollTask = new Runnable() {
            @Override
            public void run() {
                /**
                 * 检测banner1，banner2，banner3 谁动画结束，谁id+1，
                 */
                final int id = tick++ % 3;
                // The wrap is checked before the animation, and the listener reads the list 300 ms
                // later. With three strings, index goes 0, 1, 2 and is reset to 0 at the start of
                // the fourth run.
                if (index >= noticeList.size()) {
                    index = 0;
                }

                // Each step moves exactly one banner from -h/2 to -3h/2 (out the top) while the
                // other two move up into its place. That banner is banner1 for id 0, banner2 for
                // id 1 and banner3 for id 2. The next step restarts it at 3h/2, so the banner that
                // just received new text enters from below.
                switch (id) {
                    case 0:
                        banner1From = -itemHeight / 2;
                        banner1To = -itemHeight / 2 - itemHeight;
                        banner2From = itemHeight / 2;
                        banner2To = -itemHeight / 2;
                        banner3From = itemHeight / 2 + itemHeight;
                        banner3To = itemHeight / 2;
                        break;
                    case 1:
                        banner1From = itemHeight / 2 + itemHeight;
                        banner1To = itemHeight / 2;
                        banner2From = -itemHeight / 2;
                        banner2To = -itemHeight / 2 - itemHeight;
                        banner3From = itemHeight / 2;
                        banner3To = -itemHeight / 2;
                        break;
                    case 2:
                        banner1From = itemHeight / 2;
                        banner1To = -itemHeight / 2;
                        banner2From = itemHeight / 2 + itemHeight;
                        banner2To = itemHeight / 2;
                        banner3From = -itemHeight / 2;
                        banner3To = -itemHeight / 2 - itemHeight;
                        break;
                }

                ObjectAnimator animator = ObjectAnimator.ofFloat(banner1, "translationY", banner1From, banner1To);
                animator.setDuration(300).start();
                ObjectAnimator animator2 = ObjectAnimator.ofFloat(banner2, "translationY", banner2From, banner2To);
                animator2.setDuration(300).start();
                ObjectAnimator animator3 = ObjectAnimator.ofFloat(banner3, "translationY", banner3From, banner3To);
                // Only the third animator has a listener. Because all three share the same 300 ms
                // duration, the text change happens when the whole shift ends.
                animator3.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        // Sets the new text on the banner that has just moved to the top offset,
                        // so the change is not seen while it scrolls.
                        switch (id) {
                            case 0:
                                banner1.setText(noticeList.get(index++));
                                break;
                            case 1:
                                banner2.setText(noticeList.get(index++));
                                break;
                            case 2:
                                banner3.setText(noticeList.get(index++));
                                break;
                        }
                    }
                });
                animator3.setDuration(300).start();
                // The next run is posted 3000 ms after this one starts, and the 300 ms animation
                // finishes well inside that period.
                handler.postDelayed(scrollTask, 3000);
            }
        };
    }

    public List<String> getList() {
        return noticeList;
    }

    public void setList(List<String> noticeList) {
        this.noticeList = noticeList;
    }

    public void startScroll() {
        // Each call starts another self-reposting chain, and removeCallbacks in stopScroll clears
        // every pending post of the task.
        handler.post(scrollTask);
    }

    public void stopScroll() {
        handler.removeCallbacks(scrollTask);
    }
}
