package epic.mychart.android.library.custominterfaces;

import android.os.Parcelable;

/**
 * A model object of the library that is both read from an element of a web service's XML answer
 * and passed between screens as a {@link Parcelable}.
 */
public interface IParcelable extends MutablePatient, Parcelable {
}
