/*
 * Loads every image row from external media storage on a background coroutine and groups the rows
 * by folder name. getAllPhotosFolderWise starts loadPhotos in GlobalScope. loadPhotos walks the
 * cursor, turns each row into a PhotoModel, appends it to photosList and files it into
 * photosHashMap through setPhotoValueInHashMap. When the cursor is exhausted, the listener
 * receives both collections in a single call. Both collections belong to the instance and are
 * never cleared, so each further load appends every photo again.
 */
package com.hd.video.player.mDataLoader

import android.content.ContentUris
import android.content.Context
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import com.hd.video.player.appInterface.OnPhotosLoadListener
import com.hd.video.player.appUtility.Utility
import com.hd.video.player.dataModel.PhotoModel
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async

class PhotoUtil(context: Context?,var onPhotosLoadListener: OnPhotosLoadListener?)  {
    /**
     * This is set only when the constructor gets a non-null context; loadPhotos dereferences it
     * with !!, so a null context fails at load time.
     */
    var context: Context? = null
    val photosList = mutableListOf<PhotoModel>()
    var photosHashMap: HashMap<String, List<PhotoModel>>  = HashMap()


    init {
        if (context != null) {
            this.context=context
        }

    }

    fun getAllPhotosFolderWise(){
        // async with no dispatcher runs on Dispatchers.Default, so the query and the listener
        // callback both happen off the main thread.
        GlobalScope.async {
            loadPhotos()
        }
    }

    private suspend fun loadPhotos() {
        Utility.logCatMsg("start...loading images")
        val uri: Uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL)
        } else {
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        }

        context!!.applicationContext.getContentResolver().query(uri, null, null, null, null)
            .use { cursor ->
                val idColumn = cursor!!.getColumnIndexOrThrow(MediaStore.Images.Media._ID)
                val displayNameColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME)
                val folderNameColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME)
                val sizeColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.SIZE)

                // 100 marks that the cursor has no data column
                var folderPathColumn: Int = 100
                val columnNames = cursor.getColumnNames()
                // The column is checked by name first because getColumnIndexOrThrow would throw
                // when the provider leaves DATA out of the cursor.
                if (columnNames.contains(MediaStore.Images.Media.DATA)) {
                    folderPathColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
                }

                while (cursor.moveToNext()) {
                    val id = cursor.getLong(idColumn)
                    val displayName  = cursor.getString(displayNameColumn)
                    // Rows without a bucket name fall back to one fixed key, so they are grouped
                    // together instead of under null.
                    val folderName = cursor.getString(folderNameColumn)?:"040-021"
                    val size = cursor.getInt(sizeColumn)
                    // The item URI is always built on EXTERNAL_CONTENT_URI, whichever URI was
                    // queried; for example, id 42 gives that URI with /42 appended.
                    val dataUri = ContentUris.withAppendedId(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        id
                    )

                    var folderPath = ""
                    if (folderPathColumn != 100) {
                        folderPath = cursor.getString(folderPathColumn)
                    }
                    val photoModel = PhotoModel(dataUri, displayName, Utility.getFileSize(size), folderName,folderPath)
                    photosList.add(photoModel)
                    setPhotoValueInHashMap(photoModel)
                }
                // The listener is called once, after the last row, and receives the live list and
                // map rather than copies.
                onPhotosLoadListener!!.onPhotoDataLoadedCompleted(photosHashMap,photosList)
            }
    }

    fun setPhotoValueInHashMap(photoModel: PhotoModel) {
        var parentName = if (photoModel.folderName==null) "00" else photoModel.folderName
        if (photosHashMap.containsKey(parentName)) {
            // The cast holds because every value in the map is created as a mutable list in the
            // else branch. For example, a second photo in folder A is appended to A's one-element
            // list, and put stores that same list again.
            val currentValue = (photosHashMap.get(parentName) as MutableList<PhotoModel>?)!!
            currentValue.add(photoModel)
            photosHashMap.put(parentName!!, currentValue)
        } else {
            val photoList = mutableListOf<PhotoModel>()
            photoList.add(photoModel)
            photosHashMap.put(parentName!!, photoList)
        }
    }
}
