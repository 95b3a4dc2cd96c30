/*
 * Shows a list of videos as rows or a grid, and from each row plays, shares or deletes the video,
 * keeping several lists in step after a delete. A tap, or the popup's play item, hands the whole
 * current list to Singleton and opens VideoPlayActivity at the tapped position. A long press or
 * the options button opens the popup. A single delete goes from the dialog to deleteMedia and then
 * updateList, and these share the video and position saved in selectedVideoModel and
 * selectedVideoPosition. From Android 10 the delete may end in a system dialog, and the list only
 * changes when notifyDataAfterDeletingFileInAndroidEleven or updateList is called afterwards.
 */
package com.hd.video.player.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.RecoverableSecurityException;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.net.Uri;
import android.os.Build;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.hd.video.player.R;
import com.hd.video.player.activities.VideoPlayActivity;
import com.hd.video.player.appUtility.Singleton;
import com.hd.video.player.appUtility.Utility;
import com.hd.video.player.dataModel.History;
import com.hd.video.player.dataModel.VideoModel;
import com.hd.video.player.mView.fastscroll.FastScroller;
import com.hd.video.player.sharedPrefs.SharedPrefs;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.ListIterator;

public class VideosListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements FastScroller.SectionIndexer {
    /**
     * View type 0 is returned when rowCount is 1, and 1 for any other rowCount.
     */
    int MENU_ITEM_ROW_VIEW  = 0;
    int MENU_ITEM_GRID_VIEW = 1;
    /**
     * Both list fields start as the same list object passed to the constructor, so a removal
     * through one shows in the other.
     */
    public List<VideoModel> mRecyclerViewItems;
    public List<VideoModel> mRecyclerViewFilterItems;
    private final Context mContext;
    /**
     * 1 selects the single-column row layout. Any other value selects the second layout, and 2
     * also turns on the name view's selected state.
     */
    int rowCount = 1;
    public boolean isLongPress = false;
    int selectedVideoPosition = 0;

    /**
     * Set when an Android 10 delete was blocked pending user consent, so the next notify call
     * retries the delete once.
     */
    boolean isDeletePendingFile = false;
    /**
     * Written only when the delete dialog is confirmed, then read by deleteMedia and updateList.
     */
    VideoModel selectedVideoModel;

    /**
     * The list is kept by reference, not copied, so deletes made here also remove entries from the
     * caller's list.
     */
    public VideosListAdapter(final Context context, List<VideoModel> videoList, boolean isLongPress, int rowCount) {
        this.mContext = context;
        this.mRecyclerViewItems = videoList;
        this.mRecyclerViewFilterItems = videoList;
        this.rowCount = rowCount;
    }

    @Override
    public int getItemCount() {
        return mRecyclerViewItems.size();
    }

