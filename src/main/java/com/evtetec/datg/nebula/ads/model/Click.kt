/*
 * Holds one click entry as a pair of nullable strings, type and value. An instance is filled from
 * a JSON object through BaseModel's jsonString or from a Parcel through CREATOR. writeToParcel and
 * the Parcel constructor both use the order type, then value. equals and hashCode rely on the same
 * two fields.
 */
package com.evtetec.datg.nebula.ads.model

import android.os.Parcel
import android.os.Parcelable
import com.evtetec.datg.nebula.config.model.BaseModel
import org.json.JSONObject

class Click : BaseModel, Parcelable {
    var type: String? = null
        private set
    var value: String? = null
        private set

    companion object {
        private const val KEY_TYPE = "type"
        private const val KEY_VALUE = "value"

        @JvmField
        val CREATOR: Parcelable.Creator<Click> = object : Parcelable.Creator<Click> {
            override fun createFromParcel(source: Parcel): Click {
                return Click(source)
            }

            override fun newArray(size: Int): Array<Click?> {
                return arrayOfNulls(size)
            }
        }
    }

    constructor(json: JSONObject) {
        type = jsonString(json, KEY_TYPE)
        value = jsonString(json, KEY_VALUE)
    }

    /**
     * Must read type before value to mirror writeToParcel. Swapping the order on either side
     * exchanges the two fields.
     */
    private constructor(parcel: Parcel) {
        type = parcel.readString()
        value = parcel.readString()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(type)
        dest.writeString(value)
    }

    /**
     * Requires an exact runtime class match, so a subclass instance never compares equal to a
     * plain Click.
     */
    override fun equals(other: Any?): Boolean = when {
        this === other -> true
        other?.javaClass != javaClass -> false
        type != (other as Click).type -> false
        value != other.value -> false
        else -> true
    }

    /**
     * Example: with type and value both null, the hash is 31*0+0, which is 0.
     */
    override fun hashCode(): Int {
        var result = type?.hashCode() ?: 0
        result = 31 * result + (value?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
       return "Click{" +
                "type=" + type + "," +
                "value=" + value +
                "}"
    }
}
