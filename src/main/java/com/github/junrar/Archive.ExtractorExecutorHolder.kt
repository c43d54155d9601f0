/*
 * Holds one process-wide thread pool for extraction tasks. With core size 0 and a
 * SynchronousQueue, each task goes straight to an idle thread or to a new one, up to the
 * configured maximum. Threads exit after sitting idle for the keep-alive time. When every allowed
 * thread is busy, the executor's default policy rejects new tasks.
 */
package com.github.junrar

import java.util.concurrent.SynchronousQueue
import java.util.concurrent.ThreadFactory
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicLong

abstract class `Archive$ExtractorExecutorHolder` {
    companion object {
        /**
         * Gives each created thread a distinct, increasing number in its name.
         */
        @JvmField
        val threadIndex = AtomicLong()

        @JvmField
        val cachedExecutorService = ThreadPoolExecutor(
            0,
            Archive.getPropertyAs(
                "junrar.extractor.max-threads",
                { value: String -> Integer.parseInt(value) },
                Int.MAX_VALUE
            ),
            Archive.getPropertyAs(
                "junrar.extractor.thread-keep-alive-seconds",
                { value: String -> Integer.parseInt(value) },
                5
            ).toLong(),
            TimeUnit.SECONDS,
            SynchronousQueue(),
            ThreadFactory { r ->
                Thread(r).apply {
                    name = "junrar-extractor-${threadIndex.getAndIncrement()}"
                }
            }
        )
    }
}
