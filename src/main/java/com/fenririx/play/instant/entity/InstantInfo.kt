/*
 * Holds one instant game entry as six required strings, an optional Long version and five optional
 * strings, and lets it be sent through an Android Parcel. writeToParcel and
 * ParcelCreator.createFromParcel must handle the fields in the same order. equals and hashCode
 * cover the same twelve constructor fields.
 */
package com.fenririx.play.instant.entity

import android.os.Parcel
import android.os.Parcelable

class InstantInfo(
    private var gameUid: String,
    private var icon: String,
    private var insMd5: String,
    private var insScheme: String,
    private var packageName: String,
    private var url: String,
    private var insVersion: Long?,
    private var insVersionString: String?,
    private var insSize: String?,
    private var insMail: String?,
    private var insDes: String?,
    private var providerName: String?
) : Parcelable {

    /**
     * Neither this nor gameSourceFrom is written to the Parcel, so an instance rebuilt by
     * ParcelCreator always starts with an empty title and "gamelist"; neither field affects equals
     * or hashCode.
     */
    private var title = ""
    private var gameSourceFrom = "gamelist"


    override fun describeContents(): Int {
        return 0
    }

    override fun toString(): String {
        // Includes only four of the fields.
        return "insMd5 = $insMd5, insScheme = $insScheme, packageName = $packageName, url = $url"
    }

    /**
     * Writes the fields in constructor order. createFromParcel reads them back in exactly this
     * order, so adding, removing or reordering a field here must be mirrored there or later values
     * are misread.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(gameUid)
        out.writeString(icon)
        out.writeString(insMd5)
        out.writeString(insScheme)
        out.writeString(packageName)
        out.writeString(url)
        // Copied into a local so the non-null smart cast holds for writeLong; a var property
        // cannot be smart-cast.
        val insVersion = this.insVersion
        // A Parcel long cannot hold null, so an int flag comes first: null writes only 0, while a
        // version of 5 writes 1 and then 5L.
        if (insVersion == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeLong(insVersion)
        }
        // writeString accepts null, so the remaining nullable strings need no flag.
        out.writeString(insVersionString)
        out.writeString(insSize)
        out.writeString(insMail)
        out.writeString(insDes)
        out.writeString(providerName)
    }

    companion object {
        @Suppress("unused")
        @JvmField
        val CREATOR: Parcelable.Creator<InstantInfo> = ParcelCreator()
    }

    class ParcelCreator : Parcelable.Creator<InstantInfo> {
        override fun createFromParcel(input: Parcel): InstantInfo {
            // The first six reads use !!, so a parcel holding null in any of those slots throws
            // NullPointerException instead of building an instance.
            return InstantInfo(
                input.readString()!!,
                input.readString()!!,
                input.readString()!!,
                input.readString()!!,
                input.readString()!!,
                input.readString()!!,
                if (input.readInt() == 0) {
                    // Flag 0 means writeToParcel skipped the long, so nothing more is read for
                    // this slot.
                    null
                } else {
                    input.readLong()
                },
                input.readString(),
                input.readString(),
                input.readString(),
                input.readString(),
                input.readString()
            )
        }

        override fun newArray(size: Int): Array<InstantInfo?> {
            return arrayOfNulls(size)
        }
    }

    override fun equals(other: Any?): Boolean {

        if (this === other) return true
        if (other !is InstantInfo) return false

        // Returns false at the first field that differs. Nullable fields compare with ==, so two
        // nulls count as equal.
        return when {
            gameUid != other.gameUid -> false
            icon != other.icon -> false
            insMd5 != other.insMd5 -> false
            insScheme != other.insScheme -> false
            packageName != other.packageName -> false
            url != other.url -> false
            insVersion != other.insVersion -> false
            insVersionString != other.insVersionString -> false
            insSize != other.insSize -> false
            insMail != other.insMail -> false
            insDes != other.insDes -> false
            providerName != other.providerName -> false
            else -> true
        }
    }

    override fun hashCode(): Int {
        // Folds the same twelve fields as equals with multiplier 31, using 0 for a null value, so
        // equal objects get equal hashes.
        var result = gameUid.hashCode()
        result = 31 * result + icon.hashCode()
        result = 31 * result + insMd5.hashCode()
        result = 31 * result + insScheme.hashCode()
        result = 31 * result + packageName.hashCode()
        result = 31 * result + url.hashCode()
        result = 31 * result + (insVersion?.hashCode() ?: 0)
        result = 31 * result + (insVersionString?.hashCode() ?: 0)
        result = 31 * result + (insSize?.hashCode() ?: 0)
        result = 31 * result + (insMail?.hashCode() ?: 0)
        result = 31 * result + (insDes?.hashCode() ?: 0)
        result = 31 * result + (providerName?.hashCode() ?: 0)
        return result
    }
}
