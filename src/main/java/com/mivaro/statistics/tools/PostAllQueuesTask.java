/*
 * Sends every offline queue by running one send task per queue against the service's CacheDatabase
 * and the shared reporter, in a fixed order. Each task runs synchronously on the calling thread,
 * and an exception from one is logged without stopping the rest. After all tasks have run, the
 * global hasData flag is reset from whether the database still holds records.
 */
package com.mivaro.statistics.tools;

import com.mivaro.statistics.http.StatisticsReporter;
import com.mivaro.statistics.queue.AcsSendTask;
import com.mivaro.statistics.queue.AdrSendTask;
import com.mivaro.statistics.queue.AjaxErrorSendTask;
import com.mivaro.statistics.queue.AnrSendTask;
import com.mivaro.statistics.queue.BusiJsonSendTask;
import com.mivaro.statistics.queue.BusiSendTask;
import com.mivaro.statistics.queue.CodePerfSendTask;
import com.mivaro.statistics.queue.CrashSendTask;
import com.mivaro.statistics.queue.CustomSendTask;
import com.mivaro.statistics.queue.DnsSendTask;
import com.mivaro.statistics.queue.FstSendTask;
import com.mivaro.statistics.queue.HttpAllErrorSendTask;
import com.mivaro.statistics.queue.JsErrorSendTask;
import com.mivaro.statistics.queue.SendMiniProgramErrorTask;
import com.mivaro.statistics.queue.SendSlowPerfTask;
import com.mivaro.statistics.queue.SendSocketTask;
import com.mivaro.statistics.queue.SendSysInfoTask;
import com.mivaro.statistics.queue.SendWebViewErrorTask;
import com.mivaro.statistics.queue.SendWebViewTask;

/**
 * 发送离线队列中的全部记录；发送失败的记录留待下次
 */
final class PostAllQueuesTask implements Runnable {
    private final StatisticsService service;

    PostAllQueuesTask(StatisticsService service) {
        this.service = service;
    }

    @Override
    public void run() {
        CacheDatabase cache = service.getStorage();
        StatisticsReporter reporter = StatisticsReporter.getInstance();
        // Tasks are built fresh on each run, and the array order is the send order, with crash
        // records first.
        Runnable[] tasks = {
                new CrashSendTask(cache, reporter), new SendSysInfoTask(cache, reporter), new SendSocketTask(cache, reporter),
                new CustomSendTask(cache, reporter), new BusiSendTask(cache, reporter), new BusiJsonSendTask(cache, reporter),
                new DnsSendTask(cache, reporter), new AcsSendTask(cache, reporter), new AdrSendTask(cache, reporter),
                new AnrSendTask(cache, reporter), new FstSendTask(cache, reporter), new JsErrorSendTask(cache, reporter),
                new AjaxErrorSendTask(cache, reporter), new CodePerfSendTask(cache, reporter), new SendSlowPerfTask(cache, reporter),
                new HttpAllErrorSendTask(cache, reporter), new SendWebViewTask(cache, reporter),
                new SendWebViewErrorTask(cache, reporter), new SendMiniProgramErrorTask(cache, reporter)
        };
        for (Runnable task : tasks) {
            // Catching per task keeps queues apart: a failing crash upload still lets later queues
            // send. The catch covers Exception only, so an Error ends the loop and skips the flag
            // update.
            try {
                task.run();
            } catch (Exception e) {
                Logger.exception("PostAllQueuesTask", e);
            }
        }
        // Read back from the database rather than set to false, so records a task left behind keep
        // the flag up for the next run.
        OfflineCache.hasData = cache.hasRecords();
    }
}
