/*
 * Keeps string values in an in-memory map backed by a JSON file. Each get or put first calls
 * initMap, which reads the file into the map until a load succeeds, and puts change only memory
 * until commit writes the whole map back as JSON. A missing file is created, with its parent
 * directories, instead of being read, and read, write or close errors are ignored.
 */
package app.json

import android.util.Log
import app.util2.GsonUtils
import com.google.gson.reflect.TypeToken
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream

class JsonFileHelper(private val jsonFile: File) {
    private val map: HashMap<String, Any> = HashMap()
    /**
     * Becomes true after a successful parse, or when createFile makes a new file; while false,
     * every call tries reading again.
     */
    private var inited = false

    fun putString(key: String, value: String): JsonFileHelper {
        initMap()
        map[key] = value
        return this
    }

    fun getString(key: String): String {
        initMap()
        // A missing key and a non-string value both give an empty string.
        return map[key] as? String ?: ""
    }

    @Synchronized
    fun commit() {
        var fos: FileOutputStream? = null
        try {
            // Serializes a copy of the map, and the file is overwritten in full on each commit.
            val json = GsonUtils.toJson(HashMap(map))
            fos = FileOutputStream(jsonFile)
            fos.write(json.toByteArray())
        } catch (ignore: Exception) {
        } finally {
            try {
                fos?.close()
            } catch (ignore: Exception) {
            }
        }
    }

    fun createFile() {
        try {
            jsonFile.parentFile.mkdirs()
            // createNewFile returns true only when it made the file, so a new empty file counts as
            // loaded and later calls stop trying to read it.
            inited = jsonFile.createNewFile()
        } catch (ignore: Exception) {
        }
    }

    @Synchronized
    fun initMap() {
        Log.d("JsonFileHelper", "initMap")
        if (inited) {
            return
        }
        var fis: FileInputStream? = null
        try {
            fis = FileInputStream(jsonFile)
            val buff = ByteArray(fis.available())
            fis.read(buff)
            // Saved entries are merged over the map, so a key put before a load succeeds is
            // replaced by its saved value.
            val savedMap = GsonUtils.fromJson(String(buff), MapTypeToken().type) as HashMap<String, Any>
            map.putAll(savedMap)
            inited = true
        } catch (ignore: FileNotFoundException) {
            createFile()
        } catch (ignore: Throwable) {
        } finally {
            try {
                fis?.close()
            } catch (ignore: Exception) {
            }
        }
    }

    class MapTypeToken : TypeToken<HashMap<String, Any>>()
}
