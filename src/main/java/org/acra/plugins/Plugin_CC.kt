/*
 * A set of small standalone helpers with no shared state: integer-to-name lookups, builders that
 * append exception or ASN.1 details to a buffer, helpers that register algorithms on a
 * ConfigurableProvider, and a check that raises a NullPointerException naming the calling method
 * and parameter. Most lookups take a 1-based ordinal and throw NullPointerException for any value
 * they do not list. The exceptions are stringValueOf and stateName, which return the text "null"
 * instead.
 */
package org.acra.plugins

import java.util.HashMap
import jcifs.util.Hexdump
import net.lingala.zip4j.exception.ZipException
import org.acra.config.CoreConfiguration
import org.bouncycastle.asn1.ASN1ObjectIdentifier
import org.bouncycastle.asn1.ASN1Sequence
import org.bouncycastle.crypto.CipherParameters
import org.bouncycastle.crypto.util.PublicKeyFactory.ECConverter
import org.bouncycastle.jcajce.provider.config.ConfigurableProvider

/**
 * Default implementation; does nothing with the given [CoreConfiguration].
 */
fun enabled(config: CoreConfiguration) {
}

/**
 * This is a reverse lookup. It walks ordinals 1 to 3, maps each to its code and returns the first
 * ordinal whose code equals methodID. For example, methodID 8 matches at ordinal 2, so it returns
 * 2, and 0 returns 1. Any code other than 0, 8 or 99 finishes the loop and raises ZipException.
 */
fun _getCompressionMethodFromCode(methodID: Int): Int {
    for (method in 1..3) {
        val currentMethodID = when (method) {
            1 -> 0
            2 -> 8
            3 -> 99
            else -> throw NullPointerException()
        }
        if (currentMethodID == methodID) return method
    }
    throw ZipException("Unknown compression method")
}

/**
 * The flag ordinal selects a single-bit mask, and the result is true only when that bit is set.
 * For example, flag 3 gives mask 4, and value 6 (binary 110) and 4 is 4, so it returns true.
 * Ordinal 5 uses the sign bit, so it is true exactly when value is negative.
 */
fun _isSet(flag: Int, value: Int): Boolean {
    // bit mask belonging to each flag ordinal
    val mask = when (flag) {
        1 -> 1
        2 -> 2
        3 -> 4
        4 -> 8
        5 -> Int.MIN_VALUE
        else -> throw NullPointerException()
    }
    return (value and mask) == mask
}

/**
 * Ordinals 1 to 3 map to 8, 12 and 16. Any other input throws rather than falling back to a
 * default.
 */
fun getSaltLength(shaSize: Int): Int =
    when (shaSize) {
        1 -> 8
        2 -> 12
        3 -> 16
        else -> throw NullPointerException()
    }

/**
 * This is plain Long arithmetic, so overflow wraps around without any error.
 */
fun multiplyAdd(x1: Long, x2: Long, q0: Long, p0: Long): Long =
    x1 * x2 + q0 + p0

/**
 * The caller's buffer is mutated, and the return value is its whole accumulated content, not just
 * the appended text.
 */
fun appendExceptionToString(e: Exception, buf: StringBuilder): String {
    buf.append(e.toString())
    return buf.toString()
}

/**
 * Only ordinals 1 to 14 are accepted; 0 or anything above 14 throws.
 */
fun signalName(sig: Int): String = when (sig) {
    0x1 -> "ABRT"
    0x2 -> "ALRM"
    0x3 -> "FPE"
    0x4 -> "HUP"
    0x5 -> "ILL"
    0x6 -> "INT"
    0x7 -> "KILL"
    0x8 -> "PIPE"
    0x9 -> "QUIT"
    0xa -> "SEGV"
    0xb -> "TERM"
    0xc -> "USR1"
    0xd -> "USR2"
    0xe -> "UNKNOWN"
    else -> throw NullPointerException()
}

/**
 * Only ordinals 1 to 33 are accepted; anything else throws.
 */
