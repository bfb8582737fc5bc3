/*
 * Runs one CountDownTimer shared by the views that tick at the same interval, holding each view's
 * end time and callback as a TaskEntry keyed by the view's identity hash. schedule adds an entry
 * and restarts the timer only when the new end is later than the latest end seen so far. On each
 * tick every entry is checked: live ones get onTick3 with their remaining time, while expired ones
 * get onFinish3 and are removed. When the timer finishes, all remaining entries are finished and
 * dropped.
 */
package com.selrorix.android.apps.customer.homeactivity.adapter.countdown;

import android.os.CountDownTimer;
import android.os.SystemClock;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 内部实现，
 *
 * 共用一个倒计时计时器，按视图的hash码保存各个视图的回调条目
 * <code>{@link TaskEntry}</code>。
 *
 * 建议通过CountDownTask所提供的接口来间接使用。
 */
public class CountDownTask2 {

    /**
     * 所有需要回调的视图集合。
     * 保存形式为：
     * Integer:视图对象hash码，
     * TaskEntry:{{@link TaskEntry}}
     */
    private SparseArray< TaskEntry > entries;

    //唯一timer变量，尽量只使用这唯一的一个倒计时计时器。
    private CountDownTimer timer;

    private final long interval;
    /**
     * Latest end passed to schedule, already rounded by computeEndTime.
     */
    private long endTime;

    CountDownTask2( long interval ) {
        this.interval = interval;
    }

    public long getEndTime() {
        return endTime;
    }

    public long getInterval() {
        return interval;
    }

    protected void schedule( View viewAwareObject, long endTime, TimerCallback listener ) {
        ViewWrapper view = new ViewWrapper( viewAwareObject );
        final long left = computeEndTime( endTime );
        TaskEntry ent = new TaskEntry( view, left, listener );
        ensureEntries();

        long now = SystemClock.elapsedRealtime();
        int id = view.identityHash();
        // The check fires the callback itself, so a new entry gets an immediate onTick3, or gets
        // onFinish3 and is dropped if already due.
        if( isExpired( ent, now ) ) {
            entries.remove( id );
        } else {
            entries.append( id, ent );

            // Timer length is the time left to the new latest end; the old timer is cancelled
            // first so only one runs.
            long end = left - now;
            if( end > 0 && left > this.endTime ) {
                this.endTime = left;
                cancelTimer();

                timer = new CountDownTimer( end, interval ) {
                    public void onTick( long millisUntilFinished ){
                        onTick2( millisUntilFinished );
                    }
                    public void onFinish(){
                        Log.i("CountDownDebug","倒计时结束--------------");
                        onFinish2();
                    }
                }.start();
            }
        }
    }

    private void ensureEntries() {
        if( entries == null ) {
            entries = new SparseArray< TaskEntry >();
        }
    }

    /**
     * Adds interval minus 1, e.g. end 10000 with interval 1000 gives 10999, so remaining times
     * divided by the interval round up, and an entry counts as expired once its real end is at
     * most 1 ms away.
     */
    private long computeEndTime( long endTime ) {
        return endTime + interval - 1;
    }

    private void onTick2( long millisUntilFinished ) {
        if (entries == null)
            return;

        // Expired entries are removed after the loop, because removing during the index walk would
        // skip entries.
        List< TaskEntry > finished = new ArrayList< TaskEntry >();

        long now = SystemClock.elapsedRealtime();
        TaskEntry entry;
        for( int i = 0; i < entries.size(); i++ ) {
            entry = entries.valueAt( i );
            if( isExpired( entry, now ) ) {
                finished.add( entry );
            }
        }

        if( !finished.isEmpty() ) {
            int id;
            for( TaskEntry e : finished ) {
                id = e.view.identityHash();
                entries.remove( id );
            }
        }
    }

    /**
     * 未到期时回调onTick3并返回false，否则回调onFinish3并返回true
     */
    private boolean isExpired( TaskEntry entry, long now ) {
        long end = entry.endTime;
        // An entry ticks only while more than one interval remains; with interval 1000 and 1000 ms
        // or less left, it finishes on this tick.
        if( end > now && (end - now) > interval ) {
            notifyTick( entry, now );
            return false;
        } else {
            finishEntry( entry );
        }
        return true;
    }

    private void notifyTick( TaskEntry ent, long now ) {
        long end = ent.endTime;
        TimerCallback handler = ent.listener;

        View view = ent.view.getView();
        // A collected view or missing callback only skips this tick; the entry stays until it
        // expires.
        if( end > now && view != null && handler != null ) {
            handler.onTick3( view, end - now );
        }
    }

    private void finishEntry( TaskEntry ent ) {
        ViewWrapper wrap = ent.view;
        int id = wrap.identityHash();
        View view = wrap.getView();
        TimerCallback handler = ent.listener;

        if( view != null && handler != null ) {
            handler.onFinish3( view );
        }
    }

    /**
     * On timer end every remaining entry gets onFinish3, then the set is dropped, so a later
     * schedule starts a fresh one.
     */
    private void onFinish2() {
        if( entries != null ) {
            for( int i = 0; i < entries.size(); i++ ) {
                finishEntry( entries.valueAt( i ) );
            }
            clearEntries();
        }
    }

    /**
     * Drops only this view's entry; the shared timer keeps running for the others.
     */
    protected void cancelView( View view ) {
        int id = new ViewWrapper( view ).identityHash();
        TaskEntry ent;
        if( entries != null && ( ent = entries.get( id ) ) != null ) {
            entries.remove( id );
        }
    }

    /**
     * Discards all entries and cancels the timer.
     */
    protected void cancel() {
        clearEntries();
        cancelTimer();
    }

    private void clearEntries() {
        if( entries != null ) {
            entries.clear();
            entries = null;
        }
    }

    private void cancelTimer() {
        if( timer != null ) {
            timer.cancel();
            timer = null;
        }
    }

    public interface TimerCallback {
        void onTick3( View view, long millisUntilFinished );
        void onFinish3( View view );
    }

    private static class TaskEntry {
        ViewWrapper view;
        long endTime;
        TimerCallback listener;

        public TaskEntry( ViewWrapper view, long endTime, TimerCallback listener ) {
            this.view = view;
            this.endTime = endTime;
            this.listener = listener;
        }
    }
}
