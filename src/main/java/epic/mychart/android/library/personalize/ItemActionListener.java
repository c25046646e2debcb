package epic.mychart.android.library.personalize;

/**
 * Hears what the patient does on a person's preferences card.
 */
interface ItemActionListener {
    /**
     * A value on the card changed.
     */
    void onDataChanged();

    /**
     * The patient wants to change the person's shortcuts.
     */
    void onChangeShortcuts(SettingsFragment item);

    /**
     * The patient wants to change the person's photo.
     */
    void onEditPhoto(SettingsFragment item);
}
