/*
 * Binds ContactUsFragment's scroll view and title from the inflated layout after the parent
 * binding has bound the toolbar views, then attaches a click listener to each of the eight contact
 * views. Each listener forwards to the matching handler on the fragment, which reaches dialPhone,
 * sendEmail or openMcSite. Every lookup fails with an exception when its id is missing, and the
 * message names the field or method the lookup was for.
 */
package ae.gov.jallanor.flagship.MVP.view.fragments.chat;

import ae.gov.jallanor.flagship.MVP.view.fragments.ToolBarFragment_ViewBinding;
import ae.gov.jallanor.flagship.R;

import android.view.View;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ContactUsFragment_ViewBinding extends ToolBarFragment_ViewBinding {
  public ContactUsFragment_ViewBinding(final ContactUsFragment target, View source) {
    super(target, source);

    // One local variable is reused for each click target in turn; each listener captures target,
    // not view, so reassigning view does not affect earlier listeners.
    View view;
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
    target.titleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_call_center_phone, "method 'tollPhoneClicked'");
    // DebouncingOnClickListener drops a click that arrives right after another one, so a quick
    // double tap does not start two calls or open two compose screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
    @Override
    public void doClick(View v){
    target.tollPhoneClicked(); }
    });
    view = Utils.findRequiredView(source, R.id.tv_outside_call_center_number, "method 'outsidePhoneClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
    @Override
    public void doClick(View v){
    target.outsidePhoneClicked(); }
    });
    view = Utils.findRequiredView(source, R.id.tv_email, "method 'emailClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
    @Override
    public void doClick(View v){
    target.emailClicked(); }
    });
    view = Utils.findRequiredView(source, R.id.tv_email_wassel_sotak, "method 'emailWasselSotakClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
    @Override
    public void doClick(View v){
    target.emailWasselSotakClicked(); }
    });
    view = Utils.findRequiredView(source, R.id.tv_email_call_center, "method 'emailCallCenterClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
    @Override
    public void doClick(View v){
    target.emailCallCenterClicked(); }
    });
    view = Utils.findRequiredView(source, R.id.tv_email_enaya, "method 'emailEnayaClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
    @Override
    public void doClick(View v){
    target.emailEnayaClicked(); }
    });
    view = Utils.findRequiredView(source, R.id.tv_email_regulation, "method 'emailRegulationClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
    @Override
    public void doClick(View v){
    target.emailRegulationClicked(); }
    });
    view = Utils.findRequiredView(source, R.id.tv_mc_url, "method 'mcUrlClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
    @Override
    public void doClick(View v){
    target.mcUrlClicked(); }
    });
  }
}
