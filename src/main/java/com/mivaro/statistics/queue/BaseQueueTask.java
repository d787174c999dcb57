/*
 * Base for named Runnable queue tasks whose hash code follows the task name, so tasks sharing a
 * non-empty name hash alike.
 */
package com.mivaro.statistics.queue;

import android.text.TextUtils;

/**
 * 功能描述: 队列任务基类，以任务名称作为hashCode区分任务。
 */
public abstract class BaseQueueTask implements Runnable {
    String name;

    public BaseQueueTask(String name) {
        this.name = name;
    }

    public final String getName() {
        return name;
    }

    @Override
    public int hashCode() {
        if (TextUtils.isEmpty(name)) {
            return super.hashCode();
        } else {
            return name.hashCode();
        }
    }

    public final int defaultHashCode() {
        return super.hashCode();
    }


}
