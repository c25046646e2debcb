package epic.mychart.android.library.customviews;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import epic.mychart.android.library.customobjects.PatientAvatarDrawable;
import epic.mychart.android.library.images.ImageCallback;
import epic.mychart.android.library.images.ImageLoader;
import epic.mychart.android.library.images.ImageResult;
import epic.mychart.android.library.images.ImageUtil;
import epic.mychart.android.library.messages.Message;
import epic.mychart.android.library.messages.MessageRecipient;
import epic.mychart.android.library.sharedmodel.Provider;

/**
 * A provider's photo: loaded from the provider's photo address when the organization shows
 * provider photos, else the provider's initials on a neutral colour.
 */
public class ProviderImageView extends AppCompatImageView {

    private static final int PLACEHOLDER_COLOR = Color.parseColor("#607D8B");

    @Nullable
    private String boundUrl;

    public ProviderImageView(Context context) {
        super(context);
    }

    public ProviderImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ProviderImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Whether the provider has a photo to show.
     */
    public static boolean hasPhoto(@Nullable Provider provider) {
        return provider != null && provider.getPhotoUrl() != null && !provider.getPhotoUrl().trim().isEmpty();
    }

    /**
     * Whether the provider's photo may be shown (it has one and the organization shows them).
     */
    public static boolean canDisplayImage(@Nullable Provider provider) {
        return hasPhoto(provider) && ImageUtil.showsProviderPhotos();
    }

    /**
     * Whether the message's sender can be shown with a picture (the organization shows provider
     * photos and the message has a sender).
     */
    public static boolean hasProviderImage(@Nullable Message message) {
        return message != null && message.getSender() != null && ImageUtil.showsProviderPhotos();
    }

    private void showInitials(@Nullable String name) {
        boundUrl = null;
        setImageDrawable(new PatientAvatarDrawable(null, PLACEHOLDER_COLOR, name));
    }

    private void showPhoto(final String url, @Nullable String name) {
        showInitials(name);
        boundUrl = url;
        ImageLoader.load(getContext(), () -> url, new ImageCallback() {
            @Override
            public void onImageLoaded(BitmapDrawable bitmapDrawable, ImageResult imageResult) {
                if (url.equals(boundUrl) && bitmapDrawable != null) {
                    setImageDrawable(new PatientAvatarDrawable(bitmapDrawable.getBitmap(), PLACEHOLDER_COLOR, null));
                }
            }

            @Override
            public void onImageFailed(ImageResult imageResult) {
            }
        });
    }

    /**
     * Shows the provider's photo (or initials of the name).
     */
    public void setProvider(@Nullable Provider provider, @Nullable String name) {
        if (canDisplayImage(provider)) {
            showPhoto(provider.getPhotoUrl(), name);
        } else {
            showInitials(name != null ? name : provider == null ? null : provider.getName());
        }
    }

    /**
     * Shows a message recipient (their initials).
     */
    public void setProvider(@Nullable MessageRecipient recipient, @Nullable String name) {
        showInitials(name != null ? name : recipient == null ? null : recipient.getName());
    }

    public void loadProviderImage(@Nullable MessageRecipient recipient, @Nullable String name) {
        setProvider(recipient, name);
    }

    /**
     * Shows the message's sender.
     */
    public void loadProviderImage(@Nullable Message message, @Nullable String name) {
        setProvider(message == null ? null : message.getSender(), name);
    }
}
