package com.hd.video.player;

import static org.robolectric.Shadows.shadowOf;

import static org.junit.Assert.assertEquals;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.hd.video.player.appUtility.Singleton;
import com.hd.video.player.stubs.FakeMediaStore;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** Shared by the screen tests: a fresh store and state, storage permission, real files, waiting. */
public final class TestSupport {

    private TestSupport() {
    }

    /**
     * A new empty MediaStore stand-in and no state left from an earlier test. FileProvider caches
     * its roots statically, while each test gets a new external storage folder.
     */
    public static FakeMediaStore freshStart() {
        // The singleton is static and outlives each test in the same process, so it is reset
        // first.
        Singleton.getInstance().onDestroy();
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        // Each call registers a new, empty provider for "media", replacing the last test's rows.
        return FakeMediaStore.install();
    }

    public static void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /** A real file of the given size under external storage, as MediaStore's _data points at. */
    public static File externalFile(String folder, String name, int size) throws IOException {
        File dir = new File(Environment.getExternalStorageDirectory(), folder);
        // mkdirs gives false when the folder already exists, which happens when several files
        // share a folder; the write below still works.
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The content is zero bytes; only the length matters, so size 1 gives a one-byte file.
            out.write(new byte[size]);
        }
        return file;
    }

    /** A list's row at a position, laid out so that its holder is bound. */
    public static View row(RecyclerView list, int position) {
        // Only rows that fit are bound, so the list is measured and laid out at 1080 by 4000 px
        // first; a row past that height has no holder, and the next line throws.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    public static String text(View parent, int textId) {
        return ((TextView) parent.findViewById(textId)).getText().toString();
    }

    /** The text each row of a list shows in one of its views, in row order. */
    public static List<String> texts(RecyclerView list, int textId) {
        List<String> texts = new ArrayList<>();
        // Each row call lays the list out again; a list longer than fits on 4000 px fails.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            texts.add(text(row(list, i), textId));
        }
        return texts;
    }

    /** Picks an item of the popup menu shown last, as a tap on it does. */
    public static void choose(int itemId) {
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // Calls the app's listener directly with the item found by id; an id missing from the menu
        // passes null.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(itemId));
    }

    /** Row menu Delete on a row, confirmed; the system's delete request (code 5) is allowed. */
    public static void deleteAllowed(Activity activity, View row, FakeMediaStore store) {
        row.findViewById(R.id.optionView).performClick();
        choose(R.id.popup_song_delete);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the posted work so that the delete request reaches the system before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(5, shadowOf(activity).getLastIntentSenderRequest().requestCode);
        // Exactly one row was requested, and it is deleted before the result arrives, in the same
        // order as on a device.
        assertEquals(1, store.deleteRequested());
        // RESULT_OK as if the user tapped Allow, so the app's result handler runs.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK, null);
    }

    /** Loaders answer on worker threads and post to the main looper: run both until done. */
    public static void waitUntil(BooleanSupplier done) {
        // Gives up after 10 seconds instead of hanging the suite.
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            // Posted callbacks run only when the main looper is idled on this thread, so it is
            // idled on every round.
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean())
                return;
            if (System.currentTimeMillis() > end)
                throw new AssertionError("timed out waiting");
            try {
                // Lets the worker threads make progress between checks.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
