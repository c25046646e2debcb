package epic.mychart.android.library.utilities;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.brivitra.patientengagement.core.session.IPETheme;
import com.brivitra.patientengagement.core.session.SessionStore;

import epic.mychart.android.library.R;
import epic.mychart.android.library.api.shared.IWPPerson;
import epic.mychart.android.library.customobjects.PatientAvatarDrawable;
import epic.mychart.android.library.general.PatientAccess;

/**
 * Colours of the people the user acts for (each account has a colour from a palette) and small
 * view helpers of the library's screens: avatars, text colours that read on a background, the
 * status bar, the keyboard, error and progress toasts.
 */
public final class AccountColors {

    private AccountColors() {
    }

    // region account colours

    /**
     * The palette the people's colours come from.
     */
    public static TypedArray getColorPalette(Context context) {
        return context.getResources().obtainTypedArray(R.array.wp_account_color_palette);
    }

    private static int paletteSize(Context context) {
        TypedArray palette = getColorPalette(context);
        try {
            return Math.max(palette.length(), 1);
        } finally {
            palette.recycle();
        }
    }

    /**
     * The colour at the palette index (wrapping around).
     */
    public static int getColorForIndex(Context context, int index) {
        TypedArray palette = getColorPalette(context);
        try {
            int size = palette.length();
            if (size == 0) {
                return ContextCompat.getColor(context, R.color.wp_default_person_color_1);
            }
            return palette.getColor(((index % size) + size) % size, Color.GRAY);
        } finally {
            palette.recycle();
        }
    }

    /**
     * The palette index of an account: a stable number made from its id.
     */
    public static int getColorForAccount(String accountId) {
        if (accountId == null) {
            return 0;
        }
        return Math.abs(accountId.hashCode() % 7);
    }

