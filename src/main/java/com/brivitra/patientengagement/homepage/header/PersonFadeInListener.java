package com.brivitra.patientengagement.homepage.header;

import android.animation.Animator;

/** Once the new person's image has faded in, applies the person to the header and removes the temporary image */
class PersonFadeInListener implements Animator.AnimatorListener {
    final PersonChangeListener changeListener; final CollapsiblePersonImageView personView;
    PersonFadeInListener(PersonChangeListener changeListener, CollapsiblePersonImageView personView) {
        this.changeListener = changeListener;
        this.personView = personView;
    }

    @Override public void onAnimationStart(Animator animator) {

    }

    /**
     * The person is applied under the faded-in copy before the copy is removed, so the old image
     * never shows again.
     */
    @Override public void onAnimationEnd(Animator animator) {
        changeListener.headerView.setPerson(changeListener.person);
        changeListener.headerView.headerLayout.removeView(personView);
    }

    @Override public void onAnimationCancel(Animator animator) {

    }

    @Override public void onAnimationRepeat(Animator animator) {

    }
}
