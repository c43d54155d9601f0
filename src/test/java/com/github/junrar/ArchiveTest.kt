/*
 * Checks the archive helpers: the empty input stream in its two kinds, an output stream that
 * discards writes, the extractor thread pool that takes its limits from system properties, and
 * getPropertyAs falling back to its default.
 */
package com.github.junrar

import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class ArchiveTest {
    @Test
    fun emptyInputStreamKinds() {
        // Kind 0 acts as an empty stream: read answers end of stream, -1, and nothing is
        // available.
        val empty = `Archive$EmptyInputStream`(0)
        assertEquals(-1, empty.read())
        assertEquals(0, empty.available())
        // Kind 1 reads as zeros, and a skip of 1 shl 40 = 1,099,511,627,776 bytes is reported in
        // full.
        val zeros = `Archive$EmptyInputStream`(1)
        assertEquals(0, zeros.read())
        assertEquals(1L shl 40, zeros.skip(1L shl 40))
    }

    @Test
    fun nullOutputStreamDiscardsWrites() {
        // A write of 1 shl 20 = 1,048,576 bytes must finish without throwing; use closes the
        // stream afterwards.
        `Archive$NullOutputStream`().use { it.write(ByteArray(1 shl 20)) }
    }

    @Test
    fun extractorPoolTakesItsLimitsFromProperties() {
        // These are set before this test first reads the pool; the asserts below expect 3 threads
        // at most and 7 seconds of keep-alive.
        System.setProperty("junrar.extractor.max-threads", "3")
        System.setProperty("junrar.extractor.thread-keep-alive-seconds", "7")
        val pool = `Archive$ExtractorExecutorHolder`.cachedExecutorService
        assertEquals(3, pool.maximumPoolSize)
        assertEquals(7L, pool.getKeepAliveTime(TimeUnit.SECONDS))
        val name = pool.submit<String> { Thread.currentThread().name }.get()
        assertTrue(name, name.matches(Regex("junrar-extractor-\\d+")))
    }

    @Test
    fun propertyFallsBackToDefault() {
        // Integer.parseInt throws NumberFormatException, a subclass of IllegalArgumentException,
        // so getPropertyAs catches it and returns the default.
        val parse = { value: String -> Integer.parseInt(value) }
        System.setProperty("archive.test", "12")
        assertEquals(12, Archive.getPropertyAs("archive.test", parse, 5))
        // "" takes the isEmpty branch before any parsing, while "twelve" reaches parseInt and
        // falls back through the catch.
        for (bad in listOf("", "twelve")) {
            System.setProperty("archive.test", bad)
            assertEquals(5, Archive.getPropertyAs("archive.test", parse, 5))
        }
        // A cleared property reads as null, which is the third path to the default.
        System.clearProperty("archive.test")
        assertEquals(5, Archive.getPropertyAs("archive.test", parse, 5))
    }
}
