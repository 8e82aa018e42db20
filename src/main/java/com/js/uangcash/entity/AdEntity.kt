/*
 * Holds an advertisement record that is both Serializable and Parcelable. The Parcel constructor
 * must read the fields in the same order writeToParcel writes them: id, images, scheme_url,
 * channel, summary.
 */
package com.js.uangcash.entity

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

class AdEntity() : Serializable, Parcelable {
    var id: Int = 0
    var images = ""
    var scheme_url = ""
    var channel: String = ""
    var summary: String = ""
    constructor(parcel: Parcel) : this() {
        id = parcel.readInt()
        // The !! throws if a null string was written. writeToParcel only writes these non-null
        // properties, so a round trip succeeds.
        images = parcel.readString()!!
        scheme_url = parcel.readString()!!
        channel = parcel.readString()!!
        summary = parcel.readString()!!
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(images)
        parcel.writeString(scheme_url)
        parcel.writeString(channel)
        parcel.writeString(summary)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR exposes it as the static field that Parcelable unparceling
     * looks up.
     */
    companion object CREATOR : Parcelable.Creator<AdEntity> {
        override fun createFromParcel(parcel: Parcel): AdEntity {
            return AdEntity(parcel)
        }

        override fun newArray(size: Int): Array<AdEntity?> {
            return arrayOfNulls(size)
        }
    }
}
