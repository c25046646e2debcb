/*
 * Builds fixed lists of healthModel entries for home screen sections from localized string
 * resources and drawable icons. Each builder reads strings through the passed Context and returns
 * a new ArrayList on every call, so a caller can change its copy without affecting later calls.
 * Entries keep the order of the add calls.
 */
package app.home.menu

import ae.gov.jallanor.flagship.MVP.model.dashboard.healthModel
import ae.gov.jallanor.flagship.R
import android.content.Context
import java.util.Calendar

class HomeMenuItems {
    companion object {
        var enabled=false
        /**
         * Calendar.getInstance() runs once, when the companion is first initialized, so this value
         * holds that moment rather than the current time.
         */
        private var calendar:Calendar= Calendar.getInstance()
        /**
         * Returns four entries, each with an empty second text and 0 as the last argument. Two
         * titles are upper-cased with the device's default locale, so the case mapping follows
         * that locale.
         */
        fun getVaccineItems(context: Context): ArrayList<healthModel> {
            val list = ArrayList<healthModel>()
            // vaccination ID card report
            list.add(healthModel(context.getString(R.string.vaccination_id_card).uppercase(java.util.Locale.getDefault()),"",R.drawable.ic_home_vaccination_card,0))
            list.add(healthModel(context.getString(R.string.home_flu_vaccine),"",R.drawable.ic_home_vaccine,0))
            list.add(healthModel(context.getString(R.string.book_covid_vaccine).uppercase(java.util.Locale.getDefault()),"",R.drawable.ic_home_vaccine,0))
            list.add(healthModel(context.getString(R.string.bookcovidscreen),"",R.drawable.ic_home_vaccine,0))

            return list
        }
        /**
         * Returns six entries, each with a second text and 1 as the last argument. The letters and
         * barriam entries use the same string for both texts.
         */
        fun getMenuItems(context: Context): ArrayList<healthModel> {
            val list = ArrayList<healthModel>()
            list.add(healthModel(context.getString(R.string.viewallpoint),context.getString(R.string.appointmentt),R.drawable.ic_menu_appointments,1))
            list.add(healthModel(context.getString(R.string.viewalllabresult),context.getString(R.string.results),R.drawable.ic_menu_lab_results,1))
            list.add(healthModel(context.getString(R.string.viewsmedician),context.getString(R.string.medician),R.drawable.ic_menu_medications,1))
            list.add(healthModel( context.getString(R.string.fillquestionnaire),context.getString(R.string.questionnair),R.drawable.ic_menu_questionnaire,1))
            list.add(healthModel(context.getString(R.string.letters_from),context.getString(R.string.letters_from),R.drawable.ic_menu_letters,1))
            list.add(healthModel(context.getString(R.string.barriam_text),context.getString(R.string.barriam_text),R.drawable.ic_home_bareem,1))
            return list
        }

        /**
         * Returns eight entries, also with empty second texts and 0. Three of them repeat
         * vaccine-list titles in a different order, and this list uses home_covid_vaccine where
         * the vaccine list uses book_covid_vaccine.
         */
        fun getHomeServices(context: Context):ArrayList<healthModel>{
            val list = ArrayList<healthModel>()
            list.add(healthModel(context.getString(R.string.coronavirus),"",R.drawable.ic_home_coronavirus,0))
            // vaccination ID card report
           list.add(healthModel(context.getString(R.string.vaccination_id_card).uppercase(java.util.Locale.getDefault()),"",R.drawable.ic_home_vaccination_card,0))
            list.add(healthModel(context.getString(R.string.bookcovidscreen),"",R.drawable.ic_home_vaccine,0))
            list.add(healthModel(context.getString(R.string.home_covid_vaccine),"",R.drawable.ic_home_vaccine,0))
            list.add(healthModel(context.getString(R.string.home_flu_vaccine),"",R.drawable.ic_home_vaccine,0))
            list.add(healthModel(context.getString(R.string.docotorforeverycitizen),"",R.drawable.ic_home_doctor_for_every_citizen,0))
            list.add(healthModel(context.getString(R.string.dammi_blood_donation).uppercase(java.util.Locale.getDefault()),"",R.drawable.ic_home_blood_donation,0))
            list.add(healthModel(context.getString(R.string.homebarriam_text),"",R.drawable.ic_home_bareem,0))
            return list
        }




    }
}
