/*
 * Builds lists of device videos for the player, grouped by folder name, and hands them to a
 * listener. getAllVideos reads the MediaStore video table, while getAllVideosFolderWise walks the
 * file system from the storage roots and matches files by extension. Both run in a GlobalScope
 * coroutine, append to videosList and videosHashMap through setVideosValueInHashMap, and finish
 * with onDataLoaderListener.onComplete. getHistoryVideos turns saved history entries whose files
 * still exist into models for the history listener. Each constructor stores one listener and
 * leaves the others null, and each loader dereferences its listener with !!.
 */
package com.hd.video.player.mDataLoader

import android.content.ContentUris
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.storage.StorageManager
import android.provider.MediaStore
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import com.hd.video.player.appInterface.OnDataLoaderListener
import com.hd.video.player.appInterface.OnHistoryVideoLoadListener
import com.hd.video.player.appInterface.OnVideoLoaderFolderWiseListener
import com.hd.video.player.appUtility.Utility
import com.hd.video.player.dataModel.History
import com.hd.video.player.dataModel.VideoFolder
import com.hd.video.player.dataModel.VideoModel
import com.hd.video.player.sharedPrefs.SharedPrefs
import java.io.File
import java.lang.reflect.InvocationTargetException
import java.util.Arrays
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async

class VideoUtil {

    /**
     * Every loaded video in load order, shared by both loaders and passed to onComplete along with
     * the grouped map.
     */
    val videosList: MutableList<VideoModel>
    /**
     * Maps a folder name to that folder's videos and is filled only by setVideosValueInHashMap.
     */
    var videosHashMap: HashMap<String, MutableList<VideoModel>>
    var videoFolderMap: Map<String, VideoFolder>
    var onDataLoaderListener: OnDataLoaderListener? = null
    var context: Context? = null
    var mOnHistoryVideoLoadListener: OnHistoryVideoLoadListener? = null

    var mOnVideoLoaderFolderWiseListener: OnVideoLoaderFolderWiseListener? = null


    /**
     * Constructor for getAllVideos and getAllVideosFolderWise, which report through
     * onDataLoaderListener.
     */
    constructor(context: Context?, onDataLoaderListener: OnDataLoaderListener?) {
        videosList = ArrayList()
        videosHashMap = HashMap()
        videoFolderMap = HashMap()
        this.onDataLoaderListener = onDataLoaderListener
        this.context = context
    }

    /**
     * Constructor for getHistoryVideos; onDataLoaderListener stays null here.
     */
    constructor(context: Context?, mOnHistoryVideoLoadListener: OnHistoryVideoLoadListener?) {
        videosList = ArrayList()
        videosHashMap = HashMap()
        videoFolderMap = HashMap()
        this.mOnHistoryVideoLoadListener = mOnHistoryVideoLoadListener
        this.context = context
    }

    constructor(context: Context?, mOnVideoLoaderFolderWiseListener: OnVideoLoaderFolderWiseListener?) {
        videosList = ArrayList()
        videosHashMap = HashMap()
        videoFolderMap = HashMap()
        this.mOnVideoLoaderFolderWiseListener = mOnVideoLoaderFolderWiseListener
        this.context = context
    }

    /**
     * Starts loadVideos in GlobalScope on the default dispatcher, so the listener callback runs
     * off the main thread.
     */
    fun getAllVideos() {
        GlobalScope.async {
            loadVideos()
        }
    }

    fun getAllVideosFolderWise() {
        GlobalScope.async {
            loadAllVideoFolderWise(
                hasRealRemovableSdCard(context).let {
                    if (it) {
                        loadAllVideoFolderWise(
                            File(
                                getExternalStoragePath(true)!!
                            )
                        )
                        File(
                            Environment.getExternalStorageDirectory()
                                .path
                        )
                    } else {
                        File(Environment.getExternalStorageDirectory().path)
                    }
                }
            )

            // Runs after both scans, since loadAllVideoFolderWise finishes its whole recursion
            // before returning.
            onDataLoaderListener!!.onComplete(videosHashMap, videosList)

        }
    }


