/*
 * Keeps the media picked on each web page until it is downloaded, as one list per WebFragment.
 * Every method holds one static lock, so the map and its lists can be used from several threads.
 * getTasks hands out copies of a list, so later adds and removes do not show in them. Entries stay
 * until removeTasks or clearAll drops them.
 */
package com.smart.video.downloader.vd.downloader.view;

import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.smart.video.downloader.vd.downloader.ui.fragment.WebFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Save the pending download task.
 */
public final class PendingTaskStore {

    private static final Object LOCK = new Object();
    private static ArrayMap<WebFragment, List<SelectedMedia>> fragmentTasks = new ArrayMap<>();

    public static List<SelectedMedia> getTasks(WebFragment fragment) {
        synchronized (LOCK) {
            if (fragmentTasks.containsKey(fragment)) {
                // The copy shares its SelectedMedia objects, so a later updateTaskSize still
                // changes the size seen through it.
                return new ArrayList<>(fragmentTasks.get(fragment));
            }
            return new ArrayList<>();
        }
    }

    public static void clearAll() {
        synchronized (LOCK) {
            for (List<SelectedMedia> tasks: fragmentTasks.values()) {
                tasks.clear();
            }
            fragmentTasks.clear();
        }
    }

    /**
     * The lock is reentrant, so taking it again inside addTasks is allowed.
     */
    public static void addTask(WebFragment fragment, SelectedMedia task) {
        synchronized (LOCK) {
            List<SelectedMedia> tasks = new ArrayList<>();
            tasks.add(task);
            addTasks(fragment, tasks);
        }
    }

    /**
     * Every task of the fragment with a matching URL gets the size; an unknown fragment is
     * ignored.
     */
    public static void updateTaskSize(WebFragment fragment, String url, long size) {
        synchronized (LOCK) {
            if (fragmentTasks.containsKey(fragment)) {
                for (SelectedMedia task : fragmentTasks.get(fragment)) {
                    if (TextUtils.equals(task.url, url)) {
                        task.size = size;
                    }
                }
            }
        }
    }

    public static void addTasks(WebFragment fragment, List<SelectedMedia> tasks) {
        synchronized (LOCK) {
            if (fragmentTasks.containsKey(fragment)) {
                List<SelectedMedia> fragmentTasksEx = fragmentTasks.get(fragment);
                // New tasks go to the front in their given order: existing [A] plus [B, C] gives
                // [B, C, A].
                fragmentTasksEx.addAll(0, tasks);
            } else {
                // The caller's list is copied, so later changes to it do not reach the store.
                fragmentTasks.put(fragment, new ArrayList<>(tasks));
            }
        }
    }

    /**
     * TextUtils.equals treats two null URLs as equal, so a null url matches a task whose url is
     * null.
     */
    public static boolean containsTask(WebFragment fragment, String url) {
        synchronized (LOCK) {
            if (fragmentTasks.containsKey(fragment)) {
                for (SelectedMedia task : fragmentTasks.get(fragment)) {
                    if (TextUtils.equals(task.url, url)) {
                        return true;
                    }
                }
            }
            return false;
        }
    }

    public static void removeTasks(WebFragment fragment) {
        synchronized (LOCK) {
            if (fragmentTasks.containsKey(fragment)) {
                List<SelectedMedia> fragmentTasksEx = fragmentTasks.get(fragment);
                fragmentTasksEx.clear();
                fragmentTasks.remove(fragment);
            }
        }
    }
}
