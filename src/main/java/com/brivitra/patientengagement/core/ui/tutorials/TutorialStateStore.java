/*
 * State that TutorialManager reads and updates: completion for each id, a global enable flag, the
 * active flag and shared text replacements.
 */
package com.brivitra.patientengagement.core.ui.tutorials;

import java.util.HashMap;

public interface TutorialStateStore {
    boolean isTutorialCompleted(String tutorialId);

    void markCompleted(String tutorialId);

    boolean isEnabled();

    void setActive(boolean active);

    HashMap<String, CharSequence> getReplacements();
}
