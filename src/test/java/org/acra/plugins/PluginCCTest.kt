/*
 * Checks the top-level helpers in org.acra.plugins: lookups by ordinal, string builders, Bouncy
 * Castle registration helpers and the null-parameter check. Most lookups answer for the ordinals
 * they list and throw NullPointerException for any other. The compression lookup throws
 * ZipException instead, and stringValueOf and stateName return "null".
 */
package org.acra.plugins

import java.io.IOException
import net.lingala.zip4j.exception.ZipException
import org.bouncycastle.asn1.ASN1Integer
import org.bouncycastle.asn1.ASN1ObjectIdentifier
import org.bouncycastle.asn1.DERSequence
import org.bouncycastle.crypto.params.KeyParameter
import org.bouncycastle.crypto.util.PublicKeyFactory
import org.bouncycastle.jce.provider.BouncyCastleProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test

class PluginCCTest {
    @Test
    fun lookupsAnswerListedOrdinalsAndThrowForOthers() {
        assertEquals(listOf("ABRT", "UNKNOWN"), listOf(signalName(1), signalName(14)))
        assertEquals("NO_MATCHING_BYTE_RANGE_LOCK", statusName(33))
        assertEquals("USER", commandName(42))
        // Salt lengths for inputs 1, 2 and 3 are 8, 12 and 16; input 4 throws.
        assertEquals(listOf(8, 12, 16), (1..3).map { getSaltLength(it) })
        assertEquals(listOf(true, false, true, false), listOf(_isSet(3, 6), _isSet(4, 6), _isSet(5, -1), _isSet(5, 1)))
        // Codes 0 and 8 give 1 and 2, and 99 gives 3, while 7 throws ZipException below.
        assertEquals(listOf(1, 2, 3), listOf(0, 8, 99).map { _getCompressionMethodFromCode(it) })
        // Each unlisted input must throw NullPointerException rather than return a default value.
        for (unlisted in listOf({ signalName(0) }, { statusName(34) }, { commandName(43) }, { getSaltLength(4) }, { _isSet(6, 1) })) {
            assertThrows(NullPointerException::class.java) { unlisted() }
        }
        assertThrows(ZipException::class.java) { _getCompressionMethodFromCode(7) }
        assertEquals(listOf("END_DOCUMENT", "null"), listOf(stringValueOf(10), stringValueOf(11)))
        assertEquals(listOf("CLOSING", "null"), listOf(stateName(3), stateName(0)))
    }

    @Test
    fun buildersAppendToTheirBuffers() {
        val buf = StringBuilder("a:")
        // Both helpers append to buf and return it. buf is shared, so the second result starts
        // with the first's text and ends with RuntimeException's null message, written as "null".
        assertEquals("a:java.io.IOException: x", appendExceptionToString(IOException("x"), buf))
        assertEquals("a:java.io.IOException: xnull", appendExceptionMessage(RuntimeException(), buf))
        assertEquals("oid 1.2.3", concatIdentifier("oid ", ASN1ObjectIdentifier("1.2.3")))
        assertEquals("p:" + KeyParameter::class.java.name, concatParameterClassName("p:", KeyParameter(ByteArray(16))))
        assertEquals("n=2", appendSequenceSize(DERSequence(arrayOf(ASN1Integer(1), ASN1Integer(2))), StringBuilder("n=")))
        // The same dotted string returns the same instance each time.
        assertSame(toObjectIdentifier("1.2.840.7"), toObjectIdentifier("1.2.840.7"))
        // Four numeric branches are accepted, while a non-numeric branch throws
        // IllegalArgumentException.
        branchAll(ASN1ObjectIdentifier("1.2"), "1", "2", "3", "4")
        assertThrows(IllegalArgumentException::class.java) { branchAll(ASN1ObjectIdentifier("1.2"), "1", "2", "3", "x") }
        val hex = StringBuilder()
        // 255 is written as 4 upper-case hex digits, followed by the suffix "!".
        appendHex(255, 4, "!", hex)
        assertEquals("00FF!", hex.toString())
        assertEquals(0L, multiplyAdd(Long.MAX_VALUE, 2, 0, 2))
        requireNull(null)
        // null passes the check, while a String fails it with ClassCastException.
        assertThrows(ClassCastException::class.java) { requireNull("x") }
    }

    @Test
    fun registersOnProvider() {
        val provider = BouncyCastleProvider()
        // The class name is registered under the key on the provider, and the last argument is
        // returned.
        assertEquals("next", addAlgorithm(provider, "Cipher.TEST-ALG", "test.TestCipher", "next").toString())
        assertEquals("test.TestCipher", provider.getProperty("Cipher.TEST-ALG"))
        val key = StringBuilder("Alg.Alias.Cipher.")
        // The OID is appended to key and registered as an alias of TEST-ALG, and the last argument
        // is returned.
        val next = addIdentifierAlgorithm(key, ASN1ObjectIdentifier("1.2.3.4"), provider, "TEST-ALG", "Cipher.")
        assertEquals(listOf("Alg.Alias.Cipher.1.2.3.4", "Cipher."), listOf(key.toString(), next.toString()))
        assertEquals("TEST-ALG", provider.getProperty("Alg.Alias.Cipher.1.2.3.4"))

        val converters = HashMap<ASN1ObjectIdentifier, Any>()
        val tag = ASN1ObjectIdentifier("1.2.840.10045.2.1")
        // The converter stored under the EC OID must be a PublicKeyFactory.ECConverter.
        putEcConverter(converters, tag)
        assertTrue(converters[tag] is PublicKeyFactory.ECConverter)
    }

    @Test
    fun nullParameterNamesItsCaller() {
        // A non-zero first argument passes. Zero throws a NullPointerException whose message names
        // this calling method and the parameter, and whose top stack frame is this test class.
        throwIfParameterNull(1, "value")
        try {
            throwIfParameterNull(0, "value")
            fail()
        } catch (e: NullPointerException) {
            assertEquals(
                "Parameter specified as non-null is null: method ${javaClass.name}.nullParameterNamesItsCaller, parameter value",
                e.message
            )
            assertEquals(javaClass.name, e.stackTrace[0].className)
        }
    }
}
