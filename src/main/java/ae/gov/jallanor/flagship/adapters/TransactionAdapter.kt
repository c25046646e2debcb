/*
 * Binds TransactionItem rows into TransactionHolder views and supports text search through
 * Filterable. The constructor keeps the full list in items and starts filteredItems as that same
 * list. The filter builds a subset from items, and publishResults swaps it into filteredItems.
 * getItemCount and onBindViewHolder read only filteredItems, so the view shows the latest filter
 * result.
 */
package ae.gov.jallanor.flagship.adapters

import ae.gov.jallanor.flagship.MVP.model.TransactionItem
import ae.gov.jallanor.flagship.MVP.view.items.TransactionHolder
import ae.gov.jallanor.flagship.R
import ae.gov.jallanor.flagship.Utils.Utils.DateUtils2
import ae.gov.jallanor.flagship.application.FlagshipApplication
import ae.gov.jallanor.flagship.navigation.LanguageCodes
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import androidx.recyclerview.widget.RecyclerView
import java.util.Locale

class TransactionAdapter(private val context: Context, itemList: List<TransactionItem>) :
        RecyclerView.Adapter<TransactionHolder>(),
        Filterable{

    private val items: List<TransactionItem>
    var filteredItems : List<TransactionItem>

    override fun getFilter(): Filter {
        return object : Filter(){

            override fun performFiltering(charSequence: CharSequence): FilterResults {
                val charString = charSequence.toString()

                // An empty query returns the full list, which resets the display.
                val result: List<TransactionItem> = if (charString.isEmpty()) {

                    items

                } else {

                    val filteredList = ArrayList<TransactionItem>()

                    for (item: TransactionItem in items) {

                        // The date is reformatted to its displayed form, so queries match what the
                        // user sees on screen.
                        val itemCreatedDate = DateUtils2.formatDate(DateUtils2.parseDate(item.created_date,"dd/MM/yyyy"),"dd MMM yyyy").lowercase(Locale.getDefault())

                        // Matching is case-insensitive on the date, service code, reference number
                        // and MRN, and a null field never matches. The amount is compared through
                        // toString without lowercasing, so an amount of 150.0 matches "150" but
                        // not "150.00".
                        if (itemCreatedDate.contains(charString.lowercase(Locale.getDefault())) || item.service_code?.lowercase(Locale.getDefault())?.contains(charString.lowercase(Locale.getDefault())) == true
                                || item.app_ref_num?.lowercase(Locale.getDefault())?.contains(charString.lowercase(Locale.getDefault())) == true ||
                                item.mrn?.lowercase(Locale.getDefault())?.contains(charString.lowercase(Locale.getDefault())) == true || item.amount.toString().contains(charString)) {
                            filteredList.add(item)
                        }
                    }

                    filteredList
                }

                val filterResults = FilterResults()
                filterResults.values = result
                return filterResults
            }

            override fun publishResults(charSequence: CharSequence, filterResults: FilterResults) {

                // A null result leaves the current list unchanged.
                val filtered = filterResults.values as ArrayList<TransactionItem>? ?: return
                filteredItems = filtered
                notifyDataSetChanged()
            }

        }
    }

    override fun getItemCount(): Int {
        return filteredItems.size
    }

    override fun onBindViewHolder(holder: TransactionHolder, position: Int) {
        val item = filteredItems[position]
        holder.dateTextView.text = DateUtils2.formatDate(DateUtils2.parseDate(item.created_date,"dd/MM/yyyy"),"dd MMM yyyy")
        // Locale.ENGLISH keeps two-decimal Western digits in every UI language, so 12.5 shows as
        // the currency string followed by 12.50.
        holder.amountTextView.text = String.format(Locale.ENGLISH, "%s %.2f", context.resources.getString(R.string.currency), item.amount)
        // Any language other than LanguageCodes.en shows the Arabic service name.
        if(FlagshipApplication.currentLanguage.equals(LanguageCodes.en)) holder.serviceTextView.text = item.serviceNameEn
            else holder.serviceTextView.text = item.serviceNameAr

        // Falls back to the application reference number when there is no MRN
        holder.hcTextView.text = item.mrn
        // A null mrn also counts as empty here, since a TextView shows null text as an empty
        // string.
        if(holder.hcTextView.text.isEmpty()){
            holder.hcTextView.text = item.app_ref_num
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TransactionHolder {
        val v = LayoutInflater.from(context).inflate(R.layout.fragment_item_new, parent, false)
        return TransactionHolder(v)
    }

    init {
        // Both fields start as the same list, and filtering always reads from items.
        this.items = itemList
        filteredItems = itemList
    }
}
