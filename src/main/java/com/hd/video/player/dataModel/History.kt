/*
 * Holds a user's list of watched videos as HistoryModel entries and lets the list pass through a
 * Parcel as one typed list. Entries are copied from a VideoModel on a background coroutine and are
 * skipped when an entry with the same name already exists.
 */
package com.hd.video.player.dataModel

import android.os.Parcel
import android.os.Parcelable
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async

class History : Parcelable {
    /**
     * This is null after the no-arg constructor and an empty list after createNewHistory;
     * addIfNotExists and contains both need it to be non-null.
     */
    var userVideoHistory: MutableList<HistoryModel>? = null

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<History> = object : Parcelable.Creator<History> {
            override fun createFromParcel(`in`: Parcel): History {
                return History(`in`)
            }

            override fun newArray(size: Int): Array<History?> {
                return arrayOfNulls(size)
            }
        }

        fun createNewHistory(): History {
            val history = History()
            history.userVideoHistory = mutableListOf()
            return history
        }
    }




    protected constructor(`in`: Parcel) {
        userVideoHistory = `in`.createTypedArrayList(HistoryModel.CREATOR)
    }

    constructor()

    override fun describeContents(): Int {
        return 0
    }

    /**
     * This must mirror the Parcel constructor, which reads back the same single typed list.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeTypedList(userVideoHistory)
    }

    /**
     * This returns at once, because the check and the add run later on GlobalScope, so the entry
     * may not be in the list yet when the call returns.
     */
    fun addIfNotExists(videoModel: VideoModel) {
        GlobalScope.async {

            // Duplicates are judged by name alone, so of two videos with the same name but
            // different paths, only the first is kept.
            if (!contains(userVideoHistory, videoModel.name)) {
                userVideoHistory!!.add(
                    HistoryModel(
                        videoModel.id,
                        videoModel.path,
                        videoModel.uri.path,
                        videoModel.name,
                        videoModel.duration,
                        videoModel.size,
                        videoModel.folderName,
                        videoModel.resolution
                    )
                )
            }

        }
    }


    fun contains(list: List<HistoryModel>?, name: String):Boolean {
        for ( m in list!!)
        {
            if(  m.name == name)
            {
                return true
            }
        }

        return false
    }
}
