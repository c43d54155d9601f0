/*
 * An output stream that discards every byte written to it.
 */
package com.github.junrar

import java.io.OutputStream

class `Archive$NullOutputStream` : OutputStream() {
    override fun write(i: Int) {}
}
