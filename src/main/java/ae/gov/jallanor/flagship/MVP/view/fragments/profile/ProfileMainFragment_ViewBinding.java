/*
 * Connects ProfileMainFragment to its inflated layout and later releases it. The constructor fills
 * each view field and attaches a debounced listener to every tappable card, and each listener
 * calls the matching fragment method. Cards that only handle clicks are looked up but not kept as
 * fields. The target and the root view are stored so that unbind can clear the fields and the
 * listeners. unbind works only once: a second call finds target null and throws.
 */
package ae.gov.jallanor.flagship.MVP.view.fragments.profile;

import ae.gov.jallanor.flagship.MVP.view.fragments.ToolBarFragment_ViewBinding;
import ae.gov.jallanor.flagship.R;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Switch;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ProfileMainFragment_ViewBinding extends ToolBarFragment_ViewBinding {
	/**
	 * Set to null by unbind, and a null value is how a repeated unbind detects that the bindings
	 * are already cleared.
	 */
	private ProfileMainFragment target;

	/**
	 * The root view, kept so that unbind can find each click target again by its id.
	 */
	private View view;

	public ProfileMainFragment_ViewBinding(ProfileMainFragment target, View view) {
		// The parent binding fills the toolbar fields before this class binds its own.
		super(target, view);
		this.target = target;
		this.view = view;
		target.scrollView = Utils.findRequiredViewAsType(view, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
		target.englishRadioButton = Utils.findRequiredViewAsType(view, R.id.englishRadioButton, "field 'englishRadioButton'", RadioButton.class);
		target.arabicRadioButton = Utils.findRequiredViewAsType(view, R.id.arabicRadioButton, "field 'arabicRadioButton'", RadioButton.class);
		// englishView, arabicView and editProfileCardView are both fields and click targets. One
		// lookup serves both roles, and castView checks the type.
		View englishViewItem = Utils.findRequiredView(view, R.id.englishView, "field 'englishView' and method 'englishSubmit'");
		target.englishView = Utils.castView(englishViewItem, R.id.englishView, "field 'englishView'", TextView.class);
		englishViewItem.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clickedView) {
				target.englishSubmit();
			}
		});
		View arabicViewItem = Utils.findRequiredView(view, R.id.arabicView, "field 'arabicView' and method 'arabicSubmit'");
		target.arabicView = Utils.castView(arabicViewItem, R.id.arabicView, "field 'arabicView'", TextView.class);
		arabicViewItem.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clickedView) {
				target.arabicSubmit();
			}
		});
		target.versionTextView = Utils.findRequiredViewAsType(view, R.id.versionTextView, "field 'versionTextView'", TextView.class);
		target.loginCardLayout = Utils.findRequiredViewAsType(view, R.id.loginLayout, "field 'loginCardLayout'", LinearLayout.class);
		target.userInfoLayout = Utils.findRequiredViewAsType(view, R.id.userInfoLayout, "field 'userInfoLayout'", LinearLayout.class);
		target.settingTextView = Utils.findRequiredViewAsType(view, R.id.settingTextView, "field 'settingTextView'", TextView.class);
		target.userNameTextView = Utils.findRequiredViewAsType(view, R.id.userNameTextView, "field 'userNameTextView'", TextView.class);
		View editProfileViewItem = Utils.findRequiredView(view, R.id.editProfileCardView, "field 'editProfileCardView' and method 'editProfileSubmit'");
		target.editProfileCardView = Utils.castView(editProfileViewItem, R.id.editProfileCardView, "field 'editProfileCardView'", CardView.class);
		editProfileViewItem.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clickedView) {
				target.editProfileSubmit();
			}
		});
		target.fingerPrintCardView = Utils.findRequiredViewAsType(view, R.id.fingerPrintCardView, "field 'fingerPrintCardView'", CardView.class);
		target.fingerPrintSwitch = Utils.findRequiredViewAsType(view, R.id.fingerPrintSwitch, "field 'fingerPrintSwitch'", Switch.class);
		// loginCardView takes the login tap. It is a different view from loginLayout, which
		// refreshUserState shows or hides as a whole.
		View loginViewItem = Utils.findRequiredView(view, R.id.loginCardView, "method 'loginSubmit'");
		loginViewItem.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clickedView) {
				target.loginSubmit();
			}
		});
		View registerViewItem = Utils.findRequiredView(view, R.id.registerCardView, "method 'registerSubmit'");
		registerViewItem.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clickedView) {
				target.registerSubmit();
			}
		});
		// From here on the cards are only click targets, so each lookup result is used inline and
		// not stored.
		Utils.findRequiredView(view, R.id.accessibilityCardView, "method 'accessibilitySubmit'").setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clickedView) {
				target.accessibilitySubmit();
			}
		});
		Utils.findRequiredView(view, R.id.aboutCardView, "method 'aboutSubmit'").setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clickedView) {
				target.aboutSubmit();
			}
		});
		Utils.findRequiredView(view, R.id.dhaServicesCardView, "method 'dhaServicesSubmit'").setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clickedView) {
				target.dhaServicesSubmit();
			}
		});
		Utils.findRequiredView(view, R.id.appTipsCardView, "method 'appTipsSubmit'").setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clickedView) {
				target.appTipsSubmit();
			}
		});
		Utils.findRequiredView(view, R.id.moreAppsCardView, "method 'moreAppsSubmit'").setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clickedView) {
				target.moreAppsSubmit();
			}
		});
		Utils.findRequiredView(view, R.id.customerHappinessCardView, "method 'cutomerHappinessSubmit'").setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clickedView) {
				target.cutomerHappinessSubmit();
			}
		});
		Utils.findRequiredView(view, R.id.termsCardView, "method 'termsSubmit'").setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clickedView) {
				target.termsSubmit();
			}
		});
		Utils.findRequiredView(view, R.id.privacyCardView, "method 'privacySubmit'").setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clickedView) {
				target.privacySubmit();
			}
		});
		// The logout card runs logoutSubmit, which also resets the dashboard tabs.
		Utils.findRequiredView(view, R.id.logoutCardView, "method 'logoutSubmit'").setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clickedView) {
				target.logoutSubmit();
			}
		});
		Utils.findRequiredView(view, R.id.shareCardView, "method 'shareSubmit'").setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clickedView) {
				target.shareSubmit();
			}
		});
	}

	@Override
	public void unbind() {
		ProfileMainFragment target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;
		target.scrollView = null;
		target.englishRadioButton = null;
		target.arabicRadioButton = null;
		target.englishView = null;
		target.arabicView = null;
		target.versionTextView = null;
		target.loginCardLayout = null;
		target.userInfoLayout = null;
		target.settingTextView = null;
		target.userNameTextView = null;
		target.editProfileCardView = null;
		target.fingerPrintCardView = null;
		target.fingerPrintSwitch = null;
		View view = this.view;
		this.view = null;
		// Each id is looked up again in the stored root view. Clearing the listeners drops the
		// hold that the anonymous listeners have on the fragment.
		view.findViewById(R.id.englishView).setOnClickListener(null);
		view.findViewById(R.id.arabicView).setOnClickListener(null);
		view.findViewById(R.id.editProfileCardView).setOnClickListener(null);
		view.findViewById(R.id.loginCardView).setOnClickListener(null);
		view.findViewById(R.id.registerCardView).setOnClickListener(null);
		view.findViewById(R.id.accessibilityCardView).setOnClickListener(null);
		view.findViewById(R.id.aboutCardView).setOnClickListener(null);
		view.findViewById(R.id.dhaServicesCardView).setOnClickListener(null);
		view.findViewById(R.id.appTipsCardView).setOnClickListener(null);
		view.findViewById(R.id.moreAppsCardView).setOnClickListener(null);
		view.findViewById(R.id.customerHappinessCardView).setOnClickListener(null);
		view.findViewById(R.id.termsCardView).setOnClickListener(null);
		view.findViewById(R.id.privacyCardView).setOnClickListener(null);
		view.findViewById(R.id.logoutCardView).setOnClickListener(null);
		view.findViewById(R.id.shareCardView).setOnClickListener(null);
		// Runs last, so the toolbar fields are cleared after this class's own fields.
		super.unbind();
	}
}
