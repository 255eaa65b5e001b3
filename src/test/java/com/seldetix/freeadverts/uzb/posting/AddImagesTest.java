/*
 * Runs the images screen as the edit form opens it, for a seeded advert with one server image and
 * a limit of three. Two camera shots fill the screen to the limit, and a further add only shows a
 * toast. Deleting the server image sends it back to the form in REMOVE_IMAGES. Camera results are
 * faked: a JPEG is written to the output file named by the capture intent, then onActivityResult
 * is called with the request code. The second shot is taken across a recreation. NATIVE graphics
 * mode gives the screen real bitmap decoding for resizing.
 */
package com.seldetix.freeadverts.uzb.posting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.widget.Button;
import android.widget.ListView;

import com.example.woolf.gallery.TestMediaStore;
import com.example.woolf.gallery.models.Image;
import com.seldetix.freeadverts.uzb.AppTestBase;
import com.seldetix.freeadverts.uzb.R;
import com.seldetix.freeadverts.uzb.activities.AddImagesActivity;
import com.seldetix.freeadverts.uzb.activities.detail.EditingAdvertDetailActivity;
import com.seldetix.freeadverts.uzb.dataclasses.NewCategoryData;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

/** An advert's images screen as the edit form opens it: camera, the category's count, removal, the lists back. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AddImagesTest extends AppTestBase {

    @Test
    public void cameraImagesAreResizedUpToTheCountAndARemovedServerImageGoesBackToTheForm() throws IOException {
        // The seeded repair advert (category 86, three images allowed) has one server image.
        NewCategoryData advert = Session.categoryList(86, 101).get(0);
        // The whole advert is passed in DATA; the form's images button starts AddImagesActivity
        // for a result, and the test starts that intent by hand.
        ActivityController<EditingAdvertDetailActivity> form = start(EditingAdvertDetailActivity.class,
                new Intent().putExtra(EditingAdvertDetailActivity.DATA, advert));
        Button imagesButton = (Button) form.get().findViewById(R.id.btn_add_advert_image);
        imagesButton.performClick();
        IntentForResult toImages = shadowOf(form.get()).getNextStartedActivityForResult();
        ActivityController<AddImagesActivity> screen = start(AddImagesActivity.class, toImages.intent);

        File first = takePhoto(screen, false);
        // The second shot recreates the screen while the camera is open, checking that the pending
        // photo still arrives.
        takePhoto(screen, true);
        AddImagesActivity images = screen.get();
        ListView list = (ListView) images.findViewById(R.id.lv_add_images_images);
        // Three rows, the advert's limit, with the first photo at position 1.
        assertEquals(3, list.getAdapter().getCount());
        assertEquals(first.getPath(), ((Image) list.getAdapter().getItem(1)).getPath());
        // A 3000x2000 shot is scaled so that its longer side becomes 1280.
        assertEquals(1280, TestMediaStore.longerSide(first.getPath()));
        images.findViewById(R.id.tv_add_images_add_image).performClick();
        // With the limit reached, adding again only shows the max-images toast.
        assertEquals(images.getString(R.string.add_max_images), ShadowToast.getTextOfLatestToast());

        // Deleting row 2 removes the server image, which then appears in the result under
        // REMOVE_IMAGES.
        list.getAdapter().getView(2, null, list).findViewById(R.id.iv_add_image_delete).performClick();
        // Back finishes the screen with its result, which is then handed to the form by hand.
        images.onBackPressed();
        Intent result = shadowOf(images).getResultIntent();
        shadowOf(form.get()).receiveResult(toImages.intent, shadowOf(images).getResultCode(), result);
        ArrayList<Image> removed = result.getParcelableArrayListExtra(AddImagesActivity.REMOVE_IMAGES);
        assertEquals(1, removed.size());
        assertEquals(advert.getImages().get(0), removed.get(0).getPath());
        // The form's button shows the images label followed by 2, the images kept after the
        // removal.
        assertEquals(images.getString(R.string.images) + 2, imagesButton.getText().toString());
        screen.pause().stop().destroy();
        form.pause().stop().destroy();
    }

    /**
     * "Take a photo" in the photo dialog; the camera's answer writes a 3000x2000 JPEG to the file it names.
     * With turn, the screen is turned while the camera is open.
     */
    private static File takePhoto(ActivityController<AddImagesActivity> screen, boolean turn) throws IOException {
        AddImagesActivity images = screen.get();
        images.findViewById(R.id.tv_add_images_add_image).performClick();
        // Showing a DialogFragment is committed asynchronously, so the main looper is idled before
        // the dialog is looked up by its tag.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) images.getSupportFragmentManager().findFragmentByTag("photo_selection_dialog");
        dialog.getDialog().findViewById(R.id.btn_photo_take).performClick();
        IntentForResult capture = shadowOf(images).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        // The file is taken from the intent's EXTRA_OUTPUT, so the test writes exactly where the
        // screen will read.
        File file = new File(((Uri) capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        TestMediaStore.writeImage(file, 3000, 2000);
        if (turn) {
            // Recreating before the result arrives means the result reaches a new activity
            // instance, which must still know the pending file.
            screen.recreate();
        }
        // The result goes to screen.get(), the current instance, because after a recreation the
        // earlier instance is gone.
        shadowOf(screen.get()).callOnActivityResult(capture.requestCode, Activity.RESULT_OK, new Intent());
        return file;
    }
}
