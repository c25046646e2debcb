/*
 * Shows one row per FacilityLocation with a localized name, an optional localized address and a
 * type icon. Its call, direction and share buttons forward the bound facility to an optional
 * OnFacilityActionListener. The language is read from FlagshipApplication.currentLanguage on every
 * bind, so rows rebound after a language change pick up the new texts.
 */
package ae.gov.jallanor.flagship.adapters;

import ae.gov.jallanor.flagship.MVP.model.FacilityLocation;
import ae.gov.jallanor.flagship.MVP.view.items.FacilityLocationMainHolder;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class FacilityLocationAdapter extends RecyclerView.Adapter<FacilityLocationMainHolder> {

    List<FacilityLocation> facilities;
    /**
     * Optional. Each button checks it for null when clicked, so it can be set or replaced after
     * rows are bound.
     */
    OnFacilityActionListener listener;
    public FacilityLocationAdapter(List<FacilityLocation> facilities) {
        this.facilities = facilities;
    }

    @Override
    public int getItemCount() {
        return facilities.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onBindViewHolder(FacilityLocationMainHolder holder, int position) {
        FacilityLocation f = facilities.get(position);

        // The English name is shown only when the language is exactly en; every other language,
        // not only Arabic, gets the Arabic name.
        holder.facilityNameTextView.setText(ae.gov.jallanor.flagship.application.FlagshipApplication.currentLanguage.equals(ae.gov.jallanor.flagship.navigation.LanguageCodes.en)? f.getName():f.getArabicName());

        //Set facility location
        String location = f.getLocation();
        // The Arabic location replaces the default only when Arabic is active and the Arabic text
        // is non-empty. For example, Arabic active with an empty Arabic location keeps the default
        // location.
        if(ae.gov.jallanor.flagship.application.FlagshipApplication.currentLanguage.equals(ae.gov.jallanor.flagship.navigation.LanguageCodes.ar)
                && f.getLocationArabic() != null && !f.getLocationArabic().isEmpty())
            location = f.getLocationArabic();

        // Visibility is set in both branches so a recycled holder never keeps the previous row's
        // state.
        if(location == null || location.isEmpty()){
            holder.facilityAddressTextView.setVisibility(View.GONE);
        } else {
            holder.facilityAddressTextView.setText(location);
            holder.facilityAddressTextView.setVisibility(View.VISIBLE);
        }
        // The icon is looked up from the facility type through
        // LocationsMainFragment.getMarkerIcon.
        holder.typeImage.setImageResource(ae.gov.jallanor.flagship.MVP.view.fragments.locations.LocationsMainFragment.getMarkerIcon(f.getFacilityType()));

        // The buttons pass the captured FacilityLocation itself, not a position, to the listener.
        holder.callButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null){
                            listener.onCallClick(f);
                        }
                    }
                });
        holder.directionButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null){
                            listener.onDirectionClick(f);
                        }
                    }
                });
        holder.shareButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null){
                            listener.onShareClick(f);
                        }
                    }
                });
    }

    @Override
    public FacilityLocationMainHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = FacilityLocationMainHolder.inflateLayout(parent);
        return new FacilityLocationMainHolder(itemView);
    }

    public void setActionListener(OnFacilityActionListener listener) {
        this.listener = listener;
    }


    /**
     * Implementers must handle all three actions.
     */
    public static abstract class OnFacilityActionListener{
        public abstract void onCallClick(FacilityLocation facility);
        public abstract void onDirectionClick(FacilityLocation facility);
        public abstract void onShareClick(FacilityLocation facility);
    }
}