    private suspend fun loadVideos() {
        // From Android 10 on, the external volume URI is requested by name; older versions use the
        // fixed content URI.
        val uri: Uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            MediaStore.Video.Media.getContentUri(MediaStore.VOLUME_EXTERNAL)
        } else {
            MediaStore.Video.Media.EXTERNAL_CONTENT_URI
        }
        val selection = MediaStore.Audio.Media.DURATION + " >= ?"
        // Zero minutes converts to "0" ms, so the filter keeps every row with a duration of 0 or
        // more.
        val selectionArgs = arrayOf(
            TimeUnit.MILLISECONDS.convert(0.toLong(), TimeUnit.MINUTES).toString()
        )
        // The saved sort string is passed to the query unchanged as its ORDER BY clause.
        val sortOrder: String = SharedPrefs(context).videosSortOrder
        context!!.applicationContext.contentResolver.query(
            uri,
            null,
            selection,
            selectionArgs,
            sortOrder
        )!!.use { c ->
            val idColumn = c.getColumnIndexOrThrow(MediaStore.Video.Media._ID)
            val nameColumn = c.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME)
            val dirNameColumn = c.getColumnIndexOrThrow(MediaStore.Video.Media.BUCKET_DISPLAY_NAME)
            val durationColumn = c.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION)
            val resolutionColumn = c.getColumnIndexOrThrow(MediaStore.Video.Media.RESOLUTION)
            val sizeColumn = c.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE)
            // 100 marks that the cursor has no _data column
            var dataPath = 100
            // The _data column holds a file path; when the provider doesn't expose it, the content
            // URI string is used as the path instead.
            if (Arrays.asList(*c.columnNames).contains(MediaStore.Video.Media.DATA)) {
                dataPath = c.getColumnIndexOrThrow("_data")
            }
            while (c.moveToNext()) {
                val id = c.getLong(idColumn)
                val name = c.getString(nameColumn)
                val duration = c.getString(durationColumn)
                // A null bucket name falls back to a fixed label, so the folder map key is never
                // null.
                val dir = c.getString(dirNameColumn) ?: "040-021"
                val resolution = c.getString(resolutionColumn)
                val videosSize = c.getInt(sizeColumn)
                val contentUri = ContentUris.withAppendedId(
                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    id
                )
                val mediaPath: String = if (dataPath != 100) {
                    c.getString(dataPath)
                } else {
                    contentUri.toString()
                }
                // Duration arrives as a string of milliseconds and is parsed before formatting.
                val mVideoDuration: String = timeConversion(duration.toLong())
                val mSize: String? = Utility.getFileSize(videosSize)
                val vModel = VideoModel(
                    id, contentUri, name, mVideoDuration,
                    mSize, dir, resolution, mediaPath
                )
                videosList.add(vModel)
                setVideosValueInHashMap(vModel)
            }
            // Called once after all rows are read, inside use, so the cursor is still open.
            onDataLoaderListener!!.onComplete(videosHashMap, videosList)
        }
    }

    /**
     * Formats milliseconds as mm:ss, or hh:mm:ss once an hour is reached. For 3,725,000: hrs 1,
     * mns 62 % 60 = 2, scs 5,000 / 1000 = 5, giving "01:02:05". For 125,000 the result is "02:05".
     */
    fun timeConversion(value: Long): String {
        val duration = value.toInt()
        val hrs = duration / 3600000
        val mns = duration / 60000 % 60
        val scs = duration % 60000 / 1000
        val songTime = if (hrs > 0) {
            String.format("%02d:%02d:%02d", hrs, mns, scs)
        } else {
            String.format("%02d:%02d", mns, scs)
        }
        return songTime
    }

    /**
     * Depth-first walk of dir that adds each file whose extension matches; a directory whose
     * listing is null is skipped.
     */
    private suspend fun loadAllVideoFolderWise(dir: File) {
        val listFiles = dir.listFiles() ?: return
        for (file in listFiles) {
            if ((file.isFile) && isSelectedFiles(file)) {
                val videoModel = VideoModel()
                videoModel.path = file.path
                videoModel.name = file.name
                // The folder name is the immediate parent directory's name and serves as the
                // grouping key.
                videoModel.folderName = file.parentFile.name
                videoModel.size = Utility.getFileSize(file)
                // If FileProvider rejects the file, for example because its root isn't covered by
                // the provider's paths, the error is logged and the model is still added without
                // that URI.
                try {
                    videoModel.uri = FileProvider.getUriForFile(
                        context!!,
                        context!!.applicationContext.packageName + ".provider", file
                    )
                } catch (e: Exception) {
                    Utility.logCatMsg("Exception $e")
                }
                videosList.add(videoModel)
                setVideosValueInHashMap(videoModel)
            } else if (file.isDirectory) {
                val lastPath = file.path.split("/").toTypedArray()
                val pathLast = lastPath[lastPath.size - 1]
                // Hidden folders and those named app, Wallpapers or cache are not descended into;
                // the match is on the last path segment only.
                if (!pathLast.startsWith(".") && pathLast != "app" && pathLast != "Wallpapers"
                    && pathLast != "cache"
                ) {
                    loadAllVideoFolderWise(file.absoluteFile)
                }
            }
        }
    }

    private fun isSelectedFiles(file: File): Boolean {
        // The full path is lowercased so ".MP4" and ".mp4" both match; only the suffix is
        // compared.
        val fileName = file.path.toLowerCase()
        return fileName.endsWith(".3gp") || fileName.endsWith(".mp4") || fileName.endsWith(".m4p")
                || fileName.endsWith(".m4v") || fileName.endsWith(".avi") || fileName.endsWith(".wmv")
                || fileName.endsWith(".flv") || fileName.endsWith(".swf") || fileName.endsWith(
            ".mkv"
        )
                || fileName.endsWith(".mov") || fileName.endsWith(".rmvb") || fileName.endsWith(".ts") || fileName.endsWith(
            ".asf"
        )
    }


    fun hasRealRemovableSdCard(context: Context?): Boolean {
        // getExternalFilesDirs returns one entry per shared storage volume, so two or more entries
        // means a secondary volume is present.
        return ContextCompat.getExternalFilesDirs(context!!, null).size >= 2
    }

    /**
     * Returns the path of the first volume whose removable flag equals wantRemovable, or null when
     * none matches or reflection fails; the caller in getAllVideosFolderWise dereferences it with
     * !!.
     */
    fun getExternalStoragePath(wantRemovable: Boolean): String? {
        val mStorageManager =
            context?.getSystemService(Context.STORAGE_SERVICE) as StorageManager
        val storageVolumeClazz: Class<*>
        try {
            // StorageVolume and its methods are reached by reflection, so the volume array is read
            // through java.lang.reflect.Array. Exceptions other than the four caught types
            // propagate to the caller.
            storageVolumeClazz = Class.forName("android.os.storage.StorageVolume")
            val getVolumeList = mStorageManager.javaClass.getMethod(
                "getVolumeList"
            )
            val getPath = storageVolumeClazz.getMethod("getPath")
            val isRemovable = storageVolumeClazz.getMethod("isRemovable")
            val result = getVolumeList.invoke(mStorageManager)
            val length = java.lang.reflect.Array.getLength(result)
            for (i in 0 until length) {
                val storageVolumeElement = java.lang.reflect.Array.get(result, i)
                val path = getPath.invoke(storageVolumeElement) as String
                val removable = isRemovable.invoke(storageVolumeElement) as Boolean
                // The first volume in list order with the wanted flag wins.
                if (wantRemovable == removable) {
                    return path
                }
            }
        } catch (e: ClassNotFoundException) {
            Utility.logCatMsg("ClassNotFoundException " + e.message)
            e.printStackTrace()
        } catch (e: InvocationTargetException) {
            Utility.logCatMsg("InvocationTargetException " + e.message)
            e.printStackTrace()
        } catch (e: NoSuchMethodException) {
            Utility.logCatMsg("NoSuchMethodException " + e.message)
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
            Utility.logCatMsg("IllegalAccessException " + e.message)
        }
        return null
    }

    fun setVideosValueInHashMap(videoModel: VideoModel) {
        val videosValue: MutableList<VideoModel>
        // Models without a folder name are grouped under the "00" key.
        val folderName = videoModel.folderName ?: "00"
        // Appends to the folder's existing list or starts a new one, keeping each folder's videos
        // in the order they were added.
        if (videosHashMap.containsKey(folderName)) {
            videosValue = videosHashMap[folderName]!!
            videosValue.add(videoModel)
            videosHashMap[folderName] = videosValue
        } else {
            videosValue = ArrayList()
            videosValue.add(videoModel)
            videosHashMap[folderName] = videosValue
        }
    }

    /*
   * this method is for loading recent and history videos from list
   *
   * */
    fun getHistoryVideos(mHistory: History? = null) {

        val historyVideoList: MutableList<VideoModel> = mutableListOf()

        GlobalScope.async {
            // Both mHistory and its list must be non-null; entries whose file no longer exists are
            // dropped.
            mHistory!!.userVideoHistory!!.forEach {
                val mFile = File(it.path)
                if (mFile.exists()) {
                   // Without a context the URI is null, but the entry is still kept.
                   val mUri =  context?.let { ctx ->
                        FileProvider.getUriForFile(
                            ctx,
                            ctx.applicationContext.packageName + ".provider",
                            mFile
                        )
                    }
                    // Stored fields such as duration and size are reused from the history entry
                    // rather than re-read from the file.
                    val model = VideoModel(
                        it.id, mUri, it.name, it.duration,
                        it.size, it.folderName, it.resolution, it.path
                    )

                    // Inserting at 0 reverses the stored order, so history [a, b, c] becomes [c,
                    // b, a].
                    historyVideoList.add(0,model)
                }
            }

            // Called from the coroutine once every entry is checked, so it runs off the main
            // thread.
            mOnHistoryVideoLoadListener!!.onHistoryVideoLoaded(historyVideoList)


        }
    }



}
