/*
 * Manages countdowns for views by grouping them by tick interval. Each distinct interval gets one
 * shared CountDownTask2 in taskMap, and viewTasks records which task each view is bound to, keyed
 * by the view's identity hash. startCountDown finds or creates the interval's task, rebinds the
 * view to it and schedules the view's end time there; removeView and clearAll undo this. Both maps
 * are created lazily, and each access to them takes this instance's lock.
 */
package com.selrorix.android.apps.customer.homeactivity.adapter.countdown;

import android.os.SystemClock;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;

import com.selrorix.android.apps.customer.homeactivity.adapter.countdown.callback.TimerCallback;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 倒计时“任务”，用于为任意View添加一个倒计时工作。
 * <p/>
 * 同一回调间隔的View共用一个{@link CountDownTask2}。
 * <p/>
 * <b>注意：</b> 倒计时回调至创建计时器的线程（通常为主线程），
 * 因此<b>不允许在回调中作阻塞主线程的操作</b>。
 *
 * @see ViewWrapper
 * @see CountDownTask2
 * @see CountDownTask2.TimerCallback
 */
public class CountDownTask {

    /**
     * View identity hash to the task the view is currently bound to; a view is bound to at most
     * one task at a time.
     */
    private volatile SparseArray< CountDownTask2 > viewTasks;
    /**
     * Tick interval in milliseconds to the single task that serves every view with that interval.
     */
    private volatile Map< Long, CountDownTask2 > taskMap;

    /**
     * Server clock minus device clock, in milliseconds; countdowns add it to follow server time.
     */
    private static volatile long serverOffset;

    public static long getServerOffset() {
        return serverOffset;
    }

    public static CountDownTask create() {
        return new CountDownTask();
    }

    /**
     * Looks up a task without creating one, so it returns null when the interval has no task yet.
     */
    public CountDownTask2 getTask( long interval ) {
        return obtainTask( interval, false );
    }

    protected CountDownTask2 obtainTask( long interval, boolean toCreateIfNotExists ) {
        CountDownTask2 task = null;
        if( !toCreateIfNotExists ){
            if( taskMap != null ) {
                task = taskMap.get( interval );
            }
        } else {
            // Double-checked lazy creation: the volatile field lets the unlocked check see a map
            // built by another thread, and the check under the lock keeps two threads from each
            // building one.
            if( taskMap == null ) {
                synchronized( this ) {
                    if( taskMap == null ) {
                        taskMap = Collections.synchronizedMap( new LinkedHashMap< Long, CountDownTask2 >() );
                    }
                }
            }

            // Lookup and insert share one lock, so two callers asking for the same interval get
            // the same task.
            synchronized( this ) {
                task = taskMap.get( interval );
                if( task == null ) {
                    task = new CountDownTask2( interval );
                    taskMap.put( interval, task );
                }
            }
        }

        return task;
    }

    /**
     * Returns a copy of the tasks, or null rather than an empty list when no map or no task
     * exists.
     */
    public List< CountDownTask2 > getAllTasks() {
        List< CountDownTask2 > result = null;
        if( taskMap != null ) {
            synchronized( this ) {
                for( CountDownTask2 task : taskMap.values() ) {
                    if( result == null ) {
                        result = new ArrayList< CountDownTask2 >();
                    }
                    result.add( task );
                }
            }
        }

        return result;
    }

    /**
     * 为View开始倒计时
     *
     * @param viewAwareObject 视图对象，不能为null
     * @param endTime         结束时间（以SystemClock.elapsedRealtime()为时基），毫秒
     * @param interval        回调时间间隔，同一间隔的View共用一个计时器
     * @param callback        倒计回调
     * @return 当前实例
     */
    public CountDownTask startCountDown( View viewAwareObject, final long endTime,
                                     long interval, CountDownTask2.TimerCallback callback ) {
        CountDownTask2 task = obtainTask( interval, true );
        //绑定到集合中
        bindView( viewAwareObject, task );
        Log.i("CountDownDebug", "CountDownTask.until.创建计时器，把view对象和对应计时器添加到集合中，并执行");
        // The view is bound before it is scheduled, so any entry it had on another interval's task
        // is dropped first and it never ticks from two tasks.
        task.schedule( viewAwareObject, endTime, callback );

        return this;
    }

