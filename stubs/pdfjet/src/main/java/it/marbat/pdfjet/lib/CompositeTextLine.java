/*
 * Stand-in for PDFjet (not served by any registry; the app has it under it.marbat.pdfjet.lib):
 * a line made of several text pieces, each in its own font.
 */
package it.marbat.pdfjet.lib;

import java.util.ArrayList;
import java.util.List;

/**
 * Text lines drawn one after another on a shared baseline.
 */
public class CompositeTextLine {

    private final List<TextLine> components = new ArrayList<>();
    private float x;
    private float y;

    public CompositeTextLine(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public void addComponent(TextLine component) {
        components.add(component);
    }

    /**
     * Places the start of the shared baseline at x, y.
     */
    public void setLocation(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getWidth() {
        float width = 0f;
        for (TextLine component : components) {
            width += component.getWidth();
        }
        return width;
    }

    public void drawOn(Page page) {
        float left = x;
        for (TextLine component : components) {
            component.setLocation(left, y);
            component.drawOn(page);
            left += component.getWidth();
        }
    }
}
