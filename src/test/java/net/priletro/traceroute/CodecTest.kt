package net.priletro.traceroute

import app.codec.Base32Encoder
import app.codec.Base64Encoder
import app.codec.HexDump
import app.codec.HexEncoder
import org.junit.Assert.assertEquals
import org.junit.Test

// RFC 4648 test vectors
class CodecTest {
    private val inputs = listOf("", "f", "fo", "foo", "foob", "fooba", "foobar").map { it.toByteArray() }

    @Test
    fun base32() {
        val rfc = Base32Encoder("ABCDEFGHIJKLMNOPQRSTUVWXYZ234567", true, false)
        assertEquals(listOf("", "MY======", "MZXQ====", "MZXW6===", "MZXW6YQ=", "MZXW6YTB", "MZXW6YTBOI======"), inputs.map(rfc::encode))
        assertEquals("mzxw6ytboi", Base32Encoder("ABCDEFGHIJKLMNOPQRSTUVWXYZ234567", false, true).encode("foobar".toByteArray()))
    }

    @Test
    fun base64() {
        assertEquals(listOf("", "Zg==", "Zm8=", "Zm9v", "Zm9vYg==", "Zm9vYmE=", "Zm9vYmFy"), inputs.map { Base64Encoder.encode(it) })
        assertEquals("  Zm9v\n  YmFy )", Base64Encoder.formatLines("foobar".toByteArray(), 4, "  ", true))
        assertEquals("Zm9vYg\n==", Base64Encoder.formatLines("foob".toByteArray(), 6, "", false))
    }

    @Test
    fun hex() {
        val bytes = byteArrayOf(0x0A, 0xFF.toByte(), 0)
        assertEquals("0AFF00", HexEncoder.toHex(bytes))
        assertEquals("3b (t):\t0A FF 00 \n", HexDump.dump("t", bytes))
        assertEquals("2b:\tFF 00 \n", HexDump.dumpRange(null, bytes, 1, 2))
        assertEquals("25b:\t" + "00 ".repeat(24) + "\n\t00 \n", HexDump.dump(null, ByteArray(25)))
    }
}
