/*
 * Lets the user personalize each linked patient account: a nickname, an avatar photo and an
 * account color, each shown on one card per patient. Edits are tracked per patient index in three
 * sets and saved in one batch, where every request's callback bumps a shared counter and the last
 * one to finish either reports success and finishes the activity or shows an error. A photo moves
 * from the photo menu dialog through the file chooser, a camera or gallery activity result, an
 * optional async file retrieval and a crop activity before setPatientPhoto records its URI.
 * restoreState must run in onCreate before onCreateView, because card building reads
 * patientAccesses, newImages, nicknameIds and colorIndices, and the host activity must implement
 * PersonalizeListener.
 */
package epic.mychart.android.library.personalize;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.OvershootInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentTransaction;

import com.brivitra.patientengagement.core.session.IPETheme;
import com.brivitra.patientengagement.core.session.SessionStore;
import com.brivitra.patientengagement.core.session.UserContext;
import com.brivitra.patientengagement.core.ui.SmartGridLayout;
import com.brivitra.patientengagement.core.utilities.SpecialCharacterFilter;
import com.brivitra.patientengagement.core.utilities.StringUtils;
import com.brivitra.patientengagement.core.utilities.UiThemeUtils;
import com.brivitra.patientengagement.core.utilities.file.FileChooserType;
import com.brivitra.patientengagement.core.utilities.file.FileUtil;

import epic.mychart.android.library.R;
import epic.mychart.android.library.custominterfaces.ImageRetrieveCallback;
import epic.mychart.android.library.customobjects.ExternalFile;
import epic.mychart.android.library.customobjects.ImageAttachment;
import epic.mychart.android.library.customobjects.PatientAvatarDrawable;
import epic.mychart.android.library.dialogs.ProgressDialogBuilder;
import epic.mychart.android.library.fragments.AlertDialogFragment;
import epic.mychart.android.library.fragments.BaseFragment;
import epic.mychart.android.library.general.AccessStatus;
import epic.mychart.android.library.general.PatientAccess;
import epic.mychart.android.library.messages.Attachment;
import epic.mychart.android.library.utilities.AccountColors;
import epic.mychart.android.library.utilities.AppModeUtil;
import epic.mychart.android.library.utilities.CompatUtil;
import epic.mychart.android.library.utilities.DeviceUtil;
import epic.mychart.android.library.utilities.ImageCropUtil;
import epic.mychart.android.library.utilities.PreferenceUtil;
import epic.mychart.android.library.utilities.Session;
import epic.mychart.android.library.utilities.StringUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Serves as the listener for three sources: view clicks from the photo buttons and color swatches,
 * dialog clicks from both the photo menu and the unsaved-changes dialog, and the file chooser's
 * type selection.
 */
public class PersonalizeFragment2 extends BaseFragment implements View.OnClickListener, DialogInterface.OnClickListener, FileUtil.FileChooserListener {

    /** Fragment dialog, used to hold the different photo options, like choose picture, take picture, etc. */
    private AlertDialogFragment dialogFragment;

    /**
     * Patient whose photo menu was opened last; setPatientPhoto writes to this patient's card, so
     * it must stay set until the camera, chooser and crop results come back, and it is kept in the
     * saved bundle for that reason.
     */
    private PatientAccess selectedPatient;
    /**
     * Menu labels loaded in restoreState; the dialog click handler identifies the chosen action by
     * comparing against these strings rather than by position.
     */
    private String takePhotoOption;
    private String choosePhotoOption;
    private String deletePhotoOption;

    /**
     * The three sets hold patient indexes, so repeated edits to one patient count once per kind;
     * their combined size is the number of save requests sent.
     */
    private final Set<Integer> changedNicknameIds = new HashSet<>(Session.getPatientAccessCount());
    private final Set<Integer> changedImageIds = new HashSet<>(Session.getPatientAccessCount());
    private final Set<Integer> changedColorIds = new HashSet<>(Session.getPatientAccessCount());

    /** Indicates whether or not the dialog fragment was added to the Fragment manager yet */
    private boolean dialogWasAdded = false;

    /**
     * Set in onAttach and cleared in onDetach, so onSaveCompleted checks it for null before
     * reporting.
     */
    private PersonalizeListener listener;
    private ArrayList<PatientAccess> patientAccesses;
    /**
     * Indexed by patient index; a null entry means no new photo was picked, and Uri.EMPTY marks a
     * photo the user deleted.
     */
    private Uri[] newImages;
    /**
     * Generated view id for each patient's nickname field, indexed by patient index; 0 means none
     * has been generated yet.
     */
    private int[] nicknameIds;
    /**
     * Palette index of the color chosen for each patient, indexed by patient index.
     */
    private int[] colorIndices;
    /**
     * Holds one card per patient; getNicknameAt, setPatientPhoto and onColorClick look a card up
     * by child position equal to the patient index.
     */
    private LinearLayout patientContainer;
    private AlertDialogFragment progressFragment;
    private boolean progressWasAdded = false;
    /**
     * canDeletePhoto is recomputed every time the photo menu opens, and canTakePhoto is set once
     * in restoreState.
     */
    boolean canDeletePhoto, canTakePhoto;
    /**
     * Set when the user picks Save in the unsaved-changes dialog and kept across recreation in the
     * bundle.
     */
    private boolean finishAfterSave = false;

    private int pendingSaveCount; // Total number of saves to process.
    private final AtomicInteger completedSaveCount = new AtomicInteger(); // Total number of saves that have finished processing, thread safe AtomicInteger to handle concurrent updates.
    /**
     * Any failing callback sets this, and only the next saveChanges resets it, so one failure
     * marks the whole batch as failed.
     */
    private boolean saveFailed = false;

