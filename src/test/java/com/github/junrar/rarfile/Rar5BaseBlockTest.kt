// In BaseBlock's package, which reaches its protected fields.
package com.github.junrar.rarfile

import com.github.junrar.exception.CorruptHeaderException
import com.github.junrar.rarfile.rar5.Rar5BaseBlock
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test

class Rar5BaseBlockTest {
    /**
     * Four leading bytes come first, followed by the given values as the size field; toByte keeps
     * only the low 8 bits of each Int.
     */
    private fun header(vararg size: Int) = ByteArray(4) + size.map { it.toByte() }.toByteArray()

    @Test
    fun headerSizeIsTheTotalLength() {
        // 0x85 0x01 is a two-byte vint: the low seven bits of 0x85 give 5, plus 1 shifted left by
        // 7 gives 133. The expected total adds the 4 leading bytes and the 2 size bytes, 139.
        assertEquals(133 + 6, Rar5BaseBlock.checkHeaderSize(header(0x85, 0x01)))
    }

    @Test
    fun badHeaderSizesAreRejected() {
        // Each case pairs bytes with text the message must contain. For example, 0x85 alone has
        // its continuation bit set but no byte after it, and 0x80 0x80 0x80 0x01 needs a fourth
        // vint byte.
        val cases = mapOf(
            header(0x85) to "Truncated",
            header(0x80, 0x80, 0x80, 0x01) to "exceeds 3 vint bytes",
            header(*IntArray(10) { 0x80 }) to "exceeds 10 bytes",
            header(0x00) to "is zero",
            header(0x01) to "smaller than the minimum",
            header(0xff, 0xff, 0x7f) to "exceeds the 2 MB maximum",
        )
        for ((bytes, message) in cases) {
            // assertThrows returns the exception so its message can be checked; the message is
            // printed if the check fails.
            val e = assertThrows(CorruptHeaderException::class.java) { Rar5BaseBlock.checkHeaderSize(bytes) }
            assertTrue(e.message, e.message!!.contains(message))
        }
    }

    @Test
    fun copyCarriesInheritedFields() {
        // Sets the constructor's fields and also the inherited BaseBlock fields, then expects the
        // copy constructor to carry all six values over.
        val old = Rar5BaseBlock(5, 0, 0, 2, 40, 8, 0)
        old.fieldsOffset = 9
        old.brokenHeader = true
        old.positionInFile = 1234
        val copy = Rar5BaseBlock(old)
        assertEquals(listOf(5, 40, 8L, 9, true, 1234L),
            listOf(copy.rar5Type, copy.rar5HeaderSize, copy.extraSize, copy.fieldsOffset, copy.brokenHeader, copy.positionInFile))
    }
}
