/*
 * Shows video search results in a RecyclerView, filters them by name, and lets the user play,
 * share or delete a video. Binding and every click handler read mRecyclerViewFilterItems, which
 * the filter's publishResults replaces. A delete goes from the popup through a confirmation
 * dialog, which stores the model and position in selectedVideoModel and selectedVideoPosition.
 * deleteMedia and updateList both read those two fields. When deleteMedia has to ask the system or
 * the user for permission, notifyDataAfterDeletingFileInAndroidEleven is the method that finishes
 * the removal after that request.
 */
package com.hd.video.player.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.RecoverableSecurityException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.net.Uri;
import android.os.Build;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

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
import java.util.List;
import java.util.ListIterator;

/**
 * Adapter for search results of videos. mRecyclerViewItems holds the full list and
 * mRecyclerViewFilterItems holds what is shown; all row positions refer to the shown list.
 */
public class SearchVideosListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements FastScroller.SectionIndexer, Filterable {

    /**
     * View type codes: 0 for the list layout, 1 for the grid layout.
     */
    int MENU_ITEM_ROW_VIEW = 0;
    int MENU_ITEM_GRID_VIEW = 1;
    public List<VideoModel> mRecyclerViewItems;
    public List<VideoModel> mRecyclerViewFilterItems;
    private final Context mContext;
    /**
     * A value of 1 selects the list layout and view type; any other value selects the grid layout,
     * and 2 also starts the name marquee.
     */
    int rowCount = 1;
    public boolean isLongPress = false;
    /**
     * Set by the dialog's delete button before deleteMedia runs, and read again by updateList,
     * possibly on a later retry.
     */
    VideoModel selectedVideoModel;
    int selectedVideoPosition = 0;
    /**
     * Set only on API 29 when deletion needs the user's permission; it tells
     * notifyDataAfterDeletingFileInAndroidEleven to run deleteMedia again.
     */
    boolean isDeletePendingFile = false;

    public SearchVideosListAdapter(Context context, List<VideoModel> recyclerViewItems, boolean isBtnClick, int rowCount) {
        this.mContext = context;
        this.mRecyclerViewItems = recyclerViewItems;
        // Both lists start as the same object, so until a filter publishes, removing from one
        // removes from the other.
        this.mRecyclerViewFilterItems = recyclerViewItems;
        this.rowCount = rowCount;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                // Runs on a worker thread: the shown list is only replaced in publishResults.
                List<VideoModel> shownItems;
                // An empty query shows the full list object itself, not a copy.
                if (charString.isEmpty()) {
                    shownItems = mRecyclerViewItems;
                } else {
                    List<VideoModel> filteredList = new ArrayList<>();
                    for (VideoModel row : mRecyclerViewItems) {
                        // case-insensitive match on the video name
                        if (row.getName().toLowerCase().contains(charString.toLowerCase())) {
                            filteredList.add(row);
                        }

                    }

                    // A non-empty query builds a new list, so a removal from the shown list alone
                    // leaves the full list as it was; updateList removes a deleted video from both.
                    shownItems = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = shownItems;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {

                // Replaces the shown list and redraws every row, so positions captured in later
                // bindings index the filtered list.
                mRecyclerViewFilterItems = (ArrayList<VideoModel>) results.values;
                notifyDataSetChanged();
            }
        };
    }


    @Override
    public int getItemCount() {
        return mRecyclerViewFilterItems.size();
    }