fun statusName(status: Int): String = when (status) {
    0x1 -> "UNKNOWN"
    0x2 -> "OK"
    0x3 -> "EOF"
    0x4 -> "NO_SUCH_FILE"
    0x5 -> "PERMISSION_DENIED"
    0x6 -> "FAILURE"
    0x7 -> "BAD_MESSAGE"
    0x8 -> "NO_CONNECTION"
    0x9 -> "CONNECITON_LOST"
    0xa -> "OP_UNSUPPORTED"
    0xb -> "INVALID_HANDLE"
    0xc -> "NO_SUCH_PATH"
    0xd -> "FILE_ALREADY_EXISTS"
    0xe -> "WRITE_PROTECT"
    0xf -> "NO_MEDIA"
    0x10 -> "NO_SPACE_ON_FILESYSTEM"
    0x11 -> "QUOTA_EXCEEDED"
    0x12 -> "UNKNOWN_PRINCIPAL"
    0x13 -> "LOCK_CONFLICT"
    0x14 -> "DIR_NOT_EMPTY"
    0x15 -> "NOT_A_DIRECTORY"
    0x16 -> "INVALID_FILENAME"
    0x17 -> "LINK_LOOP"
    0x18 -> "CANNOT_DELETE"
    0x19 -> "INVALID_PARAMETER"
    0x1a -> "FILE_IS_A_DIRECTORY"
    0x1b -> "BYTE_RANGE_LOCK_CONFLICT"
    0x1c -> "BYTE_RANGE_LOCK_REFUSED"
    0x1d -> "DELETE_PENDING"
    0x1e -> "FILE_CORRUPT"
    0x1f -> "OWNER_INVALID"
    0x20 -> "GROUP_INVALID"
    0x21 -> "NO_MATCHING_BYTE_RANGE_LOCK"
    else -> throw NullPointerException()
}

/**
 * Only ordinals 1 to 42 are accepted; anything else throws.
 */
fun commandName(command: Int): String = when (command) {
    0x1 -> "ABOR"
    0x2 -> "ACCT"
    0x3 -> "ALLO"
    0x4 -> "APPE"
    0x5 -> "CDUP"
    0x6 -> "CWD"
    0x7 -> "DELE"
    0x8 -> "EPRT"
    0x9 -> "EPSV"
    0xa -> "FEAT"
    0xb -> "HELP"
    0xc -> "LIST"
    0xd -> "MDTM"
    0xe -> "MFMT"
    0xf -> "MKD"
    0x10 -> "MLSD"
    0x11 -> "MLST"
    0x12 -> "MODE"
    0x13 -> "NLST"
    0x14 -> "NOOP"
    0x15 -> "OPTS"
    0x16 -> "PASS"
    0x17 -> "PASV"
    0x18 -> "PORT"
    0x19 -> "PWD"
    0x1a -> "QUIT"
    0x1b -> "REIN"
    0x1c -> "REST"
    0x1d -> "RETR"
    0x1e -> "RMD"
    0x1f -> "RNFR"
    0x20 -> "RNTO"
    0x21 -> "SITE"
    0x22 -> "SIZE"
    0x23 -> "SMNT"
    0x24 -> "STAT"
    0x25 -> "STOR"
    0x26 -> "STOU"
    0x27 -> "STRU"
    0x28 -> "SYST"
    0x29 -> "TYPE"
    0x2a -> "USER"
    else -> throw NullPointerException()
}

/**
 * Out-of-range input returns the four-character string "null", not a Kotlin null, so callers never
 * see an exception here.
 */
fun stringValueOf(type: Int): String = when (type) {
    0x1 -> "BEGIN_ARRAY"
    0x2 -> "END_ARRAY"
    0x3 -> "BEGIN_OBJECT"
    0x4 -> "END_OBJECT"
    0x5 -> "NAME"
    0x6 -> "STRING"
    0x7 -> "NUMBER"
    0x8 -> "BOOLEAN"
    0x9 -> "NULL"
    0xa -> "END_DOCUMENT"
    else -> "null"
}