    /** Used to store the mapping from an image URI to its photo file.
     *  It is set when a photo is taken or chosen, and retrieved in onPostLoginActivityResult().
     *  This value will be persisted in our saved instance.
     */
    private HashMap<String, ExternalFile> uriFileMap = new HashMap<>();

    /**
     * The instance is retained, so its fields survive configuration changes; the bundle path in
     * restoreState covers recreation without that.
     */
    public static PersonalizeFragment2 newInstance() {
        Bundle args = new Bundle();
        PersonalizeFragment2 fragment = new PersonalizeFragment2();
        fragment.setArguments(args);
        fragment.setRetainInstance(true);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Fails fast when the host can't receive save results.
        if (context instanceof PersonalizeFragment2.PersonalizeListener) {
            listener = (PersonalizeFragment2.PersonalizeListener) context;
        } else {
            throw new IllegalArgumentException(context.toString() + " must implement " + PersonalizeFragment2.PersonalizeListener.class.getName());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed for the save item from the wp_personalize menu to appear.
        setHasOptionsMenu(true);
        dialogWasAdded = false;

        // Fills the per-patient arrays either from the bundle or fresh from the session before any
        // view is built.
        restoreState(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.wp_legacy_personalize_fragment, container, false);
        patientContainer = (LinearLayout) v.findViewById(R.id.wp_fragment_personalize_container);
        IPETheme theme = SessionStore.getTheme();
        if (theme != null) {
            v.findViewById(R.id.wp_fragment_personalize_root).setBackgroundColor(theme.getBrandedColor(getContext(), IPETheme.BrandedColor.BACKGROUND_COLOR));
        }

        // One card is added per patient, in the order of patientAccesses.
        for (final PatientAccess pt : patientAccesses) {
            addPatientItem(patientContainer, inflater, pt);
        }

        return v;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.wp_personalize, menu);
        IPETheme theme = SessionStore.getTheme();
        UiThemeUtils.tintMenuIcons(getContext(), menu, theme);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The menu's save item starts the same batch save used by the unsaved-changes dialog.
        if (item.getItemId() == R.id.wp_menu_personalize_save) {
            saveChanges();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View view) {
        // The add and edit photo buttons both open the same photo menu; color swatches carry the
        // color view id from their layout.
        if (view.getId() == R.id.wp_fragment_personalize_item_btnadd || view.getId() == R.id.wp_fragment_personalize_item_btnedit) {
            showPhotoMenu(view);
        } else if (view.getId() == R.id.wp_fragment_personalize_item_color) {
            onColorClick(view);
        }
    }

    @Override
    public void onChooserCancelled() {

    }

    @Override
    public void onChooserTypeSelected(FileChooserType type) {
        // Leaves early when the fragment is detached, since file creation and toasts need a
        // context.
        if (getContext() == null) { return; }

        if (type == FileChooserType.ImageTaker) {
            // The capture file is created before launching the camera so the camera writes into
            // it; its URI goes into uriFileMap and the preference so the request-code-1 branch of
            // onPostLoginActivityResult can find it.
            final ExternalFile file = new ExternalFile(getContext(), ExternalFile.FileType.PERMANENT, "jpg");

            if (file.isAvailable()) {
                final Uri fileUri = file.getUri(getContext());

                String uriString = fileUri.toString();
                uriFileMap.put(uriString, file);
                PreferenceUtil.putString("usericonlocation", uriString);

                Intent intent = FileUtil.createImageCaptureIntent(getContext(), fileUri);
                try {
                    startActivityForResult(intent, 1);
                } catch (Exception e) {
                    // Launch failed, so both records of the pending capture are dropped before the
                    // toast.
                    uriFileMap.remove(uriString);
                    PreferenceUtil.remove("usericonlocation");
                    Toast.makeText(getContext(), R.string.wp_main_toast_couldntretrieveimage, Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(getContext(), R.string.wp_generic_toast_extstoragenotavailable, Toast.LENGTH_SHORT).show();
            }
        } else if (type == FileChooserType.ImageChooser) {
            // A null intent means nothing is launched and nothing changes.
            Intent intent = FileUtil.createImageChooserIntent(new String[0]);
            if (intent != null) {
                this.startActivityForResult(intent, 2);
            }
        }
    }

    @Override
    public void onPostLoginActivityResult(int requestCode, int resultCode, Intent data) {
        super.onPostLoginActivityResult(requestCode, resultCode, data);

        // Cancelled or failed activities leave all personalization state untouched.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        // Request code 1 is the camera capture from onChooserTypeSelected and 2 is the gallery
        // chooser; 3 is the crop started by startImageCrop.
        if (requestCode == 2 || requestCode == 1) {
            if (DeviceUtil.isExternalStorageWritable()) {
                ExternalFile file = null;
                // For a chosen image the returned URI is wrapped in a file and registered in
                // uriFileMap, which is then handed to the crop intent builder.
                if (requestCode == 2) {
                    Uri imageUri = data.getData();
                    file = ExternalFile.fromUri(getContext(), ExternalFile.FileType.PERMANENT, imageUri);

                    if (file != null && file.isAvailable()) {
                        uriFileMap.put(file.getUri(getContext()).toString(), file);
                    }
                } else {
                    // For a capture the file is found again through the URI saved before launch,
                    // and the preference entry is then removed.
                    String usericonlocation = PreferenceUtil.getString("usericonlocation", "");
                    if (!StringUtil.isNullOrEmpty(usericonlocation)) {
                        file = uriFileMap.get(usericonlocation);
                        PreferenceUtil.remove("usericonlocation");
                    }
                }

                if (file != null && file.isAvailable()) {
                    ImageAttachment imageAttachment = new ImageAttachment(getContext(), file);
                    imageAttachment.setType(Attachment.AttachmentType.IMAGE);

                    // An attachment without a filesystem path is fetched asynchronously first, and
                    // cropping starts only in the success callback.
                    if (StringUtil.isNullOrEmpty(imageAttachment.getPath())) {
                        //No filesystem path yet -- retrieve the file asynchronously before cropping.
                        DeviceUtil.openExternalFileAsync(getActivity(), imageAttachment, false, new ImageRetrieveCallback() {
                            @Override
                            public void onRetrieveStarted(ImageAttachment attachment) {
                                //no-op
                            }

                            @Override
                            public void onRetrieved(ImageAttachment attachment) {
                                //We have success. Start the cropping task.
                                startImageCrop(attachment);
                            }

                            @Override
                            public void onError(IOException ex) {
                                //File Failed to retrieve successfully.
                                Toast.makeText(getContext(), R.string.wp_main_toast_couldntretrieveimage, Toast.LENGTH_SHORT).show();
                            }
                        });
                    } else {
                        //Has a filesystem path already -- proceed to the crop code
                        startImageCrop(imageAttachment);
                    }
                }

            } else {
                Toast.makeText(getContext(), R.string.wp_generic_toast_extstoragenotavailable, Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == 3) {
            // The crop output location was stored when the crop activity launched; it is applied
            // to selectedPatient and then cleared.
            String croppedUserIconLocation = PreferenceUtil.getString("croppedusericonlocation", "");
            setPatientPhoto(Uri.parse(croppedUserIconLocation));
            PreferenceUtil.remove("croppedusericonlocation");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Records which dialogs were showing so restoreState and onStart can show them again; each
        // key here must match the one read in restoreState.
        outState.putBoolean(".springboard.LegacyPersonalizeFragment#_isDialogAdded", dialogFragment != null && dialogFragment.isAdded());
        outState.putBoolean(".springboard.LegacyPersonalizeFragment#_isProgressAdded", progressFragment != null && progressFragment.isAdded());
        outState.putParcelable(".springboard.LegacyPersonalizeFragment#_selectedPt", selectedPatient);
        outState.putIntegerArrayList(".springboard.LegacyPersonalizeFragment#_ptNdxChangedColor", new ArrayList<Integer>(changedColorIds));
        outState.putIntegerArrayList(".springboard.LegacyPersonalizeFragment#_ptNdxChangedImage", new ArrayList<Integer>(changedImageIds));
        outState.putIntegerArrayList(".springboard.LegacyPersonalizeFragment#_ptNdxChangedNickname", new ArrayList<Integer>(changedNicknameIds));
        outState.putParcelableArrayList(".springboard.LegacyPersonalizeFragment#_patientAccessList", patientAccesses);
        outState.putParcelableArray(".springboard.LegacyPersonalizeFragment#_newImages", newImages);
        outState.putIntArray(".springboard.LegacyPersonalizeFragment#_nicknameIds", nicknameIds);
        outState.putIntArray(".springboard.LegacyPersonalizeFragment#_colorIndices", colorIndices);
        outState.putBoolean(".springboard.LegacyPersonalizeFragment#_isFinishAfterSave", finishAfterSave);
        // uriFileMap is stored as a Serializable, so the capture and chooser files still resolve
        // after recreation.
        outState.putSerializable(".springboard.LegacyPersonalizeFragment#_uriExternalFileMap", uriFileMap);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Shows a dialog again only if it was showing before recreation and isn't attached now,
        // which avoids adding it twice.
        if(dialogFragment != null && dialogWasAdded && !dialogFragment.isAdded()) {
            dialogFragment.show(getActivity().getSupportFragmentManager(), ".springboard.LegacyPersonalizeFragment#_dialogFragment");
        }

        if(progressFragment != null && progressWasAdded && !progressFragment.isAdded()) {
            progressFragment.show(getActivity().getSupportFragmentManager(), ".springboard.LegacyPersonalizeFragment#_progressFragment");
        }
    }

    /**
     * True when any nickname, photo or color change has not been saved yet.
     */
    public boolean hasPendingChanges() {
        return !(changedColorIds.isEmpty() && changedImageIds.isEmpty() && changedNicknameIds.isEmpty());
    }

    /**
     * Returns true when nothing is unsaved; otherwise it shows a Save/Discard dialog handled by
     * onClick(DialogInterface, int) and returns false, and that dialog then either saves and
     * finishes or finishes without saving.
     */
    public boolean confirmLeave() {
        if (hasPendingChanges()) {
            AlertDialog.Builder alertBuilder = new AlertDialog.Builder(getContext());
            alertBuilder.setMessage(R.string.wp_personalize_unsaved_updates_message);
            alertBuilder.setPositiveButton(R.string.wp_personalize_unsaved_updates_save_button, this);
            alertBuilder.setNegativeButton(R.string.wp_personalize_unsaved_updates_discard_button, this);
            AlertDialogFragment saveDialog = AlertDialogFragment.newInstance();
            saveDialog.setBuilder(alertBuilder);
            saveDialog.show(getActivity().getSupportFragmentManager(), ".springboard.LegacyPersonalizeFragment#saveDialog");

            return false;
        }

        return true;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // One handler serves both dialogs: photo menu items arrive as indexes of 0 and up, and the
        // Save/Discard buttons arrive as the negative BUTTON_POSITIVE and BUTTON_NEGATIVE
        // constants. The options are rebuilt from the same flags showPhotoMenu set, so an index
        // maps back to the label that was shown; for example, with no camera and an existing photo
        // the list is [choose, delete], and which=1 selects delete.
        CharSequence[] menuOptions = getPhotoMenuOptions();
        if (which >= 0 && which < menuOptions.length) {
            String selectedText = menuOptions[which].toString();
            if (selectedText.equals(takePhotoOption)) {
                FileUtil.showChooserForFragment(this, Collections.singleton(FileChooserType.ImageTaker));
            } else if (selectedText.equals(choosePhotoOption)) {
                FileUtil.showChooserForFragment(this, Collections.singleton(FileChooserType.ImageChooser));
            } else if (selectedText.equals(deletePhotoOption)) {
                // Uri.EMPTY records a deletion, which setPatientPhoto stores in newImages and
                // marks as changed like any new photo.
                setPatientPhoto(Uri.EMPTY);
            }
        } else if (which == AlertDialog.BUTTON_POSITIVE) {
            // Save chosen in the unsaved-changes dialog; on success, onSaveCompleted finishes the
            // activity.
            this.finishAfterSave = true;
            saveChanges();
        } else if (which == AlertDialog.BUTTON_NEGATIVE) {
            // Discard leaves without sending any of the tracked changes.
            getActivity().finish();
        }

        dialog.dismiss();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Permission results go to FileUtil so it can continue the chooser flow, but only when a
        // user context exists for the current server and user.
        UserContext userContext = SessionStore.getInstance().getUserContext(Session.getServer(), Session.getUser());
        if (userContext != null) {
            FileUtil.onRequestPermissionsResultForFragment(requestCode, permissions, grantResults, this, userContext);
        }
    }

    private void showProgressDialog() {
        // The progress dialog is built only once, can't be cancelled, and is reused by later
        // saves.
        if (progressFragment == null) {
            progressFragment = AlertDialogFragment.newInstance();
            AlertDialog.Builder progressBuilder = new ProgressDialogBuilder(getContext());
            progressBuilder.setCancelable(false);
            progressFragment.setBuilder(progressBuilder);
        }

        progressFragment.show(getActivity().getSupportFragmentManager(), ".springboard.LegacyPersonalizeFragment#_progressFragment");
    }

    private void restoreState(Bundle savedInstanceState) {
        // Restored path: the change sets are cleared and refilled from the bundle rather than
        // appended to.
        if (savedInstanceState != null) {
            dialogWasAdded = savedInstanceState.getBoolean(".springboard.LegacyPersonalizeFragment#_isDialogAdded");
            progressWasAdded = savedInstanceState.getBoolean(".springboard.LegacyPersonalizeFragment#_isProgressAdded");
            selectedPatient = savedInstanceState.getParcelable(".springboard.LegacyPersonalizeFragment#_selectedPt");

            changedColorIds.clear();
            changedImageIds.clear();
            changedNicknameIds.clear();
            changedColorIds.addAll(savedInstanceState.getIntegerArrayList(".springboard.LegacyPersonalizeFragment#_ptNdxChangedColor"));
            changedNicknameIds.addAll(savedInstanceState.getIntegerArrayList(".springboard.LegacyPersonalizeFragment#_ptNdxChangedNickname"));
            changedImageIds.addAll(savedInstanceState.getIntegerArrayList(".springboard.LegacyPersonalizeFragment#_ptNdxChangedImage"));

            patientAccesses = savedInstanceState.getParcelableArrayList(".springboard.LegacyPersonalizeFragment#_patientAccessList");

            // The bundle returns a Parcelable[], which can't be cast to Uri[], so each element is
            // copied across; without saved images a fresh array with one slot per patient is made.
            Parcelable[] uris = savedInstanceState.getParcelableArray(".springboard.LegacyPersonalizeFragment#_newImages");
            if(uris != null) {
                newImages = new Uri[uris.length];
                System.arraycopy(uris, 0, newImages, 0, uris.length);
            } else {
                newImages = new Uri[Session.getPatientAccessCount()];
            }

            nicknameIds = savedInstanceState.getIntArray(".springboard.LegacyPersonalizeFragment#_nicknameIds");
            colorIndices = savedInstanceState.getIntArray(".springboard.LegacyPersonalizeFragment#_colorIndices");
            finishAfterSave = savedInstanceState.getBoolean(".springboard.LegacyPersonalizeFragment#_isFinishAfterSave");
            uriFileMap = (HashMap<String, ExternalFile>) savedInstanceState.getSerializable(".springboard.LegacyPersonalizeFragment#_uriExternalFileMap");
        } else {
            // Fresh path: every array gets one slot per patient access and is indexed by
            // getPatientIndex, so each patient index must be below the access count.
            patientAccesses = new ArrayList<>(Session.getPatientAccessList());
            newImages = new Uri[Session.getPatientAccessCount()];
            nicknameIds = new int[Session.getPatientAccessCount()];
            // 0 marks a nickname field whose view id hasn't been generated yet; addPatientItem
            // replaces it.
            Arrays.fill(nicknameIds, 0);

            colorIndices = new int[Session.getPatientAccessCount()];
            // Each patient starts with the color index already stored for its account, so the
            // current color shows as selected.
            for (final PatientAccess pt : Session.getPatientAccessList()) {
                int accountIndex = AccountColors.getAccountIndex(getContext(), pt.getAccountId());
                colorIndices[pt.getPatientIndex()] = AccountColors.getColorIndexForAccount(getContext(), accountIndex);
            }

            uriFileMap = new HashMap<>();
        }

        // Taking a photo is offered only when the device has a camera and external storage is
        // mounted.
        canTakePhoto = (DeviceUtil.hasCamera(getContext()) && DeviceUtil.isExternalStorageMounted());
        takePhotoOption = getString(R.string.wp_titledmychartactivity_iconmenuphoto);
        choosePhotoOption = getString(R.string.wp_titledmychartactivity_iconmenuchoose);
        deletePhotoOption = getString(R.string.wp_fragment_patientinfo_deletephoto);

        // Picks up dialog fragments that already exist under these tags, so onStart can tell
        // whether they are still attached.
        dialogFragment = (AlertDialogFragment) getChildFragmentManager().findFragmentByTag(".springboard.LegacyPersonalizeFragment#_dialogFragment");
        progressFragment = (AlertDialogFragment) getChildFragmentManager().findFragmentByTag(".springboard.LegacyPersonalizeFragment#_progressFragment");
    }

    private void showPhotoMenu(View btn) {
        // The patient comes from the tag addPatientItem set on the button; delete is offered only
        // when a photo, either pending or stored, loads to a bitmap.
        selectedPatient = (PatientAccess) btn.getTag(R.id.wp_key_tag_patient);
        Bitmap bitmap = loadPatientPhoto(selectedPatient);
        canDeletePhoto = bitmap != null;

        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(getContext());
        alertBuilder.setItems(getPhotoMenuOptions(), this);
        dialogFragment = AlertDialogFragment.newInstance();
        dialogFragment.setBuilder(alertBuilder);

        // The menu dialog is added with the same tag that restoreState and onStart use.
        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        ft.add(dialogFragment, ".springboard.LegacyPersonalizeFragment#_dialogFragment");
        ft.commit();
    }

    /**
     * Builds one of four lists, always in the order take, choose, delete and skipping the options
     * that aren't allowed; choose is always present.
     */
    private CharSequence[] getPhotoMenuOptions() {
        CharSequence[] options;
        if (canTakePhoto) {
            if (canDeletePhoto) {
                options = new CharSequence[]{takePhotoOption, choosePhotoOption, deletePhotoOption};
            } else {
                options = new CharSequence[]{takePhotoOption, choosePhotoOption};
            }
        } else {
            if (canDeletePhoto) {
                options = new CharSequence[]{choosePhotoOption, deletePhotoOption};
            } else {
                options = new CharSequence[]{choosePhotoOption};
            }
        }

        return options;
    }

    /**
     * A photo picked in this session wins over the patient's stored photo.
     */
    private Bitmap loadPatientPhoto(PatientAccess ptAccess) {
        Bitmap bitmap;

        int index = ptAccess.getPatientIndex();
        if (newImages[index] != null) {
            bitmap = AppModeUtil.loadBitmap(getContext(), newImages[index]);
        } else {
            bitmap = ptAccess.getPhoto(getContext(), false);
        }

        return bitmap;
    }

    /**
     * Builds one patient card, fills its views from the per-patient arrays and wires its click
     * listeners, then appends it to the container.
     */
    private void addPatientItem(final LinearLayout container, LayoutInflater inflater, final PatientAccess pt) {
        Context context = getContext();
        CardView view = (CardView) inflater.inflate(R.layout.wp_legacy_patient_preference_item, container, false);
        PatientItemHolder holder = PatientItemHolder.from(view);

        // Each card inflates the same layout, so the nickname field gets its own generated id,
        // reused when views are rebuilt, which keeps the framework's per-id view state from being
        // shared between cards.
        int id = nicknameIds[pt.getPatientIndex()];
        if (id == 0) {
            id = CompatUtil.generateViewId(getActivity());
        }

        holder.nicknameView.setId(id);
        nicknameIds[pt.getPatientIndex()] = id;
        // Nicknames are limited to 20 characters, the same limit getNicknameAt applies to the name
        // fallback.
        holder.nicknameView.setFilters(new InputFilter[]{new SpecialCharacterFilter(context), new InputFilter.LengthFilter(20)});
        if (epic.mychart.android.library.personalize.PersonalizeRepository.isNicknameEditable()) {
            holder.nicknameView.setVisibility(View.VISIBLE);
            holder.nicknameView.setText(pt.getNickname());
            // The watcher is attached after setText, so filling in the current nickname doesn't
            // count as a change.
            holder.nicknameView.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Any edit marks the patient, even one that ends back at the original text.
                    changedNicknameIds.add(pt.getPatientIndex());
                }
            });
        } else {
            holder.nicknameView.setVisibility(View.GONE);
        }

        holder.nameView.setText(pt.getName());

        // A proxy or refusal message appears only when getRefusalText returns non-blank text.
        String refusalText = getRefusalText(pt);
        if (!StringUtils.isBlankText(refusalText)) {
            holder.proxyMessageView.setVisibility(View.VISIBLE);
            holder.proxyMessageView.setText(refusalText);
        } else {
            holder.proxyMessageView.setVisibility(View.GONE);
        }

        IPETheme theme = SessionStore.getTheme();
        if (theme != null) {
            int tintColor = theme.getBrandedColor(getContext(), IPETheme.BrandedColor.TINT_COLOR);
            holder.editButton.setTextColor(tintColor);
        }

        // Shows the photo picked in this session, or else the default bitmap for this patient
        // index.
        Bitmap bitmap;
        if (newImages[pt.getPatientIndex()] != null) {
            Uri imageUri = newImages[pt.getPatientIndex()];
            bitmap = AppModeUtil.loadBitmap(getContext(), imageUri);
        } else {
            bitmap = AppModeUtil.getDefaultBitmap(getContext(), pt.getPatientIndex());
        }

        PatientAvatarDrawable avatar = AccountColors.createAvatarDrawable(
                getContext(), bitmap, AccountColors.getColorForIndex(getContext(), colorIndices[pt.getPatientIndex()]), pt.getNickname()
        );
        holder.photoView.setImageDrawable(avatar);
        // The photo buttons and opacity follow the avatar's bitmap.
        updatePhotoState(holder, avatar.getBitmap());

        holder.addButton.setOnClickListener(this);
        holder.editButton.setOnClickListener(this);

        holder.nicknameView.clearFocus();

        // The patient tag lets showPhotoMenu tell which card's button was tapped.
        holder.addButton.setTag(R.id.wp_key_tag_patient, pt);
        holder.editButton.setTag(R.id.wp_key_tag_patient, pt);

        // Patient color options
        setupColorPicker(holder, inflater, pt);

        // Only patients whose access is expiring soon show the warning with their end date.
        if (pt.getStatus() == AccessStatus.EXPIRING_SOON) {
            // Patient Access expiring message
            holder.accessWarning.setVisibility(View.VISIBLE);
            holder.expiresView.setText(context.getString(R.string.wp_personalize_access_expiration_message, pt.getTillDateText(context)));
        } else {
            // Make access expiring message hidden.
            holder.accessWarning.setVisibility(View.GONE);
        }

        container.addView(view);
    }

    /**
     * Hides the picker and its label when the palette has a single color; otherwise adds one
     * swatch per palette color to the grid.
     */
    private void setupColorPicker(PatientItemHolder holder, LayoutInflater inflater, PatientAccess pt) {
        int colorCount = AccountColors.getColorPalette(getContext()).length();
        if (colorCount == 1) {
            holder.colorGrid.setVisibility(View.GONE);
            holder.colorLabel.setVisibility(View.GONE);
        } else {
            final float buttonSize = getResources().getDimension(R.dimen.wp_personalize_button_size);
            holder.colorGrid.setItemWidth(Math.round(buttonSize));

            final TypedArray palette = AccountColors.getColorPalette(getContext());
            // Palette entries that resolve to 0 are left out, and paletteIndex counts the swatches
            // actually added.
            List<Integer> colors = new ArrayList<>(colorCount);
            for (int index = 0; index < colorCount; index++) {
                int color = palette.getColor(index, 0);
                if (color != 0) {
                    colors.add(color);
                }
            }

            // The swatch whose position equals the patient's stored color index starts selected.
            final int selectedColorIndex = colorIndices[pt.getPatientIndex()];
            int paletteIndex = 0;
            for (int color : colors) {
                ImageView v = (ImageView) inflater.inflate(R.layout.wp_legacy_patient_preference_colorpicker, holder.colorGrid, false);
                v.setTag(R.id.wp_key_tag_patient, pt);
                v.setTag(R.id.wp_key_tag_colorindex, paletteIndex);
                v.setOnClickListener(this);
                // The accessibility label reads as position n of colorCount, with positions
                // starting at 1.
                v.setContentDescription(getContext().getString(R.string.wp_personalize_color_accessibility_label, String.valueOf(paletteIndex + 1), String.valueOf(colorCount)));

                if (paletteIndex == selectedColorIndex) {
                    selectColorView(v, color);
                } else {
                    deselectColorView(v, color);
                }

                holder.colorGrid.addView(v);
                paletteIndex++;
            }
        }
    }

    /**
     * Tints the selected drawable with the swatch color and plays an overshooting expand;
     * fill-after keeps the expanded scale once the animation ends.
     */
    private void selectColorView(ImageView view, int color) {
        Drawable selected = AccountColors.tintDrawable(
                getContext().getDrawable(R.drawable.wp_legacy_personalize_item_color_selected), color
        );

        view.setSelected(true);
        view.setImageDrawable(selected);

        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.wp_expand);
        animation.setFillEnabled(true);
        animation.setFillAfter(true);
        animation.setInterpolator(new OvershootInterpolator(4));
        view.startAnimation(animation);
    }

    /**
     * Switches to the unselected tinted drawable and attaches the contract animation, whose
     * fill-after keeps the shrunken scale.
     */
    private void deselectColorView(ImageView view, int color) {
        view.setImageDrawable(AccountColors.tintDrawable(
                getContext().getDrawable(R.drawable.wp_legacy_personalize_item_color_unselected), color
        ));
        view.setSelected(false);

        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.wp_contract);
        animation.setFillEnabled(true);
        animation.setFillAfter(true);
        view.setAnimation(animation);
    }

    /**
     * Empty unless the patient is non-null and has allowed service areas, in which case the
     * message includes that patient's access description.
     */
    private String getRefusalText(final PatientAccess pt) {
        String text = "";
        if (pt != null && pt.hasAllowedServiceAreas()) {
            text = getContext().getString(R.string.wp_personalize_refusal_message, AppModeUtil.getAccessDescription(getContext(), pt));
        }

        return text;
    }

    /**
     * Photo changes are allowed when the user has the PHOTOUPLOAD flag or the session has no
     * provider photos. With no bitmap and upload allowed, only add shows, at 0.75 alpha; with a
     * bitmap and upload allowed, only edit shows, at full alpha; without upload both buttons are
     * hidden, and alpha is 0.75 only when there is no bitmap.
     */
    private void updatePhotoState(PatientItemHolder holder, Bitmap bitmap) {
        boolean canChoosePhoto = Session.hasPatientFlag("PHOTOUPLOAD", Session.getUserAsPatient()) ||
                !Session.hasProviderPhotos();

        final float defaultAlpha = 0.75f;
        int addBtnVisibility;
        int editBtnVisibility;
        float photoViewAlpha;

        // Show add patient photo button when patient has no photo, and the patient can upload photos
        if (bitmap == null && canChoosePhoto) {
            editBtnVisibility = View.GONE;
            addBtnVisibility = View.VISIBLE;
            photoViewAlpha = defaultAlpha;
        } else  {
            addBtnVisibility = View.GONE;
            photoViewAlpha = bitmap == null ? defaultAlpha : 1.0f;

            // Show edit button when patient has a photo, and patient can upload photos
            if (canChoosePhoto) {
                editBtnVisibility = View.VISIBLE;
            } else {
                editBtnVisibility = View.GONE;
            }
        }

        holder.photoView.setAlpha(photoViewAlpha);
        holder.editButton.setVisibility(editBtnVisibility);
        holder.addButton.setVisibility(addBtnVisibility);
    }

    /**
     * Redraws the selected patient's avatar with its current color, updates the buttons, marks the
     * photo as changed and stores the URI that saveChanges will upload.
     */
    private void setPatientPhoto(Uri imageUri) {
        Bitmap bitmap = AppModeUtil.loadBitmap(getContext(), imageUri);

        PatientItemHolder holder = PatientItemHolder.from((CardView) patientContainer.getChildAt(selectedPatient.getPatientIndex()));
        int color = AccountColors.getColorForIndex(getContext(), colorIndices[selectedPatient.getPatientIndex()]);
        holder.photoView.setImageDrawable(AccountColors.createAvatarDrawable(getContext(), bitmap, color, selectedPatient.getNickname()));
        updatePhotoState(holder, bitmap);
        if (!changedImageIds.contains(selectedPatient.getPatientIndex())) {
            changedImageIds.add(selectedPatient.getPatientIndex());
        }

        newImages[selectedPatient.getPatientIndex()] = imageUri;
    }

    /**
     * Swatch clicks carry their patient and palette index as tags; tapping the already selected
     * color does nothing.
     */
    private void onColorClick(View view) {
        PatientAccess pt = (PatientAccess) view.getTag(R.id.wp_key_tag_patient);
        int selectedIndex = (Integer) view.getTag(R.id.wp_key_tag_colorindex);

        int prevIndex = colorIndices[pt.getPatientIndex()];
        if (selectedIndex != prevIndex) {
            int newColor = AccountColors.getColorForIndex(getContext(), selectedIndex);
            int oldColor = AccountColors.getColorForIndex(getContext(), prevIndex);

            changedColorIds.add(pt.getPatientIndex());
            colorIndices[pt.getPatientIndex()] = selectedIndex;

            PatientItemHolder holder = PatientItemHolder.from(patientContainer.getChildAt(pt.getPatientIndex()));
            // The previous swatch is found by its position in the grid, which matches the palette
            // index assigned in setupColorPicker.
            ImageView oldColorView = (ImageView) holder.colorGrid.getChildAt(prevIndex);

            selectColorView((ImageView) view, newColor);
            deselectColorView(oldColorView, oldColor);

            // The avatar is rebuilt with the new color and the current photo, pending or stored.
            holder.photoView.setImageDrawable(AccountColors.createAvatarDrawable(
                    getContext(), loadPatientPhoto(pt), AccountColors.getColorForIndex(getContext(), selectedIndex), pt.getNickname()
            ));
        }
    }

    /**
     * Sends one request per entry in each change set, so a patient changed in two ways sends two.
     * For example, a nickname and a color for patient 0 plus a photo for patient 1 make
     * pendingSaveCount 3, and the third callback ends the save. With nothing changed, the activity
     * simply finishes.
     */
    private void saveChanges() {
        saveFailed = false;
        this.pendingSaveCount = changedColorIds.size() + changedNicknameIds.size() + changedImageIds.size();
        // The counter is reset before any request is sent, so callbacks from this batch can't be
        // mixed with an earlier one.
        this.completedSaveCount.set(0);
        if (pendingSaveCount == 0) {
            getActivity().finish();
            return;
        }

        showProgressDialog();

        PersonalizeRepository.ImageUploadCallback imageUploadCallback = new PersonalizeRepository.ImageUploadCallback() {
            @Override
            public void onFailed() {
                saveFailed = true;
                onSaveCompleted();
            }

            @Override
            public void onSucceeded() {
                onSaveCompleted();
            }
        };

        // Each upload sends whatever URI is pending in newImages for that patient, including
        // Uri.EMPTY for a deleted photo.
        for (int index : changedImageIds) {
            PatientAccess pt = Session.getPatientAccess(index);
            Uri imageUri = newImages[index];

            PersonalizeRepository.uploadPhoto(getContext(), pt, imageUri, imageUploadCallback);
        }

        PersonalizeRepository.NicknameUpdateCallback nicknameCallback = new PersonalizeRepository.NicknameUpdateCallback() {
            @Override
            public void onFailed() {
                saveFailed = true;
                onSaveCompleted();
            }

            @Override
            public void onSucceeded() {
                onSaveCompleted();
            }
        };

        for (int index : changedNicknameIds) {
            PatientAccess pt = Session.getPatientAccess(index);
            // The nickname is read from the card's text field at save time, not captured at edit
            // time.
            String newNickname = getNicknameAt(index);

            PersonalizeRepository.updateNickname(pt, newNickname, nicknameCallback);
        }

        PersonalizeRepository.ColorUpdateCallback colorCallback = new PersonalizeRepository.ColorUpdateCallback() {
            @Override
            public void onFailed() {
                saveFailed = true;
                onSaveCompleted();
            }

            @Override
            public void onSucceeded() {
                onSaveCompleted();
            }
        };

        for (int index : changedColorIds) {
            PatientAccess pt = Session.getPatientAccess(index);
            // The stored palette index is converted to the actual color value before it is sent.
            int color = AccountColors.getColorForIndex(getContext(), colorIndices[index]);

            PersonalizeRepository.updateColor(pt, color, colorCallback);
        }
    }

    /**
     * incrementAndGet lets exactly one callback, the one that reaches pendingSaveCount, go on to
     * report the outcome.
     */
    private void onSaveCompleted() {
        if (completedSaveCount.incrementAndGet() != pendingSaveCount) {
            // Exit if not all saves have completed yet.
            return;
        }

        if (!saveFailed) {
            Toast.makeText(getContext(), R.string.wp_fragment_personalize_changessaved, Toast.LENGTH_SHORT).show();

            if (progressFragment != null && progressFragment.isAdded()) {
                progressFragment.dismiss();
            }

            // The listener receives the union of indexes, so each changed patient appears once;
            // the sets are cleared only when a listener is present.
            if (listener != null) {
                HashSet<Integer> updatedIds = new HashSet<>();
                updatedIds.addAll(changedColorIds);
                updatedIds.addAll(changedImageIds);
                updatedIds.addAll(changedNicknameIds);
                listener.onChangesSaved(updatedIds);

                changedColorIds.clear();
                changedNicknameIds.clear();
                changedImageIds.clear();
            }

            // Exit the fragment
            getActivity().finish();
        } else {
            // Error occurred while trying to save.
            if (progressFragment != null && progressFragment.isAdded()) {
                progressFragment.dismiss();
            }

            // On failure the change sets are kept, so saving again resends every tracked change.
            displayOkAlertForFragment(R.string.wp_personalize_error_failed_save, 0, false, new Object[0]);
        }
    }

    /**
     * A blank nickname falls back to the patient's name, cut to 20 characters and trimmed; a
     * 25-character name keeps its first 20 characters, minus any trailing spaces.
     */
    private String getNicknameAt(int index) {
        int length = 20;
        String nickname = PatientItemHolder.from(patientContainer.getChildAt(index)).nicknameView.getText().toString().trim();
        if (nickname.isEmpty()) {
            nickname = PatientItemHolder.from(patientContainer.getChildAt(index)).nameView.getText().toString().trim();
            if (nickname.length() > length) {
                nickname = nickname.substring(0, length).trim();
            }
        }

        return nickname;
    }

    /**
     * Asks for a square crop of wp_croppedpatientside on each side; the crop output location is
     * saved in the preference for the request-code-3 result. If no intent is built or anything
     * throws, the uncropped image is applied directly.
     */
    private void startImageCrop(ImageAttachment imageAttachment) {
        int maxWidth = getContext().getResources().getInteger(R.integer.wp_croppedpatientside);
        Intent intent = ImageCropUtil.createCropIntent(getContext(), imageAttachment, maxWidth, maxWidth, uriFileMap, false);
        boolean couldCropImage = false;
        try {
            if (intent != null) {
                startActivityForResult(intent, 3);
                PreferenceUtil.putString("croppedusericonlocation", intent.getParcelableExtra("output").toString());
                couldCropImage = true; //Crop successfully started -- keeps the fail case from happening unless there's something wrong
            }
        } catch (Exception e) {
        }

        // Unable to crop image
        if (!couldCropImage) {
            setPatientPhoto(imageAttachment.getUri());
        }
    }

    /**
     * Caches a card's view lookups; from() stores it on the card's tag so each card is searched
     * only once.
     */
    private static class PatientItemHolder {
        private final ImageView photoView;
        private final View addButton;
        private final Button editButton;
        private final TextView nicknameView;
        private final TextView nameView;
        private final TextView proxyMessageView;
        private final SmartGridLayout colorGrid;
        private final TextView colorLabel;
        private final RelativeLayout accessWarning;
        private final TextView expiresView;

        private PatientItemHolder(View view) {
            photoView = (ImageView) view.findViewById(R.id.wp_fragment_personalize_item_ptphoto);
            addButton = view.findViewById(R.id.wp_fragment_personalize_item_btnadd);
            editButton = (Button) view.findViewById(R.id.wp_fragment_personalize_item_btnedit);
            nicknameView = (TextView) view.findViewById(R.id.wp_fragment_personalize_item_nickname);
            nameView = (TextView) view.findViewById(R.id.wp_fragment_personalize_item_patientname);
            proxyMessageView = (TextView) view.findViewById(R.id.wp_fragment_personalize_item_selfproxymessage);
            colorGrid = view.findViewById(R.id.wp_fragment_personalize_item_colors);
            colorLabel = view.findViewById(R.id.wp_fragment_personalize_item_colorlabel);
            accessWarning = (RelativeLayout) view.findViewById(R.id.wp_patient_access_warning);
            expiresView = (TextView) view.findViewById(R.id.wp_patient_access_expires_text);
        }

        /**
         * Returns the holder cached on the view, creating and tagging one the first time.
         */
        private static PatientItemHolder from(View view) {
            PatientItemHolder holder = (PatientItemHolder) view.getTag(R.id.wp_key_tag_viewholder);
            if (holder == null) {
                holder = new PatientItemHolder(view);
                view.setTag(R.id.wp_key_tag_viewholder, holder);
            }

            return holder;
        }
    }

    /**
     * Interface for handling callbacks of PersonalizeFragment2 events.
     */
    public interface PersonalizeListener {
        /**
         * Receives the indexes of all patients whose nickname, photo or color was saved.
         */
        void onChangesSaved(HashSet<Integer> changedIndexes);
    }
}
