/*
 * Runs once the proxy list has finished hiding after another person was picked; the animation it
 * receives is null and unused. It sets the name label to the new person at once, then fades in a
 * temporary picture of them over the old one in 300 ms, after which PersonFadeInListener applies
 * the person fully and removes it.
 */
package com.brivitra.patientengagement.homepage.header;

import android.animation.ObjectAnimator;
import android.view.animation.Animation;

import com.brivitra.patientengagement.core.session.Person;

class PersonChangeListener implements Animation.AnimationListener {
    final HeaderView headerView;
    final Person person;

    PersonChangeListener(HeaderView headerView, Person person) {
        this.headerView = headerView;
        this.person = person;
    }

    @Override public void onAnimationStart(Animation animation) {

    }

    @Override public void onAnimationEnd(Animation animation) {
        headerView.setPersonName(person);

        final CollapsiblePersonImageView personView = headerView.addPersonView(person);

        ObjectAnimator animator = ObjectAnimator.ofFloat(personView, "alpha", 0, 1);
        animator.setDuration(300);
        animator.addListener(new PersonFadeInListener(this, personView));
        animator.start();
    }

    @Override public void onAnimationRepeat(Animation animation) {

    }
}
