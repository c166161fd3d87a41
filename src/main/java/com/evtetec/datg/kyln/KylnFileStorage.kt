/*
 * Keeps a key-value store in one hidden JSON file at the root of external storage. Every put, get
 * and remove first reads the whole file into a map of strings, then changes or queries that map,
 * and put and remove write it all back. Each value is stored as its own JSON text inside the map,
 * so get parses twice: once for the map and once for the value into the requested class.
 */
package com.evtetec.datg.kyln

import android.os.Environment
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import java.io.File
import java.io.FileInputStream
import java.io.FileWriter

class KylnFileStorage(
        var name: String
) : KylnStorage {

    private val gson: Gson = GsonBuilder().create()
    internal val file: File

    init {
        // The storage file is kept hidden
        if (!name.startsWith(".", true)) {
            // A name such as "prefs" becomes ".prefs"; a name that already starts with a dot is
            // kept as it is.
            name = ".$name"
        }
        file = File(Environment.getExternalStorageDirectory(), name)
        if (!file.exists()) {
            file.createNewFile()
        }
    }

    private fun readContent(file: File): MutableMap<String, String> {
        val fIn = FileInputStream(file)
        fIn.bufferedReader().use {
            // Lines are joined with no separator. A blank or empty file skips parsing and yields
            // an empty map.
            var text = it.lineSequence().joinToString("")
            if (text.isNotBlank())
                return gson.fromJson(text, MutableMap::class.java) as MutableMap<String, String>
        }
        return mutableMapOf()
    }

    private fun writeContent(file: File, content: String) {
        val fWriter = FileWriter(file)
        fWriter.write(content)
        fWriter.close()
    }

    override fun put(key: String, value: Any) {
        // Read content
        var content = readContent(file)

        // Convert passed value to string
        content.set(key, gson.toJson(value))

        // Write out content
        writeContent(file, gson.toJson(content))
    }

    override fun <T : Any> get(key: String, classOfT: Class<T>): T? {
        // Read content
        var content = readContent(file)

        // Get value from content
        var objString = content.get(key)

        // Convert string value to object of type T
        if (objString.isNullOrBlank())
            // A missing key and a blank stored string both give null.
            return null
        else
            return gson.fromJson(objString, classOfT)
    }

    override fun remove(key: String) {
        // Read content
        var content = readContent(file)

        // Remove object
        content.remove(key)

        // Write out content
        writeContent(file, gson.toJson(content))
    }

    override fun clear(): Boolean {
        // Deletes the whole file rather than emptying it, and returns whether the deletion
        // succeeded.
        return file.delete()
    }
}
