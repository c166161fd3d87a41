/*
 * Keeps the same read-modify-write key-value scheme as a JSON file in the app's private files
 * directory, reached through the Context file streams. Each operation loads the full map of
 * JSON-encoded values, queries or updates one key, and put and remove rewrite the whole file.
 * Values are decoded into the caller's class only when get is called.
 */
package com.evtetec.datg.kyln

import android.content.Context
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import java.io.File
import java.io.InputStreamReader

class KylnInternalStorage(
        var name: String, var context: Context
) : KylnStorage {

    private val gson: Gson = GsonBuilder().create()

    init {
        // The file is created empty up front, so openFileInput in readContent can open it on the
        // first call.
        File(context.filesDir, name).also {
            if (!it.exists()) {
                it.createNewFile()
            }
        }
    }

    private fun readContent(): MutableMap<String, String> {
        val fIn = context.openFileInput(name)
        InputStreamReader(fIn).use {
            var text = it.buffered().lineSequence().joinToString("")
            // A blank file gives an empty map instead of being passed to Gson.
            if (text.isNotBlank())
                return gson.fromJson(text, MutableMap::class.java) as MutableMap<String, String>
        }
        return mutableMapOf()
    }

    private fun writeContent(content: String) {
        // MODE_PRIVATE replaces the existing contents, so each write stores the complete map.
        val fOut = context.openFileOutput(name, Context.MODE_PRIVATE)
        fOut.write(content.toByteArray())
        fOut.close()
    }

    override fun put(key: String, value: Any) {
        // Read content
        val content = readContent()

        // Convert passed value to string
        content.set(key, gson.toJson(value))

        // Write out content
        writeContent(gson.toJson(content))
    }

    override operator fun <T : Any> get(key: String, classOfT: Class<T>): T? {
        // Read content
        val content = readContent()

        // Get object string from content map
        val objString = content.get(key)

        // Convert object string to object
        if (objString.isNullOrBlank())
            return null
        else
            return gson.fromJson(objString, classOfT)
    }

    override fun remove(key: String) {
        // Read content
        val content = readContent()

        // Remove object
        content.remove(key)

        // Write out content
        writeContent(gson.toJson(content))
    }

    override fun clear(): Boolean {
        // Removes the file through the Context and returns whether it was deleted.
        return context.deleteFile(name)
    }
}
