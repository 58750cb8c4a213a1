// Stand-in for the host's config center: keeps each config's JSON by bssCode and name (the host
// puts it there, and the center tells its listeners it is Ready again) and fills a @BssConfig
// class's @BssValue fields from it on pull (data: the same, at once).
package com.example.configcenter

import com.example.configcenterannotation.BssConfig
import com.example.configcenterannotation.BssValue
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.subjects.BehaviorSubject
import java.util.concurrent.ConcurrentHashMap

object Publess {

    enum class State { Init, Ready }

    private val stateSubject = BehaviorSubject.createDefault(State.Ready)
    private val configs = ConcurrentHashMap<String, String>()
    private val gson = Gson()

    @JvmStatic
    val state: Observable<State> get() = stateSubject

    @JvmStatic
    fun putConfig(bssCode: String, name: String, json: String) {
        configs["$bssCode/$name"] = json
        stateSubject.onNext(State.Ready)
    }

    @JvmStatic
    fun <T : Any> of(cls: Class<T>): Request<T> = Request(cls)

    class Request<T : Any>(private val cls: Class<T>) {
        /** The config as the centre holds it now. */
        val data: T
            get() = pull().blockingGet()

        fun pull(): Single<T> = Single.fromCallable {
            val config = cls.getAnnotation(BssConfig::class.java)
                ?: throw IllegalArgumentException("$cls has no @BssConfig")
            val instance = cls.getDeclaredConstructor().newInstance()
            val json = configs["${config.bssCode}/${config.name}"]?.let { JsonParser.parseString(it).asJsonObject }
            if (json != null) {
                for (field in cls.declaredFields) {
                    val value = field.getAnnotation(BssValue::class.java) ?: continue
                    var element: JsonElement? = json.get(value.property)
                    if (value.key.isNotEmpty() && element != null && element.isJsonObject) {
                        element = element.asJsonObject.get(value.key)
                    }
                    if (element == null || element.isJsonNull) continue
                    field.isAccessible = true
                    field.set(instance, gson.fromJson(element, field.genericType))
                }
            }
            instance
        }
    }
}
