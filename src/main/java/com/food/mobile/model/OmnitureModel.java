/*
 * Carries four page-tracking strings as an immutable value: site section, sub-section, page type
 * and page name. The constructor is private, so callers pass all four values to a Builder and call
 * build(), which copies them into a new instance. Nothing is validated, so null values pass
 * straight through.
 */
package com.food.mobile.model;

public class OmnitureModel {


    private final String contentSiteSection;
    private final String contentSubSection;
    private final String contentPageType;
    private final String pageName;

    public String getContentSiteSection() {
        return contentSiteSection;
    }

    public String getPageName() {
        return pageName;
    }

    public String getContentSubSection() {
        return contentSubSection;
    }

    public String getContentPageType() {
        return contentPageType;
    }

    private OmnitureModel(String contentSiteSection, String contentSubSection, String contentPageType, String pageName) {
        this.contentSiteSection = contentSiteSection;
        this.contentSubSection = contentSubSection;
        this.contentPageType = contentPageType;
        this.pageName = pageName;
    }

    /**
     * Takes every value up front and has no setters, so each build() call on one builder yields an
     * equal but separate OmnitureModel.
     */
    public static class Builder {

        private final String contentSiteSection;
        private final String contentSubSection;
        private final String contentPageType;
        private final String pageName;

        public Builder(String contentSiteSection, String contentSubSection, String contentPageType, String pageName) {
            this.contentSiteSection = contentSiteSection;
            this.contentSubSection = contentSubSection;
            this.contentPageType = contentPageType;
            this.pageName = pageName;
        }

        public OmnitureModel build() {
            return new OmnitureModel(contentSiteSection, contentSubSection, contentPageType, pageName);
        }

    }
}
