/*
 * Writes through one KylnFileStorage and then reads through a second one with the same name, so
 * the test sees only what reached the file.
 */
package com.evtetec.datg.kyln

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class KylnFileStorageTest {

    @Test
    fun valuesKeptInTheHiddenFileAreReadByANewInstance() {
        val storage = KylnFileStorage("datg_shared")
        storage.put("resume", mapOf("VD0012" to 120))
        storage.put("swid", "ab-12")
        storage.remove("swid")

        val reopened = KylnFileStorage("datg_shared")
        assertEquals(".datg_shared", reopened.file.name)
        // The stored 120 comes back as the Double 120.0.
        assertEquals(120.0, reopened.get("resume", Map::class.java)!!["VD0012"])
        assertNull(reopened.get("swid", String::class.java))
    }
}