    @Override
    public int getItemViewType(int position) {

        // The type depends only on rowCount, never on position. After setRowCount changes it,
        // holders built for the old type are not reused for new binds.
        if (rowCount == 1){
            return MENU_ITEM_ROW_VIEW;
        }

        return MENU_ITEM_GRID_VIEW;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;

        // Chooses the layout from rowCount rather than viewType; the two agree because
        // getItemViewType also derives from rowCount.
        if (rowCount == 1) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_video_file_row_view, parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_video_file_row_view_two, parent, false);
        }

        return new MenuItemViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // Every holder comes from onCreateViewHolder as a MenuItemViewHolder, so this cast holds.
        final MenuItemViewHolder menuItemHolder = (MenuItemViewHolder) holder;


        // A null entry is skipped and binds nothing into the holder.
        if (mRecyclerViewItems.get(position) != null) {

            Glide.with(mContext)
                    .load(mRecyclerViewItems.get(position).getUri())
                    .into(menuItemHolder.fileIcon);

            // The checked overlay follows the item's isSelected flag, the same flag deleteFiles
            // uses to pick what to delete.
            if (mRecyclerViewItems.get(position).isSelected()) {
                menuItemHolder.checkedLayout.setVisibility(View.VISIBLE);
            } else {
                menuItemHolder.checkedLayout.setVisibility(View.GONE);
            }


            menuItemHolder.iconPlay.setVisibility(View.VISIBLE);

            menuItemHolder.videoNameTv.setText(mRecyclerViewItems.get(position).getName());


            // A TextView must be selected before it runs a marquee, so only the two-column layout
            // sets this.
            if (rowCount == 2) {
                menuItemHolder.videoNameTv.setSelected(true);
            }

            menuItemHolder.videoDurationTv.setText(mRecyclerViewItems.get(position).getDuration());
            menuItemHolder.folderNameTv.setText(mRecyclerViewItems.get(position).getFolderName());
            // Resolution and size are joined with no separator added here.
            menuItemHolder.videoDetailsTv.setText(mRecyclerViewItems.get(position).getResolution() + mRecyclerViewItems.get(position).getSize());

            // The listeners capture the position at bind time, so they stay correct only while
            // rows after a removal are bound again.
            menuItemHolder.fileLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {


                    // The player receives the full adapter list, and "someInt" tells it which
                    // entry to start from.
                    Singleton.getInstance().setSelectedVideosList(mRecyclerViewItems);

                    Intent intent = new Intent(mContext, VideoPlayActivity.class);
                    intent.putExtra("fileUri", mRecyclerViewItems.get(position).getUri());
                    // Position and seek start are sent as String extras, not ints. For example,
                    // the third row sends "2" and "0".
                    intent.putExtra("someInt", "" + position);
                    intent.putExtra("seekPosition", "0");
                    mContext.startActivity(intent);


                }
            });

            menuItemHolder.fileLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {

                    Vibrator v = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
                    // Vibrates for 50 ms as feedback before the popup opens.
                    v.vibrate(50);
                    // The popup is anchored to the row's options icon, not to the pressed layout.
                    showPopup(menuItemHolder.optionView, position);
                    // The long click is consumed, so no click follows when the finger lifts.
                    return true;
                }
            });

            menuItemHolder.optionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showPopup(view, position);
                }
            });
        }
    }


    /***
     * when user click options button on row view
     * this method will open Option menu
     */
    private void showPopup(View v, int position) {
        PopupMenu popup = new PopupMenu(mContext, v);
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // The item ids come from R.menu.menu_popup_song, which is inflated below before
                // the popup is shown.
                switch (item.getItemId()) {

                    case R.id.popup_song_play:

                        Singleton.getInstance().setSelectedVideosList(mRecyclerViewItems);

                        Intent intent = new Intent(mContext, VideoPlayActivity.class);
                        intent.putExtra("fileUri", mRecyclerViewItems.get(position).getUri());
                        intent.putExtra("someInt", "" + position);
                        intent.putExtra("seekPosition", "0");
                        mContext.startActivity(intent);

                        break;
                    case R.id.popup_song_share:

                        Intent sendIntent = new Intent();
                        sendIntent.setAction(Intent.ACTION_SEND);
                        sendIntent.putExtra(Intent.EXTRA_STREAM, mRecyclerViewItems.get(position).getUri());
                        sendIntent.setType("video/*");
                        mContext.startActivity(Intent.createChooser(sendIntent, "Share Video"));

                        break;

                    case R.id.popup_song_delete:

                        // Nothing is deleted yet; this only opens the confirmation dialog.
                        deleteFile(mRecyclerViewItems.get(position), position);
                        break;

                    default:
                        break;
                }
                // Returning false reports the click as unhandled, although the chosen action has
                // already run.
                return false;
            }
        });

        popup.inflate(R.menu.menu_popup_song);
        popup.show();
    }


    /**
     * it will delete the files which are selected
     * and remove the deleted ones from the list
     *
     * @return result of the last delete attempt
     */
    public boolean deleteFiles() {
        boolean isDeleted = false;
        // A ListIterator lets selected items be removed during the walk without a
        // ConcurrentModificationException.
        ListIterator<VideoModel> iterator = mRecyclerViewItems.listIterator();
        while (iterator.hasNext()) {
            VideoModel videoModel = iterator.next();
            if (videoModel.isSelected()) {
                // Deletes through the file system path, not through MediaStore, and makes no
                // adapter notify call.
                File dir = new File(videoModel.getPath());
                // isDeleted is overwritten for each selected item. If the first fails and the
                // second succeeds, the method returns true, and with nothing selected it returns
                // false.
                isDeleted = deleteDir(dir);
                Utility.logCatMsg("isDeleted : " + isDeleted);
                if (isDeleted)
                    iterator.remove();
            }
        }

        return isDeleted;

    }

    /***
     * when user click delete in the options menu
     * this method will show a message which will ask
     * the user if he/she is sure to delete the video file
     * @param position
     */

    private void deleteFile(final VideoModel videoModel, final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        // The message is the areYouSureToDelete text followed directly by the video name and " ?".
        builder.setTitle(mContext.getResources().getString(R.string.delete)).setMessage(mContext.getResources().getString(R.string.areYouSureToDelete) + videoModel.getName() + " ?").setIcon(R.drawable.ic_delete).setPositiveButton(mContext.getResources().getString(R.string.delete), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // The choice is saved in fields only on confirm, so Cancel leaves the earlier
                // selection untouched.
                selectedVideoModel = videoModel;
                selectedVideoPosition = position;

                deleteMedia();
            }
        }).setNegativeButton(mContext.getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });

        // Create the AlertDialog object and show it
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Deletes depth first: the children of a folder go before the folder itself. The first failure
     * stops the walk, so the remaining children stay and false is returned. A plain file is
     * deleted directly.
     */
    boolean deleteDir(File dir) {
        // to delete directory with its contents
        if (dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        return dir.delete();
    }

    @Override
    public CharSequence getSectionText(int position) {
        // Every position gives the fast scroller the same literal text.
        return "ab";
    }

    public class MenuItemViewHolder extends RecyclerView.ViewHolder {
        private ImageView fileIcon;
        private ImageView optionView;
        private ImageView viewImage;
        private ImageView iconPlay;
        TextView videoNameTv;
        TextView videoDurationTv;
        TextView folderNameTv;
        TextView videoDetailsTv;
        TextView videoTimeTv;
        LinearLayout fileLayout;
        LinearLayout checkedLayout;

        /**
         * Looks each view up once, so binding does no further findViewById calls.
         */
        MenuItemViewHolder(View itemView) {
            super(itemView);

            fileIcon = itemView.findViewById(R.id.fileIcon);
            fileLayout = itemView.findViewById(R.id.fileLayout);
            checkedLayout = itemView.findViewById(R.id.checkedLayout);
            viewImage = itemView.findViewById(R.id.viewImage);
            videoTimeTv = itemView.findViewById(R.id.videoTimeTv);
            videoNameTv = itemView.findViewById(R.id.videoNameTv);
            videoDurationTv = itemView.findViewById(R.id.videoDurationTv);
            folderNameTv = itemView.findViewById(R.id.folderNameTv);
            videoDetailsTv = itemView.findViewById(R.id.videoDetailsTv);
            iconPlay = itemView.findViewById(R.id.iconPlay);
            optionView = itemView.findViewById(R.id.optionView);
        }
    }

    /**
     * Only stores the value and notifies nothing, so rows show the new layout only once they are
     * created again.
     */
    public void setRowCount(int rowCount) {
        this.rowCount = rowCount;
    }


    /**
     * Matches by name and removes only the first match. It returns right away, so the index shift
     * after remove never matters. After a match the whole History is turned into JSON with Gson
     * and saved to SharedPrefs. With no match nothing is saved.
     */
    public void removeFromHistory(Context context, History history, VideoModel videoModel) {
        for (int i = 0; i < history.getUserVideoHistory().size(); i++) {

            if (history.getUserVideoHistory().get(i).getName().equals(videoModel.getName())) {
                history.getUserVideoHistory().remove(i);
                String jsonString = new Gson().toJson(history);
                SharedPrefs prefs = new SharedPrefs(context);
                prefs.setSerializableObject(jsonString);
                return;
            }
        }
    }

    public void notifyDataAfterDeletingFileInAndroidEleven() {
        // From Android 11 the list is updated without checking the system dialog's outcome. On
        // Android 10 the flag is cleared before deleteMedia is retried, so a second call does
        // nothing.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            updateList();
        } else if (isDeletePendingFile) {
            isDeletePendingFile = false;
            deleteMedia();
        }
    }


    /***
     * * it will delete  file from device
     * IF Device is Android 10 and greater
     * it will send a request to user to ask delete permission
     */
    private void deleteMedia() {
        ContentResolver contentResolver = mContext.getContentResolver();

        int rowsDeleted = 0;

        // The context must be an Activity; any other context makes this cast throw
        // ClassCastException.
        Activity activity = (Activity) mContext;

        // From Android 11 the user must confirm the delete in a system dialog. The outcome arrives
        // in the host activity under request code 5, so rowsDeleted stays 0 here and updateList is
        // not called from this method on that path.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Utility.logCatMsg("inside ");
            Collection<Uri> contentUris = new ArrayList<>();
            // The uri is rebuilt from the video id under MediaStore's external video collection.
            contentUris.add(ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, selectedVideoModel.getId()));
            PendingIntent pendingIntent = MediaStore.createDeleteRequest(mContext.getContentResolver(), contentUris);
            IntentSender intentSender = pendingIntent.getIntentSender();

            try {
                activity.startIntentSenderForResult(intentSender, 5, null, 0, 0, 0);
            } catch (IntentSender.SendIntentException e) {
                Utility.logCatMsg("SendIntentException inside R" + e.getMessage());
                e.printStackTrace();
            }
        } else {
            try {
                // Below Android 11 the delete uses the item's own uri, limited to its id by the
                // selection.
                String where = MediaStore.MediaColumns._ID + "=?";
                String[] selectionArgs = new String[]{selectedVideoModel.getId() + ""};
                rowsDeleted = contentResolver.delete(selectedVideoModel.getUri(), where, selectionArgs);

            } catch (SecurityException e) {
                // From Android 10 the exception is cast to RecoverableSecurityException. Its
                // action is a consent screen, and the flag set first lets the next notify call
                // retry the delete.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                    isDeletePendingFile = true;
                    RecoverableSecurityException exception = (RecoverableSecurityException) e;
                    PendingIntent pendingIntent = exception.getUserAction().getActionIntent();
                    IntentSender intentSender = pendingIntent.getIntentSender();
                    try {
                        // Uses the same request code 5 as the Android 11 path, so the host sees
                        // both results under one code.
                        activity.startIntentSenderForResult(intentSender, 5, null, 0, 0, 0);
                    } catch (IntentSender.SendIntentException ex) {
                        Utility.logCatMsg("SendIntentException  inside P" + ex.getMessage());
                        ex.printStackTrace();
                    }

                } else {
                    // Below Android 10 there is no recoverable form: nothing is deleted and the
                    // row stays.
                    Utility.logCatMsg("SecurityException " + e.getMessage());
                }
            }
        }

        // rowsDeleted is the number of rows the resolver removed. It is above zero only when a
        // direct delete succeeded at once.
        if (rowsDeleted > 0) {
            //If delete is finished, update List
            updateList();
        }
    }


    /***
     * it will update the RecyclerView List
     */
    public void updateList() {


        // Removes the video in this order: saved history, the shared Singleton list, then the
        // adapter list. Each list's remove takes out the first equal element only.
        Singleton singleton = Singleton.getInstance();
        History history = singleton.getHistory(mContext);
        removeFromHistory(mContext, history, selectedVideoModel);
        Singleton.getInstance().getSelectedVideosList().remove(selectedVideoModel);
        // The same list object was given to Singleton on play. When that is still the shared list,
        // the shared removal above has already taken the video out and this call finds nothing.
        mRecyclerViewItems.remove(selectedVideoModel);
        // This uses the position saved when the dialog was confirmed; the rows after it are bound
        // again so that their click listeners get their new positions.
        notifyItemRemoved(selectedVideoPosition);
        notifyItemRangeChanged(selectedVideoPosition, getItemCount());
        // Sets a deleted flag on Singleton; the success toast below is shown on every call of this
        // method.
        singleton.setFileDeleted(true);

        Utility.Toast(mContext, mContext.getResources().getString(R.string.fileHasBeenDeltedSuccessfully));
    }
}
