package epic.mychart.android.library.personalize;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.brivitra.patientengagement.core.component.NavigationController;
import com.brivitra.patientengagement.core.component.NavigationType;
import com.brivitra.patientengagement.core.component.RefreshCallback;
import com.brivitra.patientengagement.core.session.IPETheme;
import com.brivitra.patientengagement.core.session.Person;
import com.brivitra.patientengagement.core.session.UserContext;
import com.brivitra.patientengagement.core.session.SessionStore;
import com.brivitra.patientengagement.core.ui.LoadingDialogFragment;
import com.brivitra.patientengagement.core.utilities.AccessibilityUtil;
import com.brivitra.patientengagement.core.utilities.DialogUtil;
import com.brivitra.patientengagement.core.utilities.ToastUtils;
import com.brivitra.patientengagement.core.utilities.UiThemeUtils;
import com.brivitra.patientengagement.core.utilities.file.FileChooserType;
import com.brivitra.patientengagement.core.utilities.file.FileUtil;

import epic.mychart.android.library.R;
import epic.mychart.android.library.customobjects.ExternalFile;
import epic.mychart.android.library.customobjects.ImageAttachment;
import epic.mychart.android.library.fragments.AlertDialogBuilderFragment;
import epic.mychart.android.library.general.CustomStrings;
import epic.mychart.android.library.general.DeepLinkManager;
import epic.mychart.android.library.messages.Attachment;
import epic.mychart.android.library.utilities.DeviceUtil;
import epic.mychart.android.library.utilities.ImageCropUtil;
import epic.mychart.android.library.utilities.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Fragment that holds UI components for editing a user's personal preferences
 */

public class PersonalizeFragment extends Fragment implements RefreshCallback, FileUtil.FileChooserListener {
    /**
     * Possible photo actions. The list shown to the user is built per item in showPhotoOptions, so
     * declaration order does not set display order.
     */
    private enum EditPhotoPromptItem {
        TAKE_NEW_PHOTO(R.string.wp_personalize_take_photo_button),
        SELECT_EXISTING_PHOTO(R.string.wp_personalize_select_photo_button),
        DELETE_PHOTO(R.string.wp_personalize_delete_photo_button);

        int _stringResourceId;

        EditPhotoPromptItem(@StringRes int stringResourceId) {
            _stringResourceId = stringResourceId;
        }

        public String getString(Context context) {
            return context.getString(_stringResourceId);
        }
    }

    // Whether the photo disclaimer has already been shown.
    private boolean disclaimerShown;

    private ExternalFile temporaryPhoto;
    private ArrayList<SettingsFragment> preferenceItems = new ArrayList<>();
    private SettingsFragment photoEditItem;
    private NavigationController host;
    private RecyclerView recyclerView;

    /**
     * RecyclerView adapter for organizing and displaying DeviceListFragments, each of which represent a SettingsFragment
     * in the list
     */
    private RecyclerView.Adapter<DeviceListFragment> adapter = new RecyclerView.Adapter<DeviceListFragment>() {

        @Override
        public int getItemCount() {
            return preferenceItems.size();
        }

        @Override
        public DeviceListFragment onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = View.inflate(getContext(), R.layout.wp_personal_preferences_item, null);
            return new DeviceListFragment(getContext(), view);
        }

