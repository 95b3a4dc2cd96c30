/*
 * Deletes one video from the media store, choosing the route by Android version. deleteMedia runs
 * in a GlobalScope coroutine. Above Q it asks the system for a user-confirmed delete request. On Q
 * and below it calls getIntentSender, which tries a direct delete and, on Q, turns a recoverable
 * security failure into a sender for the user. Each confirmation is launched with request code 5,
 * so its outcome comes back through the activity's result callback, while a direct delete reports
 * through OnFileDeleted.
 */
package com.hd.video.player.mDataLoader

import android.app.Activity
import android.app.PendingIntent
import android.app.RecoverableSecurityException
import android.content.Context
import android.content.IntentSender
import android.content.IntentSender.SendIntentException
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import com.hd.video.player.appInterface.OnFileDeleted
import com.hd.video.player.appUtility.Utility
import com.hd.video.player.dataModel.VideoModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext

class FileDeleteHelper {

    fun deleteMedia(context: Context, videoModel: VideoModel ,mOnFileDeleted:OnFileDeleted) {
        GlobalScope.async {
            // The context must be an Activity because the confirmation screens are started from
            // it; any other Context fails this cast inside the coroutine.
            val childActivity = context as Activity
            // From R onward no direct delete is tried; createDeleteRequest builds a system dialog
            // for the listed URIs, here just this one video.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                val collection = ArrayList<Uri>()
                collection.add(videoModel.uri)
                val pendingIntent: PendingIntent = MediaStore
                    .createDeleteRequest(context.getContentResolver(), collection)

                try {
                    // OnFileDeleted is not called on this path, so whether the delete happened has
                    // to be read from the request-code-5 result in the activity.
                    childActivity.startIntentSenderForResult(
                        pendingIntent.intentSender,
                        5,
                        null,
                        0,
                        0,
                        0
                    )
                    Utility.logCatMsg("delete from try inside Q")
                } catch (e: SendIntentException) {
                    Utility.logCatMsg("SendIntentException in Q" + e.message)
                    e.printStackTrace()
                }
            } else {
                // On Q and below this returns null when the delete succeeded directly; only a
                // sender asks the user to confirm.
                val intentSender = getIntentSender(context,videoModel,mOnFileDeleted)
                if (intentSender != null)
                    childActivity.startIntentSenderForResult(intentSender, 5, null, 0, 0, 0)
            }
        }
    }

    suspend fun getIntentSender(context: Context, videoModel: VideoModel
    ,mOnFileDeleted:OnFileDeleted): IntentSender? {
        var intentSender: IntentSender? = null
        withContext(Dispatchers.IO) {
            try {
                // delete returns the number of rows removed, matched by both the URI and its _ID,
                // so 0 means nothing was removed.
                val deleted = context.contentResolver.delete(
                    videoModel.uri,
                    MediaStore.Video.Media._ID + " = ?",
                    arrayOf(videoModel.id.toString())
                )
                // A zero count calls no listener and still returns a null sender, so the caller
                // shows nothing.
                if (deleted>0){
                    mOnFileDeleted.OnDeleted(videoModel)
                }

                Utility.logCatMsg("delete from try... ")
            } catch (securityException: SecurityException) {
                Utility.logCatMsg("SecurityException " + securityException.message)
                // Before Q there is no recoverable path, so the exception leaves withContext and
                // propagates to the calling coroutine.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
                    Utility.logCatMsg("else SecurityException ")
                    throw securityException
                }
                // On Q the user has to confirm the deletion through the returned sender
                val recoverableSecurityException =
                    securityException as? RecoverableSecurityException ?: throw securityException
                intentSender =
                    recoverableSecurityException.userAction.actionIntent.intentSender
                Utility.logCatMsg("if  ")
                // This tells the listener that a user confirmation is coming; its final result
                // arrives through the activity, not through OnDeleted.
                mOnFileDeleted.OnDeletePending(true)
            }
        }
        return intentSender
    }
}
