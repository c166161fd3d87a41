/*
 * Layout module holding a list of image bundles parsed from a JSON items array or read back from a
 * Parcel. Parcel reading and writing go through ParcelUtil's typed-list helpers after the
 * superclass data. equals and hashCode combine the superclass result with the items list.
 */
package com.evtetec.datg.nebula.pluto.model.module

import android.os.Parcel
import android.os.Parcelable
import com.evtetec.datg.groot.Groot
import com.evtetec.datg.nebula.config.model.BaseModel
import com.evtetec.datg.nebula.config.util.ParcelUtil
import com.evtetec.datg.nebula.pluto.model.ImageBundle
import org.json.JSONException
import org.json.JSONObject

class ImageList : LayoutModule, Parcelable {
    companion object {
        private const val KEY_ITEMS = "items"
        @JvmField
        val CREATOR = object : Parcelable.Creator<ImageList> {
            override fun createFromParcel(source: Parcel): ImageList = ImageList(source)
            override fun newArray(size: Int): Array<ImageList?> = arrayOfNulls(size)
        }
    }

    var items: List<ImageBundle>? = null
        private set

    private constructor(source: Parcel) : super(source) {
        // Reads with ImageBundle.CREATOR after the superclass fields, mirroring writeToParcel.
        items = ParcelUtil.readParcelTypedList(source, ImageBundle.CREATOR)
    }

    constructor(json: JSONObject) : super(json) {
        try {
            val jsonArray = BaseModel.jsonArray(json, KEY_ITEMS)
            // items is set to an empty list before parsing, so a null array, whose length is taken
            // as 0, leaves items empty rather than null. Because map builds every bundle before
            // forEach adds any, a JSONException on one element leaves the list empty, not partly
            // filled.
            items = ArrayList()
            (0 until (jsonArray?.length() ?: 0)).map { index ->
                ImageBundle(jsonArray.getJSONObject(index))
            }.forEach { (items as MutableList<ImageBundle>).add(it) }
        } catch (ex: JSONException) {
            Groot.error("ImageList", "Error parsing ImageList: $ex")
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        ParcelUtil.writeParcelTypedList(dest, items)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != javaClass) return false
        // Superclass fields must also match before the items are compared.
        if (!super.equals(other)) return false

        other as ImageList

        if (items != other.items) return false

        return true
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + (items?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "ImageList(items=$items)"
    }
}
