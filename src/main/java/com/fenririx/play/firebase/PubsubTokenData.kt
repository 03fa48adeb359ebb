/*
 * Carries a token value with its topic, two millisecond timestamps and a set of optional fields
 * between Android components as a Parcelable. writeToParcel and ParcelCreator.createFromParcel
 * have to handle the fields in the same order, because the parcel holds no field names. CREATOR is
 * the static field where the framework looks for the creator.
 */
package com.fenririx.play.firebase

import android.os.Parcel
import android.os.Parcelable

data class PubsubTokenData(
    val tokenValue: String,
    val topic: String,
    val expirationTimeMillis: Long,
    val systemTimeMillis: Long,
    val glu: Int?,
    val lid: String?,
    val mid:String?,
    val mk: String?,
    var bpkgs:List<String>?

) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(p: Parcel, flags: Int) {
        p.writeString(tokenValue)
        p.writeString(topic)
        p.writeLong(expirationTimeMillis)
        p.writeLong(systemTimeMillis)
        // presence marker, followed by the value only when glu is set
        if (glu == null) {
            p.writeInt(0)
        } else {
            p.writeInt(1)
            p.writeInt(glu)
        }

        p.writeString(lid)
        p.writeString(mid)
        p.writeString(mk)
        p.writeStringList(bpkgs)

    }

    class ParcelCreator : Parcelable.Creator<PubsubTokenData> {
        override fun createFromParcel(parcel: Parcel): PubsubTokenData {
            // Reads in the same order the fields were written. The two !! reads expect that
            // tokenValue and topic were non-null when written. The int pair restores glu as null
            // when its marker is 0.
            return PubsubTokenData(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readLong(),
                parcel.readLong(),
                if (parcel.readInt() != 0) parcel.readInt() else null,
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.createStringArrayList()
            )
        }

        override fun newArray(size: Int): Array<PubsubTokenData?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PubsubTokenData> = ParcelCreator();
    }

}
