/*
 * Runs runnables in one of three places: the main looper through a shared Handler, a pool of five
 * threads reached through AsyncTask, or one HandlerThread that runs them one at a time in send
 * order. The pool and the work thread are each built on first use under a lock on the class.
 * Neither of them is shut down here.
 */
package com.brirator.core.common.util;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RunnableHandler
    {
        /**
         * Bound to the main looper, so every runnable posted through it runs on the UI thread.
         */
        public static Handler mainHandler = new Handler(Looper.getMainLooper());
        public static HandlerThread workThread = null;
        /**
         * Volatile so that the unlocked null check in runOnBackground sees a fully built pool.
         */
        public static volatile ExecutorService threadPool;

        /**
         * Returns the main handler so that the caller can later pass it, with the same runnable,
         * to removeCallbacks.
         */
        public static Handler postDelayed(Runnable runnable, long delayMillis)
        {
            mainHandler.postDelayed(runnable, delayMillis);
            return mainHandler;
        }

        public static void removeCallbacks(Handler handler, Runnable runnable)
        {
            handler.removeCallbacks(runnable);
        }

        public static void runOnBackground(final Runnable runnable)
        {
            //声明线程池
            if (threadPool == null)
            {
                synchronized (RunnableHandler.class)
                {
                    if (threadPool == null)
                    {
                        //最多5个线程
                        threadPool = Executors.newFixedThreadPool(5);
                    }
                }
            }

            // The AsyncTask only carries the runnable onto the fixed pool, so at most five
            // background runnables run at once and the rest wait in the pool's queue.
            new AsyncTask<Void, Void, Void>()
            {
                protected Void doInBackground(Void... params)
                {
                    runnable.run();
                    return null;
                }
            }.executeOnExecutor(threadPool);
        }

        /**
         * Always posts, even from the main thread, so the runnable runs only after the current
         * message has finished.
         */
        public static void runOnMainQueue(final Runnable runnable)
        {
            mainHandler.post(new Runnable()
            {
                public void run()
                {
                    runnable.run();
                }
            });
        }


        /**
         * Runs inline when already on the main looper; otherwise it queues the runnable through
         * runOnMainQueue.
         */
        public static void runOnUiThread(Runnable runnable)
        {
            if (Looper.myLooper() != Looper.getMainLooper())
            {
                runOnMainQueue(runnable);
                return;
            }
            runnable.run();
        }

        public static void runOnWorkThread(Runnable runnable)
        {
            // Checks workHandler, set last, so no caller sends before the handler exists.
            if (workHandler == null)
                synchronized (RunnableHandler.class)
                {
                    if (workHandler == null)
                    {
                        workThread = new HandlerThread("SdkWorkThread");
                        workThread.start();
                        workHandler = new WorkHandler(workThread.getLooper());
                    }
                }
            // The runnable travels in the message's obj field, where WorkHandler reads it back.
            Message msg = workHandler.obtainMessage();
            msg.obj = runnable;
            workHandler.sendMessage(msg);
        }

        public static volatile WorkHandler workHandler;

        public static final class WorkHandler extends Handler
        {
            public WorkHandler(Looper looper)
            {
                super(looper);
            }

            /**
             * A single looper serves these messages, so runnables never overlap and run in the
             * order sent. A message whose obj is null is ignored.
             */
            public void handleMessage(Message msg)
            {
                if (msg.obj != null)
                    ((Runnable)msg.obj).run();
            }
        }
    }
