package epic.mychart.android.library.custominterfaces;

import java.util.ArrayList;

import epic.mychart.android.library.messages.MessageViewer;

/**
 * Told which people the user chose to see a message.
 */
public interface ViewersSelectedListener {
    void onViewersSelected(ArrayList<MessageViewer> selectedViewers);
}
