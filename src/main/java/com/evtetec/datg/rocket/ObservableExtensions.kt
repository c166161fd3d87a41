/*
 * Rx operators that map a stream of Response into JSON objects, JSON arrays or model instances.
 * Models are built by reflection through a public constructor taking a JSONObject. A missing body
 * raises RocketException, and a parse or reflection failure is thrown inside map, so each reaches
 * subscribers as an error.
 */
package com.evtetec.datg.rocket

import org.json.JSONArray
import org.json.JSONObject
import rx.Observable

fun Observable<Response>.json(): Observable<JSONObject> =
        this.map { response ->
            val body = response.body ?: throw RocketException("Response body is null: $response")
            JSONObject(body)
        }

fun Observable<Response>.jsonArray(): Observable<JSONArray> =
        this.map { response ->
            val body = response.body ?: throw RocketException("Response body is null: $response")
            JSONArray(body)
        }

inline fun <reified T> Observable<Response>.model(clazz: Class<T>): Observable<T> =
        this.json().map { clazz.getConstructor(JSONObject::class.java).newInstance(it) }

inline fun <reified T> Observable<Response>.model(): Observable<T> = model(T::class.java)

/**
 * Builds the model only to hand it to func, then passes the original Response downstream
 * unchanged.
 */
fun <T> Observable<Response>.model(clazz: Class<T>, func: (T) -> Unit): Observable<Response> =
        this.map {
            val body = it.body ?: throw RocketException("Response body is null: $it")
            val json = JSONObject(body)
            val m = clazz.getConstructor(JSONObject::class.java).newInstance(json)
            func(m)
            it
        }

/**
 * func selects the array inside the root object, e.g. { it.getJSONArray("items") }. Each element
 * must be an object, or getJSONObject throws.
 */
fun <T> Observable<Response>.models(clazz: Class<T>, func: (json: JSONObject) -> JSONArray): Observable<MutableList<T>> =
        this.json().map {
            val result = func(it)
            val list = mutableListOf<T>()
            for (x in 0 until result.length()) {
                val item = result.getJSONObject(x)
                list.add(clazz.getConstructor(JSONObject::class.java).newInstance(item))
            }
            list
        }

/**
 * Expects the body itself to be a top-level JSON array of objects.
 */
inline fun <reified T> Observable<Response>.models(clazz: Class<T>): Observable<MutableList<T>> =
        this.jsonArray().map {
            val list = mutableListOf<T>()
            for (x in 0 until it.length()) {
                val item = it.getJSONObject(x)
                list.add(clazz.getConstructor(JSONObject::class.java).newInstance(item))
            }
            list
        }