        @Override
        public void onBindViewHolder(DeviceListFragment deviceListFragment, int position) {
            // Binding can run after the fragment detaches. Skip it rather than bind with a null
            // context.
            if (getContext() == null) {
                return;
            }
            SettingsFragment item = preferenceItems.get(position);
            deviceListFragment.bind(getContext(), item, getUserContext());
            deviceListFragment.setItemListener(itemListener);
        }
    };

    /**
     * Sets up the recycler view's adapter, item spacing and layout
     */
    private void setupRecyclerView() {
        recyclerView.setAdapter(adapter);
        RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {
            // Each side gets half a margin, so neighbouring items sit 10dp apart horizontally and
            // 20dp vertically, while list edges get 5dp and 10dp.
            private final int horizontalMargin = (int) UiThemeUtils.dipToPx(getContext(), 10f);
            private final int verticalMargin = (int) UiThemeUtils.dipToPx(getContext(), 20f);

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.left = horizontalMargin / 2;
                outRect.right = horizontalMargin / 2;
                outRect.top = verticalMargin / 2;
                outRect.bottom = verticalMargin / 2;
            }
        };
        recyclerView.addItemDecoration(itemDecoration);
        // updateSpanCount needs recyclerView, which onCreateView assigns before this runs.
        if (getContext() != null) {
            updateSpanCount(getContext().getResources().getConfiguration().orientation);
        }
    }

    private ItemActionListener itemListener = new ItemActionListener() {
        @Override
        public void onDataChanged() {
            // Menu invalidation re-runs onPrepareOptionsMenu, so the save button's enabled state
            // follows each edit.
            if (getActivity() != null) {
                getActivity().invalidateOptionsMenu();
            }
        }

        @Override
        public void onChangeShortcuts(SettingsFragment item) {
            Person person = item.getPerson();
            if (person != null) {
                DeepLinkManager.handleDeepLink(getContext(), person, "epichttp://menu/changeshortcuts", null);
            }
        }

        @Override
        public void onEditPhoto(SettingsFragment item) {
            if (item == null) {
                return;
            }
            showPhotoOptions(item);
        }
    };

    /**
     * private method to get the userContext from the arguments if available, otherwise null
     * @return UserContext
     */
    private UserContext getUserContext(){
        // newInstance supplies this argument. Without it the fragment builds no items and applies
        // no theme.
        if(getArguments() != null && getArguments().containsKey("userContext")) {
            return getArguments().getParcelable("userContext");
        }else{
            return null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker, camera or cropper leaves the current photo as it was.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // 1: picked from gallery, 2: taken with camera, 3: cropped
        if (requestCode == 1) {
            onPhotoPicked(data.getData());
        } else if (requestCode == 2) {
            onPhotoCaptured();
        } else if (requestCode == 3) {
            // The cropper may return the bitmap inline in the "data" extra or only a URI. setPhoto
            // falls back to the URI when the bitmap is null.
            setPhoto(data.getExtras() != null ? (Bitmap) data.getExtras().getParcelable("data") : null,
                    data.getData());
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Without a NavigationController, title updates and prompts shown through the host are
        // silently skipped.
        if (context instanceof NavigationController)
            host = (NavigationController)context;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateSpanCount(newConfig.orientation);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);

        // Items follow getAllPersons order every time the fragment is created. The saved
        // photo-edit index below relies on that order being the same after recreation.
        if(getUserContext() != null && getUserContext().getAllPersons() != null){
            for (Person person : getUserContext().getAllPersons()) {
                SettingsFragment settingsFragment = new SettingsFragment(getContext(), person);
                preferenceItems.add(settingsFragment);

            }
        }

        if (savedInstanceState != null) {
            int indexOfItem = savedInstanceState.getInt(SavedInstanceStateKeys.PERSONAL_PREFERENCES_INDEX_UNDER_PHOTO_UPDATE, -1);
            // -1 means no photo edit was in progress when state was saved.
            if (indexOfItem != -1) {
                photoEditItem = preferenceItems.get(indexOfItem);
            }
            // The temporary file must survive recreation, because the camera or cropper can return
            // after the fragment was rebuilt.
            temporaryPhoto = savedInstanceState.getParcelable(SavedInstanceStateKeys.TEMPORARY_PHOTO_FILE);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.wp_personalize, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.wp_personalize_fragment, container, false);

        recyclerView = rootView.findViewById(R.id.wp_recycler_view);
        updateTitle();

        applyThemeBackground(rootView);
        setupRecyclerView();

        return rootView;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.wp_menu_personalize_save) {
            savePreferences(getEditableItems());
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        MenuItem saveItem = menu.findItem(R.id.wp_menu_personalize_save);
        // The save action is enabled only while hasChanges returns true.
        saveItem.setEnabled(hasChanges());

        IPETheme theme = SessionStore.getTheme();
        UiThemeUtils.tintMenuIcons(getContext(), menu, theme);

        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (getUserContext() != null) {
            // Permission results are passed on only when a user context exists. Otherwise the
            // chooser flow stops here.
            FileUtil.onRequestPermissionsResultForFragment(requestCode, permissions, grantResults, this, getUserContext());
        }
    }

    @Override
    public void onChooserCancelled() {
        // Do nothing.
    }

    @Override
    public void onChooserTypeSelected(FileChooserType type) {
        switch (type) {
            case ImageChooser:
                pickFromGallery();
                break;
            case ImageTaker:
                takePhoto();
                break;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (photoEditItem != null) {
            // An index is stored instead of the item, because onCreate rebuilds the items and maps
            // the index back.
            outState.putInt(SavedInstanceStateKeys.PERSONAL_PREFERENCES_INDEX_UNDER_PHOTO_UPDATE, preferenceItems.indexOf(photoEditItem));
        }
        if (temporaryPhoto != null) {
            outState.putParcelable(SavedInstanceStateKeys.TEMPORARY_PHOTO_FILE, temporaryPhoto);
        }
    }

    @Override
    public boolean canRefresh() {
        // If there are unsaved changes, show a prompt instead of refreshing immediately.
        if (hasChanges()) {
            showUnsavedChangesPrompt();
            return true;
        }

        return false;
    }

    @Override
    public void onRefresh() {// Do nothing, because refresh has been prevented.
    }

    /**
     * Called from onActivityResult to handle an image file that is returned from the image picker
     */
    private void onPhotoPicked(Uri fileUri) {
        if (getContext() == null || fileUri == null) {
            return;
        }
        // A picked image is wrapped as PERMANENT, unlike the TEMPORARY file the camera writes to
        // in takePhoto.
        temporaryPhoto = ExternalFile.fromUri(getContext(), ExternalFile.FileType.PERMANENT, fileUri);

        cropPhoto();
    }

    /**
     * called from onActivityResult to handle the result after the user chooses to crop their photo
     * @param photo null if reading in the crop result from disk, or a cropped Bitmap if available immediately from the cropper
     * @param croppedUri URI to a cropped image file (may be null if photo is not null)
     */
    private void setPhoto(Bitmap photo, Uri croppedUri) {
        if (getContext() == null) {
            return;
        }
        // Without a bitmap from the cropper, read the image from its URI.
        if (photo == null) {
            try {
                photo = MediaStore.Images.Media.getBitmap(getContext().getContentResolver(), croppedUri);
            }
            catch (Exception e) { /* Do nothing. If we can't get in the bitmap, photo stays null. */ }
        }
        // Without a readable image the current photo is left as it was.
        if (photo == null) {
            return;
        }

        String disclaimerText = CustomStrings.getCustomString(getContext(), CustomStrings.StringType.PERSONALIZE_PHOTO_DISCLAIMER);
        // The disclaimer shows at most once per fragment instance, and only when non-empty text is
        // configured. The flag is not saved, so it resets on recreation.
        if (!disclaimerShown && !StringUtil.isNullOrEmpty(disclaimerText)) {
            DialogUtil.AlertDialogFragment disclaimerDialog = DialogUtil.newAlertDialog(getContext(), SessionStore.getTheme(),
                    null, disclaimerText, true);
            disclaimerDialog.setOkButton(getContext(), null);
            disclaimerDialog.show(getChildFragmentManager(), null);
            disclaimerShown = true;
        }

        // photoEditItem was set when the user chose take or select, and restored from saved state
        // if needed. photo is non-null here.
        photoEditItem.setPhoto(photo);

        int indexOfItem = preferenceItems.indexOf(photoEditItem);
        adapter.notifyItemChanged(indexOfItem);
        itemListener.onDataChanged();
    }

    /**
     * called from onActivityResult after the user takes a photo
     */
    private void onPhotoCaptured() {
        cropPhoto();
    }

    /**
     * called from onPhotoPicked to crop photo on the user's device
     */
    private void cropPhoto() {
        if (getContext() == null) {
            return;
        }
        ImageAttachment imageAttachment = new ImageAttachment(getContext(), temporaryPhoto);
        imageAttachment.setType(Attachment.AttachmentType.IMAGE);

        // The crop target is 1024 x 1024 pixels. When no crop intent is available, the uncropped
        // file goes straight to setPhoto.
        Intent cropIntent = ImageCropUtil.createCropIntent(getContext(), imageAttachment, 1024, 1024, null, true);
        if (cropIntent == null) {
            setPhoto(null, temporaryPhoto.getUri(getContext()));
        } else {
            AccessibilityUtil.announce(getContext(), R.string.wp_personalize_crop_photo_accessibility_text);
            // onActivityResult handles request code 3 as the crop result.
            startActivityForResult(cropIntent, 3);
        }
    }

    /**
     * apply the theme background color to the root view
     * @param rootView the view to apply a background color to
     */
    private void applyThemeBackground(View rootView) {
        if (getUserContext() == null || getUserContext().getOrganization() == null) {
            return;
        }

        IPETheme theme = getUserContext().getOrganization().getTheme();
        if (theme == null) {
            return;
        }

        rootView.setBackgroundColor(theme.getBrandedColor(getContext(), IPETheme.BrandedColor.BACKGROUND_COLOR));
    }

    /**
     * helper method to return a list of editable items by this user
     * @return list of SettingsFragment
     */
    private List<SettingsFragment> getEditableItems() {
        // Returns null rather than an empty list while detached, so callers must check for null.
        if (getContext() == null) {
            return null;
        }
        List<SettingsFragment> editableItems = new ArrayList<>();
        for (SettingsFragment item : preferenceItems) {
            if (item.isEditable(getContext())) {
                editableItems.add(item);
            }
        }
        return editableItems;
    }

    /**
     * helper method to determine whether there are any items in the list of items that contain changes
     * @return true if any editable item contains changes, otherwise false
     */
    private boolean hasChanges() {
        List<SettingsFragment> items = getEditableItems();
        if (items == null) {
            return false;
        }

        return getEditableItems().size() > 0;
    }

    /**
     * Failure callback when saving data to the back end
     */
    private void onSaveFailed() {
        LoadingDialogFragment.dismissFrom(this);

        String errorMessage = getString(R.string.wp_personalize_error_failed_save);
        ToastUtils.makeToastLegacyText(getContext(), errorMessage, Toast.LENGTH_LONG).show();
    }

    /**
     * Optional success callback when saving data to the back end
     */
    private void onSaveSucceeded() {
        LoadingDialogFragment.dismissFrom(this);

        // Edits are committed locally only after the server confirms. A failed save leaves them
        // pending.
        List<SettingsFragment> editableItems = getEditableItems();
        if (editableItems != null) {
            for (SettingsFragment item : editableItems) {
                item.commitChanges();
            }
        }

        if (getContext() != null) {
            LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(getContext());
            Intent intent = new Intent();
            // The broadcast stays inside this app. Receivers match on this action string.
            intent.setAction("personalPreferencesUpdated");
            broadcastManager.sendBroadcast(intent);
        }

        // The screen closes only after a successful save. After a failure it stays open with the
        // edits intact.
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    /**
     * helper method that launches a request to save the editable personal preference items, then
     * shows a LoadingDialogFragment
     */
    private void savePreferences(List<SettingsFragment> items) {
        PersonalPreferencesService.PersonalPreferencesUpdater.save(items, new PersonalPreferencesService.UpdateCallback() {
            @Override
            public void onSuccess() {
                onSaveSucceeded();
            }

            @Override
            public void onFailure() {
                onSaveFailed();
            }
        });

        // Both onSaveSucceeded and onSaveFailed dismiss this loading dialog.
        LoadingDialogFragment.showFrom(this);
    }

    /**
     * helper method to display user option prompt when they decide to change their patient photo / avatar
     * @param item the SettingsFragment that contained the DeviceListFragment who's edit button was clicked
     */
    private void showPhotoOptions(SettingsFragment item) {
        if (getContext() == null) {
            return;
        }

        AlertDialogBuilderFragment dialogFragment = AlertDialogBuilderFragment.newInstance();

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        dialogFragment.setBuilder(builder);

        // Build the list of options the user will have upon editing their photo.
        final List<EditPhotoPromptItem> options = new ArrayList<>();

        // Taking a photo needs a camera and also file access, because the camera writes into a
        // file.
        if (DeviceUtil.hasCamera(getContext()) && DeviceUtil.isFileAccessSupported()) {
            options.add(EditPhotoPromptItem.TAKE_NEW_PHOTO);
        }

        if (DeviceUtil.isFileAccessSupported()) {
            options.add(EditPhotoPromptItem.SELECT_EXISTING_PHOTO);
        }

        // Delete is offered only while a photo is set, not for NO_PHOTO or PHOTO_DELETED.
        if (item.getPhotoStatus() == PersonalPhotoStatus.PHOTO_SET) {
            options.add(EditPhotoPromptItem.DELETE_PHOTO);
        }

        builder.setNegativeButton(getString(R.string.wp_generic_cancel), null);
        // which indexes into options, and optionStrings is built in the same order. Cancel uses a
        // separate button and never reaches this listener.
        DialogInterface.OnClickListener listener = (dialog, which) -> onPhotoOptionSelected(options, item, dialog, which);

        String[] optionStrings = new String[options.size()];
        for (int i = 0 ; i < optionStrings.length; i++) {
            optionStrings[i] = options.get(i).getString(getContext());
        }

        builder.setItems(optionStrings, listener);

        // Without a host the dialog is built but never shown.
        if (host != null) {
            host.navigateToFragment(dialogFragment, NavigationType.ALERT);
        }
    }

    private void updateSpanCount(int orientation) {
        // Portrait gets one column and any other orientation two. Each call installs a new layout
        // manager.
        int newSpanCount = orientation == Configuration.ORIENTATION_PORTRAIT ? 1 : 2;
        StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(newSpanCount, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
    }

    /**
     * Optional callback for when a user selects an option from the edit photo prompt
     * @param options list of options to choose from in the prompt
     * @param itemSelected the SettingsFragment item that launched this dialog
     * @param dialog the AlertDialog that displays this callback
     * @param which the int index of the option selected in the dialog
     */
    private void onPhotoOptionSelected(List<EditPhotoPromptItem> options, SettingsFragment itemSelected, DialogInterface dialog, int which) {
        EditPhotoPromptItem selectedItem = options.get(which);
        switch (selectedItem) {
            case TAKE_NEW_PHOTO:
                // The target item is remembered before leaving for the chooser, so the returned
                // photo goes to the right person.
                photoEditItem = itemSelected;
                FileUtil.showChooserForFragment(this, Collections.singleton(FileChooserType.ImageTaker));
                break;
            case SELECT_EXISTING_PHOTO:
                photoEditItem = itemSelected;
                FileUtil.showChooserForFragment(this, Collections.singleton(FileChooserType.ImageChooser));
                break;
            case DELETE_PHOTO:
                // Deleting takes effect immediately and leaves photoEditItem unchanged.
                deletePhoto(itemSelected);
                break;
            default:
                break;
        }
    }

    /**
     * helper method to call the show the file picker UI
     */
    private void pickFromGallery() {
        Intent intent = FileUtil.createImageChooserIntent(new String[0]);
        // onActivityResult handles request code 1 as a gallery pick.
        startActivityForResult(intent, 1);
    }

    /**
     * helper method to call the camera to take a picture
     */
    private void takePhoto() {
        if (getContext() == null) {
            return;
        }
        // The camera writes into this file. It is kept in temporaryPhoto so cropPhoto can read it
        // when the result arrives.
        temporaryPhoto = new ExternalFile(getContext(), ExternalFile.FileType.TEMPORARY, "jpg");
        // When the file cannot be created, external storage is reported as unavailable and the
        // camera is not launched.
        if (!temporaryPhoto.exists()) {
            String error = getString(R.string.wp_generic_toast_extstoragenotavailable);
            ToastUtils.makeToastLegacyText(getContext(), error, Toast.LENGTH_LONG).show();
        } else {
            Uri saveUri = temporaryPhoto.getUri(getContext());
            Intent captureIntent = FileUtil.createImageCaptureIntent(getContext(), saveUri);
            try {
                // If no app can handle the capture intent, the user is told that the image could
                // not be loaded.
                startActivityForResult(captureIntent, 2);
            } catch (Exception e) {
                ToastUtils.makeToastLegacyText(getContext(), getString(R.string.wp_main_toast_couldntretrieveimage), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * method to display a prompt to the user about whether they want to save their unsaved changes or discard them
     */
    private void showUnsavedChangesPrompt() {
        String title = getString(R.string.wp_personalize_unsaved_updates_title);
        String message = getString(R.string.wp_personalize_unsaved_updates_message);

        DialogUtil.AlertDialogFragment dialog = DialogUtil.newAlertDialogForOrganization(getContext(), getUserContext(), title, message, true);
        dialog.setPositiveButton(getString(R.string.wp_personalize_unsaved_updates_save_button), (dialogInterface, which) -> onSaveClicked(dialogInterface, which));
        dialog.setNegativeButton(getString(R.string.wp_personalize_unsaved_updates_discard_button), (dialogInterface, which) -> onDiscardClicked(dialogInterface, which));

        if (host != null) {
            host.navigateToFragment(dialog, NavigationType.ALERT);
        }
    }

    /**
     * Handle deletePhoto from the edit photo options by clearing the photo
     * @param item the SettingsFragment who's photo will be deleted
     */
    private void deletePhoto(SettingsFragment item) {
        item.clearPhoto();

        int indexOfItem = preferenceItems.indexOf(item);
        adapter.notifyItemChanged(indexOfItem);
        AccessibilityUtil.announce(getContext(), R.string.wp_personalize_delete_photo_accessibility_text);

        itemListener.onDataChanged();
    }

    /**
     * A factory method
     * @param userContext The context of the user who the preferences for.
     * @return a new instance of this
     */
    public static PersonalizeFragment newInstance(UserContext userContext) {
        PersonalizeFragment personalizeFragment = new PersonalizeFragment();
        Bundle args = new Bundle();
        // getUserContext reads this back under the same "userContext" key.
        args.putParcelable("userContext", userContext);
        personalizeFragment.setArguments(args);
        return personalizeFragment;
    }

    /**
     * helper method to update the title of the action bar for this fragment
     */
    private void updateTitle() {
        if (host != null) {
            host.setTitleText(getString(R.string.wp_personalize_title));
        }
    }

    /**
     * Defines constants to be used as saved instance state keys.
     */
    private class SavedInstanceStateKeys {
        static final String PERSONAL_PREFERENCES_INDEX_UNDER_PHOTO_UPDATE = "personalPreferencesIndexUndergoingPhotoUpdate";
        static final String TEMPORARY_PHOTO_FILE = "temporaryPhotoFile";
    }

    /**
     * optional callback for discarding the changes and closing the activity
     * @param dialog the AlertDialog that contains the onClick reference
     * @param which the int index of the selection made in the dialog
     */
    private void onDiscardClicked(DialogInterface dialog, int which) {
        if (getActivity() != null) {
            // Finishing here drops the pending edits without saving them.
            getActivity().finish();
        }
    }

    /**
     * optional callback for when the save button is clicked
     * @param dialog the AlertDialog that contains the onClick reference
     * @param which the int index of the selection made in the dialog
     */
    private void onSaveClicked(DialogInterface dialog, int which) {
        savePreferences(getEditableItems());
    }
}