    @Override
    public int getItemViewType(int position) {

        // Every row gets the same view type, chosen by rowCount, so changing rowCount and
        // rebinding forces new holders with the other layout.
        if (rowCount == 1) {
            return MENU_ITEM_ROW_VIEW;
        } else {
            return MENU_ITEM_GRID_VIEW;
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        if (rowCount == 1) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_video_file_row_view, parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_video_file_row_view_two, parent, false);
        }
        return new MenuItemViewHolder(view);
    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final MenuItemViewHolder menuItemHolder = (MenuItemViewHolder) holder;
        if (mRecyclerViewFilterItems.get(position) != null) {

            // Glide loads the thumbnail from the content Uri into the icon, asynchronously.
            Glide.with(mContext).load(mRecyclerViewFilterItems.get(position).getUri()).into(menuItemHolder.fileIcon);
            // A selected video shows the checked overlay; the else branch hides it, because
            // recycled holders may still show it from an earlier row.
            if (mRecyclerViewFilterItems.get(position).isSelected()) {

                menuItemHolder.checkedLayout.setVisibility(View.VISIBLE);
            } else {

                menuItemHolder.checkedLayout.setVisibility(View.GONE);
            }

            menuItemHolder.iconPlay.setVisibility(View.VISIBLE);

            menuItemHolder.videoNameTv.setText(mRecyclerViewFilterItems.get(position).getName());
            if (rowCount == 2) {
                // A TextView only scrolls a marquee while it is selected.
                menuItemHolder.videoNameTv.setSelected(true);
            }
            menuItemHolder.videoDurationTv.setText(mRecyclerViewFilterItems.get(position).getDuration());
            menuItemHolder.folderNameTv.setText(mRecyclerViewFilterItems.get(position).getFolderName());
            // Resolution and size are joined with no separator, so any spacing must come from the
            // values themselves.
            menuItemHolder.videoDetailsTv.setText(mRecyclerViewFilterItems.get(position).getResolution() + mRecyclerViewFilterItems.get(position).getSize());

            menuItemHolder.fileLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The player receives the whole shown list through Singleton, and "someInt"
                    // carries the row's index in that list as a String.
                    Singleton.getInstance().setSelectedVideosList(mRecyclerViewFilterItems);
                    Intent intent = new Intent(mContext, VideoPlayActivity.class);
                    intent.putExtra("fileUri", mRecyclerViewFilterItems.get(position).getUri());
                    // The position is the one captured when the row was bound; updateList binds
                    // the rows after a removed one again.
                    intent.putExtra("someInt", "" + position);
                    intent.putExtra("seekPosition", "0");
                    mContext.startActivity(intent);
                }
            });
            menuItemHolder.fileLayout.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View view) {
                    Vibrator vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
                    // A 50 ms buzz before the same popup that the option icon opens.
                    vibrator.vibrate(50);
                    showPopup(menuItemHolder.optionView, position);
                    // Consumed, so no click follows when the finger lifts.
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


    /**
     * Builds the play/share/delete menu for one row; position indexes mRecyclerViewFilterItems as
     * it was when that row was bound.
     */
    private void showPopup(View v, int position) {
        PopupMenu popup = new PopupMenu(mContext, v);
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.popup_song_play:
                        Singleton.getInstance().setSelectedVideosList(mRecyclerViewFilterItems);
                        Intent intent = new Intent(mContext, VideoPlayActivity.class);
                        intent.putExtra("fileUri", mRecyclerViewFilterItems.get(position).getUri());
                        intent.putExtra("someInt", "" + position);
                        intent.putExtra("seekPosition", "0");
                        mContext.startActivity(intent);

                        break;
                    case R.id.popup_song_share:

                        Intent sendIntent = new Intent();
                        sendIntent.setAction(Intent.ACTION_SEND);
                        // The content Uri goes out as EXTRA_STREAM with a generic video MIME type,
                        // and a chooser lets the user pick the target app.
                        sendIntent.putExtra(Intent.EXTRA_STREAM, mRecyclerViewFilterItems.get(position).getUri());
                        sendIntent.setType("video/*");
                        mContext.startActivity(Intent.createChooser(sendIntent, "Share Video"));
                        break;
                    case R.id.popup_song_delete:
                        // Nothing is deleted yet; deleteFile first asks for confirmation.
                        deleteFile(mRecyclerViewFilterItems.get(position), position);
                        break;
                }

                return false;
            }
        });

        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.menu_popup_song, popup.getMenu());
        popup.show();
    }


    /**
     * Deletes every selected file from disk and removes it from the shown list when the deletion
     * succeeded. The result only reflects the last selected file. It is false when nothing
     * is selected.
     */
    public boolean deleteFiles() {
        boolean isDeleted = false;
        // Removing through the iterator avoids ConcurrentModificationException. This method makes
        // no notify call, so the caller has to refresh the view.
        for (ListIterator<VideoModel> iter = mRecyclerViewFilterItems.listIterator(); iter.hasNext(); ) {
            VideoModel videoModel = iter.next();
            if (videoModel.isSelected()) {
                isDeleted = deleteDir(new File(videoModel.getPath()));
                Utility.logCatMsg("isDeleted : " + isDeleted);
                if (isDeleted)
                    iter.remove();
            }
        }

        return isDeleted;
    }

    /**
     * Deletes depth-first, because File.delete fails on a non-empty directory. For example, a
     * folder holding a.mp4 and b.mp4 loses a.mp4, then b.mp4, then the folder itself. The first
     * failure returns false at once and leaves everything already deleted gone. A plain file skips
     * the loop and is deleted directly.
     */
    boolean deleteDir(File dir) {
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

    /**
     * Shows a confirmation dialog. Only the positive button acts; it captures model and position
     * for the deletion.
     */
    private void deleteFile(final VideoModel model, int position) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);
        dialog.setTitle(mContext.getResources().getString(R.string.delete))
                .setMessage(mContext.getResources().getString(R.string.areYouSureToDelete) + model.getName() + " ?")
                .setIcon(R.drawable.ic_delete)
                .setPositiveButton(mContext.getResources().getString(R.string.delete), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // Kept in fields rather than passed on, because the permission retry calls
                        // deleteMedia again later without arguments.
                        selectedVideoModel = model;
                        selectedVideoPosition = position;

                        deleteMedia();
                    }
                })
                .setNegativeButton(mContext.getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        //canceled.
                        dialog.dismiss();
                    }
                });
        AlertDialog alertDialog = dialog.create();
        alertDialog.show();
    }


    @Override
    public CharSequence getSectionText(int position) {
        // Every position returns the same text, so the fast scroller always shows one fixed label.
        return "ab";
    }


    /**
     * Makes no notify call; the new layout appears only when rows are rebound.
     */
    public void setRowCount(int rowCount) {
        this.rowCount = rowCount;
    }


    /**
     * Looks up the row's views once, so binding does not search the layout each time.
     */
    public class MenuItemViewHolder extends RecyclerView.ViewHolder {
        private ImageView fileIcon;
        private ImageView viewImage;
        TextView videoTimeTv;
        TextView videoNameTv;
        TextView videoDurationTv;
        TextView folderNameTv;
        TextView videoDetailsTv;
        private ImageView iconPlay, optionView;
        LinearLayout fileLayout, checkedLayout;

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
     * Scans the history for the first entry whose name equals the model's name. It removes that
     * entry and saves the whole History as Gson JSON through SharedPrefs. If no name matches,
     * nothing is written.
     */
    public void removeFromHistory(Context context, History history, VideoModel selectedVideoModel) {

        for (int i = 0; i < history.getUserVideoHistory().size(); i++) {
            if (history.getUserVideoHistory().get(i).getName().equals(selectedVideoModel.getName())) {
                history.getUserVideoHistory().remove(i);
                String serializeObject = new Gson().toJson(history);
                SharedPrefs sharedPrefs = new SharedPrefs(context);
                sharedPrefs.setSerializableObject(serializeObject);
                break;
            }
        }


    }


    /**
     * Above API 29 the system delete dialog has already done the deletion, so only the lists are
     * updated. On API 29 a pending delete is retried once the user has granted access. On older
     * versions without a pending flag, nothing happens.
     */
    public void notifyDataAfterDeletingFileInAndroidEleven() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            updateList();
        } else {
            if (isDeletePendingFile) {
                // Cleared before the retry, so a second call does not delete again.
                isDeletePendingFile = false;
                deleteMedia();
            }

        }
    }

    /**
     * Deletes selectedVideoModel by one of two paths. On API 30 and above,
     * MediaStore.createDeleteRequest shows a system confirmation, and rowsDeleted stays 0, so the
     * lists are not updated here. Below API 30, ContentResolver.delete removes the row directly,
     * and updateList runs when a row was deleted.
     */
    private void deleteMedia() {
        int rowsDeleted = 0;
        ContentResolver resolver = mContext.getContentResolver();
        // The adapter's Context must be an Activity, because the permission requests start from
        // it; any other Context makes this cast throw.
        final Activity activity = ((Activity) mContext);
        /* for Build versions >= 30*/
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Utility.logCatMsg("inside ");
            ArrayList<Uri> contentUris = new ArrayList<>();
            contentUris.add(selectedVideoModel.getUri());
            PendingIntent pi = MediaStore.createDeleteRequest(mContext.getContentResolver(), contentUris);
            try {
                // Request code 5 identifies this delete request in the activity's result callback.
                activity.startIntentSenderForResult(pi.getIntentSender(), 5,
                        null, 0,
                        0, 0);
            } catch (IntentSender.SendIntentException e) {

                Utility.logCatMsg("SendIntentException inside R" + e.getMessage());
                e.printStackTrace();
            }
        }
        else {
            try {
                // Selects the single MediaStore row whose _ID matches the video's id, inside the
                // video's own Uri.
                String where = MediaStore.MediaColumns._ID + " = ?";
                String[] selectionArgs = new String[]{selectedVideoModel.getId() + ""};
                rowsDeleted = resolver.delete(selectedVideoModel.getUri(), where, selectionArgs);

            } catch (SecurityException securityException) {
                // On API 29, a file this app does not own throws RecoverableSecurityException. The
                // flag marks the delete to retry after the user grants access. Below API 29 nothing
                // is deleted and the row stays.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        isDeletePendingFile = true;
                    // On API 29 this exception carries a user action whose PendingIntent asks for
                    // permission to change the file.
                    RecoverableSecurityException recoverableSecurityException =
                            (RecoverableSecurityException) securityException;
                    IntentSender intentSender =
                            recoverableSecurityException.getUserAction().
                                    getActionIntent().getIntentSender();
                    try {
                        activity.startIntentSenderForResult(intentSender, 5,
                                null, 0,
                                0, 0);
                    } catch (IntentSender.SendIntentException e) {

                        Utility.logCatMsg("SendIntentException  inside P" + e.getMessage());
                        e.printStackTrace();
                    }


                } else {
                    Utility.logCatMsg("SecurityException " + securityException.getMessage());
                }
            }
        }
        // Only the direct ContentResolver.delete path can make this count positive.
        if (rowsDeleted > 0)
            updateList();


    }

    /**
     * This removes the stored model from history, the shared selected list, the shown list and the
     * full list, and then notifies the removal at the stored position and rebinds the rows after
     * it. That position can differ from the model's current index if the list was filtered since.
     */
    public void updateList() {
        removeFromHistory(mContext, Singleton.getInstance().getHistory(mContext), selectedVideoModel);
        Singleton.getInstance().getSelectedVideosList().remove(selectedVideoModel);
        mRecyclerViewFilterItems.remove(selectedVideoModel);
        mRecyclerViewItems.remove(selectedVideoModel);
        notifyItemRemoved(selectedVideoPosition);
        notifyItemRangeChanged(selectedVideoPosition, getItemCount());

        // Records in Singleton that a file was deleted.
        Singleton.getInstance().setFileDeleted(true);
        Utility.Toast(mContext, mContext.getResources().getString(R.string.fileHasBeenDeltedSuccessfully));

    }
}
