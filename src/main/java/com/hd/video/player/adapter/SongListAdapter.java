/*
 * Shows a list of Song objects as rows of title and artist, where a tap goes to the registered
 * OnRecyclerViewItemClick listener and both the menu button and a long press open a popup with
 * delete, play and share. Delete asks for confirmation and then calls deleteMedia. deleteMedia
 * keeps the chosen song and its position in fields so the row can be removed later. On API 30 and
 * up, and on API 29 when the first delete throws RecoverableSecurityException, a system consent
 * screen is started from the hosting Activity with request code 5. That Activity must then call
 * notifyDataAfterDeletingFileInAndroidEleven to drop the row or retry the delete.
 */
package com.hd.video.player.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.RecoverableSecurityException;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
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
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hd.video.player.R;
import com.hd.video.player.activities.AudioActivity;
import com.hd.video.player.appInterface.OnRecyclerViewItemClick;
import com.hd.video.player.appUtility.AudioUtils;
import com.hd.video.player.appUtility.Utility;
import com.hd.video.player.dataModel.Song;
import com.hd.video.player.mView.fastscroll.FastScroller;

import java.util.ArrayList;
import java.util.List;

public class SongListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements FastScroller.SectionIndexer {

    /**
     * Used to inflate menus and dialogs and cast to Activity for the consent screens; the play
     * option also casts it to AudioActivity, so it must be one.
     */
    private final Context mContext;
    /**
     * Backing list read by getItemCount and, by captured position, in every listener; replaced by
     * setItems or update and shortened by removeSongAt.
     */
    public List<Song>  mRecyclerViewItems;
    int MENU_ITEM_ROW_VIEW = 0;
    int MENU_ITEM_GRID_VIEW= 1;
    /**
     * Song waiting for deletion, set only when the user confirms the dialog; deleteMedia reads it
     * on the first try and on the API 29 retry.
     */
    Song selectedSong;
    public boolean isLongPress=false;
    int rowCount=1;
    OnRecyclerViewItemClick onRecyclerViewItemClick;
    /**
     * Adapter position of that song, which updateList uses to drop the row once the delete is
     * done.
     */
    int selectedSongPosition=0;
    /**
     * Set on API 29 when the consent screen is launched, so
     * notifyDataAfterDeletingFileInAndroidEleven knows to clear it and rerun deleteMedia once.
     */
    boolean isDeletePendingFile=false;
    public SongListAdapter(Context context, List<Song>  recyclerViewItems) {
        this.mContext = context;
        this.mRecyclerViewItems = recyclerViewItems;
    }
    /**
     * Swaps the list without notifying RecyclerView, so the caller must refresh the view; update
     * does both steps.
     */
    public void setItems(List<Song>  recyclerViewItems) {
        this.mRecyclerViewItems = recyclerViewItems;
    }
    @Override
    public int getItemCount() {
        return mRecyclerViewItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        return MENU_ITEM_ROW_VIEW;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_song, parent, false);
        return new MenuItemViewHolder(itemView);

    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        MenuItemViewHolder menuItemHolder = (MenuItemViewHolder) holder;

