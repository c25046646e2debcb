package ae.gov.jallanor.flagship.MVP.model;

import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;

import java.util.List;

/**
 * An FAQ category with its questions, as the FAQ screen shows it: the title in the language
 * current when it was built, both names, and whether it is open.
 */
public class FaqGroup extends ExpandableGroup<FaqChild> {

    private String code;
    private String nameEn;
    private String nameAr;
    private boolean expanded = false;

    public FaqGroup(String code, String title, String nameEn, String nameAr, List<FaqChild> items) {
        super(title, items);
        this.code = code;
        this.nameEn = nameEn;
        this.nameAr = nameAr;
    }

    public String getCode() {
        return code;
    }

    public String getNameEn() {
        return nameEn;
    }

    public String getNameAr() {
        return nameAr;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }
}
