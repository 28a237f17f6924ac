/*
 * Keeps one process-wide list of activities, guarded by a single class lock, so that finishAll can
 * close every activity registered through add.
 */
package com.cx.mvvm.common

import android.app.Activity

object ActivityManager {
    private val activityList by lazy { ArrayList<Activity>() }

    fun add(activity: Activity){
        synchronized(ActivityManager::class.java){
            // The contains check keeps each activity in the list only once.
            if (!activityList.contains(activity)){
                activityList.add(activity)
            }
        }
    }
    fun remove(activity: Activity){
        synchronized(ActivityManager::class.java){
            if(activityList.contains(activity)){
                activityList.remove(activity)
            }
        }
    }

    fun finishAll(){
        synchronized(ActivityManager::class.java){
            // This only calls finish; the method itself removes no entries.
            activityList.forEach { it.finish() }
        }
    }
}
