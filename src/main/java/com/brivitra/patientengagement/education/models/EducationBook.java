package com.brivitra.patientengagement.education.models;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * An education title opened as a book: its pages (points) in order. A title that comes without
 * pages is one page, the title itself.
 */
public class EducationBook {
    private final String titleId;
    private final String title;
    private final List<EducationPage> pages;
    private final boolean hidesTableOfContents;

    public EducationBook(EducationDetail detail) {
        this.titleId = detail.getTitleId();
        this.title = detail.getTitle();
        List<EducationPage> detailPages = detail.getPages();
        if (detailPages == null || detailPages.isEmpty()) {
            List<EducationPage> single = new ArrayList<>();
            single.add(new EducationPage(detail.getTitleId(), detail.getTitleId()));
            this.pages = Collections.unmodifiableList(single);
        } else {
            this.pages = Collections.unmodifiableList(new ArrayList<>(detailPages));
        }
        this.hidesTableOfContents = detail.hidesTableOfContents();
    }

    public String getTitleId() {
        return titleId;
    }

    public String getTitle() {
        return title;
    }

    public List<EducationPage> getPages() {
        return pages;
    }

    /** True when the book opens at its first page instead of its table of contents. */
    public boolean hidesTableOfContents() {
        return hidesTableOfContents;
    }
}
