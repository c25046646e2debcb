/*
 * Assembles the detailed profile of a care team member by adding an about-me statement, a role
 * description and question-and-answer pairs to the member data. Instances are built from a
 * CareTeamProviderDetail, which passes only the CareTeamMember-level fields and these three texts,
 * or are rebuilt from a Parcel. getProfileItems turns the texts into ordered label and value pairs
 * for display and skips any that are blank.
 */
package com.brivitra.patientengagement.careteam.data;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.Html;
import android.util.Pair;

import com.brivitra.patientengagement.careteam.R;
import com.brivitra.patientengagement.core.session.PatientContext;
import com.brivitra.patientengagement.core.utilities.StringUtils;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * CareTeamMemberProfile in-depth info model
 */

@SuppressWarnings("WeakerAccess")
public class CareTeamMemberProfile extends CareTeamMember {
    @SerializedName("AboutMeStatement")
    private final String aboutMeStatement;
    @SerializedName("RoleDescription")
    private final String roleDescription;
    @SerializedName("AboutMeQuestions")
    private final AboutMeQuestion[] aboutMeQuestions;

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Reads the three profile fields after the CareTeamMember fields, matching writeToParcel
     * below.
     */
    private CareTeamMemberProfile(Parcel in) {
        super(in);
        aboutMeStatement = in.readString();
        roleDescription = in.readString();
        aboutMeQuestions = in.createTypedArray(AboutMeQuestion.CREATOR);
    }

    /**
     * Provider-only fields such as the featured flag are dropped because this class extends
     * CareTeamMember rather than CareTeamProvider. The questions array is shared with the detail.
     */
    public CareTeamMemberProfile(CareTeamProviderDetail provider) {
        super(provider);
        aboutMeStatement = provider.getAboutMeStatement();
        roleDescription = provider.getRoleDescription();
        aboutMeQuestions = provider.getAboutMeQuestions();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(aboutMeStatement);
        dest.writeString(roleDescription);
        dest.writeTypedArray(aboutMeQuestions, flags);
    }

    /**
     * One question and its answer, filled by Gson from the Question and Answer keys or from a
     * Parcel. CareTeamProviderDetail reuses this class and its CREATOR.
     */
    static class AboutMeQuestion implements Parcelable {
        @SerializedName("Question")
        final String question;
        @SerializedName("Answer")
        final String answer;

        @Override
        public int describeContents() {
            return 0;
        }

        private AboutMeQuestion(Parcel in) {
            question = in.readString();
            answer = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(question);
            dest.writeString(answer);
        }

        static final Creator<AboutMeQuestion> CREATOR = new Creator<AboutMeQuestion>() {
            @Override
            public AboutMeQuestion createFromParcel(Parcel in) {
                return new AboutMeQuestion(in);
            }

            @Override
            public AboutMeQuestion[] newArray(int size) {
                return new AboutMeQuestion[size];
            }
        };
    }

    /**
     * Builds pairs in a fixed order. First comes the about-me statement under its label, then the
     * role description, labelled with the proxy's name when a proxy with a nickname is active,
     * then each question with its answer. Every value is trimmed and blank text is left out, so a
     * member with no profile text yields an empty list.
     */
    public ArrayList<Pair<String, String>> getProfileItems(Context context, PatientContext patientContext) {
        ArrayList<Pair<String, String>> profileItems = new ArrayList<>();

        if (!StringUtils.isBlankText(aboutMeStatement)) {
            profileItems.add(new Pair<>(context.getResources().getString(R.string.wp_care_team_bio_about_me_label), aboutMeStatement.trim()));
        }

        @SuppressWarnings("deprecation")
        String roleDescriptionPlain = roleDescription != null ? Html.fromHtml(roleDescription).toString() : null;
        if (!StringUtils.isBlankText(roleDescriptionPlain)) {
            String roleDescriptionLabel = patientContext.isProxyAccess() && patientContext.getProxy() != null && !StringUtils.isBlankText(patientContext.getProxy().getNickname()) ? context.getResources().getString(R.string.wp_care_team_bio_role_description_label_proxy, patientContext.getProxy().getNickname()) : context.getResources().getString(R.string.wp_care_team_bio_role_description_label);
            profileItems.add(new Pair<>(roleDescriptionLabel, roleDescriptionPlain.trim()));
        }
        if (aboutMeQuestions != null) {
            for (AboutMeQuestion aboutMeQuestion : aboutMeQuestions) {
                // A question is listed only when both the question and the answer contain
                // non-blank text.
                if (!(StringUtils.isBlankText(aboutMeQuestion.question) || StringUtils.isBlankText(aboutMeQuestion.answer))) {
                    profileItems.add(new Pair<>(aboutMeQuestion.question.trim(), aboutMeQuestion.answer.trim()));
                }
            }
        }
        return profileItems;
    }

    public static final Creator<CareTeamMemberProfile> CREATOR = new Creator<CareTeamMemberProfile>() {
        @Override
        public CareTeamMemberProfile createFromParcel(Parcel in) {
            return new CareTeamMemberProfile(in);
        }

        @Override
        public CareTeamMemberProfile[] newArray(int size) {
            return new CareTeamMemberProfile[size];
        }
    };


}
