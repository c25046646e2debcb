/*
 * A Gson response model in which each property is bound to the JSON key named by its
 * SerializedName. Expose marks each property for Gson setups that serialize only exposed fields.
 */
package ae.gov.jallanor.flagship.MVP.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class DiabetesAssessmentCheckResponse(@Expose @SerializedName("CREATED_DATE") val CREATED_DATE:String,
    @Expose @SerializedName("isSuccessful") val isSuccessful:Boolean,
    @Expose @SerializedName("USERNAME") val USERNAME:String,
    @Expose @SerializedName("ID") val ID:String,
    @Expose @SerializedName("IS_COMPLETED") val IS_COMPLETED:Boolean = false,
    @Expose @SerializedName("statusCode") val statusCode:Int
    )
