/*
 * Holds app configuration: an optional splash ad and two boolean flags. It is parceled in the
 * order splash_screen, is_login, is_switch, and the Parcel constructor reads them back in that
 * same order.
 */
package com.js.uangcash.entity

import android.os.Parcel
import android.os.Parcelable

class AppConfigEntity() : Parcelable {
    var splash_screen: AdEntity? = null
    var is_login: Boolean = false
    var is_switch: Boolean = false
    constructor(parcel: Parcel) : this() {
        // AdEntity's class loader lets the nested CREATOR be found, and a null splash ad reads
        // back as null.
        splash_screen = parcel.readParcelable(AdEntity::class.java.classLoader)
        // Each boolean is stored as one byte, 1 or 0. Any nonzero byte reads as true.
        is_login = parcel.readByte() != 0.toByte()
        is_switch = parcel.readByte() != 0.toByte()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(splash_screen, flags)
        parcel.writeByte(if (is_login) 1 else 0)
        parcel.writeByte(if (is_switch) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AppConfigEntity> {
        override fun createFromParcel(parcel: Parcel): AppConfigEntity {
            return AppConfigEntity(parcel)
        }

        override fun newArray(size: Int): Array<AppConfigEntity?> {
            return arrayOfNulls(size)
        }
    }
}
