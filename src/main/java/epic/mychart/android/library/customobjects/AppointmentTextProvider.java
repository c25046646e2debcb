package epic.mychart.android.library.customobjects;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import epic.mychart.android.library.general.CustomStrings;

/**
 * A text of the appointment screens that is worked out only when it is shown (it needs a context
 * for resources and custom strings): from a string resource (with format arguments), a fixed
 * string, an organization's custom string or a callback.
 */
public abstract class AppointmentTextProvider {

    /**
     * The text for the given context ("" or null when there is none).
     */
    @Nullable
    public abstract String getText(@NonNull Context context);

    /**
     * A string resource, formatted with the given arguments when there are any.
     */
    public static class ResourceTextProvider extends AppointmentTextProvider {
        @StringRes
        private final int resourceId;
        private final Object[] formatArgs;

        public ResourceTextProvider(@StringRes int resourceId, Object... formatArgs) {
            this.resourceId = resourceId;
            this.formatArgs = formatArgs;
        }

        @StringRes
        public int getResourceId() {
            return resourceId;
        }

        @Override
        public String getText(@NonNull Context context) {
            if (resourceId == 0) {
                return "";
            }
            if (formatArgs == null || formatArgs.length == 0) {
                return context.getString(resourceId);
            }
            Object[] args = new Object[formatArgs.length];
            for (int i = 0; i < formatArgs.length; i++) {
                Object arg = formatArgs[i];
                args[i] = arg instanceof AppointmentTextProvider ? ((AppointmentTextProvider) arg).getText(context) : arg;
            }
            return context.getString(resourceId, args);
        }
    }

    /**
     * A fixed string.
     */
    public static class StringTextProvider extends AppointmentTextProvider {
        private final String text;

        public StringTextProvider(@Nullable String text) {
            this.text = text;
        }

        @Override
        public String getText(@NonNull Context context) {
            return text;
        }
    }

    /**
     * A custom string of the organization (falling back to the library's own text).
     */
    public static class CustomStringTextProvider extends AppointmentTextProvider {
        private final CustomStrings.StringType type;

        public CustomStringTextProvider(CustomStrings.StringType type) {
            this.type = type;
        }

        @Override
        public String getText(@NonNull Context context) {
            return CustomStrings.getString(context, type);
        }
    }

    /**
     * A text worked out by a callback when it is shown.
     */
    public static class CallbackTextProvider extends AppointmentTextProvider {

        /**
         * Works out the text. An implementer overrides {@link #getText(Context)} or
         * {@link #createText(Context)}.
         */
        public interface TextCallback {
            default String getText(Context context) {
                return createText(context);
            }

            default String createText(Context context) {
                return null;
            }
        }

        @Nullable
        private final TextCallback callback;
        @Nullable
        private final String fallback;

        public CallbackTextProvider(@Nullable TextCallback callback) {
            this.callback = callback;
            this.fallback = null;
        }

        /**
         * A fixed text given the callback form.
         */
        public CallbackTextProvider(@Nullable String text) {
            this.callback = null;
            this.fallback = text;
        }

        @Override
        public String getText(@NonNull Context context) {
            return callback != null ? callback.getText(context) : fallback;
        }
    }
}
