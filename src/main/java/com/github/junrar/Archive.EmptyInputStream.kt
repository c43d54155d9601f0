/*
 * Supplies placeholder input streams chosen by classId. Only kind 0 reports zero available bytes
 * itself; other kinds use InputStream's default for available, and every kind but 1 uses the
 * default skip.
 */
package com.github.junrar

import java.io.IOException
import java.io.InputStream

// Kind 0 is an always empty stream, kind 1 reads zeros and skips without reading.
class `Archive$EmptyInputStream`(@JvmField val classId: Int) : InputStream() {
    override fun read(): Int {
        return when (classId) {
            0 -> -1
            else -> 0
        }
    }

    @Throws(IOException::class)
    override fun skip(n: Long): Long {
        return when (classId) {
            // Kind 1 reports all n bytes skipped at once. The inherited skip would instead read
            // zeros through read() until n bytes were consumed.
            1 -> n
            else -> super.skip(n)
        }
    }

    @Throws(IOException::class)
    override fun available(): Int {
        return when (classId) {
            0 -> 0
            else -> super.available()
        }
    }
}
