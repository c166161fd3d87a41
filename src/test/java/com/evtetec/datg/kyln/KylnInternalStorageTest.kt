/*
 * Values of several types are put through one KylnInternalStorage and read back through another
 * one with the same name and context, so the test sees only what was persisted.
 */
package com.evtetec.datg.kyln

import android.content.Context
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class KylnInternalStorageTest {
    /**
     * Auth is a data class, so assertEquals compares the fields of the object read back.
     */
    data class Auth(val mvpd: String, val expires: Long)

    private val context: Context = RuntimeEnvironment.getApplication()

    @Test
    fun valuesSurviveANewInstanceAndRemoveAndClearForgetThem() {
        val storage = KylnInternalStorage(".datg_preference", context)
        storage.put("launch", 4)
        storage.put("expires", 1_900_000_000_000L)
        storage.put("auth", Auth("cable", 42L))
        storage.put("gone", "soon")
        storage.remove("gone")

        val reopened = KylnInternalStorage(".datg_preference", context)
        /**
         * javaObjectType gives the boxed class, such as Integer, that get is asked to return.
         */
        assertEquals(4, reopened["launch", Int::class.javaObjectType])
        assertEquals(1_900_000_000_000L, reopened["expires", Long::class.javaObjectType])
        assertEquals(Auth("cable", 42L), reopened["auth", Auth::class.java])
        assertNull(reopened["gone", String::class.java])
        /**
         * A removed key and a key never written both read as null.
         */
        assertNull(reopened["never", String::class.java])

        assertTrue(reopened.clear())
        /**
         * A fresh instance shows that clear reached storage.
         */
        assertNull(KylnInternalStorage(".datg_preference", context)["launch", Int::class.javaObjectType])
    }
}
