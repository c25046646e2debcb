package epic.mychart.android.library.campaigns;

import com.google.gson.annotations.SerializedName;

/**
 * A campaign the organization shows the patient (e.g. "Time for your flu shot") that can be
 * scheduled directly: the campaign's id and how to schedule it.
 */
public class CampaignCard {

    /**
     * How a campaign is scheduled: the scheduling workflow and the reason for visit to preselect.
     */
    public static class SchedulingInfo {
        @SerializedName("Workflow")
        private String workflow;
        @SerializedName("ReasonForVisitId")
        private String reasonForVisitId;

        public SchedulingInfo() {
        }

        public SchedulingInfo(String workflow, String reasonForVisitId) {
            this.workflow = workflow;
            this.reasonForVisitId = reasonForVisitId;
        }

        public String getWorkflow() {
            return workflow;
        }

        public String getReasonForVisitId() {
            return reasonForVisitId;
        }
    }

    @SerializedName("CampaignId")
    private String campaignId;
    @SerializedName("Title")
    private String title;
    @SerializedName("SchedulingInfo")
    private SchedulingInfo schedulingInfo;

    public CampaignCard() {
    }

    public CampaignCard(String campaignId, String title, SchedulingInfo schedulingInfo) {
        this.campaignId = campaignId;
        this.title = title;
        this.schedulingInfo = schedulingInfo;
    }

    public String getCampaignId() {
        return campaignId;
    }

    public String getTitle() {
        return title;
    }

    /**
     * How to schedule the campaign; empty values when the server gave none.
     */
    public SchedulingInfo getSchedulingInfo() {
        return schedulingInfo == null ? new SchedulingInfo() : schedulingInfo;
    }
}