    /**
     * Returns the task the view was bound to before, or null; rebinding to the same task changes
     * nothing.
     */
    private CountDownTask2 bindView( View viewAwareObject, CountDownTask2 task ) {
        if( viewTasks == null ) {
            synchronized( this ) {
                if( viewTasks == null ) {
                    viewTasks = new SparseArray< CountDownTask2 >();
                }
            }
        }
        ViewWrapper view = new ViewWrapper( viewAwareObject );
        int id = view.identityHash();

        CountDownTask2 ct;
        synchronized( this ) {
            ct = viewTasks.get( id );
            // A different earlier task loses the view's entry, then the mapping is replaced, since
            // SparseArray.append overwrites an existing key.
            if( ct != task ) {
                if( ct != null ) {
                    ct.cancelView( viewAwareObject );
                }
                viewTasks.append( id, task );
            }
        }

        return ct;
    }

    public void removeView( View viewAwareObject ) {
        // Unbinding comes first, so the emptiness check below already excludes this view: with no
        // views left every task and timer is cancelled, otherwise only this view's entry is
        // removed.
        CountDownTask2 task = unbindView( viewAwareObject );
        boolean toCancelAll = false;
        if( viewTasks != null ) {
            synchronized( this ) {
                toCancelAll = viewTasks.size() == 0;
            }
        }

        if( toCancelAll ) {
            clearAll();
        } else if( task != null ) {
            task.cancelView( viewAwareObject );
        }
    }

    private CountDownTask2 unbindView( View view ) {
        ViewWrapper viewWrapper = new ViewWrapper( view );
        int id = viewWrapper.identityHash();

        CountDownTask2 ct = null;
        if( viewTasks != null ) {
            synchronized( this ) {
                ct = viewTasks.get( id );
                if( ct != null ) {
                    viewTasks.remove( id );
                }
            }
        }

        return ct;
    }

    protected void cancelTask( long endTime ) {
        CountDownTask2 task = removeTask( endTime );
        if( task != null ) {
            task.cancel();
        }
    }

    protected CountDownTask2 removeTask( long interval ) {
        CountDownTask2 task = null;
        if( taskMap != null ) {
            synchronized( this ) {
                task = taskMap.remove( interval );
            }
        }

        return task;
    }

    /**
     * Cancelling a task clears its entries and stops its timer; both maps are then emptied.
     */
    public void clearAll() {
        if( taskMap != null ) {
            synchronized( this ) {
                Collection< CountDownTask2 > coll = taskMap.values();
                for( CountDownTask2 ct : coll ) {
                    if( ct != null ) {
                        ct.cancel();
                    }
                }

                taskMap.clear();
            }
        }

        if( viewTasks != null ) {
            synchronized( this ) {
                viewTasks.clear();
            }
        }
    }

    /**
     * Counts down millisUntilFinish from now on the view.
     */
    public CountDownTask start( View view, long millisUntilFinish, long interval, final TimerCallback callback ) {
        // Converts a relative duration into an elapsedRealtime end, e.g. now 100000 plus 5000
        // gives 105000, and adapts the caller's callback to CountDownTask2's interface.
        return startCountDown( view, now() + millisUntilFinish, interval, new CountDownTask2.TimerCallback() {
            @Override
            public void onTick3( View v, long millisUntilFinished ) {
                callback.onTick( v, millisUntilFinished );
            }

            @Override
            public void onFinish3( View v ) {
                callback.onFinish( v );
            }
        } );
    }

    /**
     * The view shows no countdown: any timer it had is stopped.
     */
    public void showIdle( View view ) {
        removeView( view );
    }

    /**
     * Clock base for all end times here; elapsedRealtime keeps counting through deep sleep and
     * ignores wall-clock changes.
     */
    public static long now(){
        return SystemClock.elapsedRealtime();
    }
}
