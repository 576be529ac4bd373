/*
 * Holds a first-in, first-out queue of ads for one tag id, locking on the queue itself. enqueue
 * appends at the tail. Both dequeue forms first drop ads that expiredQueue flags, then take from
 * the head, so callers only get ads that passed that check at call time. count reports the
 * unexpired size without removing anything, which lets callers choose between dequeuing and
 * fetching more. Each enqueue and dequeue posts an info message through PFXLogServiceClient.
 */
package com.obberen.profitxsdk;

import android.content.Context;

import com.obberen.profitxsdk.models.PFXAd;
import com.obberen.profitxsdk.network.PFXLogServiceClient;

import java.text.MessageFormat;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

class PFXAdPool {

    String mTagId;
    Context mContext;
    /**
     * Raw list of PFXAd entries; it is also the monitor that enqueue, both dequeue forms and count
     * synchronize on.
     */
    private LinkedList mQueue;

    PFXAdPool(Context context, String tagid) {
        mContext = context;
        mTagId = tagid;

        mQueue = new LinkedList();
    }

    void enqueue(PFXAd info) {
        synchronized (mQueue) {
            String message = "AdPool Enqueue({0})[PFXI1004]";
            String param = info == null ? "" : info.toLogString();

            message = MessageFormat.format(message, param);
            PFXLogServiceClient.sharedInstance(mContext, mTagId).postInfoMessage("PFXAdPool", "enqueue(context, info)", message);

            mQueue.add(info);
        }
    }

    PFXAd dequeue() {
        synchronized (mQueue) {
            PFXAd info = null;
            // Delegates to the batch form with a count of one, so expired ads are purged here too;
            // an empty result becomes null.
            LinkedList list = dequeue(1);
            if (list != null && !list.isEmpty()) {
                info = (PFXAd) list.getFirst();
            }

            return info;
        }
    }

    LinkedList dequeue(Integer count) {
        synchronized (mQueue) {
            // Expired ads are removed before any are handed out; expiredQueue never returns null,
            // so this block runs and logs on every call, even when nothing expired.
            LinkedList list = expiredQueue(mQueue);
            if (list != null) {
                for (PFXAd info : (LinkedList<PFXAd>) list) {
                    mQueue.remove(info);
                }

                String message = "AdPool Expired Que Remove({0})[PFXI1006]";
                String param = list.toString();

                message = MessageFormat.format(message, param);
                PFXLogServiceClient.sharedInstance(mContext, mTagId).postInfoMessage("PFXAdPool", "dequeue(context, info)", message);
            }

            LinkedList retList;

            if (mQueue.size() <= 0) {
                retList = new LinkedList();
            } else {
                int queCnt = mQueue.size();
                // Any count of one or less, including zero or negative, takes the single head ad.
                if (count <= 1) {
                    PFXAd info = (PFXAd) mQueue.getFirst();
                    if (info != null) {
                        mQueue.removeFirst();

                        String message = "AdPool Dequeue({0})[PFXI1005]";
                        String param = info == null ? "" : info.toLogString();

                        message = MessageFormat.format(message, param);
                        PFXLogServiceClient.sharedInstance(mContext, info.getTagid()).postInfoMessage("PFXAdPool", "dequeue(context, info)", message);

                        retList = new LinkedList();
                        retList.add(info);
                    } else {
                        retList = new LinkedList();
                    }
                } else {
                    // Takes the first min(count, size) ads, e.g. count 5 with 3 queued takes all
                    // 3, while 7 queued gives the first 5 and leaves 2.
                    int cnt = (queCnt >= count) ? count : queCnt;
                    List list1 = Arrays.asList(Arrays.copyOfRange(mQueue.toArray(new PFXAd[0]), 0, cnt));
                    retList = new LinkedList(list1);

                    if (retList.isEmpty()) {
                        retList = new LinkedList();
                    } else {
                        // removeAll drops every entry equal to one returned, so any duplicate of a
                        // taken ad further back is removed as well.
                        mQueue.removeAll(retList);
                    }
                }
            }

            return retList;
        }
    }

    /**
     * Builds a new list of the entries whose expiry value is at or below the current
     * System.currentTimeMillis() reading, leaving the input untouched; callers hold the queue lock
     * while it iterates.
     */
    LinkedList expiredQueue(LinkedList list) {
        LinkedList que = new LinkedList();

        long epochMilliSeconds = System.currentTimeMillis();

        for (PFXAd info : ((LinkedList<PFXAd>) list)) {
            if (info.getExpireTimeSeconds() <= epochMilliSeconds) {
                que.add(info);
            }
        }

        return que;
    }


    int count() {
        synchronized (mQueue) {
            // Counts without purging, e.g. 5 queued with 2 expired gives 3, and the 2 stay queued
            // until the next dequeue.
            int expiredCount = expiredQueue(mQueue).size();

            return mQueue.size() - expiredCount;
        }
    }
}