    /**
     * The index of the account among the user's accounts (-1 when it is not one of them).
     */
    public static int getAccountIndex(Context context, String accountId) {
        int count = Session.getPatientAccessCount();
        for (int i = 0; i < count; i++) {
            PatientAccess access = Session.getPatientAccess(i);
            if (access != null && accountId != null && accountId.equals(access.getAccountId())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The palette index for the account at the given index (its own index, wrapped).
     */
    public static int getColorIndexForAccount(Context context, int accountIndex) {
        int size = paletteSize(context);
        return accountIndex < 0 ? 0 : accountIndex % size;
    }

    /**
     * The colour of the account.
     */
    public static int getAccountColor(Context context, String accountId) {
        return getColorForIndex(context, getColorForAccount(accountId));
    }

    // endregion

    // region avatars

    public static PatientAvatarDrawable createAvatarDrawable(Context context, @Nullable Bitmap bitmap, int color, @Nullable String name) {
        return new PatientAvatarDrawable(bitmap, color, name);
    }

    /**
     * The avatar of a patient the user acts for: their photo, else their initials on their colour.
     */
    public static PatientAvatarDrawable getAccessAvatar(Context context, PatientAccess access) {
        if (access == null) {
            return new PatientAvatarDrawable(null, getColorForIndex(context, 0), null);
        }
        Bitmap photo = null;
        try {
            photo = access.getPhoto(context);
        } catch (RuntimeException ignored) {
        }
        return new PatientAvatarDrawable(photo, access.getColor(context), access.getNickname());
    }

    /**
     * The avatar of a person (a patient the user acts for, or the user).
     */
    public static PatientAvatarDrawable getPersonAvatar(Context context, IWPPerson person) {
        if (person instanceof PatientAccess) {
            return getAccessAvatar(context, (PatientAccess) person);
        }
        if (person == null) {
            return new PatientAvatarDrawable(null, getColorForIndex(context, 0), null);
        }
        String nickname = person.getNickname();
        return new PatientAvatarDrawable(null, getAccountColor(context, person.getAccountId()),
                nickname == null || nickname.isEmpty() ? person.getName() : nickname);
    }

    // endregion

    // region colours and drawables

    /**
     * Black or white, whichever reads better on the background.
     */
    public static int getTextColorForBackground(int background) {
        double luminance = (0.299 * Color.red(background) + 0.587 * Color.green(background) + 0.114 * Color.blue(background)) / 255;
        return luminance > 0.6 ? Color.BLACK : Color.WHITE;
    }

    /**
     * Reads a colour the server wrote ("#RRGGBB", "RRGGBB", "#AARRGGBB"); 0 when it is not one.
     */
    public static int parseColor(@Nullable String color) {
        if (color == null) {
            return 0;
        }
        String text = color.trim();
        if (text.isEmpty()) {
            return 0;
        }
        if (!text.startsWith("#")) {
            text = "#" + text;
        }
        try {
            return Color.parseColor(text);
        } catch (IllegalArgumentException e) {
            return 0;
        }
    }

    /**
     * The drawable tinted with the colour (a mutated copy).
     */
    @Nullable
    public static Drawable tintDrawable(@Nullable Drawable drawable, int color) {
        if (drawable == null) {
            return null;
        }
        Drawable wrapped = DrawableCompat.wrap(drawable.mutate());
        DrawableCompat.setTint(wrapped, color);
        return wrapped;
    }

    /**
     * Puts the tinted icon at the start of the text view, at the given size.
     */
    public static void setTintedDrawable(Context context, TextView view, @DrawableRes int drawableId, int size, int color) {
        Drawable drawable = ContextCompat.getDrawable(context, drawableId);
        if (drawable == null || view == null) {
            return;
        }
        drawable = tintDrawable(drawable, color);
        drawable.setBounds(0, 0, size, size);
        view.setCompoundDrawablesRelative(drawable, null, null, null);
    }

    /**
     * Gives a header title the theme's header text colour.
     */
    public static void applyHeaderTextColor(TextView view) {
        IPETheme theme = SessionStore.getTheme();
        if (view != null && theme != null) {
            view.setTextColor(theme.getBrandedColor(view.getContext(), IPETheme.BrandedColor.HEADER_TEXT_COLOR));
        }
    }

    /**
     * Colours the activity's status bar.
     */
    public static void setStatusBarColor(Activity activity, int color) {
        if (activity != null && activity.getWindow() != null) {
            activity.getWindow().setStatusBarColor(color);
        }
    }

    // endregion

    // region sizes and views

    public static int dpToPixels(Context context, int dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }

    /**
     * The minimum height of a list row (the theme's preferred item height, else 48dp).
     */
    public static int getListItemMinimumHeight(Context context) {
        TypedValue value = new TypedValue();
        if (context.getTheme().resolveAttribute(android.R.attr.listPreferredItemHeight, value, true)) {
            return (int) value.getDimension(context.getResources().getDisplayMetrics());
        }
        return dpToPixels(context, 48);
    }

    /**
     * The width of one of count items laid out across the screen: the given width when they all
     * fit, else a width that shows the last one half cut off (so the row reads as scrollable).
     */
    public static float getItemWidth(int screenWidth, float itemWidth, int count, boolean fill) {
        if (count <= 0 || itemWidth <= 0) {
            return itemWidth;
        }
        if (itemWidth * count <= screenWidth) {
            return fill ? (float) screenWidth / count : itemWidth;
        }
        float visible = (float) Math.floor(screenWidth / itemWidth) - 0.5f;
        return visible <= 0 ? itemWidth : screenWidth / visible;
    }

    /**
     * A section label (a text view) inflated into the container.
     */
    public static TextView createLabel(LayoutInflater inflater, ViewGroup container, int textId) {
        return createLabelAt(inflater, container, textId, -1);
    }

    /**
     * A section label (a text view) inflated into the container at the position (-1: at the end).
     */
    public static TextView createLabelAt(LayoutInflater inflater, ViewGroup container, int textId, int position) {
        TextView label = (TextView) inflater.inflate(R.layout.wp_section_header_view_holder, container, false);
        label.setText(textId);
        if (container != null) {
            if (position < 0 || position > container.getChildCount()) {
                container.addView(label);
            } else {
                container.addView(label, position);
            }
        }
        return label;
    }

    /**
     * Makes the field take decimal numbers.
     */
    public static void setNumericInputType(EditText editText) {
        if (editText != null) {
            editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);
        }
    }

    public static void hideKeyboard(View view) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void hideKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }
        View focus = activity.getCurrentFocus();
        hideKeyboard(focus != null ? focus : activity.getWindow().getDecorView());
    }

    /**
     * A pressed button: hides the keyboard and notes user activity.
     */
    public static void onButtonPressed(View view) {
        hideKeyboard(view);
        epic.mychart.android.library.analytics.Analytics.registerUserActivity();
    }

    /**
     * Tells the user that loading failed.
     */
    public static void showError(View view) {
        if (view != null) {
            Toast.makeText(view.getContext(), R.string.wp_generic_servererror, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Tells the user the server could not do what was asked.
     */
    public static void showServerError(Context context) {
        if (context != null) {
            Toast.makeText(context, R.string.wp_generic_servererror, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Tells the user to wait for an action already running.
     */
    public static void showActionInProgress(Context context) {
        if (context != null) {
            Toast.makeText(context, R.string.wp_generic_action_in_progress, Toast.LENGTH_SHORT).show();
        }
    }

    // endregion
}