        // A null entry leaves the recycled holder's texts and listeners as they were.
        if(mRecyclerViewItems.get(position)!=null) {
            menuItemHolder.songView.setText(mRecyclerViewItems.get(position).title);
            menuItemHolder.artistView.setText(mRecyclerViewItems.get(position).artistName);
            // Every listener captures the position this row was bound with, so rows must be
            // rebound after a removal; the click listener must be set through
            // setOnRecyclerViewItemClick before the first tap.
            menuItemHolder.dataLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onRecyclerViewItemClick.onItemClick(position, mRecyclerViewItems.get(position));

                }
            });
            menuItemHolder.popup_menu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PopupMenu popupMenu = new PopupMenu(mContext, view);
                    // Delete opens the confirmation dialog, play passes the whole list and the
                    // index to the activity, and share passes the song id to
                    // AudioUtils.shareTrack.
                    popupMenu.setOnMenuItemClickListener(new android.widget.PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem menuItem) {

                            switch (menuItem.getItemId()) {

                                case R.id.popup_song_delete:
                                    deleteFile(mRecyclerViewItems.get(position), position);
                                    break;
                                // The cast needs the list to be an ArrayList and the context an
                                // AudioActivity, otherwise a ClassCastException is thrown.
                                case R.id.popup_song_play:
                                    ((AudioActivity) mContext).playSong((ArrayList<Song>) mRecyclerViewItems,position);
                                    break;
                                case R.id.popup_song_share:
                                    AudioUtils.shareTrack(mContext,mRecyclerViewItems.get(position).id);
                                    break;
                            }
                            // Returning false reports the menu click as not consumed to PopupMenu.
                            return false;
                        }
                    });

                    popupMenu.inflate(R.menu.menu_popup_song);
                    popupMenu.show();

                }
            });
            // Gives a 50 ms vibration and then shows the same menu as the menu button.
            menuItemHolder.dataLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {


                    Vibrator vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
                    vibrator.vibrate(50);
                    PopupMenu popupMenu = new PopupMenu(mContext, view);
                    popupMenu.setOnMenuItemClickListener(new android.widget.PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem menuItem) {

                            switch (menuItem.getItemId()) {

                                case R.id.popup_song_delete:
                                    deleteFile(mRecyclerViewItems.get(position), position);
                                    break;
                                case R.id.popup_song_play:
                                    ((AudioActivity) mContext).playSong((ArrayList<Song>) mRecyclerViewItems,position);
                                    break;
                                case R.id.popup_song_share:
                                    AudioUtils.shareTrack(mContext,mRecyclerViewItems.get(position).id);
                                    break;
                            }
                            return false;
                        }
                    });

                    popupMenu.inflate(R.menu.menu_popup_song);
                    popupMenu.show();
                    // Returning true consumes the long press, so lifting the finger does not also
                    // click the row and play the song.
                    return true;
                }
            });
        }
    }

    public void setOnRecyclerViewItemClick(OnRecyclerViewItemClick onRecyclerViewItemClick){
        this.onRecyclerViewItemClick=onRecyclerViewItemClick;
    }

    public void setRowCount(int rowCount) {
        this.rowCount=rowCount;
    }
    /**
     * Changes only the list; updateList sends the matching notify calls.
     */
    public void removeSongAt(int position) {
        mRecyclerViewItems.remove(position);

    }
    /**
     * Replaces the list and redraws every row.
     */
    public void update(List<Song>  recyclerViewItems) {
        this.mRecyclerViewItems = recyclerViewItems;
        notifyDataSetChanged();
    }

    /**
     * Looks up the four views of item_song once per inflated row so binding does not search the
     * view tree again.
     */
    public class MenuItemViewHolder extends RecyclerView.ViewHolder {

        TextView songView, artistView;
        RelativeLayout dataLayout;
        ImageView popup_menu;


        MenuItemViewHolder(View itemView) {

            super(itemView);

            songView = itemView.findViewById(R.id.song_title);
            artistView = itemView.findViewById(R.id.song_artist);
            dataLayout = itemView.findViewById(R.id.dataLayout);
            popup_menu = itemView.findViewById(R.id.popup_menu);



        }
    }
    /**
     * The message is the areYouSureToDelete text, then the title and " ?". Only the positive
     * button records the song and position and starts the delete; cancel just dismisses and
     * changes no state.
     */
    private void deleteFile(Song model, int position) {
        final AlertDialog.Builder alert = new AlertDialog.Builder(mContext);
        alert.setTitle(mContext.getResources().getString(R.string.delete))
                .setMessage(mContext.getResources().getString(R.string.areYouSureToDelete) + model.getTitle() + " ?").setIcon(R.drawable.ic_delete)
                .setPositiveButton(mContext.getResources().getString(R.string.delete), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        selectedSong=model;
                        selectedSongPosition=position;
                        deleteMedia();

                    }
                }).setNegativeButton(mContext.getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

            }
        });

        AlertDialog alertDialog = alert.create();
        alertDialog.show();
    }

    private void deleteMedia() {
        // Appends the song id to the external audio table URI, so id 42 gives that table's URI
        // ending in /42. The result is saved on the song for both delete paths.
        Uri contentUri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, selectedSong.getId());

        selectedSong.setUri(contentUri);
        ContentResolver contentResolver = mContext.getContentResolver();
        // Only the direct delete below sets this. The consent paths leave it at 0, so the row is
        // removed later through notifyDataAfterDeletingFileInAndroidEleven.
        int rows = 0;


        Activity activity=(Activity) mContext;

        // On API 30 and up, createDeleteRequest wraps the one URI in a system confirmation whose
        // result returns to the Activity with request code 5.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Utility.logCatMsg("inside ");
            ArrayList<Uri> uriList=new ArrayList<>();
            uriList.add(selectedSong.getUri());
            PendingIntent pi= MediaStore.createDeleteRequest(mContext.getContentResolver(),uriList);
            IntentSender sender = pi.getIntentSender();
            try {

                activity.startIntentSenderForResult(sender, 5, null, 0, 0, 0);
            } catch (IntentSender.SendIntentException e) {
                Utility.logCatMsg("SendIntentException inside R" + e.getMessage());
                e.printStackTrace();
            }
        }else {

            try {
                // Deletes by the item URI plus an _ID filter, so id 42 becomes selection "_id=?"
                // with argument "42".
                String[] selectionArgs = new String[1];
                selectionArgs[0] = "" + selectedSong.getId();

                rows = contentResolver.delete(selectedSong.getUri(), MediaStore.Audio.Media._ID + "=?", selectionArgs);
            } catch (SecurityException e) {
                // On API 28 and earlier there is no recoverable variant: nothing is deleted and the
                // row stays.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
                    Utility.logCatMsg("SecurityException " + e.getMessage());
                } else {
                    // Android 10 lets the user grant access to delete the file
                    isDeletePendingFile = true;
                    // On API 29 the exception is cast to RecoverableSecurityException. Its user
                    // action carries the intent that asks the user to allow the change, and the
                    // same request code 5 brings the answer back.
                    RecoverableSecurityException recoverableSecurityException = (RecoverableSecurityException) e;
                    IntentSender sender = recoverableSecurityException.getUserAction().getActionIntent().getIntentSender();

                    try {
                        activity.startIntentSenderForResult(sender, 5, null, 0, 0, 0);
                    } catch (IntentSender.SendIntentException ex) {
                        Utility.logCatMsg("SendIntentException  inside P" + ex.getMessage());
                        ex.printStackTrace();
                    }
                }
            }
        }


        // Only a direct delete that removed at least one row updates the list at once.
        if (rows > 0) {
            updateList();
        }
    }
    /**
     * Removes the stored position from the list, then rebinds from that position onward so later
     * rows refresh the positions their listeners captured, and shows a success toast.
     * selectedSongPosition must still index the current list.
     */
    public void updateList() {
        removeSongAt(selectedSongPosition);
        notifyItemRemoved(selectedSongPosition);
        notifyItemRangeChanged(selectedSongPosition, getItemCount());
        Utility.Toast(mContext, mContext.getResources().getString(R.string.fileHasBeenDeltedSuccessfully));
    }

    @Override
    public CharSequence getSectionText(int position) {
        // Every position gives the same fast scroller bubble text.
        return "ab";
    }
    /**
     * Called by the Activity after the consent screen returns. Above API 29 the system request has
     * already handled the file, so only the list is updated. On API 29 with a pending delete, the
     * flag is cleared first so the retry runs once, and deleteMedia then removes the row through
     * its rows > 0 check.
     */
    public void notifyDataAfterDeletingFileInAndroidEleven(){
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            updateList();
        } else if (isDeletePendingFile){
            isDeletePendingFile = false;
            deleteMedia();
        }
    }
}
