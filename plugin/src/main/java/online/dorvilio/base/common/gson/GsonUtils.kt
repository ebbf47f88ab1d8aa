/*
 * Keeps one shared Gson (no HTML escaping, nulls written, pretty-printed) behind helpers that
 * serialize objects and parse JSON text. Adapters must be added first: the first read of gson,
 * directly or through any helper, creates the instance and sets built, after which registerAdapter
 * throws.
 */
package online.dorvilio.base.common.gson

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

object GsonUtils {
    private val builder = GsonBuilder()
        .disableHtmlEscaping()
        .serializeNulls()
        .setPrettyPrinting()

    // Set once the Gson instance is created; adapters can no longer be registered after that
    private var built = false
    val gson: Gson by lazy { built = true; builder.create() }

    fun registerAdapter(type: Type, adapter: Any) {
        if (built) throw IllegalStateException("Cannot register Gson adapter: Gson is already initialized!")
        builder.registerTypeAdapter(type, adapter)
    }

    val isBuilt: Boolean get() = built

    fun toJson(obj: Any): String = gson.toJson(obj)
    /**
     * Throws when obj serializes to anything but a JSON object, such as a list or string.
     */
    fun toJsonObject(obj: Any): JsonObject = gson.toJsonTree(obj).asJsonObject
    fun <T> fromJson(json: String, clazz: Class<T>): T = gson.fromJson(json, clazz)
    fun <T> fromJson(json: String, type: TypeToken<T>): T = gson.fromJson(json, type.type)
    fun parseObject(json: String): JsonObject = JsonParser.parseString(json).asJsonObject
    fun parse(json: String): JsonElement = JsonParser.parseString(json)
}
