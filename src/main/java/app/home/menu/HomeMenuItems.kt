package app.home.menu

import ae.gov.jallanor.flagship.MVP.model.dashboard.healthModel
import ae.gov.jallanor.flagship.R
import android.content.Context
import java.util.Calendar

class HomeMenuItems {
    companion object {
        var enabled=false
        private var calendar:Calendar= Calendar.getInstance()
        /**
         * Builds a new list on every call, so callers may modify it freely; labels are resolved
         * against this context's configuration at call time.
         */
        fun getVaccineItems(context: Context): ArrayList<healthModel> {
            val list = ArrayList<healthModel>()
            // vaccination ID card report
            list.add(healthModel(context.getString(2131820871).uppercase(java.util.Locale.getDefault()),"",2131230983,0))
            list.add(healthModel(context.getString(R.string.home_flu_vaccine),"",2131230833,0))
            // toUpperCase() uses the device's default locale, so upper-cased labels can differ by
            // language.
            list.add(healthModel(context.getString(R.string.book_covid_vaccine).uppercase(java.util.Locale.getDefault()),"",2131230833,0))
            list.add(healthModel(context.getString(R.string.bookcovidscreen),"",2131230833,0))

            return list
        }
        fun getMenuItems(context: Context): ArrayList<healthModel> {
            val list = ArrayList<healthModel>()
            // Unlike the other two lists, every entry here passes a second string and 1 as the
            // last argument; the others pass "" and 0.
            list.add(healthModel(context.getString(R.string.viewallpoint),context.getString(R.string.appointmentt),2131231627,1))
            list.add(healthModel(context.getString(R.string.viewalllabresult),context.getString(R.string.results),2131231628,1))
            list.add(healthModel(context.getString(R.string.viewsmedician),context.getString(R.string.medician),2131231629,1))
            list.add(healthModel( context.getString(R.string.fillquestionnaire),context.getString(R.string.questionnair),2131231071,1))
            // Both text arguments use the same string.
            list.add(healthModel(context.getString(R.string.letters_from),context.getString(R.string.letters_from),2131231221,1))
            list.add(healthModel(context.getString(R.string.barriam_text),context.getString(R.string.barriam_text),2131230859,1))
            return list
        }

        fun getHomeServices(context: Context):ArrayList<healthModel>{
            val list = ArrayList<healthModel>()
            // Entries keep insertion order; several labels and icons repeat those in
            // getVaccineItems but in a different order.
            list.add(healthModel(context.getString(R.string.coronavirus),"",2131230977,0))
            // vaccination ID card report
           list.add(healthModel(context.getString(2131820871).uppercase(java.util.Locale.getDefault()),"",2131230983,0))
            list.add(healthModel(context.getString(R.string.bookcovidscreen),"",2131230833,0))
            list.add(healthModel(context.getString(R.string.home_covid_vaccine),"",2131230833,0))
            list.add(healthModel(context.getString(R.string.home_flu_vaccine),"",2131230833,0))
            list.add(healthModel(context.getString(R.string.docotorforeverycitizen),"",2131231087,0))
            list.add(healthModel(context.getString(R.string.dammi_blood_donation).uppercase(java.util.Locale.getDefault()),"",2131230866,0))
            list.add(healthModel(context.getString(R.string.homebarriam_text),"",2131230859,0))
            return list
        }




    }
}