fun stateName(state: Int): String = when (state) {
    0x1 -> "OPENING"
    0x2 -> "OPENED"
    0x3 -> "CLOSING"
    else -> "null"
}

/**
 * When e.message is null, StringBuilder.append writes the text "null" into the buffer.
 */
fun appendExceptionMessage(e: Exception, buf: StringBuilder): String {
    buf.append(e.message)
    return buf.toString()
}

fun concatIdentifier(str: String, id: ASN1ObjectIdentifier): String = StringBuilder(str)
    .append(id).toString()

/**
 * The runtime class is used, so a subclass instance contributes the subclass's name.
 */
fun concatParameterClassName(
    str: String,
    param: CipherParameters
): String = str + param::class.java.name

fun appendSequenceSize(ec: ASN1Sequence, buf: StringBuilder): String {
    buf.append(ec.size())
    return buf.toString()
}

/**
 * The key is whatever the builder already holds plus the OID text. The passed builder keeps the
 * appended OID, and a fresh builder seeded with nextPrefix is returned for the caller's next
 * registration.
 */
fun addIdentifierAlgorithm(
    str: StringBuilder,
    oid: ASN1ObjectIdentifier,
    self: ConfigurableProvider,
    value: String,
    nextPrefix: String
): StringBuilder {
    str.append(oid)
    self.addAlgorithm(str.toString(), value)
    return StringBuilder(nextPrefix)
}

/**
 * After registering, the method hands back a new builder starting from str for the caller's next
 * key.
 */
fun addAlgorithm(
    self: ConfigurableProvider,
    key: String,
    value: String,
    str: String
): StringBuilder {
    self.addAlgorithm(key, value)
    return StringBuilder(str)
}

/**
 * The identifier is interned, so equal names yield one shared instance.
 */
fun toObjectIdentifier(name: String): ASN1ObjectIdentifier = ASN1ObjectIdentifier(name)
    .intern()

fun appendHex(count: Int, num: Int, str: String, builder: StringBuilder) {
    builder.append(Hexdump.toHexString(count, num))
    builder.append(str)
}

/**
 * Null returns normally, and any non-null value throws ClassCastException.
 */
fun requireNull(value: Any?) {
    if (value != null) {
        throw ClassCastException()
    }
}

/**
 * HashMap.put replaces any converter already stored under the same tag.
 */
fun putEcConverter(
    map: HashMap<in ASN1ObjectIdentifier, in ECConverter>,
    tag: ASN1ObjectIdentifier
) {
    map.put(tag, ECConverter(15))
}

fun branchAll(tag: ASN1ObjectIdentifier, first: String, second: String, third: String, fourth: String) {
    tag.branch(first)
    tag.branch(second)
    tag.branch(third)
    tag.branch(fourth)
}

/**
 * Only index 0 raises; every other index returns without doing anything.
 */
fun throwIfParameterNull(index: Int, parameterName: String) {
    if (index == 0) {
        val stackTrace = Thread.currentThread().stackTrace
        var frame = 0
        // skip to Thread.getStackTrace, whose next frame is this function's own, then past all of
        // this function's frames to the caller
        while (stackTrace[frame].className != Thread::class.java.name) {
            frame++
        }
        val ownName = stackTrace[++frame].className
        while (stackTrace[frame].className == ownName) {
            frame++
        }
        // The caller is taken to be the first frame after the run of this function's frames.
        val caller = stackTrace[frame]
        val message = "Parameter specified as non-null is null: method " + caller.className + "." +
            caller.methodName + ", parameter " + parameterName
        val exception = NullPointerException(message)
        // The exception's stack trace is trimmed up to the last of this function's frames, so it
        // points at the offending caller.
        val trace = exception.stackTrace
        exception.stackTrace = trace.copyOfRange(trace.indexOfLast { it.className == ownName } + 1, trace.size)
        throw exception
    }
}
