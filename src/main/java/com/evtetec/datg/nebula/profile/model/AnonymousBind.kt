/*
 * Carries a token string and a profile id, filled either from a JSON object or from a Parcel, and
 * written back to a Parcel in the same field order so it can pass between Android components.
 * Parse failures are logged rather than thrown, so a caller may receive an instance with one or
 * both fields null. Equality and hashing use both fields.
 */
package com.evtetec.datg.nebula.profile.model

import android.os.Parcel
import android.os.Parcelable

import com.evtetec.datg.groot.Groot
import com.evtetec.datg.nebula.config.model.BaseModel

import org.json.JSONException
import org.json.JSONObject

/**
 * AnonymousBind holds a JWT and a profileId.
 *
 * @property jwt the token.
 * @property profileId the user's profile id.
 *
 */
class AnonymousBind : BaseModel, Parcelable {

    var jwt: String? = null
        private set

    var profileId: String? = null
        private set

    constructor(json: JSONObject) : super() {
        try {
            // getString throws when a key is absent, and the catch below only logs it, so if just
            // profileId is missing, jwt keeps its value and profileId stays null.
            jwt = json.getString(KEY_JWT)
            profileId = json.getString(KEY_PROFILE_ID)
        } catch (e: JSONException) {
            Groot.error("AnonymousBind", "Error parsing AnonymousBind: $e")
        }
    }

    private constructor(parcel: Parcel) : super() {
        // Must read in the same order writeToParcel writes, jwt then profileId, or the two values
        // come back swapped.
        jwt = parcel.readString()
        profileId = parcel.readString()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(jwt)
        writeString(profileId)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != javaClass) return false

        other as AnonymousBind

        if (jwt != other.jwt) return false
        if (profileId != other.profileId) return false

        return true
    }

    override fun hashCode(): Int {
        var result = jwt?.hashCode() ?: 0
        result = 31 * result + (profileId?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "AnonymousBind(jwt=$jwt, profileId=$profileId)"
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<AnonymousBind?> = object : Parcelable.Creator<AnonymousBind?> {

            override fun createFromParcel(source: Parcel): AnonymousBind {
                return AnonymousBind(source)
            }

            override fun newArray(size: Int): Array<AnonymousBind?> {
                return arrayOfNulls(size)
            }

        }

        private const val KEY_JWT = "jwt"
        private const val KEY_PROFILE_ID = "profileId"
    }

}
