/*
 * Holds the profiles found under the profiles key of a JSON object, parsing each entry into a
 * User. The list moves through a Parcel by a matching pair of ParcelUtil calls, with User.CREATOR
 * used to rebuild each element. Equality and the hash come from the list itself, so they follow
 * User.equals and User.hashCode element by element, in order.
 */
package com.evtetec.datg.nebula.profile.model

import android.os.Parcel
import android.os.Parcelable

import com.evtetec.datg.groot.Groot
import com.evtetec.datg.nebula.config.model.BaseModel
import com.evtetec.datg.nebula.config.util.ParcelUtil

import org.json.JSONException
import org.json.JSONObject

/**
 * UserList represents the user's profiles associated.
 *
 * @property users The user's profiles.
 *
 */
class UserList : BaseModel, Parcelable {

    var users: MutableList<User>? = null
        private set


    constructor(json: JSONObject) : super() {
        try {
            // A missing or null profiles key leaves users null, while an empty array gives an
            // empty list; equals treats these two cases as different.
            if (json.has(KEY_PROFILES) && !json.isNull(KEY_PROFILES)) {
                val jsonUsers = json.getJSONArray(KEY_PROFILES)
                users = mutableListOf()
                var index = 0
                while (index < jsonUsers.length()) {
                    val jsonUsersItem = jsonUsers.getJSONObject(index)
                    // User catches its own parse errors, so an entry lacking a key is still added
                    // with some null fields. Only a non-object entry throws here, which ends the
                    // loop and keeps the users already added.
                    users?.add(User(jsonUsersItem))
                    index++
                }
            }
        } catch (e: JSONException) {
            Groot.error("UserList", "Error parsing UserList: $e")
        }
    }

    constructor(source: Parcel) : super() {
        users = ParcelUtil.readParcelTypedList(source, User.CREATOR) as MutableList<User>?
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        ParcelUtil.writeParcelTypedList(dest, users)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        return if (other?.javaClass != javaClass) false else users == (other as UserList).users
    }

    override fun hashCode(): Int {
        return users?.hashCode() ?: 0
    }

    override fun toString(): String {
        return "UserList(users=$users)"
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<UserList?> = object : Parcelable.Creator<UserList?> {

            override fun createFromParcel(source: Parcel): UserList {
                return UserList(source)
            }

            override fun newArray(size: Int): Array<UserList?> {
                return arrayOfNulls(size)
            }

        }

        private const val KEY_PROFILES = "profiles"
    }

}
