/*
 * Models one profile as four optional strings, built from a JSON object or a Parcel and written
 * back to a Parcel field by field. The JSON path logs and swallows parse errors, and the Parcel
 * path depends on read and write using the same order. Equality and the hash use all four fields,
 * so two users match only when every field matches.
 */
package com.evtetec.datg.nebula.profile.model

import android.os.Parcel
import android.os.Parcelable

import com.evtetec.datg.groot.Groot
import com.evtetec.datg.nebula.config.model.BaseModel

import org.json.JSONException
import org.json.JSONObject

/**
 * User represents the user's profile
 *
 * @property profileId Alias to the user's profile id.
 * @property username The user's username.
 * @property avatar The user's selected avatar.
 * @property group The user's group.
 *
 */
class User : BaseModel, Parcelable {

    var profileId: String? = null
        /**
         * Code anywhere in the same module can reassign this, so the results of equals and
         * hashCode for an instance can change after it is built.
         */
        internal set

    var username: String? = null
        private set

    var avatar: String? = null
        private set

    var group: String? = null
        private set

    constructor(json: JSONObject) : super() {
        try {
            // Fields are filled in this order and the first missing key stops parsing: with no
            // avatar key, profileId and username are set while avatar and group stay null.
            profileId = json.getString(KEY_PROFILE_ID)
            username = json.getString(KEY_USERNAME)
            avatar = json.getString(KEY_AVATAR)
            group = json.getString(KEY_GROUP)
        } catch (e: JSONException) {
            Groot.error("User", "Error parsing User: $e")
        }
    }

    constructor(source: Parcel) : super() {
        // Reads the four strings in the exact order writeToParcel writes them; reordering either
        // side shifts values into the wrong fields.
        profileId = source.readString()
        username = source.readString()
        avatar = source.readString()
        group = source.readString()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(profileId)
        writeString(username)
        writeString(avatar)
        writeString(group)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        return if (other?.javaClass != javaClass) false else profileId == (other as User).profileId &&
                username == other.username &&
                avatar == other.avatar &&
                group == other.group
    }

    override fun hashCode(): Int {
        val profileIdHash = profileId?.hashCode() ?: 0
        val usernameHash = username?.hashCode() ?: 0
        val avatarHash = avatar?.hashCode() ?: 0
        val groupHash = group?.hashCode() ?: 0
        // A null field counts as 0, so with only group set every earlier term is 0 and the result
        // is just group.hashCode().
        return ((profileIdHash * 31 + usernameHash) * 31 + avatarHash) * 31 + groupHash
    }

    override fun toString(): String {
        return "User(profileId=$profileId, username=$username, avatar=$avatar, group=$group)"
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<User?> = object : Parcelable.Creator<User?> {

            override fun createFromParcel(source: Parcel): User {
                return User(source)
            }

            override fun newArray(size: Int): Array<User?> {
                return arrayOfNulls(size)
            }

        }

        private const val KEY_PROFILE_ID = "profileId"
        private const val KEY_USERNAME = "username"
        private const val KEY_AVATAR = "avatar"
        private const val KEY_GROUP = "group"
    }
}
