/*
 * Pairs a language with a fluency value as two plain strings; nothing here checks, normalises or
 * restricts either one.
 */
package ae.gov.jallanor.flagship.MVP.model;

public class LanguageJson {
    private String fluency;
    private String language;

    public String getFluency() {
        return fluency;
    }

    public String getLanguage() {
        return language;
    }

    public void setFluency(String fluency) {
        this.fluency = fluency;
    }

    public void setLanguage(String language) {
        this.language = language;
    }
}
